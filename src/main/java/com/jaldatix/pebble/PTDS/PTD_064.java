/*
 * Builds two commands from the array that IRT_56.load returns. Gree8ByteTrain writes a constant
 * eight-byte frame into indices 11 to 18 and does not read the settings. Gree19ByteTrain starts
 * with the same first four bytes, then fills indices 15 to 28 with power and mode, temperature,
 * horizontal swing and fan, and more fixed bytes. It ends with a checksum over those eighteen
 * bytes at index 29.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_56;

/**
 * Gree 8 and 19 byte remote
 */

public class PTD_064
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


    public static int[] Gree8ByteTrain(Constants.Function function, String settings)
    {
        int[] pulses = IRT_56.load(8);

        pulses[11] = 0x02;
        pulses[12] = 0x20;
        pulses[13] = 0xe0;
        pulses[14] = 0x04;
        pulses[15] = 0x00;
        pulses[16] = 0x00;
        pulses[17] = 0x00;
        pulses[18] = 0x06;

        return pulses;

    }

    public static int[] Gree19ByteTrain(Constants.Function function, String settings)
    {
        int[] pulses = IRT_56.load(19);

        // Switches
        int power = Application.getPowerState(settings);
        // The command overrides the stored power state; power goes in the low nibble of index 16,
        // under the mode.
        if (function == Constants.Function.Power_off) power = 0;
        if (function == Constants.Function.Power_on) power = 1;

        // Horizontal swing is 15 when on and 1 when off, added into the low nibble of index 19.
        int isVSwing = Application.isVaneSwingV(settings) ? 15 : 1;
        int isHSwing = Application.isVaneSwingH(settings) ? 15 : 1;

        int sleep = Application.getExtraMode(settings).contains("Sleep") ? 1 : 0;

        // The doubled value fills the whole byte at index 17, so 22 gives 0x2c.
        int temp = Application.getTemp(settings) * 2;   // mapping is temp * 2

        // Auto mode
        if (Application.getMode(settings).equals("Auto") )
            temp = 0x30;    // 24C

        // De-humidify mode (dry)
        if (Application.getMode(settings).equals("Dry") )
            temp = 0x30;    // 24C

        pulses[11] = 0x02;
        pulses[12] = 0x20;
        pulses[13] = 0xe0;
        pulses[14] = 0x04;

        pulses[15] = 0x00;

        // Mode takes the high nibble and power the low one; Heat with power on gives (4 << 4) + 1
        // = 0x41.
        pulses[16] = power + ( getModeValue(settings) << 4);

        pulses[17] = temp;

        pulses[18] = 0x80;

        // Fan "2" (0x05) with swing off gives 1 + 0x50 = 0x51.
        pulses[19] = isHSwing + (getFanValue(settings) << 4);

        pulses[20] = 0x00;

        pulses[21] = 0x00;

        pulses[22] = 0x06;

        pulses[23] = 0x60;

        pulses[24] = 0x00;

        pulses[25] = 0x00;

        pulses[26] = 0x80;

        pulses[27] = 0x00;

        pulses[28] = 0x06;


        int checksum = 0;

        // Sum of the 18 data bytes
        for (int i = 0; i < 18; i++)
            checksum += pulses[i + 11];

        // Only the low byte of the sum is kept, and it must be computed after all eighteen data
        // bytes are written.
        pulses[29] = checksum & 0xff;


        return pulses;

    }

    private static int getModeValue(String settings)
    {
        int modeFN = 0;

        String mode = Application.getMode(settings);

        if (mode.equals("Auto"))
            modeFN = 0;

        if (mode.equals("Heat"))
            modeFN = 0x4;

        if (mode.equals("Cool"))
            modeFN = 0x3;

        if (mode.equals("Dry"))
            modeFN = 0x2;

        if (mode.equals("Fan"))
            modeFN = 0x6;

        return modeFN;
    }

    /**
     * Auto and unrecognised speeds give 0x0a, and Dry forces 0x03, the lowest-speed code.
     */
    private static int getFanValue(String settings)
    {
        int fanFN = 0x0a;

        String fanspeed = Application.getFanspeed(settings);

        // Off (Used in Dry mode)
        if (Application.getMode(settings).equals("Dry"))
            return 0x03;

        // Auto
        if (fanspeed.equals("Auto"))
            return 0x0a;

        if (fanspeed.equals("1") || fanspeed.equals("Low"))
            return 0x03;

        if (fanspeed.equals("2") || fanspeed.equals("Med"))
            return 0x05;

        if (fanspeed.equals("3") || fanspeed.equals("High"))
            return 0x07;

        return fanFN;
    }

}
