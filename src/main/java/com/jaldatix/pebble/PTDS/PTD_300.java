/*
 * Builds two short command arrays from the settings string, writing from index 11 of arrays
 * obtained from IRT_199.load. The four-byte state train packs mode, fan and a power flag into one
 * byte, followed by the raw temperature and a closing checksum. The two-byte train carries only
 * the horizontal swing choice. The get methods turn the stored mode, fan and temperature into the
 * field values these trains pack.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_199;

public class PTD_300 {
    static final int MODE_HEAT = 0x04;
    static final int MODE_COOL = 0x01;
    static final int MODE_DRY = 0x02;
    static final int MODE_FAN = 0x03;
    static final int MODE_AUTO = 0x00;

    static final int MODE_DRY_FANSPD = 0x01;
    static final int MODE_AUTO_FANSPD = -1;

    static final int TEMP_DRY = -1;
    static final int TEMP_FAN = 24;
    static final int TEMP_AUTO = -1;

    static final int FAN_1 = 0x01;
    static final int FAN_2 = 0x02;
    static final int FAN_3 = 0x03;
    static final int FAN_4 = 0x00;
    static final int FAN_5 = 0x00;
    static final int FAN_AUTO = 0x00;

    static final int POWEROFF = 0x01;
    static final int POWERON = 0x01;

    /**
     * Index 12 packs the mode in bits 0 to 2, the fan from bit 4 and the power flag in bit 7. Mode
     * values reach 4 and fan values reach 3, so the fields never overlap.
     */
    public static int[] Loren4ByteDataTrain(Constants.Function func, String pebbleSettingsstring) {
        int[] dataByte;
        dataByte = IRT_199.load(4);

        int swingSetting = (Application.isVaneSwingH(pebbleSettingsstring) ? 0xD0 : 0xD0);

        // The flag is set for both Power_on and Power_off, and clear for every other function.
        int s_pwr = (func == Constants.Function.Power_off || func == Constants.Function.Power_on) ? 1 : 0;
        int s_mode = getModeValue(pebbleSettingsstring);
        int s_fan = getFanValue(pebbleSettingsstring);
        int s_temp = getTemp(pebbleSettingsstring);

        //Calculating with above parameters
        //0xC0 - preamble and stop zero bits
        //1) s_mode = 3 bits
        //2) s_pwr = 1 bit
        //3) s_fan = 3 bits
        dataByte[11] = 0xC0;
        dataByte[12] = s_mode | (s_fan << 4) | (s_pwr << 7);
        dataByte[13] = s_temp;
        // Stores 255 minus the low byte of the first three bytes' sum, so all four total 255
        // modulo 256. For example, Cool, Med and a power command give 0xA1; with 24 degrees (0x18)
        // the sum is 377, its low byte is 121 and the checksum is 134 (0x86).
        dataByte[14] = 255 - ((dataByte[11] + dataByte[12] + dataByte[13]) & 255);
        return dataByte;
    }

    /**
     * Writes 209 when horizontal swing is on and 208 otherwise, followed by 255 minus that value,
     * e.g. 209 then 46.
     */
    public static int[] LorenSwingByteDataTrain(Constants.Function func, String pebbleSettingsstring) {
        int[] dataByte;
        dataByte = IRT_199.load(2);

        //Swing H vanes!
        dataByte[11] = (Application.isVaneSwingH(pebbleSettingsstring) ? 209 : 208);
        dataByte[12] = 255 - dataByte[11];  //inverse checksum
        return dataByte;
    }

    public static int getPower(Constants.Function func, String pebbleSettingsstring) {
        int power = Application.getPowerState(pebbleSettingsstring);

        if (func == Constants.Function.Power_off) {
            power = 0;
        }

        if (func == Constants.Function.Power_on) {
            power = 1;
        }

        if (power == 0) {
            return PTD_300.POWEROFF;
        } else {
            return PTD_300.POWERON;
        }
    }

    /**
     * Passes the stored temperature through unchanged, so index 13 carries the degree value
     * itself.
     */
    public static int getTemp(String pebbleSettingsstring) {
        int temp = Application.getTemp(pebbleSettingsstring);

        Application.getMode(pebbleSettingsstring).equals("Auto");
        Application.getMode(pebbleSettingsstring).equals("Dry");

        return temp;
    }

    /**
     * Unmatched mode text falls back to Auto (0x00).
     */
    public static int getModeValue(String pebbleSettingsstring) {
        if (Application.getMode(pebbleSettingsstring).equals("Auto")) {
            return PTD_300.MODE_AUTO;
        } else if (Application.getMode(pebbleSettingsstring).equals("Heat")) {
            return PTD_300.MODE_HEAT;
        } else if (Application.getMode(pebbleSettingsstring).equals("Cool")) {
            return PTD_300.MODE_COOL;
        } else if (Application.getMode(pebbleSettingsstring).equals("Dry")) {
            return PTD_300.MODE_DRY;
        } else if (Application.getMode(pebbleSettingsstring).equals("Fan")) {
            return PTD_300.MODE_FAN;
        }
        return PTD_300.MODE_AUTO;
    }

    /**
     * Dry forces 0x01 whatever speed is stored. "Auto", "4", "5" and unmatched speeds all give
     * 0x00, so only speeds 1 to 3 produce distinct values.
     */
    public static int getFanValue(String pebbleSettingsstring) {
        Application.getMode(pebbleSettingsstring).equals("Auto");
        if (Application.getMode(pebbleSettingsstring).equals("Dry")) {
            return PTD_300.MODE_DRY_FANSPD;
        }

        if (Application.getFanspeed(pebbleSettingsstring).equals("Auto")) {
            return PTD_300.FAN_AUTO;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("Low") ||
                Application.getFanspeed(pebbleSettingsstring).equals("1")) {
            return PTD_300.FAN_1;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("Med") ||
                Application.getFanspeed(pebbleSettingsstring).equals("2")) {
            return PTD_300.FAN_2;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("High") ||
                Application.getFanspeed(pebbleSettingsstring).equals("3")) {
            return PTD_300.FAN_3;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("4")) {
            return PTD_300.FAN_4;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("5")) {
            return PTD_300.FAN_5;
        }
        return PTD_300.FAN_AUTO;
    }
}
