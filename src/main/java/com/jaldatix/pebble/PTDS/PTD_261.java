/*
 * Builds a nine-byte data train at indexes 11 to 19 of the array from IRT_181.load(9), ending with
 * a nibble checksum. Trane9ByteDataTrain packs the mode and fan codes into one byte, a two-digit
 * temperature into another and power with vane bits into a third, then sums every nibble of the
 * first eight bytes to fill the last. Each helper reads the stored settings for dataset from
 * Application; only getPower also looks at the requested function.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_181;

public class PTD_261 {

    static final int POWEROFF = 0b0000;
    static final int POWERON = 0b1000;

    static final int MODE_COOL = 0b0010;
    static final int MODE_HEAT = 0b1000;
    static final int MODE_DRY = 0b0001;
    static final int MODE_AUTO = 0b1010;
    static final int MODE_FAN = 0b0100;

    static final int FAN_AUTO = 0b0001;
    static final int FAN_1 = 0b1000;
    static final int FAN_2 = 0b0100;
    static final int FAN_3 = 0b0010;
    static final int FAN_4 = 0b0;
    static final int FAN_5 = 0b0;


    static final int TEMP_DRY = -1;
    static final int TEMP_FAN = -1;
    static final int TEMP_AUTO = -1;

    static final int MODE_DRY_FANSPD = -1;
    static final int MODE_AUTO_FANSPD = -1;

    public static int[] Trane9ByteDataTrain(Constants.Function fn, String dataset) {
        // Slots before offset 11 keep the values load returned.
        int[] result = IRT_181.load(9);

        int vane_status;

        int slave = 0;
        int offset = 11;

        if (Application.isVaneSwingH(dataset)) {
            // Swing sets three bits and no swing one; the value is later shifted into the high
            // nibble of byte 7.
            vane_status = 0b111;
        } else {
            vane_status = 0b001;
        }
        result[0 + offset] = 0x19;
        // Mode codes use the low nibble and fan codes the high one; Cool with fan Low gives 0b0010
        // | 0x80 = 0x82.
        result[1 + offset] = getModeValue(dataset) | (getFanValue(dataset) << 4);
        result[2 + offset] = 0x0;
        result[3 + offset] = 0x0;
        result[4 + offset] = 0x0;
        result[5 + offset] = 0x0;
        result[6 + offset] = getTemp(dataset);
        // POWERON is already bit 3, so power and the vane value shifted into the high nibble never
        // overlap; on without swing gives 0x08 | 0x10 = 0x18.
        result[7 + offset] = getPower(fn, dataset) | (vane_status << 4);



        // Adds both nibbles of bytes 0 to 7 after offset and keeps the low four bits in the high
        // nibble of byte 8, so it must run after every other byte is written. Example: 0x19, 0x82,
        // four zeros, 0x24, 0x18 sum to 10 + 10 + 6 + 9 = 35; 35 & 0xF = 3, so byte 8 is 0x30.
        for (int i = 0; i < 8; i++) {
            slave += (result[offset + i] & 0x0F) + ((result[offset + i] >> 4) & 0x0F);
        }
        slave = slave & 0xF;
        result[8 + offset] = slave << 4;
        return result;
    }

    /**
     * A requested Power_on or Power_off wins over the stored state; any stored value other than 0
     * maps to POWERON, which here is 0b1000 rather than 1.
     */
    public static int getPower(Constants.Function fn, String dataset) {
        int power_status = Application.getPowerState(dataset);
        if (fn == Constants.Function.Power_off) {
            power_status = POWEROFF;
        }
        if (fn == Constants.Function.Power_on) {
            power_status = POWERON;
        }
        if (power_status == POWEROFF) {
            return POWEROFF;
        }else
            return POWERON;

    }

    /**
     * Encodes the setpoint as two decimal digits, tens in the high nibble and units in the low, so
     * 24 becomes 0x24 and 17 becomes 0x17.
     */
    public static int getTemp(String dataset) {
        int temp_status = Application.getTemp(dataset);
        Application.getMode(dataset).equals("Auto");
        Application.getMode(dataset).equals("Dry");
        temp_status = (temp_status / 10) * 16 | temp_status % 10;
        return temp_status;

    }

    /**
     * Any mode string not matched keeps MODE_AUTO (0b1010).
     */
    public static int getModeValue(String dataset) {
        int value = MODE_AUTO;
        if (Application.getMode(dataset).equals("Auto")) {
            value = MODE_AUTO;
        } else if (Application.getMode(dataset).equals("Heat")) {
            value = MODE_HEAT;
        } else if (Application.getMode(dataset).equals("Cool")) {
            value = MODE_COOL;
        } else if (Application.getMode(dataset).equals("Dry")) {
            value = MODE_DRY;
        } else if (Application.getMode(dataset).equals("Fan")) {
            value = MODE_FAN;
        }
        return value;
    }

    /**
     * Auto and unmatched strings give 0b0001, Low, Med and High give 0b1000, 0b0100 and 0b0010,
     * and speeds 4 and 5 give 0.
     */
    public static int getFanValue(String dataset) {
        int value = FAN_AUTO;
        Application.getMode(dataset).equals("Auto");
        Application.getMode(dataset).equals("Dry");
        if (Application.getFanspeed(dataset).equals("Auto")) {
            value = FAN_AUTO;
        } else if (Application.getFanspeed(dataset).equals("Low") || Application.getFanspeed(dataset).equals("1")) {
            value = FAN_1;
        } else if (Application.getFanspeed(dataset).equals("Med") || Application.getFanspeed(dataset).equals("2")) {
            value = FAN_2;
        } else if (Application.getFanspeed(dataset).equals("High") || Application.getFanspeed(dataset).equals("3")) {
            value = FAN_3;
        } else if (Application.getFanspeed(dataset).equals("4")) {
            value = FAN_4;
        } else if (Application.getFanspeed(dataset).equals("5")) {
            value = FAN_5;
        }
        return value;
    }
}
