/*
 * Builds a six-byte command where indices 12, 14 and 16 hold data values and the index before each
 * holds 0xff minus it. Horizontal swing and fan share index 12, mode and temperature share index
 * 14, and the final pair is constant.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_58;

/**
 * Gree 6 byte remote, each data byte followed by its inverse
 */

public class PTD_066
{


    public static int[] Gree6BytePulseTrain(Constants.Function function, String settings)
    {
        int[] pulses = IRT_58.load(6);

        // Offset from 17, so 24 becomes 7; Auto forces 8 and Dry forces 7.
        int temp = Application.getTemp(settings) - 17;

        int isVaneVSwing = Application.isVaneSwingV(settings) ? 1 : 2;
        int isVaneHSwing = Application.isVaneSwingH(settings) ? 1 : 2;

        int sleep = Application.getExtraMode(settings).contains("Sleep") ? 1 : 0;

        if (Application.getMode(settings).equals("Auto") )
            temp = 8;

        if (Application.getMode(settings).equals("Dry") )
            temp = 7;

        // Swing takes bits 3 and 4 and fan bits 5 and 6; swing on (1) with fan "2" gives 0x08 |
        // 0x40 = 0x48, so index 11 becomes 0xb7.
        pulses[12] = (isVaneHSwing << 3) | (getFanValue(settings) << 5);
        pulses[11] = 0xff - pulses[12];

        // Heat (0xc) at 20 degrees gives temp 3 and 0x3c, so index 13 becomes 0xc3.
        pulses[14] = getModeValue( function, settings) | (temp << 4);
        pulses[13] = 0xff - pulses[14];

        pulses[15] = 0x2a;
        pulses[16] = 0xd5;

        return pulses;

    }


    /**
     * Power_off, Auto and any unrecognised mode all give 0, so the mode nibble alone does not tell
     * them apart.
     */
    private static int getModeValue( Constants.Function function, String settings)
    {
        int modeFN = 0;

        if ( function == Constants.Function.Power_off )
        {
            modeFN = 0;
        }
        else
        {
            String mode = Application.getMode(settings);

            if (mode.equals("Auto"))
                modeFN = 0;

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
     * Dry forces 3, and the speed codes count down from 3 for low to 1 for high.
     */
    private static int getFanValue(String settings)
    {
        int fanFN = 0;

        String fanspeed = Application.getFanspeed(settings);

        // Off (Used in Dry mode)
        if (Application.getMode(settings).equals("Dry"))
            return 3;

        // Auto
        if (fanspeed.equals("Auto"))
            return 0;

        if (fanspeed.equals("1") || fanspeed.equals("Low"))
            return 3;

        if (fanspeed.equals("2") || fanspeed.equals("Med"))
            return 2;

        if (fanspeed.equals("3") || fanspeed.equals("High"))
            return 1;

        return fanFN;
    }

}
