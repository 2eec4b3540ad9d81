/*
 * Builds a 6-byte data train in which three value bytes sit at indices 12, 14 and 16 of the array
 * from IRT_151.load(6), each preceded at 11, 13 and 15 by its complement. Fan speed and horizontal
 * vane share the first value byte, and temperature, power and mode share the second. The third
 * value byte is fixed at 239. Each value byte must be written before the line that complements it,
 * because the complement is read back from the array.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_151;

public class PTD_216 {

    // TEMPERATURE
    static final int TEMP_AUTO = -1;
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = -1;

    // MODE
    static final int MODE_AUTO = 0;
    static final int MODE_DRY = 1;
    static final int MODE_COOL = 2;
    static final int MODE_FAN = 3;
    static final int MODE_HEAT = 4;

    /**
     * Dry forces fan code 3, the same bits as Low.
     */
    static final int MODE_DRY_FANSPD = 3;
    static final int MODE_AUTO_FANSPD = -1;
    //FANSPEED
    static final int FAN_AUTO = 0;
    /**
     * Fan codes run downward from Low at 3 to High at 1, while Auto, 4 and 5 all give 0.
     */
    static final int FAN_1 = 3;
    static final int FAN_2 = 2;
    static final int FAN_3 = 1;
    static final int FAN_4 = 0;
    static final int FAN_5 = 0;

    // VANES
    static int vaneHPosition;
    static int vaneVPosition;

    //POWER
    static final int POWERON = 1;
    static final int POWEROFF = 0;

    static int byte1;
    static int byte2;
    static int byte3;
    static int byte4;

    public static int[] Mitsubishi6ByteDataTrain(Constants.Function function, String heatpump) {

        int[] irSignal = IRT_151.load(6);

        // 1 when swinging and 2 otherwise, placed in bits 4 and 5.
        int vaneHValue = Application.isVaneSwingH(heatpump) ? 1: 2;

        int fanSpeedValue = getFanValue(heatpump);
        // Fan fills bits 6 and 7 and vane bits 4 and 5; Low with a fixed vane gives 192 | 32 =
        // 224, whose complement is 31.
        irSignal[12] = fanSpeedValue<<6 | vaneHValue<<4;
        irSignal[11] = 255 - irSignal[12];

        int temp = getTemp(heatpump);
        int modeValue = getModeValue(heatpump);
        int power = getPower(function,heatpump);
        // Temperature fills bits 4 to 7, power bit 3 and mode bits 0 to 2. Cool at 22 with power
        // on gives 80 | 8 | 2 = 90, complement 165, and Heat's code 4 still fits the three mode
        // bits.
        irSignal[14] = temp<<4 | power<<3 | modeValue;
        irSignal[13] = 255 - irSignal[14];

        // A fixed value whose complement at index 15 is 16.
        irSignal[16] = 239;
        irSignal[15] = 255 - irSignal[16];

        return irSignal;
    }
    /**
     * After any Power_on or Power_off override, a nonzero state maps to POWERON, which then sets
     * bit 3.
     */
    public static int getPower(Constants.Function function, String heatpump) {
        int power = Application.getPowerState(heatpump);
        if (function == Constants.Function.Power_off) power = POWEROFF;
        if (function == Constants.Function.Power_on) power = POWERON;
        if (power == POWEROFF) return POWEROFF;
        return POWERON;
    }

    public static int getTemp(String heatpump) {
        int temp = Application.getTemp(heatpump);
        if (Application.getMode(heatpump).equals("Dry")) temp = TEMP_DRY;
        // With an offset of 17, setpoints 17 to 32 fit the four high bits, and Dry's 24 encodes as
        // 7.
        temp = temp - 17;
        return temp;
    }

    public static int getModeValue(String heatpump) {
        // Unmatched mode strings fall back to MODE_AUTO, 0.
        if (Application.getMode(heatpump).equals("Auto")) return MODE_AUTO;
        else if (Application.getMode(heatpump).equals("Heat")) return MODE_HEAT;
        else if (Application.getMode(heatpump).equals("Cool")) return MODE_COOL;
        else if (Application.getMode(heatpump).equals("Dry")) return MODE_DRY;
        else if (Application.getMode(heatpump).equals("Fan")) return MODE_FAN;
        return MODE_AUTO;
    }

    public static int getFanValue(String heatpump) {
        // Dry is checked before the stored speed; unmatched speed strings return FAN_AUTO.
        if (Application.getMode(heatpump).equals("Dry")) return MODE_DRY_FANSPD;
        else if (Application.getFanspeed(heatpump).equals("Auto")) return FAN_AUTO;
        else if (Application.getFanspeed(heatpump).equals("Low")) return FAN_1;
        else if (Application.getFanspeed(heatpump).equals("1")) return FAN_1;
        else if (Application.getFanspeed(heatpump).equals("Med")) return FAN_2;
        else if (Application.getFanspeed(heatpump).equals("2")) return FAN_2;
        else if (Application.getFanspeed(heatpump).equals("High")) return FAN_3;
        else if (Application.getFanspeed(heatpump).equals("3")) return FAN_3;
        else if (Application.getFanspeed(heatpump).equals("4")) return FAN_4;
        else if (Application.getFanspeed(heatpump).equals("5")) return FAN_5;
        return FAN_AUTO;
    }
}
