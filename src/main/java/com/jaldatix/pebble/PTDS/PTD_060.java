/*
 * Builds a six-byte command for one remote model from the stored settings string.
 * Gree6BytePulseTrain takes the array from IRT_48.load and writes data bytes into indices 11 to
 * 16. Fan and mode share index 11 as its high and low nibble, and the temperature offset goes to
 * index 12. Swing flags fill indices 14 and 15, and the helper methods only read the settings
 * through Application.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_48;

/**
 * Gree 6 byte remote
 */

public class PTD_060
{
    static int byte1;
    static int byte2;
    static int byte3;

    static int byte4;

    static int vaneHPosition;
    static int vaneVPosition;

    static final int[] vaneVPositions =
    { 2, 3, 4, 5, 6 };

    static final int[] vaneHPositions =
    { 2, 3, 4, 5, 6, 12 };


    public static int[] Gree6BytePulseTrain(Constants.Function function, String settings)
    {
        int[] pulses = IRT_48.load(6);

        Application.getPowerState(settings);

        // Vertical swing is coded as 7 when on and 1 when off, in the high nibble of index 14;
        // horizontal swing is coded as 6 or 1, in the low nibble of index 15.
        int isVaneVSwing = Application.isVaneSwingV(settings) ? 7 : 1;
        int isVaneHSwing = Application.isVaneSwingH(settings) ? 6 : 1;

        int temp = 0;

        // Temperature is sent as an offset from 16, so 24 becomes 8; Auto and Dry both replace it
        // with 8.
        temp = Application.getTemp(settings) - 16;

        // Auto mode
        if (Application.getMode(settings).equals("Auto") )
            temp = 8;

        // De-humidify mode (dry)
        if (Application.getMode(settings).equals("Dry") )
            temp = 8;

        // Fan takes the high nibble and mode the low one; fan "2" with Cool gives (2 << 4) | 9 =
        // 0x29.
        pulses[11] = (getFanValue(settings) << 4) | getModeValue(function, settings);
        pulses[12] = temp;
        pulses[13] = 0x20;
        pulses[14] = (isVaneVSwing << 4);
        pulses[15] = 0x50 | isVaneHSwing;
        pulses[16] = 2;

        return pulses;

    }


    /**
     * Power_off, or a stored off state on any command but Power_on, overrides any mode and sends 0.
     * Unrecognised modes keep the Auto value 8.
     */
    private static int getModeValue( Constants.Function function, String settings)
    {
        int modeFN = 8;

        if ( function == Constants.Function.Power_off
                || function != Constants.Function.Power_on && Application.getPowerState(settings) == 0 )
        {
            modeFN = 0;
        }
        else
        {

            String mode = Application.getMode(settings);

            if (mode.equals("Auto"))
                modeFN = 8;

            if (mode.equals("Heat"))
                modeFN = 0xc;

            if (mode.equals("Cool"))
                modeFN = 0x9;

            if (mode.equals("Dry"))
                modeFN = 0xa;

            if (mode.equals("Fan"))
                modeFN = 0xb;
        }
        return modeFN;
    }

    /**
     * Returns a fan code from 0 to 3. Dry forces 1 whatever speed is stored, Auto and any
     * unrecognised speed give 0, and the numeric and named speeds map to 1, 2 and 3.
     */
    private static int getFanValue(String settings)
    {
        int fanFN = 0;

        String fanspeed = Application.getFanspeed(settings);

        // Off (Used in Dry mode)
        if (Application.getMode(settings).equals("Dry"))
            return 1;

        // Auto
        if (fanspeed.equals("Auto"))
            return 0;

        if (fanspeed.equals("1") || fanspeed.equals("Low"))
            return 1;

        if (fanspeed.equals("2") || fanspeed.equals("Med"))
            return 2;

        if (fanspeed.equals("3") || fanspeed.equals("High"))
            return 3;

        return fanFN;
    }

}
