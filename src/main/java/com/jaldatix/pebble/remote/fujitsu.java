/*
 * Builds integer frames for an infrared air-conditioner command from constant lead bytes and user
 * settings. FijitsuIRCommand fills 25 values: nine class constants, fixed bytes up to index 16,
 * then temperature and fan, the MODE code, a remapped acMode, and a checksum. When the selected
 * MODE is PowerOff it returns FijitsuOffCommand's 16-value frame instead, which shares the first
 * 14 bytes.
 */
package com.jaldatix.pebble.remote;

import android.util.Log;

public class fujitsu {
    static final int Fijitsu_VER_WL = 0x51,
            Fijitsu_CF_BDU = 0x04,
            Fijitsu_BP_1 = 0xb4,
            Fijitsu_BP_0 = 0x34,
            Fijitsu_LI_ON = 0x20,
            Fijitsu_LI_OFF = 0x0e,
            Fijitsu_LO_ON = 0x04,
            Fijitsu_LO_OFF = 0x40,
            Fijitsu_LB_BO_RC = 0x0f;

    /**
     * on is an index into MODE.values(), whose order is Auto, Cool, Dry, Heat, FanOnly, PowerOff,
     * so only 0..5 are accepted, and 5 returns the off frame.
     */
    public static int[] FijitsuIRCommand(int fanSpeed, int swingUp, int temper, int on, int acMode, int swingDown){
        if (MODE.values()[on] == MODE.PowerOff)
            return FijitsuOffCommand();
        int datasum = 0;
        int[] data = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        data[0] = Fijitsu_VER_WL;
        data[1] = Fijitsu_CF_BDU;
        data[2] = Fijitsu_BP_1;
        data[3] = Fijitsu_BP_0;
        data[4] = Fijitsu_LI_ON;
        data[5] = Fijitsu_LI_OFF;
        data[6] = Fijitsu_LO_ON;
        data[7] = Fijitsu_LO_OFF;
        data[8] = Fijitsu_LB_BO_RC;
        data[9] = 0x14;
        data[10] = 0x63;
        data[11] = 0x00;
        data[12] = 0x10;
        data[13] = 0x10;
        data[14] = 0xFE; //FE
        data[15] = 0x09; //09
        data[16] = 0x30; //30
        // Temperature minus 16 goes in the high nibble and fanSpeed in the low one: temper 24 with
        // fanSpeed 2 gives (8 << 4) + 2 = 130.
        data[17] = ((temper - 16) << 4) + fanSpeed;
        // This is MODE.getCode(), not the index; Heat sends 4 and FanOnly sends 3.
        data[18] = MODE.values()[on].getCode();
        // values 1..4 are reversed; anything else is sent as is
        switch (acMode) {
            case 4:
                acMode = 1;
                break;
            case 3:
                acMode = 2;
                break;
            case 2:
                acMode = 3;
                break;
            case 1:
                acMode = 4;
                break;
        }
        data[19] = acMode;
        data[20] = 0x00;
        data[21] = 0x00;
        data[22] = 0x00;
        data[23] = 0x20;
        // checksum over bytes 14..23
        for (int i = 0; i < 10; i++)
            datasum = datasum + data[i + 14];
        int dataCS = 0;
        // The checksum is the inverted low byte of the sum plus 8. With byte 17 at 130, Cool (1)
        // and acMode 1 sent as 4, the sum is 478, ~478 & 0xff is 33, and the checksum is 41.
        dataCS = (8 + (~datasum & 0xff)) & 0xff;
        Log.v("IMP", "checksum = " + dataCS);
        data[24] = dataCS;
        return data;
    }

    public static int[] FijitsuOffCommand() {
        int[] data = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        data[0] = Fijitsu_VER_WL;
        data[1] = Fijitsu_CF_BDU;
        data[2] = Fijitsu_BP_1;
        data[3] = Fijitsu_BP_0;
        data[4] = Fijitsu_LI_ON;
        data[5] = Fijitsu_LI_OFF;
        data[6] = Fijitsu_LO_ON;
        data[7] = Fijitsu_LO_OFF;
        data[8] = Fijitsu_LB_BO_RC;
        data[9] = 0x14;
        data[10] = 0x63;
        data[11] = 0x00;
        data[12] = 0x10;
        data[13] = 0x10;
        data[14] = 0x02;
        data[15] = 0xfd;
        return data;
    }

    public enum MODE {
        Auto(0),
        Cool(1),
        Dry(2),
        Heat(4),
        FanOnly(3),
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
