/*
 * Builds a seven-byte command for a remote family whose variants differ by the remote type in the
 * settings. The array from IRT_55.load gets fan, mode and horizontal swing packed into index 11.
 * It also gets a per-remote code at index 15 and 0x20 plus the temperature offset at index 16; the
 * other data bytes are fixed. The remote type also changes how swing-off is coded for one variant.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_55;
import com.jaldatix.pebble.remote.Remotes;

/**
 * Gree 7 byte remote
 */

public class PTD_063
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


    public static int[] Gree7BytePulseTrain(Constants.Function function, String settings)
    {
        int[] pulses = IRT_55.load(7);

        Application.getPowerState(settings);

        // Swing on is 2 and off is 1, placed in bits 6 and 7 of index 11; for GREE_015 the off
        // value becomes 0.
        int isVaneHSwing = Application.isVaneSwingH(settings) ? 2 : 1;

        if( isVaneHSwing == 1 && Application.getRemote(settings) == Remotes.GREE_015 )
            isVaneHSwing = 0;

        int sleep = Application.getExtraMode(settings).contains("Sleep") ? 8 : 0;

        int temp = 0;

        // Offset from 16, so 24 gives 8 and index 16 becomes 0x28; Auto forces 9 and Dry forces 8.
        temp = Application.getTemp(settings) - 16;

        // Auto mode
        if (Application.getMode(settings).equals("Auto") )
            temp = 9;

        // De-humidify mode (dry)
        if (Application.getMode(settings).equals("Dry") )
            temp = 8;

        // Fan takes bits 4 and 5, mode the low nibble and swing bits 6 and 7. Fan "High" (1), Cool
        // (0x8) and swing on (2) give 0x10 | 0x08 | 0x80 = 0x98.
        pulses[11] = (getFanValue(settings) << 4) | getModeValue(function, settings) | (isVaneHSwing << 6);
        pulses[12] = 0;
        pulses[13] = 0;
        pulses[14] = 0x00;
        pulses[15] = getRemoteValue(settings);
        pulses[16] = 0x20 + temp;
        pulses[17] = 0x02;

        return pulses;

    }


    /**
     * Power_off, or a stored off state on any command but Power_on, sends 0. Unrecognised modes
     * use the Auto value 0xc.
     */
    private static int getModeValue( Constants.Function function, String settings)
    {
        int modeFN = 0xc;

        if ( function == Constants.Function.Power_off
                || function != Constants.Function.Power_on && Application.getPowerState(settings) == 0 )
        {
            modeFN = 0;
        }
        else
        {
            String mode = Application.getMode(settings);

            if (mode.equals("Auto"))
                modeFN = 0xc;

            if (mode.equals("Heat"))
                modeFN = 0xb;

            if (mode.equals("Cool"))
                modeFN = 0x8;

            if (mode.equals("Dry"))
                modeFN = 0x9;

            if (mode.equals("Fan"))
                modeFN = 0xa;
        }
        return modeFN;
    }

    /**
     * Speed codes count down: low 3, medium 2, high 1. Dry forces 3, and Auto or an unrecognised
     * speed gives 0.
     */
    private static int getFanValue(String settings)
    {
        int fanFN = 0;

        String fanspeed = Application.getFanspeed(settings);

        // Off (Used in Dry mode)
        if (Application.getMode(settings).equals("Dry"))
            return 0x03;

        // Auto
        if (fanspeed.equals("Auto"))
            return 0x00;

        if (fanspeed.equals("1") || fanspeed.equals("Low"))
            return 0x03;

        if (fanspeed.equals("2") || fanspeed.equals("Med"))
            return 0x02;

        if (fanspeed.equals("3") || fanspeed.equals("High"))
            return 0x01;

        return fanFN;
    }

    /**
     * Remote types with no case here leave the value at 0.
     */
    private static int getRemoteValue(String settings)
    {
        int value = 0;

        switch( Application.getRemote(settings) )
        {
            case GREE_013:
                value = 0x12;
                break;

            case GREE_012:
                value = 0x60;
                break;

            case GREE_015:
                value = 0x1;
                break;
        }

        return value;
    }

}
