/*
 * Builds a 14-byte data train at indices 11 to 24 of the array from IRT_153.load(14). In order it
 * holds a fixed five-byte prefix, power, mode, an inverted temperature, a fan byte carrying
 * horizontal vane swing, four zero bytes and a final checksum. The power and fan bytes each have a
 * constant flag bit ORed in. The helpers read Application on every call and map unmatched mode and
 * speed strings to their Auto codes. The checksum is computed only after all thirteen bytes before
 * it are set.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_153;

public class PTD_215_594 {

    // TEMPERATURE
    static final int TEMP_AUTO = -1;
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = -1;

    // MODE
    static final int MODE_AUTO = 8;
    static final int MODE_HEAT = 1;
    static final int MODE_COOL = 3;
    static final int MODE_DRY = 2;
    static final int MODE_FAN = 7;

    static final int MODE_DRY_FANSPD = 2;
    static final int MODE_AUTO_FANSPD = -1;
    //FANSPEED
    static final int FAN_AUTO = 0;
    static final int FAN_1 = 2;
    static final int FAN_2 = 3;
    static final int FAN_3 = 5;
    static final int FAN_4 = 0;
    static final int FAN_5 = 0;

    // VANES
    static int vaneHPosition;
    static int vaneVPosition;

    //POWER
    static final int POWERON = 4;
    static final int POWEROFF = 0;

    static int byte1;
    static int byte2;
    static int byte3;
    static int byte4;

    public static int[] Mitsubishi14ByteDataTrain(Constants.Function function, String heatpump) {

        int[] irSignal = IRT_153.load(14);

        boolean isVaneSwing = Application.isVaneSwingH(heatpump);

        int vaneSwingBit =  isVaneSwing ? 0b111 : 0b000;

        // These prefix bytes count toward the checksum and add 277 to it.
        irSignal[11] = 35;
        irSignal[12] = 203;
        irSignal[13] = 38;
        irSignal[14] = 1;
        irSignal[15] = 0;

        // Bit 5 is always set, so power on gives 36 and off gives 32.
        irSignal[16]= getPower(function,heatpump) | 0b00100000;
        irSignal[17]= getModeValue(heatpump);
        irSignal[18]= getTemp(heatpump);
        // Bit 6 is always set, the fan code fills bits 0 to 2 and swing fills bits 3 to 5; Low
        // without swing gives 66.
        irSignal[19]= getFanValue(heatpump) | 0b01000000 | vaneSwingBit<<3;

        irSignal[20]=0;
        irSignal[21]=0;
        irSignal[22]=0;
        irSignal[23]=0;

        // checksum: low byte of the sum of the 13 data bytes
        int checksum = 0;
        // With power on, Cool, 22 degrees, Low and no swing: 277 + 36 + 3 + 9 + 66 = 391, and 391
        // & 0xFF = 135.
        for (int i = 0; i <13 ; i++) {
            checksum += irSignal[11+i];
        }
        int finalChecksum = checksum & 0xFF;
        irSignal[24] = finalChecksum;
        return irSignal;
    }

    /**
     * After any Power_on or Power_off override, a nonzero state maps to POWERON, 4.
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
        // 31 minus the setpoint, so 22 becomes 9 and Dry's 24 becomes 7.
        temp = 31 - temp;
        return temp;
    }

    public static int getModeValue(String heatpump) {
        // Mode codes are written as whole bytes; unmatched strings fall back to 8.
        if (Application.getMode(heatpump).equals("Auto")) return MODE_AUTO;
        else if (Application.getMode(heatpump).equals("Heat")) return MODE_HEAT;
        else if (Application.getMode(heatpump).equals("Cool")) return MODE_COOL;
        else if (Application.getMode(heatpump).equals("Dry")) return MODE_DRY;
        else if (Application.getMode(heatpump).equals("Fan")) return MODE_FAN;
        return MODE_AUTO;
    }

    public static int getFanValue(String heatpump) {
        // Dry wins over the stored speed with code 2; unmatched speeds fall back to FAN_AUTO.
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
