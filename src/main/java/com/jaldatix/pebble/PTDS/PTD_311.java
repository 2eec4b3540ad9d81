/*
 * Builds four-byte command arrays. The normal builder encodes temperature, mode, fan and, for
 * power commands, the power state after two fixed bytes. The inverse builder sends each byte of
 * the last normal array subtracted from 0xFF. The two share the static dataByteCopy, so the normal
 * builder must run first for the inverse to reflect current settings. Before any call the stored
 * array holds zeros, and the inverse is four 0xFF bytes.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_211;

public class PTD_311 {
    static final int MODE_COOL = 0x06;
    static final int MODE_HEAT = 0x0D;
    static final int MODE_DRY = 0x05;
    static final int MODE_FAN = 0x0A;
    static final int MODE_AUTO = 0x00;

    static final int MODE_DRY_FANSPD = 0x01;

    static final int TEMP_AUTO = 24;

    static final int FAN_1 = 0x01;
    static final int FAN_2 = 0x02;
    static final int FAN_3 = 0x03;
    static final int FAN_AUTO = 0x00;

    static final int POWEROFF = 0x01;
    static final int POWERON = 0x00;

    static int[] dataByteCopy = new int[15];

    public static int[] Carrier4ByteTrain(Constants.Function func, String pebbleSettingsstring) {
        int[] dataByte;
        dataByte = IRT_211.load(4);

        int s_pwr = PTD_311.getPower(func, pebbleSettingsstring);
        int s_mode = PTD_311.getModeValue(pebbleSettingsstring);
        int s_temp = PTD_311.getTemp(pebbleSettingsstring);
        int s_fan = PTD_311.getFanValue(pebbleSettingsstring);

        dataByte[11] = 0xCD;
        dataByte[12] = 0xEC;

        // Power commands mark the temperature byte with 0x05 and put the power value in the high
        // nibble of index 14; other functions use 0x09 and set bit 7 instead. Mode and fan are
        // added and masked to 4 bits: Cool 6 plus Med 2 gives 8, which with power off becomes
        // 0x18. Heat 0x0D plus High 3 gives 16, which wraps to 0.
        if (func == Constants.Function.Power_on || func == Constants.Function.Power_off) {
            dataByte[13] = s_temp << 4 | 0x05;
            dataByte[14] = (s_pwr << 4) + ((s_mode + s_fan) & 0x0F);
        } else {
            dataByte[13] = s_temp << 4 | 0x09;
            dataByte[14] = ((s_mode + s_fan) & 0x0F) + 128;
        }

        // kept so the inverse frame can be built from the last sent frame
        dataByteCopy = dataByte;
        return dataByte;
    }

    public static int[] Carrier4ByteTrainInverse(Constants.Function func, String pebbleSettingsstring) {
        int[] dataByte;
        dataByte = IRT_211.load(4);

        // For example, 0xCD becomes 0x32 and 0xEC becomes 0x13.
        dataByte[11] = 0xFF - PTD_311.dataByteCopy[11];
        dataByte[12] = 0xFF - PTD_311.dataByteCopy[12];
        dataByte[13] = 0xFF - PTD_311.dataByteCopy[13];
        dataByte[14] = 0xFF - PTD_311.dataByteCopy[14];

        return dataByte;
    }

    /**
     * Offsets from 17, so 24 becomes 7; the result is shifted into a high nibble, so only 17 to 32
     * degrees fit.
     */
    public static int getTemp(String pebbleSettingsstring) {
        int temp = Application.getTemp(pebbleSettingsstring);

        temp = temp - 17;
        return temp;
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
            return PTD_311.POWEROFF;
        } else {
            return PTD_311.POWERON;
        }

    }

    /**
     * Auto and any unmatched mode text fall back to Cool (0x06).
     */
    public static int getModeValue(String pebbleSettingsstring) {
        if (Application.getMode(pebbleSettingsstring).equals("Heat")) {
            return PTD_311.MODE_HEAT;
        } else if (Application.getMode(pebbleSettingsstring).equals("Cool")) {
            return PTD_311.MODE_COOL;
        } else if (Application.getMode(pebbleSettingsstring).equals("Dry")) {
            return PTD_311.MODE_DRY;
        } else if (Application.getMode(pebbleSettingsstring).equals("Fan")) {
            return PTD_311.MODE_FAN;
        }
        return PTD_311.MODE_COOL;
    }

    /**
     * Dry forces 0x01, the same value as Low.
     */
    public static int getFanValue(String pebbleSettingsstring) {
        if (Application.getMode(pebbleSettingsstring).equals("Dry")) {
            return PTD_311.MODE_DRY_FANSPD;
        }

        if (Application.getFanspeed(pebbleSettingsstring).equals("Auto")) {
            return PTD_311.FAN_AUTO;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("Low") ||
                Application.getFanspeed(pebbleSettingsstring).equals("1")) {
            return PTD_311.FAN_1;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("Med") ||
                Application.getFanspeed(pebbleSettingsstring).equals("2")) {
            return PTD_311.FAN_2;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("High") ||
                Application.getFanspeed(pebbleSettingsstring).equals("3")) {
            return PTD_311.FAN_3;
        }
        return PTD_311.FAN_AUTO;
    }
}
