/*
 * Builds four separate four-byte trains for one protocol, each writing indexes 12 to 15 of a fresh
 * array from IRT_182.load(4). Only the first train carries settings, the fan code from getFanValue
 * and the temperature from getTemp. The second to fourth change one byte depending only on whether
 * the requested function is Power_on or Power_off, and write fixed values elsewhere. getPower and
 * getModeValue follow the same pattern as the other builders, but every mode code here is 0.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_182;

public class PTD_262 {

    static final int POWEROFF = 0;
    static final int POWERON = 1;

    static final int MODE_COOL = 0;
    static final int MODE_HEAT = 0;
    static final int MODE_DRY = 0;
    static final int MODE_AUTO = 0;
    static final int MODE_FAN = 0;

    static final int FAN_AUTO = 1;
    static final int FAN_1 = 2;
    static final int FAN_2 = 3;
    static final int FAN_3 = 0;
    static final int FAN_4 = 0;
    static final int FAN_5 = 0;


    static final int TEMP_DRY = -1;
    static final int TEMP_FAN = -1;
    static final int TEMP_AUTO = -1;

    static final int MODE_DRY_FANSPD = -1;
    static final int MODE_AUTO_FANSPD = -1;

    public static int[] Trane4BytePulseOneTrain(Constants.Function fn, String dataset) {

        int[] result = IRT_182.load(4);

        // Bit 3 is always set and the fan code goes in bits 6 and 7: Auto gives 0x48, Low 0x88,
        // Med 0xC8, and High, 4 and 5 give 0x08.
        int fanspeed = 0b1000 | (getFanValue(dataset) << 6);
        int temp = getTemp(dataset);

        // Slots 0 to 11 keep what load returned; each train here writes only slots 12 to 15.
        result[0 + 3 * 4] = 0x1f;
        result[1 + 3 * 4] = fanspeed;
        result[2 + 3 * 4] = temp;
        result[3 + 3 * 4] = 0x01;

        return result;
    }

    public static int[] Trane4BytePulseTwoTrain(Constants.Function fn, String dataset) {

        int[] result = IRT_182.load(4);
        // 0x02 is sent for either power request, so on and off produce the same byte; every other
        // function sends 0x00.
        int power = (fn == Constants.Function.Power_on) || (fn == Constants.Function.Power_off) ? 0x02 : 0x00;

        result[0 + 3 * 4] = 0x1F;
        result[1 + 3 * 4] = power;
        result[2 + 3 * 4] = 0x00;
        result[3 + 3 * 4] = 0x00;

        return result;
    }

    public static int[] Trane4BytePulseThreeTrain(Constants.Function fn, String dataset) {

        int[] result = IRT_182.load(4);
        // Power requests give 0xFE and all other functions 0xFC; the remaining three bytes are
        // fixed.
        int power = (fn == Constants.Function.Power_on) || (fn == Constants.Function.Power_off) ? 0xfe : 0xfc;
        result[0 + 3 * 4] = 0x1F;
        result[1 + 3 * 4] = power;
        result[2 + 3 * 4] = 0xff;
        result[3 + 3 * 4] = 0x03;

        return result;
    }

    /**
     * Produces the same four bytes as Trane4BytePulseThreeTrain for every fn.
     */
    public static int[] Trane4BytePulseFourTrain(Constants.Function fn, String dataset) {

        int[] result = IRT_182.load(4);
        int power = (fn == Constants.Function.Power_on) || (fn == Constants.Function.Power_off) ? 0xfe : 0xfc;
        result[0 + 3 * 4] = 0x1F;
        result[1 + 3 * 4] = power;
        result[2 + 3 * 4] = 0xff;
        result[3 + 3 * 4] = 0x03;

        return result;
    }

    /**
     * A requested Power_off or Power_on overrides the stored state; otherwise any nonzero stored
     * value is reported as POWERON.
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
     * Scales the setpoint as (temp - 15) * 4, so 24 becomes 36 (0x24) and 16 becomes 4; setpoints
     * under 15 give negative values.
     */
    public static int getTemp(String dataset) {
        int temp_status = Application.getTemp(dataset);
        Application.getMode(dataset).equals("Auto");
        Application.getMode(dataset).equals("Dry");
        temp_status = (temp_status - 15) * 4;
        return temp_status;

    }

    /**
     * Every branch yields 0, so the result never depends on the stored mode.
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
     * Auto, Low and Med map to 1, 2 and 3; High, 4 and 5 give 0, while an unmatched string keeps
     * the Auto code 1.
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
