/*
 * Builds an eight-entry data frame from IRT_151.load(8) as four pairs. Each data byte at an even
 * index from 12 to 18 is preceded by its complement, 255 minus the byte. The data bytes carry
 * swing and fan, then power, mode and temperature, then two fixed values. The helpers read the
 * unit's stored settings through Application by heatpump key and return codes. Each complement is
 * derived from its data byte, so the data byte is always assigned first.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_151;

/**
 * Example for Air conditioner
 */
public class PTD_239 {

    /**
     * getPower tests the stored state against this value, and anything else is treated as on.
     */
    static final int POWEROFF = 0x0;
    static final int POWERON = 0X1;

    /**
     * Mode codes 0 to 4 fill bits 0 to 2 of byte 14. Here Cool is 2 and Dry is 1.
     */
    static final int MODE_AUTO = 0;
    static final int MODE_HEAT = 4;
    static final int MODE_COOL = 2;
    static final int MODE_DRY = 1;
    static final int MODE_FAN = 3;

    static final int TEMP_AUTO = -1;
    /**
     * Stored set point that is replaced by this value whenever the mode is Dry.
     */
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = 24;

    static final int FAN_AUTO = 0x0;
    static final int FAN_1 = 0x6;
    static final int FAN_2 = 0x5;
    static final int FAN_3 = 0x4;
    static final int FAN_4 = 0x0;
    static final int FAN_5 = 0x0;

    /**
     * Fan code returned in Dry mode, equal to the Low code.
     */
    static final int MODE_DRY_FANSPD = 0x6;
    static final int MODE_AUTO_FANSPD = -1;

    static int byte1 = 0x0;
    static int byte2 = 0x0;
    static int byte3 = 0x0;
    static int byte4 = 0x0;

    static int vaneVPosition = 0x0;
    static int vaneHPosition = 0x0;


    public static int[] Mitsubishi8ByteDataTrain(Constants.Function function, String heatpump) {

        // The swing flag (1 or 0) goes unshifted into bit 0 of byte 12.
        int vaneSwingH = Application.isVaneSwingH(heatpump) ? 1 : 0;

        // Indices 11 to 18 are written, so the loaded array needs at least 19 entries.
        int[] resp = IRT_151.load(8);

        // each data byte is paired with its complement in the slot before it
        resp[12] = vaneSwingH | getFanValue(heatpump) << 4;
        // Example: swing on (1) and Low fan (6 << 4 = 96) give 97, whose complement is 158.
        resp[11] = 255 - resp[12];

        int modeValue = getModeValue(heatpump);
        // Power is at bit 3, mode in bits 0-2 and temperature in bits 4-7. Example: on, Cool (2)
        // and 22 degrees (5 << 4 = 80) give 8 | 2 | 80 = 90, with complement 165.
        resp[14] = getPower(function, heatpump) << 3 | modeValue | (getTemp(heatpump) << 4);
        resp[13] = 255 - resp[14];

        resp[16] = 0;
        // The data byte is 0, so its complement is 255.
        resp[15] = 255 - resp[16];

        resp[18] = 227;
        // Fixed data byte 227 pairs with the complement 28.
        resp[17] = 255 - resp[18];

        return resp;
    }

    /**
     * Calculates the power flag
     *
     * @return 1 when the unit is to be on, 0 otherwise
     */
    public static int getPower(Constants.Function function, String heatpump) {
        // The stored state applies unless the function is Power_off or Power_on, and the result is
        // normalised to 0 or 1.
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
     * Offsets the set point from 17 so that 17 to 32 fit the upper nibble. Dry always gives 7.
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
     * Modes are matched in order, and an unknown mode returns 0, the same as Auto.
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
        return 0;

    }

    /**
     * Dry is checked first and gives 6. Otherwise Low/"1" gives 6, Med/"2" gives 5 and High/"3"
     * gives 4. "Auto", "4", "5" and unmatched strings give 0.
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
            return 6;
        }
        if (Application.getFanspeed(heatpump).equals("Med") || Application.getFanspeed(heatpump).equals("2")) {
            return 5;
        }
        if (Application.getFanspeed(heatpump).equals("High") || Application.getFanspeed(heatpump).equals("3")) {
            return 4;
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
