/*
 * Builds a six-byte data train at indexes 11 to 16 of the array from IRT_183.load(6), packing
 * power, vane, temperature, fan and mode into two bytes and closing with a checksum nibble.
 * Trane6ByteDataTrain collects each value first, lays the bytes out in a scratch body array,
 * copies them into result and only then computes the checksum over the result slots. Auto mode
 * overrides both the temperature, fixed at TEMP_AUTO, and the fan code, MODE_AUTO_FANSPD, before
 * packing.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_183;

public class PTD_263 {


    static final int POWEROFF = 0b0;
    static int POWERON = 0b1;

    static final int MODE_COOL = 0b01;
    static final int MODE_HEAT = 0b11;
    static final int MODE_DRY = 0b10;
    static final int MODE_AUTO = 0b01;
    static final int MODE_FAN = 0b0;

    static final int FAN_AUTO = 0b0000;
    static final int FAN_1 = 0b11;
    static final int FAN_2 = 0b10;
    static final int FAN_3 = 0b01;
    static final int FAN_4 = 0b0;
    static final int FAN_5 = 0b0;


    static final int TEMP_DRY = -1;
    static final int TEMP_FAN = -1;
    static final int TEMP_AUTO = 24;

    static final int MODE_DRY_FANSPD = -1;
    static final int MODE_AUTO_FANSPD = 0b0000;
    public static int[] Trane6ByteDataTrain(Constants.Function fn, String dataset){

        int[] result = IRT_183.load(6);
        int vane_status = 0b0;
        // Horizontal swing sets bit 1 only; no swing leaves it 0.
        vane_status = Application.isVaneSwingH(dataset) ? 0b1 << 1: 0b0;
        int check_sum = 0b0;
        int fan_status = getFanValue(dataset);
        int power_status = getPower(fn, dataset);
        int mode_status = getModeValue(dataset);
        int temp_status = getTemp(dataset);
        // body[0] is never written; body[1] to body[5] map to result slots 11 to 15.
        int[] body = new int[6];
        int offset = 11;

        // Power sits at bit 3 and 0x20 is always set; on without swing gives 0x08 | 0x20 = 0x28.
        body[1] = (power_status << 3) | vane_status | 0x20;
        // Temperature uses bits 0 to 3, fan bits 4 and 5 and mode bits 6 and 7; Heat (0b11), fan
        // Low (0b11) and 22 degrees (7) give 0x07 | 0x30 | 0xC0 = 0xF7.
        body[2] = temp_status | (fan_status << 4) | (mode_status << 6);
        body[3] = 0x0;
        body[4] = 0x0;
        body[5] = 0x0;

        result[0 + offset] = body[1];
        result[1 + offset] = body[2];
        result[2 + offset] = body[3];
        result[3 + offset] = body[4];
        result[4 + offset] = body[5];

        int slave = 0;
        // Sums both nibbles of the six slots 11 to 16 and stores (0xFF - sum) & 0xF in slot 16; a
        // sum of 35 gives 220 & 0xF = 0xC.
        for (int i = 0; i< 6; i++){
            slave += (result[i + offset] & 0x0F) + ((result[i + offset]>>4) & 0x0F);
        }
        check_sum = ((0xFF - slave)&0xF);
        result[5 + offset] = check_sum;

        return result;
    }

    /**
     * A requested power function overrides the stored state; otherwise any nonzero stored value
     * gives POWERON.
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
        }
        return POWERON;
    }

    /**
     * Auto mode replaces the setpoint with 24, giving 9 after subtracting 15; other modes give,
     * for example, 22 - 15 = 7, so setpoints 15 to 30 fit the four bits used in the train.
     */
    public static int getTemp(String dataset) {
        int temp_status = Application.getTemp(dataset);
        if (Application.getMode(dataset).equals("Auto")) {
            temp_status = TEMP_AUTO;
        }
        Application.getMode(dataset).equals("Dry");
        temp_status -= 15;
        return temp_status;

    }

    /**
     * Auto and Cool share code 0b01, and unmatched strings fall back to it too.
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
     * Auto mode returns 0 without reading fan speed; otherwise Low, Med and High map to 3, 2 and
     * 1, and Auto, 4, 5 and unmatched strings to 0.
     */
    public static int getFanValue(String dataset) {
        int value = FAN_AUTO;
        if (Application.getMode(dataset).equals("Auto")) {
            value = MODE_AUTO_FANSPD;
            return value;
        }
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
