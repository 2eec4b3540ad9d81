/*
 * Builds a payload at indices 11 to 22 of an array from IRT_010.load(12). It mixes fixed values
 * with fan, mode, temperature and vertical vane values read under pref, and ends with a nibble
 * checksum. Power is set only by an explicit on or off command. The vane position lives in the
 * static vaneVPosition, which persists between calls. A vane-change command advances it, and later
 * fixed-vane calls read or clamp it, so the order of commands decides the value sent.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_010;

public class PTD_080 {


    static final int POWER_ON = 1;
    static final int POWER_OFF = 0;

    static final int TEMP_AUTO = -1;
    static final int TEMP_DRY = -1;

    static final int MODE_AUTO_FANSPD = -1;


    static final int MODE_COOL = 2;
    static final int MODE_HEAT = 1;
    static final int MODE_DRY = 3;
    static final int MODE_AUTO = 0;
    static final int MODE_FAN = 0;

    static final int FAN_5 = 0;
    static final int FAN_4 = 0;
    static final int FAN_3 = 1;
    static final int FAN_2 = 3;
    static final int FAN_1 = 2;
    static final int FAN_AUTO = 0;

    static final int MODE_DRY_FANSPD = -1;


    /**
     * Starts at 1, is changed only by getVerticalVane, and is shared by every call.
     */
    static int vaneVPosition = 1;


    public static int[] Panasonic12ByteTrain(final Constants.Function function, String pref) {


        int[] newTimings = IRT_010.load(12);

        newTimings[11] = 64;
        newTimings[12] = 0;
        newTimings[13] = 0x014;
        newTimings[14] = 0x081;
        newTimings[15] = 0x025;

        // Only explicit commands set power: 1 for off, 2 for on, and 0 for any other function,
        // whatever the stored state.
        int power = 0;

        if (function == Constants.Function.Power_off) power = 1;

        if (function == Constants.Function.Power_on) power = 2;


        // Power fills bits 0 and 1, fan speed starts at bit 2, and mode takes bits 6 and 7. Power
        // on, Cool and fan Low give 2 + (2 << 2) + (2 << 6) = 138.
        newTimings[16] = power + (getFanValue(pref)<<2) + (getModeValue(pref)<<6);

        int auto = 0;

        // Auto and Fan both put mode 0 in index 16. Only Auto sets bit 7 of index 17, so that is
        // where the two differ.
        if (Application.getMode(pref).equals("Auto")) auto = 1;

        // The adjusted temperature is shifted left by one, so 24 gives 20 << 1 = 40, or 168 with
        // the Auto bit set.
        newTimings[17] = ((auto)<<7)+(getTemp(pref)<<1);

        newTimings[18] = 0xEC;
        newTimings[19] = 0;
        newTimings[20] = 0;

        newTimings[21] = getVerticalVane(function,pref);

        int sum = 0;
        int sum1 = 0;

        // checksum: sum of all low and high nibbles of the payload bytes
        for(int i=0;i<11;i++)
        {
            sum+=newTimings[i+11] & 0x0F;
            sum1 += (newTimings[i+11] & 0xF0) >> 4;
        }


        // Subtracts 8 from the nibble total and wraps the result to 0..255. For the example above
        // with vertical swing (vane 0), the values are 64, 0, 0x14, 0x81, 0x25, 138, 40, 0xEC, 0,
        // 0, 0. The low nibbles sum to 40 and the high nibbles to 39, so the checksum is 79 - 8 =
        // 71.
        newTimings[22] = (sum+sum1-8) &0xFF;

        return newTimings;

    }


    /**
     * Returns the setpoint minus 4, so 24 gives 20 before the builder shifts it.
     */
    private static int getTemp(String pref) {

        int temp = Application.getTemp(pref);

        temp += -4;

        return temp;


    }



    /**
     * Auto, Fan and any unknown name give 0, Heat gives 1, Cool 2 and Dry 3.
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
     * Auto or any unknown name gives 0. Low or 1 gives 2, Med or 2 gives 3, and High or 3 gives 1.
     */
    private static int getFanValue(String pref)
    {
        String fanspeed = Application.getFanspeed(pref);

        if (fanspeed.equals("Auto")  )
            return FAN_AUTO;
        else if (fanspeed.equals("1") || fanspeed.equals("Low")   )
            return FAN_1;
        else if (fanspeed.equals("2") || fanspeed.equals("Med")  )
            return FAN_2;
        else if (fanspeed.equals("3") || fanspeed.equals("High")  )
            return FAN_3;
        else
            return FAN_AUTO;


    }

    /**
     * Tests the vane settings in order. Auto gives 7 and vertical swing gives 0. If none of auto,
     * swing or fixed is set, the result is also 0.
     */
    private static int getVerticalVane(final Constants.Function function, String pref) {

        if (Application.isVaneAuto(pref)) {
            return 7;
        }
        else if (Application.isVaneSwingV(pref)) {
            return 0;

        } else if (Application.isVaneFixV(pref) && function == Constants.Function.vVanes_change) {
            // A vane-change command advances the stored position and then wraps it. Heat and Fan
            // cycle through 1 to 5, and other modes cycle through 1 to 3. For example, 3 in Cool
            // advances to 4 and wraps to 1.
            vaneVPosition++;

            if (Application.getMode(pref).equals("Heat") || Application.getMode(pref).equals("Fan") )
            {
                if (vaneVPosition >= 6)
                    vaneVPosition = 1;

                return vaneVPosition;

            }
            else
            {
                if (vaneVPosition >= 4)
                    vaneVPosition = 1;

                return vaneVPosition;

            }


        } else if (Application.isVaneFixV(pref)) {

            if (Application.getMode(pref).equals("Heat") || Application.getMode(pref).equals("Fan") )
            {

                return vaneVPosition;

            }
            else
            {
                // Outside Heat and Fan, a position of 4 or 5 left by those modes is clamped to 3
                // and stored. Switching back to Heat later therefore resumes from 3.
                if (vaneVPosition >= 4)
                    vaneVPosition = 3;

                return vaneVPosition;

            }

        } else {

            return 0;

        }

    }
}
