/*
 * Builds an 18-value infrared air-conditioner frame and a matching four-value header.
 * toshibaIRCommand writes constant lead bytes, the 0xf2 0x0d pair, a power byte and its
 * complement, temperature, mode with fan bits and swingDown. It then calls GetXOR on the partly
 * filled array to get the last byte. toshibaIRHeader repeats 242 and 13, then a length and 256
 * minus that length.
 */
package com.jaldatix.pebble.remote;

import android.util.Log;

public class toshiba {
    static final int Toshiba_VER_WL = 0x51,
            Toshiba_CF_BDU = 0x04,
            Toshiba_BP_1 = 0xe5,
            Toshiba_BP_0 = 0x45,
            Toshiba_LI_ON = 0x29,
            Toshiba_LI_OFF = 0x29,
            Toshiba_LO_ON = 0x05,
            Toshiba_LO_OFF = 0x41,
            Toshiba_LB_BO_RC = 0x17;

    public static int[] toshibaIRHeader(int[] leftRightTempAndCommand){
        int[] toheader = {242, 13, 0, 0};
        toheader[2] = leftRightTempAndCommand.length;
        // For an 18-value frame the header is {242, 13, 18, 238}.
        toheader[3] = 256 - leftRightTempAndCommand.length;
        return toheader;
    }

    public static int[] toshibaIRCommand(int powerRun, int VER_ON_OFF, int operator, int functionRun, int swingUp, int swingDown){
        int[] data = {0, 0, 0,0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        data[0] = Toshiba_VER_WL;
        data[1] = Toshiba_CF_BDU;
        data[2] = Toshiba_BP_1;
        data[3] = Toshiba_BP_0;
        data[4] = Toshiba_LI_ON;
        data[5] = Toshiba_LI_OFF;
        data[6] = Toshiba_LO_ON;
        data[7] = Toshiba_LO_OFF;
        data[8] = Toshiba_LB_BO_RC;
        data[9] = 0xf2;
        data[10] = 0x0d;
        data[11] = powerRun - 1;
        // Bytes 11 and 12 always sum to 255: powerRun 3 gives 2 and 253.
        data[12] = 256 - powerRun;
        data[13] = VER_ON_OFF;
        // Temperature minus 17 goes in the high nibble: operator 25 gives 8 << 4 = 128.
        data[14] = (operator - 17) << 4;
        // functionRun indexes MODE.values() and must be 0..5. getCode(), not the ordinal, fills
        // the low bits, so Heat sends 3 and Cool sends 1.
        data[15] = MODE.values()[functionRun].getCode() | (swingUp << 5);
        Log.v("IMP", "fan: "+swingUp);
        Log.v("IMP", "mode: "+MODE.values()[functionRun].ordinal());
        Log.v("IMP", "dataByte15: "+data[15]);
        data[16] = swingDown;
        data[17] = GetXOR(data); //xor dữ liệu
        return data;
    }

    //xor dữ liệu
    public static int GetXOR(int[] leftRightTempAndCommand){
        // XORs bytes 13 through 16, so it must run after byte 16 is set and needs an array of at
        // least 17 values. The i == 13 step pairs bytes 13 and 14, and later steps fold in 15 and
        // 16.
        int xor = 0;
        for(int i = 13; i < 16; i++){
            if(i == 13){
                xor = leftRightTempAndCommand[i] ^ leftRightTempAndCommand[i + 1];
                Log.v("IMP", "xor: "+xor);
            }
            else{
                xor = xor ^ leftRightTempAndCommand[i + 1];
                Log.v("IMP", "xor: "+xor);
            }
        }
        return xor;
    }

    public enum MODE {
        Auto(0),
        Heat(3),
        Cool(1),
        Dry(2),
        FanOnly(4),
        PowerOff(7);

        private int code;

        MODE(int code) {
            this.code = code;
        }

        public int getCode(){
            return code;
        }
    }
}
