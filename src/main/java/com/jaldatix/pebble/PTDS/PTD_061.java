/*
 * Builds a fourteen-byte command for one remote model. The array from IRT_52.load gets fixed bytes
 * at indices 11 to 15 and 20 to 23, power at 16, mode at 17, inverted temperature at 18, and
 * horizontal swing plus fan at 19. The checksum over indices 11 to 23 is written last, at index
 * 24, so it must follow every other byte assignment.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_52;

/**
 * Gree 14 byte remote
 */

public class PTD_061
{
    public static int[] Gree14Byte(Constants.Function function, String settings)
    {
        int[] pulses = IRT_52.load(14);

        // Switches
        int power = Application.getPowerState(settings);
        // The command overrides the stored power state; a power value of 1 is then remapped to 4,
        // so 0x20 + power gives 0x24 for on and 0x20 for off.
        if (function == Constants.Function.Power_off) power = 0;
        if (function == Constants.Function.Power_on) power = 1;
        if (power == 1) power = 4;

        int isVSwing = Application.isVaneSwingV(settings) ? 1 : 0;
        int isHSwing = Application.isVaneSwingH(settings) ? 1 : 0;

        int sleep = Application.getExtraMode(settings).contains("Sleep") ? 1 : 0;

        int temp = 0;

        // Offset from 16, then inverted at index 18: 24 gives temp 8, and 15 - 8 = 7. Auto uses 7
        // and Dry uses 8.
        temp = Application.getTemp(settings) - 16;

        // Auto mode
        if (Application.getMode(settings).equals("Auto") )
            temp = 7;

        // De-humidify mode (dry)
        if (Application.getMode(settings).equals("Dry") )
            temp = 8;

        pulses[11] = 0x11;
        pulses[12] = 0x11;
        pulses[13] = 0x11;
        pulses[14] = 0x11;
        pulses[15] = 0x11;

        pulses[16] = 0x20 + power;

        pulses[17] = getModeValue(settings);

        pulses[18] = 15-temp;

        // Bit 4 is always set, horizontal swing takes bit 3 and the fan code the low bits; swing
        // on with fan "2" gives 0x10 | 0x08 | 0x06 = 0x1e.
        pulses[19] = 0x10 | (isHSwing << 3) | getFanValue(settings);

        pulses[20] = 0x00;
        pulses[21] = 0x00;
        pulses[22] = 0x00;
        pulses[23] = 0x00;


        int checksum = 0;

        // Sum of the 13 data bytes
        for (int i = 0; i < 13; i++)
            checksum += pulses[i + 11];

        // Only the low byte of the sum is kept, so a sum of 0x1a3 stores 0xa3.
        pulses[24] = checksum & 0xff;

        return pulses;

    }


    private static int getModeValue(String settings)
    {
        int modeFN = 8;

        String mode = Application.getMode(settings);

        if (mode.equals("Auto"))
            modeFN = 8;

        if (mode.equals("Heat"))
            modeFN = 1;

        if (mode.equals("Cool"))
            modeFN = 0x3;

        if (mode.equals("Dry"))
            modeFN = 0x2;

        if (mode.equals("Fan"))
            modeFN = 0x7;

        return modeFN;
    }

    /**
     * Dry forces 0x02, the same code as the lowest speed. Medium maps to 0x06 and high to 0x04,
     * and Auto and unrecognised speeds give 0.
     */
    private static int getFanValue(String settings)
    {
        int fanFN = 0;

        String fanspeed = Application.getFanspeed(settings);

        // Off (Used in Dry mode)
        if (Application.getMode(settings).equals("Dry"))
            return 0x02;

        // Auto
        if (fanspeed.equals("Auto"))
            return 0x00;

        if (fanspeed.equals("1") || fanspeed.equals("Low"))
            return 0x02;

        if (fanspeed.equals("2") || fanspeed.equals("Med"))
            return 0x06;

        if (fanspeed.equals("3") || fanspeed.equals("High"))
            return 0x04;

        return fanFN;
    }

}
