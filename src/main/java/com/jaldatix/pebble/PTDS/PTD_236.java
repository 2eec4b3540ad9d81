/*
 * Builds a six-entry data frame for one unit, using IRT_163.load(6) for the base array and writing
 * indices 11 through 16. The four helpers read the stored power, mode, fan speed and set point
 * through Application for the given heatpump key and return small codes. The data-train method
 * packs those codes into bit fields. Unlike the fixed vane byte of similar frames, the vane byte
 * here depends on both the power result and the mode, and the temperature is encoded as a
 * countdown from 32 rather than an offset from 17.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_163;

/**
 * Example for Air conditioner
 */
public class PTD_236 {

    /**
     * getPower compares the stored state against this value; anything else is treated as on.
     */
    static final int POWEROFF = 0x0;
    static final int POWERON = 0X1;

    /**
     * Mode codes land in bits 1 to 3 of byte 11 after a one-bit shift. Auto and Fan both encode as
     * 1.
     */
    static final int MODE_AUTO = 0x1;
    static final int MODE_HEAT = 0x3;
    static final int MODE_COOL = 0x7;
    static final int MODE_DRY = 0x5;
    static final int MODE_FAN = 0x1;

    static final int TEMP_AUTO = -1;
    /**
     * getTemp uses this in Dry mode in place of the stored set point.
     */
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = 24;

    /**
     * Dry mode forces this fan code regardless of the stored fan speed.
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

        // Indices 11 to 16 are filled, so the loaded array needs at least 17 entries.
        int[] resp = IRT_163.load(6);

        Application.isVaneSwingH(heatpump).booleanValue();

        //Power ON
        int vaneSwingV = (getPower(function, heatpump) == 1) ? ((Application.getMode(heatpump).equals("Auto")) ? 210 : 162) :
                        ((Application.getMode(heatpump).equals("Auto")) ? 18 : 34);

        // Power is in bit 0, mode in bits 1-3 and fan in bits 4-5. Example: on, Heat (3 << 1 = 6)
        // and Low (1 << 4 = 16) give 1 | 6 | 16 = 23.
        resp[11] = getPower(function, heatpump) | (getModeValue(heatpump) << 1) | (getFanValue(heatpump) << 4);
        resp[12] = 0;
        // getTemp returns 32 minus the set point, so 24 gives 8 << 4 = 128.
        resp[13] = (getTemp(heatpump) << 4);

        // Constant value, independent of all settings.
        resp[14] = 210;
        // Uses the vane value chosen from power and mode: 210 when on in Auto, 162 when on
        // otherwise, 18 when off in Auto, 34 when off otherwise. getPower is evaluated for that
        // choice and again for byte 11, and both calls read the same stored state.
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
        // A Power_off or Power_on function overrides the stored state, and other functions leave
        // it unchanged. The result is normalised to 0 or 1.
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
     * Counts down from 32: 32 gives 0, 24 gives 8 and 17 gives 15, keeping 17 to 32 inside four
     * bits.
     */
    public static int getTemp(String heatpump) {
        int rawTemp = Application.getTemp(heatpump);
        Application.getMode(heatpump).equals("Auto");

        if (Application.getMode(heatpump).equals("Dry")) {
            rawTemp = TEMP_DRY;
        }

        return 32 - rawTemp;
    }

    /**
     * Exact string matches are tried in order, and unknown modes fall back to the Fan code.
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
     * The Dry check comes first, so Dry always yields its own code. Low/"1", Med/"2" and High/"3"
     * give 1, 2 and 3. "Auto", "4", "5" and unmatched strings give 0.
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
