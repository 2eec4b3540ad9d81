/*
 * Builds a 26-entry command array from the settings string. Indices 0 to 10 hold the named
 * constants and 11 to 15 a fixed header, followed by state bytes read through the private helpers
 * and a one-byte sum checksum at 25. A separate 18-entry array repeats the same leading constants
 * and header, but with fixed contents only. Each helper maps one setting (mode, fan, temperature
 * or vertical vane) to the field it fills.
 */
package com.jaldatix.pebble.PTDS;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_301 {
    static final int Daikin_LB_BO_RC = 0x0F;
    static final int Daikin_BP_0_ON = 0x07;
    static final int Daikin_BP_0_OFF = 0x0E;
    static final int Daikin_CF_BDU = 0x04;


    static final int Daikin_BP_1_ON = 0x07;
    static final int Daikin_BP_1_OFF = 0x21;

    static final int Daikin_LO_ON = 0x07;
    static final int Daikin_LO_GAP = 0x84;

    static final int Daikin_LI_ON = 0x40;
    static final int Daikin_LI_OFF = 0x24;

    static final int Daikin_VER_LED = 0x01;

    static int vaneVPosition = 0;
    static int vaneHPosition = 0;

    /**
     * Reads nothing from the settings string; indices 0 to 14 match the state train, and index 15
     * differs (0x54 here, 0x50 there).
     */
    public static int[] DiakinPreamble(String pebbleSettingsstring){
        int[] dataByte = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

        //start bits
        dataByte[0] = Daikin_VER_LED;
        dataByte[1] = Daikin_CF_BDU;
        dataByte[2] = Daikin_BP_0_ON;
        dataByte[3] = Daikin_BP_1_OFF;
        dataByte[4] = Daikin_BP_0_ON;
        dataByte[5] = Daikin_BP_0_OFF;
        //first five bits
        dataByte[6] = Daikin_LI_ON;
        dataByte[7] = Daikin_LI_OFF;
        //second five bits + 00
        dataByte[8] = Daikin_LO_ON;
        dataByte[9] = Daikin_LO_GAP;
        //first four bits of Lt_BO_RC   --- Send last four bits of create code byte here
        dataByte[10] = Daikin_LB_BO_RC;

        dataByte[11] = 0x11;
        dataByte[12] = 0xda;
        dataByte[13] = 0x17;
        dataByte[14] = 0x18;

        dataByte[15] = 0x54;

        //second five bits
        dataByte[16] = 0x0;
        dataByte[17] = 0x6e;
        return dataByte;
    }

    public static int[] Daikin15ByteTrain(Constants.Function func, String pebbleSettingsstring) {
        int[] dataByte = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        Log.v("IMP","daikin 15 byte");
        //start bits
        dataByte[0] = Daikin_VER_LED;
        dataByte[1] = Daikin_CF_BDU;
        dataByte[2] = Daikin_BP_0_ON;
        dataByte[3] = Daikin_BP_1_OFF;
        dataByte[4] = Daikin_BP_0_ON;
        dataByte[5] = Daikin_BP_0_OFF;
        dataByte[6] = Daikin_LI_ON;
        dataByte[7] = Daikin_LI_OFF;
        dataByte[8] = Daikin_LO_ON;
        dataByte[9] = Daikin_LO_GAP;
        dataByte[10] = Daikin_LB_BO_RC;

        dataByte[11] = 0x11;
        dataByte[12] = 0xda;
        dataByte[13] = 0x17;
        dataByte[14] = 0x18;
        dataByte[15] = 0x50;

        //state bits to edit
        dataByte[16] = (getModeValue1(pebbleSettingsstring) << 4) | 0x03;  //mode

        dataByte[17] = 0x0;

        // Index 16 holds the second mode code in its high nibble over 0x03, so Cool gives 0x73.
        // Index 18 adds the stored power state to the first mode code shifted left by 4, so Cool
        // with a power state of 1 gives 0x21.
        dataByte[18] = Application.getPowerState(pebbleSettingsstring) + (getModeValue(pebbleSettingsstring) << 4); //mode

        dataByte[19] = 0x0;
        dataByte[20] = 0x0f;

        //fan spd and temp
        if (Application.getMode(pebbleSettingsstring).equals("Fan") || Application.getMode(pebbleSettingsstring).equals("Dry")) {
            // Fan and Dry modes send 0x10 at index 21 in place of a converted temperature.
            dataByte[21] = 0x10;
        } else {
            dataByte[21] = getTempValue(pebbleSettingsstring);
        }
        // The vane code sits in bits 0 and 1, a fixed 0x04 in bit 2 and the fan from bit 4; fixed
        // vanes at Med speed give 2 | 0x30 | 0x04 = 0x36.
        dataByte[22] = 0x00 | getVaneVPosition(func, pebbleSettingsstring) | getFanValue(pebbleSettingsstring) << 4 | 0x04;
        dataByte[23] = 0x00;
        dataByte[24] = 0x20;

        //sum up checksum
        int sum = 0;
        // The loop covers indices 11 to 25, but index 25 is still 0 at this point, so the checksum
        // is the low byte of bytes 11 to 24. For Cool, power state 1, 24 degrees, Med and fixed
        // vanes that sum is 641, giving 0x81.
        for(int i=0;i<15;i++) {
            sum = sum + dataByte[i + 11];
        }
        sum = sum & 0x000000FF;
        Log.v("IMP", "checksum = "+ sum);
        dataByte[25] = sum;
        return dataByte;
    }


    /**
     * Unmatched mode text returns 0, the same value as Fan.
     */
    private static int getModeValue(String pebbleSettingsstring){
        int modeValue = 0;
        switch(Application.getMode(pebbleSettingsstring)){
            case "Auto": modeValue = 3; break;
            case "Heat": modeValue= 1; break;
            case "Cool": modeValue = 2; break;
            case "Dry": modeValue = 7; break;
            case "Fan": modeValue = 0; break;
        }
        return modeValue;
    }

    /**
     * Auto, Heat and Cool share 7; Dry gives 2, Fan gives 6 and unmatched text gives 0.
     */
    private static int getModeValue1(String pebbleSettingsstring){
        int modeValue = 0;
        switch(Application.getMode(pebbleSettingsstring)){
            case "Auto": modeValue = 7; break;
            case "Heat": modeValue = 7; break;
            case "Cool": modeValue = 7; break;
            case "Dry": modeValue = 2; break;
            case "Fan": modeValue = 6; break;
        }
        return modeValue;
    }

    /**
     * Only the speed words are recognised; digit speeds such as "1" fall through to 0, like Auto.
     */
    private static int getFanValue(String pebbleSettingsstring){
        int fanspd = 0;
        switch(Application.getFanspeed(pebbleSettingsstring)) {
            case "Auto": fanspd = 0; break;
            case "Low": fanspd = 1; break;
            case "Med": fanspd = 3; break;
            case "High": fanspd = 5; break;
        }
        return fanspd;
    }

    /**
     * Doubles the offset from 9 degrees, so 24 becomes 30 (0x1E).
     */
    private static int getTempValue(String pebbleSettingsstring){
        int temp = Application.getTemp(pebbleSettingsstring);
        temp = (2 * (temp - 9));
        return temp;
    }
    /**
     * Depends only on the vertical swing flag: 1 for swing and 2 otherwise; func is not consulted.
     */
    private static int getVaneVPosition(Constants.Function func, String pebbleSettingsstring){
        int vanePos = 0;

        if (Application.isVaneSwingV(pebbleSettingsstring)) {
            vanePos = 1;
        } else {
            vanePos = 2;
        }
        return vanePos;
    }
}
