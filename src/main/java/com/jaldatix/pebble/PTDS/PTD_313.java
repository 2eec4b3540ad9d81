/*
 * Builds the 9-byte data part of an air-conditioner IR command on an IRT_213 template from a
 * stored state string and a requested function. carrier9bytesTrain gets power, mode, temperature
 * and fan codes from the helpers. It places mode and fan in one byte, temperature in another, and
 * power with the vertical swing flag in a third. It then derives a 4-bit checksum from the nibbles
 * of the eight bytes before it. The helpers only read the state through Application.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_213;

public class PTD_313 {

    // Power Values.
    final static int POWEROFF = 0;
    final static int POWERON = 1;

    // Temps.
    final static int TEMP_FAN = 0;
    final static int TEMP_DRY = 30;

    // Mode Values.
    final static int MODE_AUTO = 10;
    final static int MODE_COOL = 2;
    final static int MODE_DRY = 1;
    final static int MODE_FAN = 4;
    final static int MODE_HEAT = 8;

    // Fan Values.
    final static int FAN_AUTO = 1;
    final static int FAN_1 = 8;
    final static int FAN_2 = 4;
    final static int FAN_3 = 2;
    final static int MODE_DRY_FANSPD = 8;

    // Main Carrier Train.
    public static int[] carrier9bytesTrain(Constants.Function f, String state) {
        // Data occupies indexes 11 through 19, nine entries matching this count, with the last one
        // holding the checksum.
        final int BYTES_PER_FRAME = 9;
        // Load in the template IR transmission.
        int[] frame = IRT_213.load(BYTES_PER_FRAME);

        // Calculate the desired aircon configuration for the data bytes.

        int pwr = getPower(f, state);
        int mode = getModeValue(state);
        int temp = getTemp(state);
        int fan = getFanValue(state);
        int checksum = 0;

        // Configure the data.
        frame[11] = 0x19;
        // Mode sits in the low nibble and fan in the high nibble; Cool with fan Auto gives 2 + (1
        // << 4) = 0x12. Mode codes reach 10 and fan codes 8, so neither spills into the other
        // nibble.
        frame[12] =
                mode
                        + (fan << 4);
        frame[13] = 0;
        frame[14] = 0;
        frame[15] = 0;
        frame[16] = 0;
        frame[17] = temp;
        // Power lands on bit 3 and the swing flag on bit 6 above a fixed 0x30, so on with swing
        // gives 0x30 + 0x08 + 0x40 = 0x78.
        frame[18] =
                0x30
                        + (pwr << 3)
                        + ((Application.isVaneSwingV(state) ? 0x01 : 0x00) << 6)
        ;

        // Calculate the checksum from the nibbles of the data bytes.
        for (int i = 0; i < 8; i++) {
            // Adds both nibbles of each byte at indexes 11 to 18; for Cool, fan Auto, on, no swing
            // at 24 degrees the nonzero bytes 0x19, 0x12, 0x1E and 0x38 give 10 + 3 + 15 + 11 =
            // 39.
            checksum = checksum + ((frame[i + 11] & 0xF0) >> 4) + (frame[i + 11] & 0x0F);
        }

        // Set the checksum
        frame[19] = (checksum & 0x0F) << 4;
        // The checksum above keeps only the low nibble of the sum and moves it to the high nibble,
        // so 39 (0x27) becomes 0x70.
        return frame;
    }


    public static int getTemp(String state) {
        int temp;

        // Extract the temperature setting.
        temp = Application.getTemp(state);

        // Only Dry gets the fixed 30; every other mode, Fan included, takes the setting minus 16
        // plus 22, a net offset of 6, so 24 degrees also yields 30.
        if (Application.getMode(state).equals("Dry"))
            return PTD_313.TEMP_DRY;

        // Set the relevant temperature bits.
        temp = temp - 16;

        // Add an additional 22 degrees C for control over whole range.
        temp = temp + 22;

        return temp;
    }

    /**
     * Any nonzero stored power value means on, but an explicit Power_off or Power_on function
     * overrides it.
     */
    public static int getPower(Constants.Function f, String state) {
        int pwr = POWEROFF;
        boolean powerState = false;

        if (Application.getPowerState(state) != 0) powerState = true;
        if (f == Constants.Function.Power_off) powerState = false;
        if (f == Constants.Function.Power_on) powerState = true;

        if (powerState == false) pwr = POWEROFF;
        else pwr = POWERON;

        return pwr;
    }

    /**
     * Exact, case-sensitive name match; an unrecognised name keeps the Cool code 2.
     */
    public static int getModeValue(String state) {
        int mode = MODE_COOL;

        if (Application.getMode(state).equals("Heat")) {
            mode = MODE_HEAT;
        } else if (Application.getMode(state).equals("Cool")) {
            mode = MODE_COOL;
        } else if (Application.getMode(state).equals("Dry")) {
            mode = MODE_DRY;
        } else if (Application.getMode(state).equals("Fan")) {
            mode = MODE_FAN;
        } else if (Application.getMode(state).equals("Auto")) {
            mode = MODE_AUTO;
        }

        return mode;
    }

    public static int getFanValue(String state) {
        int fanVal = FAN_AUTO;

        // Dry mode forces code 8, the same value as FAN_1, whatever speed is stored.
        if(Application.getMode(state).equals("Dry")) {
            fanVal = MODE_DRY_FANSPD;
        } else {
            // Speeds accept word or digit forms; an unrecognised speed keeps FAN_AUTO, code 1.
            if (Application.getFanspeed(state).equals("Auto")) {
                fanVal = FAN_AUTO;
            } else if (Application.getFanspeed(state).equals("Low") || Application.getFanspeed(state).equals("1")) {
                fanVal = FAN_1;
            } else if (Application.getFanspeed(state).equals("Med") || Application.getFanspeed(state).equals("2")) {
                fanVal = FAN_2;
            } else if (Application.getFanspeed(state).equals("High") || Application.getFanspeed(state).equals("3")) {
                fanVal = FAN_3;
            }
        }

        return fanVal;
    }
}
