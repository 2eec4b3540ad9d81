/*
 * Builds a payload at indices 11 to 27 of an array from IRT_70.load(17). Most values are fixed;
 * the rest are mode, fan speed, temperature, power, vertical swing and a Heat flag read under
 * pref, and index 27 holds a nibble checksum. The public helpers each read the stored settings
 * directly and keep no state, so they can be called on their own; the builder only combines their
 * results. A Power_off command changes two values: the power nibble of index 19, and the low
 * nibble of index 16, which then carries 9 instead of the fan value.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_70;

public class PTD_090 {


    static final int POWERON = 2;
    static final int POWEROFF = 0;

    static final int TEMP_AUTO = 0xA8;

    static final int MODE_AUTO_FANSPD = 0;
    static final int MODE_DRY_FANSPD = 8;



    static final int MODE_AUTO = 0;
    static final int MODE_COOL = 8;
    static final int MODE_HEAT = 4;
    static final int MODE_FAN = 0;
    static final int MODE_DRY = 12;

    static final int FAN_1 = 8;
    static final int FAN_AUTO = 0;
    static final int FAN_2 = 12;
    static final int FAN_3 = 4;

    static final int FAN_OFF = 9;

    public static int[] Sanyo17ByteTrain(final Constants.Function function, String pref) {


        int[] newTimings = IRT_70.load(17);

        int power = getPower(function, pref);
        int mode = getModeValue(pref);
        int fan = getFanValue(pref);


        // Power_off replaces the fan value with 9. Power_on and every other function keep the fan
        // value.
        int lastByte = fan;

        if (function == Constants.Function.Power_off)
            lastByte = FAN_OFF;

        int temp = getTemp(pref);

        newTimings[11] = 64;
        newTimings[12] = 0;
        newTimings[13] = 0x14;
        newTimings[14] = 0x80;
        newTimings[15] = 0x43;

        // Mode goes in the high nibble and the fan value, or 9, in the low nibble. Cool with fan
        // Low gives (8 << 4) + 8 = 136, or 137 on Power_off.
        newTimings[16] = (mode << 4) + lastByte;

        newTimings[17] = temp;

        newTimings[18] = 0x1C;
        // The shift binds tighter than |, so on gives (2 << 4) | 3 = 35 and off gives 3.
        newTimings[19] = power << 4 | 0x03;
        newTimings[20] = 0x00;
        newTimings[21] = 0x68;

        newTimings[22] = 0x00;
        newTimings[23] = 0x00;

        // Writes 2 when vertical swing is on and 9 when it is off.
        if (Application.isVaneSwingV(pref)) {
            newTimings[24] = 2;
        } else {
            newTimings[24] = 9;
        }

        // Only Heat maps to 4, so 32 is sent only in Heat mode.
        if (mode == MODE_HEAT) {
            newTimings[25] = 32;
        } else {
            newTimings[25] = 0;
        }

        newTimings[26] = 0x00;

        int sum = 0;
        int sum1 = 0;

        // checksum: sum of all low and high nibbles of the payload bytes
        for (int i = 0; i < 16; i++) {
            sum1 += (newTimings[i + 11] & 0xF0) >> 4;
            sum += newTimings[i + 11] & 0x0F;

        }


        // The sums cover indices 11 to 26, and 8 is subtracted with no final mask. Cool at 24 with
        // fan Low, power on and no swing gives low nibbles 55 and high nibbles 36, so the checksum
        // is 91 - 8 = 83.
        newTimings[27] = ((sum1 &0xFF) + (sum & 0xFF)) - 0x08;

        return newTimings;

    }

    /**
     * Doubles the setpoint and subtracts 8, so 24 gives 40 (0x28). Auto sends 0xA8 in place of the
     * doubled setpoint.
     */
    public static int getTemp(String pref) {

        int temp = Application.getTemp(pref);

        if (Application.getMode(pref).equals("Auto"))
            return TEMP_AUTO;

        temp *= 2;
        temp = temp - 0x08;
        return temp;

    }

    /**
     * An explicit Power_on or Power_off overrides the stored power state; any other function keeps
     * it.
     */
    public static int getPower(final Constants.Function function, String pref) {

        int power = Application.getPowerState(pref);
        if (function == Constants.Function.Power_off)
            power = 0;
        if (function == Constants.Function.Power_on)
            power = 1;

        if (power == 0) {
            return POWEROFF;
        } else {
            return POWERON;
        }
    }

    /**
     * Matches the mode name case-sensitively. Auto, Fan and any unknown name give 0, Heat gives 4,
     * Cool 8 and Dry 12.
     */
    public static int getModeValue(String pref) {

        if (Application.getMode(pref).equals("Auto"))
            return MODE_AUTO;

        if (Application.getMode(pref).equals("Heat"))
            return MODE_HEAT;

        if (Application.getMode(pref).equals("Cool"))
            return MODE_COOL;

        if (Application.getMode(pref).equals("Dry"))
            return MODE_DRY;

        if (Application.getMode(pref).equals("Fan"))
            return MODE_FAN;

        return MODE_AUTO;
    }


    /**
     * Mode is tested first: Auto gives 0 and Dry gives 8, whatever the stored speed. Otherwise Low
     * or 1 gives 8, Med or 2 gives 12, High or 3 gives 4, and Auto or any other name gives 0.
     */
    public static int getFanValue(String pref) {

        if (Application.getMode(pref).equals("Auto"))
            return MODE_AUTO_FANSPD;
        else if (Application.getMode(pref).equals("Dry"))
            return MODE_DRY_FANSPD;
        else if (Application.getFanspeed(pref).equals("Auto"))
            return FAN_AUTO;
        else if (Application.getFanspeed(pref).equals("Low") || Application.getFanspeed(pref).equals("1"))
            return FAN_1;
        else if (Application.getFanspeed(pref).equals("Med") || Application.getFanspeed(pref).equals("2"))
            return FAN_2;
        else if (Application.getFanspeed(pref).equals("High") || Application.getFanspeed(pref).equals("3"))
            return FAN_3;
        else
            return FAN_AUTO;


    }


}
