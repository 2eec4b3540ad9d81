/*
 * Builds a 27-value infrared air-conditioner frame from constant lead bytes, fixed header bytes
 * and settings, then appends a one-byte additive checksum. MitsubishiIRCommand uses a single index
 * nn1 for both MODE and MODE2. Both enums declare their entries in the same order, so the two mode
 * bytes come from same-named entries. getMode2Value looks up the MODE2 code for a MODE by name
 * rather than by position.
 */
package com.jaldatix.pebble.remote;

import android.util.Log;

public class mitsubishi {
    static final int Mitsubishi_VER_WL = 0x51,
            Mitsubishi_CF_BDU = 0x04,
            Mitsubishi_BP_1 = 0xb4,
            Mitsubishi_BP_0 = 0x34,
            Mitsubishi_LI_ON = 0x21,
            Mitsubishi_LI_OFF = 0x0f,
            Mitsubishi_LO_ON = 0x04,
            Mitsubishi_LO_OFF = 0xA1,
            Mitsubishi_LB_BO_RC = 0x0f;

    public static int[] MitsubishiIRCommand(int operator, int nn, int temper, int nn1, int functionRun, int swingUp){
        int[] data = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        data[0] = Mitsubishi_VER_WL;
        data[1] = Mitsubishi_CF_BDU;
        data[2] = Mitsubishi_BP_1;
        data[3] = Mitsubishi_BP_0;
        data[4] = Mitsubishi_LI_ON;
        data[5] = Mitsubishi_LI_OFF;
        data[6] = Mitsubishi_LO_ON;
        data[7] = Mitsubishi_LO_OFF;
        data[8] = Mitsubishi_LB_BO_RC;
        data[9] = 0x23;
        data[10] = 0xcb;
        data[11] = 0x26;
        data[12] = 0x01;
        data[13] = 0x00;
        data[14] = operator;
        // Bytes 15 and 17 hold the getCode() of each enum's entry at nn1.
        data[15] = MODE.values()[nn1].getCode();
        data[16] = temper - 16;
        data[17] = MODE2.values()[nn1].getCode();
        // This is an addition, not an OR, so functionRun stays below swingUp's bits only while it
        // is 0..3: functionRun 3 with swingUp 1 gives 7.
        data[18] = functionRun + (swingUp << 2);
        data[19] = 0x4d;
        data[20] = 0x00;
        data[21] = 0x00;
        data[22] = 0x00;
        data[23] = 0x00;
        data[24] = 0x00;
        data[25] = 0x00;
        int datasum = 0;
        int dataCS;
        // checksum over bytes 9..25
        for (int i = 0; i < 17; i++) {
            datasum = datasum + data[i + 9];
            Log.v("IMP", "databyte" + data[i + 9]);
        }
        // The checksum is a plain sum cut to one byte. The fixed bytes contribute 354. Operator
        // 32, nn1 2 (24 and 54), temper 24 (8) and byte 18 of 7 add 125, so the result is 479 &
        // 0xFF = 223.
        dataCS = datasum & 0xFF;
        Log.v("IMP", "checksum = " + dataCS);
        data[26] = dataCS;
        return data;
    }

    public static int getMode2Value(MODE mode)
    {
        MODE2 mode2;
        switch (mode) {
            case Cool:
                mode2 = MODE2.Cool;
                break;
            case Heat:
                mode2 = MODE2.Heat;
                break;
            case Dry:
                mode2 = MODE2.Dry;
                break;
            case Auto:
                mode2 = MODE2.Auto;
                break;
            // Fan has no case, so mode2 stays null and the getCode() call below throws
            // NullPointerException; callers must pass Auto, Heat, Cool or Dry.
            default:
                mode2 = null;
                break;
        }
        return mode2.getCode();
    }

    public enum MODE2 {
        Auto(54),Heat(48), Cool(54), Dry(50), Fan(0);

        private int code;

        MODE2(int code) {
            this.code = code;
        }

        public int getCode(){
            return code;
        }
    }

    public enum MODE {
        Auto(32),
        Heat(8),
        Cool(24),
        Dry(16),
        Fan(0);

        private int code;
        MODE(int code) {
            this.code = code;
        }
        public int getCode(){
            return code;
        }
    }
}
