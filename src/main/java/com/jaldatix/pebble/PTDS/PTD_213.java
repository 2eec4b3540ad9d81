/*
 * Builds a 14-byte data train from one heat pump's settings read through Application. It writes
 * thirteen data bytes at indices 11 to 23 of the array from IRT_152.load(14) and a checksum at
 * index 24. Five fixed bytes of 0x11 come first, then power, mode, temperature, a fan byte that
 * also carries horizontal vane swing, and four zero bytes. The checksum is computed last because
 * it sums the bytes already written.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_152;

public class PTD_213 {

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

    /**
     * Dry always sends this fan code, the same value as FAN_1.
     */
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

        int[] irSignal = IRT_152.load(14);

        boolean isVaneSwing = Application.isVaneSwingH(heatpump);

        // When swing is on, three set bits shifted left by 3 give 0x38 in the fan byte.
        int vaneSwingBit = isVaneSwing ?0b111: 0b000;

        int byte5b = 0b00010001;
        irSignal[11]=byte5b;
        irSignal[12]=byte5b;
        irSignal[13]=byte5b;
        irSignal[14]=byte5b;
        irSignal[15]=byte5b;
        irSignal[16]=getPower(function,heatpump);
        irSignal[17]=getModeValue(heatpump);
        irSignal[18]=getTemp(heatpump);
        // The fan code fills bits 0 to 2 and swing fills bits 3 to 5; Med with swing gives 3 | 56
        // = 59.
        irSignal[19]=getFanValue(heatpump) | vaneSwingBit<<3;
        irSignal[20]=0;
        irSignal[21]=0;
        irSignal[22]=0;
        irSignal[23]=0;

        // checksum: low byte of the sum of the 13 data bytes
        int checksum = 0;
        // Sums indices 11 to 23. With power on, Cool, 22 degrees, Low and no swing: 5 x 17 + 4 + 3
        // + 9 + 2 = 103, which the mask leaves unchanged.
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
        // The scale is inverted, 31 minus the setpoint, so 24 becomes 7 and higher setpoints give
        // smaller values.
        temp = 31 - temp;
        return temp;
    }

    public static int getModeValue(String heatpump) {
        // Mode strings not matched exactly fall through to MODE_AUTO, code 8.
        if (Application.getMode(heatpump).equals("Auto")) return MODE_AUTO;
        else if (Application.getMode(heatpump).equals("Heat")) return MODE_HEAT;
        else if (Application.getMode(heatpump).equals("Cool")) return MODE_COOL;
        else if (Application.getMode(heatpump).equals("Dry")) return MODE_DRY;
        else if (Application.getMode(heatpump).equals("Fan")) return MODE_FAN;
        return MODE_AUTO;
    }

    public static int getFanValue(String heatpump) {
        // Dry is tested before any fan-speed string; unmatched speeds return FAN_AUTO.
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
