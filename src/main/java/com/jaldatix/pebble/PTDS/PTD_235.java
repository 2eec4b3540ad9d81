/*
 * Builds a six-entry data frame for one unit from its stored settings. The data-train method takes
 * an array from IRT_162.load(6) and fills indices 11 through 16. getPower, getModeValue,
 * getFanValue and getTemp each read the unit's stored power state, mode, fan speed or set point
 * through Application, keyed by the heatpump string, and turn it into a small integer code. The
 * data-train method shifts those codes into bit fields. The helpers only read Application and
 * constants, so they can be called in any order, and the frame reflects the settings at the moment
 * of the call.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_162;

/**
 * Example for Air conditioner
 */
public class PTD_235 {

    /**
     * getPower compares the stored state against this value; any other stored value counts as on.
     */
    static final int POWEROFF = 0x0;
    static final int POWERON = 0X1;

    /**
     * Mode codes are shifted left by one into frame byte 11, so they occupy bits 1 to 3. Auto and
     * Fan both produce 1.
     */
    static final int MODE_AUTO = 0x1;
    static final int MODE_HEAT = 0x3;
    static final int MODE_COOL = 0x7;
    static final int MODE_DRY = 0x5;
    static final int MODE_FAN = 0x1;

    static final int TEMP_AUTO = -1;
    /**
     * Set point that getTemp substitutes whenever the mode is Dry, replacing the stored
     * temperature.
     */
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = 24;

    /**
     * Fan code that getFanValue returns in Dry mode before the stored fan speed is consulted.
     */
    static final int MODE_DRY_FANSPD = 0x1;
    static final int MODE_AUTO_FANSPD = -1;

    static final int FAN_AUTO = 0x0;
    static final int FAN_1 = 0x1;
    static final int FAN_2 = 0x2;
    static final int FAN_3 = 0x3;
    static final int FAN_4 = 0x0;
    static final int FAN_5 = 0x0;

    static int byte1 = 0x0;
    static int byte2 = 0x0;
    static int byte3 = 0x0;
    static int byte4 = 0x0;

    static int vaneVPosition = 0x0;
    static int vaneHPosition = 0x0;


    public static int[] Mitsubishi6ByteDataTrain(Constants.Function function, String heatpump) {

        // Indices 11 to 16 are written, so the array returned by load must hold at least 17
        // entries.
        int[] resp = IRT_162.load(6);

        Application.isVaneSwingH(heatpump).booleanValue();
        // The vertical vane byte is 126 in Auto mode and 110 in every other mode.
        int vaneSwingV = Application.getMode(heatpump).equals("Auto") ? 126 : 110;

        // Bit 0 holds power, bits 1-3 mode, and bits 4-5 fan. Example: on (1), Cool (7 << 1 = 14)
        // and Med (2 << 4 = 32) give 1 | 14 | 32 = 47.
        resp[11] = getPower(function, heatpump) | (getModeValue(heatpump) << 1) | (getFanValue(heatpump) << 4);
        resp[12] = 0;
        // The temperature offset fills the upper four bits, so a set point of 24 gives (24 - 17)
        // << 4 = 112.
        resp[13] = (getTemp(heatpump) << 4);

        resp[14] = 0;
        resp[15] = vaneSwingV;
        resp[16] = 0;

        return resp;
    }

    /**
     * Calculates the power flag
     *
     * @return 1 when the unit is to be on, 0 otherwise
     */
    public static int getPower(Constants.Function function, String heatpump) {
        // Starts from the stored power state. An explicit Power_off or Power_on function overrides
        // it, and any other function keeps it. Example: stored 1 with Power_off returns 0.
        int resp = Application.getPowerState(heatpump);

        //Selected mode is power off
        if (function == Constants.Function.Power_off) {
            resp = POWEROFF;
        }

        //Selected mode is power on
        if (function == Constants.Function.Power_on) {
            resp = POWERON;
        }

        if (resp == POWEROFF) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * Returns the set point as an offset from 17, so 17 to 32 map to 0 to 15, which fits the
     * four-bit field.
     */
    public static int getTemp(String heatpump) {
        int rawTemp = Application.getTemp(heatpump);
        Application.getMode(heatpump).equals("Auto");

        if (Application.getMode(heatpump).equals("Dry")) {
            rawTemp = TEMP_DRY;
        }

        return rawTemp - 17;
    }

    /**
     * Modes are matched in order against exact strings, and a mode matching none of them falls
     * back to the Fan code.
     */
    public static int getModeValue(String heatpump) {
        if (Application.getMode(heatpump).equals("Auto")) {
            return MODE_AUTO;
        }
        if (Application.getMode(heatpump).equals("Heat")) {
            return MODE_HEAT;
        }
        if (Application.getMode(heatpump).equals("Cool")) {
            return MODE_COOL;
        }
        if (Application.getMode(heatpump).equals("Dry")) {
            return MODE_DRY;
        }
        if (Application.getMode(heatpump).equals("Fan")) {
            return MODE_FAN;
        }
        return MODE_FAN;

    }

    /**
     * Dry is tested before the fan speed, so Dry ignores the stored speed. Named and numeric
     * speeds share codes (Low or "1" gives 1). "Auto", "4", "5" and unrecognised strings all give
     * 0.
     */
    public static int getFanValue(String heatpump) {
        int rawPower = 0;

        if (Application.getMode(heatpump).equals("Auto")) {
            rawPower = 0;
        }

        if (Application.getMode(heatpump).equals("Dry")) {
            return MODE_DRY_FANSPD;
        }

        if (Application.getFanspeed(heatpump).equals("Auto")) {
            return 0;
        }
        if (Application.getFanspeed(heatpump).equals("Low") || Application.getFanspeed(heatpump).equals("1")) {
            return 1;
        }
        if (Application.getFanspeed(heatpump).equals("Med") || Application.getFanspeed(heatpump).equals("2")) {
            return 2;
        }
        if (Application.getFanspeed(heatpump).equals("High") || Application.getFanspeed(heatpump).equals("3")) {
            return 3;
        }
        if (Application.getFanspeed(heatpump).equals("4")) {
            return 0;
        }
        if (Application.getFanspeed(heatpump).equals("5")) {
            return 0;
        }
        return rawPower;

    }
}
