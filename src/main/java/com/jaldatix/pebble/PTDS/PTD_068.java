/*
 * Builds one payload and returns it: it loads an array from IRT_60.load(12), fills indices 11 to
 * 22 and returns the array. Indices 11 to 21 are fixed values plus values from the stored settings
 * under pref, read through the private helpers: temperature, mode and fan speed packed together,
 * power, and vertical swing. Index 22 is a nibble checksum over indices 11 to 21. Each call reads
 * the settings afresh and stores nothing between calls.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_60;

public class PTD_068 {


    static final int POWER_ON = 0;
    static final int POWER_OFF = 64;

    static final int TEMP_AUTO = -1;
    static final int TEMP_DRY = 24;

    static final int MODE_AUTO_FANSPD = -1;


    static final int MODE_COOL = 2;
    static final int MODE_HEAT = 1;
    static final int MODE_DRY = 3;
    static final int MODE_AUTO = 6;
    static final int MODE_FAN = 0;

    static final int FAN_5 = 0;
    static final int FAN_4 = 0;
    static final int FAN_3 = 1;
    static final int FAN_2 = 3;
    static final int FAN_1 = 2;
    static final int FAN_AUTO = 0;

    static final int MODE_DRY_FANSPD = 2;


    static final int vaneVPositions[] = new int[] {2,3,4,5,6};
    static final int vaneHPositions[] = new int[] {2,3,4,5,6,12};

    static int vaneVPosition;
    static int vaneHPosition;


    static int byte1,byte2,byte3,byte4;



    /**
     * The function argument only affects power; every other field is read from the stored settings
     * under pref.
     */
    public static int[] York12ByteTrain(final Constants.Function function, String pref) {


        int[] newTimings = IRT_60.load(12);

        // Index 19 gets 1 when the stored vertical vane setting is swing, and 2 otherwise, so this
        // starting 2 is always overwritten.
        int swing = 2;

        if (Application.isVaneSwingV(pref))
            swing = 1;
        else
            swing = 2;

        int temp_mode = 121;

        int temp_mode2 = 106;


        // Heat puts 85 at index 13. Every other mode, including an unrecognised name, puts 121.
        if (Application.getMode(pref).equals("Heat"))
            temp_mode = 85;
        else
            temp_mode = 121;



        newTimings[11] = temp_mode2;

        newTimings[12] = getTemp(pref);
        newTimings[13] = temp_mode;
        // The fan value fills the low nibble and the mode the high nibble. Cool with fan Low gives
        // 2 + (2 << 4) = 34, and Dry gives 2 + (3 << 4) = 50.
        newTimings[14] = getFanValue(pref) + (getModeValue(pref) << 4);
        newTimings[15] = 0;
        newTimings[16] = getPower(function, pref);
        newTimings[17] = 0;
        newTimings[18] = 0;
        newTimings[19] = swing;
        newTimings[20] = 0;
        newTimings[21] = 196;

        int sum = 0,sum1 = 0;

        // checksum: sum of all low and high nibbles of the payload bytes
        for(int i=0;i<11;i++)
        {
            sum+=newTimings[i+11] & 0x0F;
            sum1 += (newTimings[i+11] & 0xF0) >> 4;
        }


        // The + binds tighter than &, so the two sums are added first and the total wraps to
        // 0..255. Cool at 24 with fan Low, power on and no swing gives low nibbles 31 and high
        // nibbles 32, so index 22 is 63.
        newTimings[22] = (sum &0xFF)+(sum1 &0xFF) &0xFF;

        return newTimings;

    }

    /**
     * An explicit Power_on or Power_off command overrides the stored power state; any other function
     * keeps it. Off sets 64 (bit 6), on leaves the byte at 0.
     */
    private static int getPower(final Constants.Function function, String pref) {

        // Power_on and Power_off are separate constants, so at most one override applies. Any
        // stored state other than 0 counts as on.
        int power = Application.getPowerState(pref);
        if (function == Constants.Function.Power_off) power = 0;
        if (function == Constants.Function.Power_on) power = 1;

        if (power == 0) {
            return POWER_OFF;
        } else {
            return POWER_ON;
        }

    }


    /**
     * Adds 60 to the stored setpoint in two steps, so 24 becomes 84. Dry ignores the setpoint and
     * always sends 24 + 60 = 84.
     */
    private static int getTemp(String pref) {

        int temp = Application.getTemp(pref);
        if (Application.getMode(pref).equals("Dry"))
            temp = TEMP_DRY;


        temp += 10;

        temp += 50;

        return temp;


    }



    /**
     * Matches the mode name case-sensitively to the high nibble of index 14. An unrecognised name
     * falls back to the Auto value 6.
     */
    private static int getModeValue(String pref) {
        String mode = Application.getMode(pref);

        if (mode.equals("Auto"))
            return MODE_AUTO;

        if (mode.equals("Heat"))
            return MODE_HEAT;

        if (mode.equals("Cool") )
            return MODE_COOL;

        if (mode.equals("Dry") )
            return MODE_DRY;

        if (mode.equals("Fan")  )
            return MODE_FAN;

        return MODE_AUTO;

    }

    /**
     * Dry takes priority over the stored fan speed and yields 2. Otherwise Low or 1 gives 2, Med
     * or 2 gives 3, and 3 gives 1. Because Med is caught by the second test, the third test can
     * only match 3. Auto, 4, 5, High or any other name gives 0.
     */
    private static int getFanValue(String pref)
    {
        String fanspeed = Application.getFanspeed(pref);
        String mode = Application.getMode(pref);

        if (mode.equals("Dry"))
            return MODE_DRY_FANSPD;
        else if (fanspeed.equals("Auto")  )
            return FAN_AUTO;
        else if (fanspeed.equals("1") || fanspeed.equals("Low")   )
            return FAN_1;
        else if (fanspeed.equals("2") || fanspeed.equals("Med")  )
            return FAN_2;
        else if (fanspeed.equals("3") || fanspeed.equals("Med")  )
            return FAN_3;
        else if (fanspeed.equals("4") || fanspeed.equals("High") ||  fanspeed.equals("5") || fanspeed.equals("High")  )
            return FAN_AUTO;
        else
            return FAN_AUTO;


    }


}
