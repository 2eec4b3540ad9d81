/*
 * Builds the frames of a four-byte remote protocol, each array from IRT_53.load holding data at
 * indices 11 to 14. The first frame sends each value twice: fan nibble plus temperature at 11 and
 * 12, and the mode code at 13 and 14. The second frame sends constant pairs, and its first pair
 * depends on the remote type. The blank frame returns the result of IRT_54.load(0) unchanged.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_53;
import com.jaldatix.pebble.IRTS.IRT_54;
import com.jaldatix.pebble.remote.Remotes;

/**
 * Gree 4 byte remote
 */

public class PTD_062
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


    public static int[] Gree4Byte1stPulseTrain(Constants.Function function, String settings)
    {
        int[] pulses = IRT_53.load(4);

        // Temperature is offset from 15 here, so 24 becomes 9; Auto forces 1 and Dry forces 9.
        int temp = Application.getTemp(settings) - 15;

        if (Application.getMode(settings).equals("Auto") )
            temp = 1;

        // De-humidify mode (dry)
        if (Application.getMode(settings).equals("Dry") )
            temp = 9;

        // The same value goes into both index 11 and index 12; fan "2" (0x04) at 24 degrees gives
        // 0x49 in both. Addition is used rather than OR, so temp must stay below 16 to stay out of
        // the fan nibble.
        pulses[11] = (getFanValue(settings) << 4) + temp;
        pulses[12] = temp + (getFanValue(settings) << 4);
        // getModeValue is called once for each copy and gives the same code for the same inputs.
        pulses[13] = getModeValue(function, settings);
        pulses[14] = getModeValue(function, settings);


        return pulses;
    }

    public static int[] Gree4Byte2ndPulseTrain(Constants.Function function, String settings)
    {
        int[] pulses = IRT_53.load(4);

        int value = 0x04;

        // The remote type in the settings picks the first byte pair; every type other than
        // GREE_014 sends 0x04.
        if( Application.getRemote(settings) == Remotes.GREE_014  )
            value = 0x90;

        pulses[11] = value;
        pulses[12] = value;

        pulses[13] = 0x36;
        pulses[14] = 0x36;

        return pulses;
    }

    public static int[] Gree4BlankPulseTrain()
    {
        int[] pulses = IRT_54.load(0);

        return pulses;
    }


    /**
     * Power_off sends 0x2 whatever the mode, and the stored power state is not read. Otherwise the
     * last matching mode string wins, and an unrecognised mode keeps 14, the Auto code.
     */
    private static int getModeValue( Constants.Function function, String settings)
    {
        int modeFN = 14;

        if ( function == Constants.Function.Power_off )
        {
            modeFN = 0x2;
        }
        else
        {
            String mode = Application.getMode(settings);

            if (mode.equals("Auto"))
                modeFN = 14;

            if (mode.equals("Heat"))
                modeFN = 12;

            if (mode.equals("Cool"))
                modeFN = 10;

            if (mode.equals("Dry"))
                modeFN = 11;

            if (mode.equals("Fan"))
                modeFN = 8;
        }
        return modeFN;
    }

    /**
     * Auto and unrecognised speeds give 0x0f, and Dry forces 0x02, the lowest-speed code.
     */
    private static int getFanValue(String settings)
    {
        int fanFN = 0x0f;

        String fanspeed = Application.getFanspeed(settings);

        // Off (Used in Dry mode)
        if (Application.getMode(settings).equals("Dry"))
            return 0x02;

        // Auto
        if (fanspeed.equals("Auto"))
            return 0x0f;

        if (fanspeed.equals("1") || fanspeed.equals("Low"))
            return 0x02;

        if (fanspeed.equals("2") || fanspeed.equals("Med"))
            return 0x04;

        if (fanspeed.equals("3") || fanspeed.equals("High"))
            return 0x06;

        return fanFN;
    }
}
