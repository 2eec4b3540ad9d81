/*
 * Builds an eighteen-entry data frame from IRT_164.load(18) at indices 11 through 28. The frame
 * has a fixed leading sequence, bytes for power, mode, temperature and a combined fan-and-vane
 * byte, zero padding, and a final checksum byte. The helpers turn the unit's stored settings, read
 * through Application by heatpump key, into codes that are written as whole bytes or small fields.
 * All data bytes must be filled before the checksum loop runs, since the checksum is taken from
 * them.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_164;

/**
 * Example for Air conditioner
 */
public class PTD_238 {

    static final int POWEROFF = 0x0;
    /**
     * getPower returns the literal 2 for on and does not return this constant. It is used only as
     * the override value that is then tested against POWEROFF.
     */
    static final int POWERON = 0x2;

    /**
     * Mode codes are written whole into byte 17, without shifting.
     */
    static final int MODE_AUTO = 0x08;
    static final int MODE_HEAT = 0x01;
    static final int MODE_COOL = 0x03;
    static final int MODE_DRY = 0x02;
    static final int MODE_FAN = 0x07;

    static final int TEMP_AUTO = -1;
    /**
     * Dry mode uses this set point instead of the stored one.
     */
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = -1;

    /**
     * Dry mode forces this fan code into the low bits of byte 20.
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


    public static int[] Mitsubishi18ByteDataTrain(Constants.Function function, String heatpump) {

        int cs = 0;
        // Indices 11 to 28 are written, so the loaded array needs at least 29 entries.
        int[] resp = IRT_164.load(18);

        // A swing value of 4 or 7 is shifted into bits 4-6 of byte 20, giving 0x40 or 0x70.
        int vaneSwingH = Application.isVaneSwingH(heatpump) ? 4 : 7;

        // These constant leading bytes are independent of the settings.
        resp[11] = 0x23;
        resp[12] = 0xcb;
        resp[13] = 0x26;
        resp[14] = 1;
        resp[15] = 0;
        // The power code 2 shifted by four gives 0x20 when on, and 0 when off.
        resp[16] = getPower(function, heatpump) << 4;
        resp[17] = getModeValue(heatpump);
        // The temperature offset is stored as a whole byte, for example 24 degrees gives 7.
        resp[18] = getTemp(heatpump);
        resp[19] = 0x36;
        // Bit 3 is always set, the swing code fills bits 4-6 and the fan code fills bits 0-1.
        // Example: swing on with High gives 8 | 64 | 3 = 75 (0x4B).
        resp[20] = 8 | vaneSwingH << 4 | getFanValue(heatpump);//fan and vane
        resp[21] = 0;
        resp[22] = 0;
        resp[23] = 0;
        resp[24] = 0;
        resp[25] = 0;
        resp[26] = 0;
        resp[27] = 0;

        // checksum: low byte of the sum of the data bytes
        for (int i = 0; i < 18; i++) {
            cs += resp[i + 11];
        }
        // Masking keeps only the low eight bits, so a total of 0x2A5 is stored as 0xA5.
        resp[28] = cs & 0xff;

        return resp;
    }

    /**
     * Calculates the power flag
     *
     * @return 2 when the unit is to be on, 0 otherwise
     */
    public static int getPower(Constants.Function function, String heatpump) {
        // An explicit Power_off or Power_on overrides the stored state. The result is then reduced
        // to 0 or 2.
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
            return 2;
        }
    }


    /**
     * Returns the set point minus 17, so 17 to 32 give 0 to 15. In Dry mode it is always 7.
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
     * Exact string matches are tried in order, and an unrecognised mode encodes as Auto (0x08).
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
        return MODE_AUTO;

    }

    /**
     * Dry short-circuits to its forced code. Low/"1", Med/"2" and High/"3" give 1 to 3. "Auto",
     * "4", "5" and unmatched strings give 0.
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
