/*
 * Builds five-byte command arrays from IRT_210.load. Indices 11 to 15 hold a fixed 0x68 lead byte
 * followed by two value/complement pairs. The first builder chooses its first value by function:
 * mode, power on, power off or vertical vane. The other two builders pair the mode byte with
 * either a temperature byte or a fan byte. The getters convert the stored mode, temperature, fan
 * and power settings into nibble values.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_210;

public class PTD_310 {
    static final int MODE_COOL = 0x01;
    static final int MODE_HEAT = 0x00;
    static final int MODE_DRY = 0x02;
    static final int MODE_FAN = 0x03;

    static final int MODE_DRY_FANSPD = 0x04;

    static final int TEMP_AUTO = 24;

    static final int FAN_1 = 0x04;
    static final int FAN_2 = 0x02;
    static final int FAN_3 = 0x01;
    static final int FAN_AUTO = 0x08;

    static final int POWEROFF = 0x0B;
    static final int POWERON = 0x0C;

    public static int[] Carrier5ByteTrain(Constants.Function func, String pebbleSettingsstring) {
        int[] dataByte;
        dataByte = IRT_210.load(5);

        int s_pwr = PTD_310.getPower(func, pebbleSettingsstring);
        int s_mode = PTD_310.getModeValue(pebbleSettingsstring);

        dataByte[11] = 0x68;
        // Functions other than these four leave index 12 as loaded, yet index 13 is still computed
        // from it.
        if (func == Constants.Function.mode_change) {
            dataByte[12] = s_mode << 4 | 0x02;
        } else if (func == Constants.Function.Power_on) {
            dataByte[12] = 0xC2;
        } else if (func == Constants.Function.Power_off) {
            dataByte[12] = 0xB2;
        } else if (func == Constants.Function.vVanes_change) {
            if (Application.isVaneSwingV(pebbleSettingsstring)) {
                dataByte[12] = 0x62;
            } else {
                dataByte[12] = 0x52;
            }
        }
        dataByte[13] = 255 - dataByte[12];
        // The second pair is fixed here: 0x0F followed by 0xF0.
        dataByte[14] = 0x0f;
        dataByte[15] = 255 - dataByte[14];

        return dataByte;
    }




    public static int[] Carrier5ByteTrain1(Constants.Function func, String pebbleSettingsstring) {
        int[] dataByte;
        dataByte = IRT_210.load(5);

        int s_mode = PTD_310.getModeValue(pebbleSettingsstring);
        int s_temp = PTD_310.getTemp(pebbleSettingsstring);

        dataByte[11] = 0x68;
        // The mode goes in the high nibble over 0x02, so Dry (0x02) gives 0x22 with complement
        // 0xDD.
        dataByte[12] = s_mode << 4 | 0x02;
        dataByte[13] = 255 - dataByte[12];

        // The temperature goes in the high nibble over 0x01; Auto forces 24, which becomes 8, so
        // the byte is 0x81 with complement 0x7E. Stored temperatures from 16 to 31 fit the nibble.
        // Above 31 the byte exceeds 0xFF and its complement turns negative.
        dataByte[14] = s_temp << 4 | 0x01;
        dataByte[15] = 255 - dataByte[14];
        return dataByte;
    }

    public static int[] Carrier5ByteTrain2(Constants.Function func, String pebbleSettingsstring) {
        int[] dataByte;
        dataByte = IRT_210.load(5);

        int s_mode = PTD_310.getModeValue(pebbleSettingsstring);
        int s_fan = PTD_310.getFanValue(pebbleSettingsstring);

        dataByte[11] = 0x68;
        dataByte[12] = s_mode << 4 | 0x02;
        dataByte[13] = 255 - dataByte[12];

        // The fan goes in the high nibble over 0x02, so Low (0x04) gives 0x42; Dry always sends
        // 0x42 as well.
        dataByte[14] = s_fan << 4 | 0x02;
        dataByte[15] = 255 - dataByte[14];
        return dataByte;
    }

    public static int getTemp(String pebbleSettingsstring) {
        int temp = Application.getTemp(pebbleSettingsstring);

        if (Application.getMode(pebbleSettingsstring).equals("Auto")) {
            temp = PTD_310.TEMP_AUTO;
        }
        temp = temp - 16;

        return temp;
    }

    /**
     * Power_on and Power_off override the stored state, which then maps 0 to 0x0B and any other
     * value to 0x0C.
     */
    public static int getPower(Constants.Function func, String pebbleSettingsstring) {
        int power = Application.getPowerState(pebbleSettingsstring);

        if (func == Constants.Function.Power_off) {
            power = 0;
        }

        if (func == Constants.Function.Power_on) {
            power = 1;
        }

        if (power == 0) {
            return PTD_310.POWEROFF;
        } else {
            return PTD_310.POWERON;
        }

    }

    /**
     * Auto and any unmatched mode text fall back to Cool (0x01).
     */
    public static int getModeValue(String pebbleSettingsstring) {
        if (Application.getMode(pebbleSettingsstring).equals("Heat")) {
            return PTD_310.MODE_HEAT;
        } else if (Application.getMode(pebbleSettingsstring).equals("Cool")) {
            return PTD_310.MODE_COOL;
        } else if (Application.getMode(pebbleSettingsstring).equals("Dry")) {
            return PTD_310.MODE_DRY;
        } else if (Application.getMode(pebbleSettingsstring).equals("Fan")) {
            return PTD_310.MODE_FAN;
        }
        return PTD_310.MODE_COOL;
    }

    /**
     * Dry forces 0x04 regardless of speed; unmatched speeds give 0x08.
     */
    public static int getFanValue(String pebbleSettingsstring) {
        if (Application.getMode(pebbleSettingsstring).equals("Dry")) {
            return PTD_310.MODE_DRY_FANSPD;
        }

        if (Application.getFanspeed(pebbleSettingsstring).equals("Auto")) {
            return PTD_310.FAN_AUTO;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("Low") ||
                Application.getFanspeed(pebbleSettingsstring).equals("1")) {
            return PTD_310.FAN_1;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("Med") ||
                Application.getFanspeed(pebbleSettingsstring).equals("2")) {
            return PTD_310.FAN_2;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("High") ||
                Application.getFanspeed(pebbleSettingsstring).equals("3")) {
            return PTD_310.FAN_3;
        }
        return PTD_310.FAN_AUTO;
    }
}
