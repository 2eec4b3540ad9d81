/*
 * Builds one four-byte data train from the settings stored for dataset and the requested function.
 * Trane4ByteDataTrain starts from the array returned by IRT_180.load(4) and overwrites only the
 * four slots from index 12 on. getTemp, getModeValue and getFanValue turn the stored temperature,
 * mode and fan speed strings into the codes defined by the constants, and getPower decides whether
 * the vane bits are kept. Every method is static and reads state only through Application.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_180;

public class PTD_260 {

    static final int POWEROFF = 0;
    static final int POWERON = 1;

    static final int MODE_COOL = 0b00;
    static final int MODE_HEAT = 0b01;
    static final int MODE_DRY = 0b0;
    static final int MODE_AUTO = 0b0;
    static final int MODE_FAN = 0b10;

    static final int FAN_AUTO = 0b0;
    static final int FAN_1 = 0b11;
    static final int FAN_2 = 0b10;
    static final int FAN_3 = 0b01;
    static final int FAN_4 = 0b0;
    static final int FAN_5 = 0b0;


    static final int TEMP_DRY = -1;
    static final int TEMP_FAN = -1;
    static final int TEMP_AUTO = -1;

    static final int MODE_DRY_FANSPD = -1;
    static final int MODE_AUTO_FANSPD = -1;
    int powerState = POWEROFF;

    public static int[] Trane4ByteDataTrain(Constants.Function fn, String dataset) {

        // The first 3 * size = 12 slots keep whatever load returned; only indexes 12 to 15 are set
        // below.
        int[] result = IRT_180.load(4);

        int vane_status = 0b0;
        int temp_status = getTemp(dataset);
        int size = 4;

        // Swing sets all three low bits and no swing the lower two, so the vane field stays in
        // bits 0 to 2 of byte 1, clear of the mode bits at 4 and 5 and the fan bits at 6 and 7.
        if (Application.isVaneSwingH(dataset)) {
            vane_status = 0b111;
        } else {
            vane_status = 0b011;
        }

        // When power resolves to off, the vane bits are zero whatever swing setting is stored.
        if (getPower(fn, dataset) == POWEROFF) {
            vane_status = 0b0;
        }

        result[0 + 3 * size] = 0x69;
        // Example: Heat (0b01) with fan Low (0b11) and no swing gives 0b011 | 0x10 | 0xC0 = 0xD3.
        result[1 + 3 * size] = vane_status | (getModeValue(dataset) << 4) | (getFanValue(dataset) << 6);
        result[2 + 3 * size] = 0x00;
        result[3 + 3 * size] = temp_status;


        return result;
    }

    /**
     * A requested Power_off or Power_on overrides the stored power state; otherwise any stored
     * value other than POWEROFF is reported as POWERON.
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
     * Sends the setpoint as an offset from 16, so 24 becomes 8; a setpoint under 16 gives a
     * negative value.
     */
    public static int getTemp(String dataset) {
        int temp_status = Application.getTemp(dataset);
        Application.getMode(dataset).equals("Auto");
        Application.getMode(dataset).equals("Dry");
        temp_status -= 16;
        return temp_status;

    }

    /**
     * Unmatched mode strings keep MODE_AUTO, and Auto, Cool and Dry all share code 0, so only Heat
     * and Fan change the mode bits.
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
     * Word and digit forms are both accepted for speeds 1 to 3; Auto, 4, 5 and any unmatched
     * string all yield 0.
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
