/*
 * Builds a 14-byte data train at indices 11 to 23 of the array from IRT_152.load(14). It holds a
 * fixed four-byte prefix, power in a high nibble, a combined mode and fan byte, a temperature with
 * its decimal digits swapped into nibbles, zero bytes, and a trailing byte chosen by power state.
 * Index 24 holds a checksum built from the nibbles of indices 15 to 22. getPower is called once to
 * pick the trailing byte and again for index 15. Horizontal vane swing is not read.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_152;

public class PTD_214 {

    // TEMPERATURE
    static final int TEMP_AUTO = -1;
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = 0;

    // MODE
    static final int MODE_AUTO = 0;
    static final int MODE_HEAT = 2;
    static final int MODE_COOL = 1;
    static final int MODE_DRY = 4;
    static final int MODE_FAN = 2;

    /**
     * Dry sends this fan code, placed in bits 4 to 7 of the byte at index 16.
     */
    static final int MODE_DRY_FANSPD = 1;
    static final int MODE_AUTO_FANSPD = -1;
    //FANSPEED
    static final int FAN_AUTO = 0;
    static final int FAN_1 = 1;
    static final int FAN_2 = 2;
    static final int FAN_3 = 4;
    static final int FAN_4 = 0;
    static final int FAN_5 = 0;

    // VANES
    static int vaneHPosition;
    static int vaneVPosition;

    //POWER
    static final int POWERON = 0;
    static final int POWEROFF = 10;

    static int byte1;
    static int byte2;
    static int byte3;
    static int byte4;

    public static int[] Mitsubishi14ByteDataTrain(Constants.Function function, String heatpump) {

        int[] irSignal = IRT_152.load(14);

        // Tests for 10, the POWEROFF code, so off ends with 0xf2 and on with 0xf4.
        int lastByte = getPower(function,heatpump) == 10 ? 0xf2 : 0xf4;

        irSignal[11]=0x49;
        irSignal[12]=0x1d;
        irSignal[13]=0xb6;
        irSignal[14]=0xe2;
        irSignal[15]= getPower(function,heatpump) << 4 ;
        // Mode fills the low nibble and fan the high nibble; Cool with Med gives 1 | 32 = 33.
        irSignal[16]= getModeValue(heatpump) | getFanValue(heatpump) << 4;
        irSignal[17]= getTemp(heatpump);
        irSignal[18]= 0;
        irSignal[19]= 0;
        irSignal[20]=0;
        irSignal[21]=0;
        irSignal[22]=lastByte;
        irSignal[23]=0;

        // checksum: sum of all nibbles of bytes 15..22, stored nibble-swapped
        int checksum= 0;
        // Adds both nibbles of each byte from 15 to 22; eight bytes of at most 30 each keep the
        // total within 240. With power on, Cool, Low and 24 degrees: 0 + (1+1) + (2+4) + (4+15) =
        // 27, which is 0x1B.
        for(int x=15; x< 23;x++) {
            int value = irSignal[x];
            int lo = value & 0x0f;
            int hi = value >>4 & 0x0f;
            checksum += (lo+hi);
        }

        int lo = checksum & 0x0f;
        int hi = checksum >>4 & 0x0f;

        // The nibbles are swapped before storing, so 0x1B is sent as 0xB1, or 177.
        checksum = (lo<<4)|hi;

        irSignal[24]= checksum;
        return irSignal;
    }

    public static int getPower(Constants.Function function, String heatpump) {
        int power = Application.getPowerState(heatpump);
        // Literal 0 and 1 test the stored state, because POWEROFF and POWERON hold the encoded
        // values 10 and 0.
        if (function == Constants.Function.Power_off) power = 0;
        if (function == Constants.Function.Power_on) power = 1;
        if (power == 0) return POWEROFF;
        return POWERON;
    }

    public static int getTemp(String heatpump) {
        int temp = Application.getTemp(heatpump);
        if (Application.getMode(heatpump).equals("Dry")) temp = TEMP_DRY;
        // decimal digits with tens in the low nibble and ones in the high nibble
        int tens = temp / 10;
        int ones = temp % 10;
        int tempHeX= tens + (ones *16);

        return tempHeX;
    }

    public static int getModeValue(String heatpump) {
        if (Application.getMode(heatpump).equals("Auto")) return MODE_AUTO;
        else if (Application.getMode(heatpump).equals("Heat")) return MODE_HEAT;
        else if (Application.getMode(heatpump).equals("Cool")) return MODE_COOL;
        else if (Application.getMode(heatpump).equals("Dry")) return MODE_DRY;
        else if (Application.getMode(heatpump).equals("Fan")) return MODE_FAN;
        return MODE_AUTO;
    }

    public static int getFanValue(String heatpump) {
        // Dry overrides the stored fan speed; unmatched speed strings return FAN_AUTO.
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
