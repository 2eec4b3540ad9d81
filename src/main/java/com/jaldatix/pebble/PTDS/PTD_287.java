/*
 * Builds a 43-entry command train in the array from IRT_152.load(43), filling indices 11 to 53
 * with fixed bytes and with codes derived from the state string and the requested Function.
 * getPower, getModeValue, getFanValue and getTemp each read one field through Application and map
 * it to a protocol code, and getOperationValue maps the Function to an operation code. Each
 * variable byte is followed by its 8-bit complement (255 minus the value), so every value written
 * must stay within 0 to 255.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_152;

public class PTD_287 {

    /**
     * Mode codes fill the low four bits of the mode/fan byte and fan codes the high four bits, so
     * both sets must stay below 16.
     */
    static final int MODE_FAN = 1;
    static final int MODE_DRY = 5;
    static final int MODE_HEAT = 6;
    static final int MODE_COOL = 3;
    static final int MODE_AUTO = 7;
    static final int MODE_DRY_FANSPD = 2;
    static final int MODE_AUTO_FANSPD = -1;
    static final int TEMP_DRY = -1;
    static final int TEMP_FAN = -1;
    static final int TEMP_AUTO = -1;
    static final int FAN_1 = 2;
    static final int FAN_2 = 3;
    static final int FAN_3 = 4;
    static final int FAN_AUTO = 5;
    static final int POWEROFF = 225;
    static final int POWERON = 241;

    public static int[] Hitachi43ByteDataTrain(Function Function, String state) {

        int[] Train = IRT_152.load(43);

        int Power = getPower(Function, state);
        int Mode = getModeValue(state);
        int Fan = getFanValue(state);
        int Temp = getTemp(state);

        Train[11] = 0x1;
        Train[12] = 0x10;
        Train[13] = 0x0;
        Train[14] = 0x40;
        Train[15] = 0xbf;
        Train[16] = 0xff;
        Train[17] = 0x0;
        Train[18] = 0xcc;
        Train[19] = 0x33;
        Train[20] = 0x92;
        Train[21] = 0x6d;
        // Operation byte and its complement: a mode_change gives 0x41 (65), so byte 23 becomes
        // 190.
        Train[22] = getOperationValue(Function, state);
        Train[23] = 255 - Train[22];
        Train[24] = Temp;
        Train[25] = 255 - Train[24];
        Train[26] = 0x00;
        Train[27] = 0xff;
        Train[28] = 0x00;
        Train[29] = 0xff;
        Train[30] = 0x00;
        Train[31] = 0xff;
        Train[32] = 0x00;
        Train[33] = 0xff;
        Train[34] = 0x00;
        Train[35] = 0xff;
        // Example: Cool (3) with Low fan (2) gives 3 + 32 = 35, and byte 37 then holds 220.
        Train[36] = Mode + (Fan << 4);
        Train[37] = 255 - Train[36];
        // POWEROFF and POWERON go out as 225 and 241, with complements 30 and 14.
        Train[38] = Power;
        Train[39] = 255 - Train[38];

        Train[40] = 0;
        Train[41] = 255;
        Train[42] = 0;
        Train[43] = 255;
        Train[44] = 128;
        Train[45] = 127;

        Train[46] = 0;
        Train[47] = 255;
        Train[48] = 0;
        Train[49] = 255;

        Train[50] = 0;
        Train[51] = 255;
        Train[52] = 94;
        Train[53] = 161;

      
        return Train;
    }

    public static int getTemp(String state) {
        // Subtracting and re-adding 16 leaves the value from Application.getTemp unchanged, so the
        // raw temperature is written to byte 24.
        int t = Application.getTemp(state) - 16;
        t = t + 16;

        if (Application.getMode(state).equals("Auto")) {
        }

        if (Application.getMode(state).equals("Dry")) {
        }

        return t;
    }

    public static int getPower(Function Function, String state) {
        // An explicit Power_off or Power_on request overrides the stored power state; for any
        // other function a stored 0 means off and any other value means on.
        int p = Application.getPowerState(state);

        if (Function == Function.Power_off) {
            p = 0;
        }

        if (Function == Function.Power_on) {
            p = 1;
        }

        if (p == 0) {
            return POWEROFF;
        }
        else {
            return POWERON;
        }
    }

    public static int getModeValue(String state) {
        if (Application.getMode(state).equals("Auto")) {
            return MODE_AUTO;
        }
        if (Application.getMode(state).equals("Heat")) {
            return MODE_HEAT;
        }
        if (Application.getMode(state).equals("Cool")) {
            return MODE_COOL;
        }
        if (Application.getMode(state).equals("Dry")) {
            return MODE_DRY;
        }
        if (Application.getMode(state).equals("Fan")) {
            return MODE_FAN;
        }
        // Mode strings matching none of the five names are sent as Auto.
        return MODE_AUTO;
    }

    public static int getFanValue(String state) {
        if (Application.getMode(state).equals("Auto")) {
        }
        // In Dry mode the fan code is fixed at MODE_DRY_FANSPD (2), whatever speed the state
        // holds.
        if (Application.getMode(state).equals("Dry")) {
            return MODE_DRY_FANSPD;
        }
        
        // Both the word and the digit form of a speed are accepted; any other string is sent as
        // automatic fan.
        if (Application.getFanspeed(state).equals("Auto")){
            return FAN_AUTO;}
        else if (Application.getFanspeed(state).equals("Low")||Application.getFanspeed(state).equals("1"))
            return FAN_1;
        else if (Application.getFanspeed(state).equals("Med")||Application.getFanspeed(state).equals("2"))
            return FAN_2;
        else if (Application.getFanspeed(state).equals("High")||Application.getFanspeed(state).equals("3"))
            return FAN_3;
        else
            return FAN_AUTO;
        
    }

    private static int getOperationValue(Function Function, String state) {
        switch (Function) {
            case mode_change:
                return 0x41;
            case fanspd_change:
                return 0x42;
            case vVanes_change:
                return 0;
            case hVanes_change:
                return 0;
            case temp_change:
                // The code depends on the last recorded temperature step rather than on the state
                // string: an upward step gives 0x44, anything else 0x43.
                if (Application.getLastTempFunction() == Function.temp_change_up) {
                    return 0x44;
                }
                return 0x43;
            // Power on and off share one operation code; only the power byte tells them apart.
            case Power_on:
                return 0x13;
            case Power_off:
                return 0x13;
            default:
                return 0;
        }
    }
}
