/*
 * Builds a six-byte command in which each data value at indices 12, 14 and 16 has its complement,
 * 0xff minus the value, one index before it. Index 12 holds horizontal swing and fan, index 14
 * holds mode and temperature, and the last pair is constant. Each complement is computed from the
 * value already written, so the value must be set first.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_57;

/**
 * Gree 6 byte remote, each data byte followed by its inverse
 */

public class PTD_065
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
        int[] pulses = IRT_57.load(6);

        // Temperature is offset from 17, so 24 becomes 7 and goes into the high nibble of index
        // 14; Auto forces 8 and Dry forces 7.
        int temp = Application.getTemp(settings) - 17;

        // Swing on is coded as 1 and off as 2.
        int isVaneVSwing = Application.isVaneSwingV(settings) ? 1 : 2;
        int isVaneHSwing = Application.isVaneSwingH(settings) ? 1 : 2;

        int sleep = Application.getExtraMode(settings).contains("Sleep") ? 1 : 0;

        if (Application.getMode(settings).equals("Auto") )
            temp = 8;

        if (Application.getMode(settings).equals("Dry") )
            temp = 7;

        // Swing takes bits 4 and 5 and fan bits 6 and 7; swing off with fan "High" (1) gives 0x20
        // | 0x40 = 0x60, so index 11 becomes 0x9f.
        pulses[12] = (isVaneHSwing << 4) | (getFanValue(settings) << 6);
        // Subtracting from 0xff equals a bitwise NOT as long as the value stays within 0 to 0xff.
        pulses[11] = 0xff - pulses[12];

        // Cool (0xa) at 24 degrees gives 0xa | 0x70 = 0x7a, so index 13 becomes 0x85.
        pulses[14] = getModeValue( function, settings) | (temp << 4);
        pulses[13] = 0xff - pulses[14];

        pulses[15] = 0x1d;
        pulses[16] = 0xe2;

        return pulses;

    }


    /**
     * Power_off sends 2 in place of any mode; otherwise an unrecognised mode keeps 8, the Auto
     * code.
     */
    private static int getModeValue( Constants.Function function, String settings)
    {
        int modeFN = 8;

        if ( function == Constants.Function.Power_off )
        {
            modeFN = 2;
        }
        else
        {
            String mode = Application.getMode(settings);

            if (mode.equals("Auto"))
                modeFN = 8;

            if (mode.equals("Heat"))
                modeFN = 0xc;

            if (mode.equals("Cool"))
                modeFN = 0xa;

            if (mode.equals("Dry"))
                modeFN = 9;

            if (mode.equals("Fan"))
                modeFN = 0xb;
        }
        return modeFN;
    }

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
