/*
 * Builds the 16-byte data part of an air-conditioner IR command on an IRT_217 template from a
 * stored state string and a requested function. carrier16bytesTrain gets power, mode, temperature
 * and fan codes from the helpers. It places mode and fan in one byte, temperature in another, and
 * power with vertical swing in a third. It derives a 4-bit checksum from the nibbles of the first
 * eight data bytes and then appends fixed trailing bytes. The helpers read the state only through
 * Application.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_217;

public class PTD_319 {

    // Power Values.
    final static int POWEROFF = 0;
    final static int POWERON = 8;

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
    public static int[] carrier16bytesTrain(Constants.Function f,String state) {

        // Data occupies indexes 11 through 26, sixteen entries matching this count; the checksum
        // sits at index 19 and the fixed bytes follow it.
        final int BYTES_PER_FRAME = 16;

        // Load in the template IR transmission.
        int[] frame = IRT_217.load(BYTES_PER_FRAME);

        // Calculate the desired aircon configuration for the data bytes.

        int pwr = getPower(f, state);
        int mode = getModeValue(state);
        int temp = getTemp(state);
        int fan = getFanValue(state);
        int checksum = 0;

        // Configure the data.
        frame[11] = 0x19;
        // Mode goes in the low nibble and fan in the high nibble; Heat with fan High gives 8 + (2
        // << 4) = 0x28.
        frame[12] =
                mode
                        + (fan << 4);
        frame[13] = 0;
        frame[14] = 0;
        frame[15] = 0;
        frame[16] = 0;
        frame[17] = temp;
        // Power is 0 or 8, on bit 3, and the high nibble is 7 with swing or 3 without, so on with
        // swing gives 0x78.
        frame[18] =
                pwr
                        + ((Application.isVaneSwingV(state) ? 0x07 : 0x03) << 4);

        // Calculate the checksum from the nibbles of the data bytes.
        for (int i = 0; i < 8; i++) {
            // Adds both nibbles of each byte at indexes 11 to 18; for Heat, fan High, on, swing at
            // 22 degrees the nonzero bytes 0x19, 0x28, 0x1C and 0x78 give 10 + 10 + 13 + 15 = 48.
            checksum = checksum + ((frame[i + 11] & 0xF0) >> 4) + (frame[i + 11] & 0x0F);
        }

        // Set the checksum
        frame[19] = (checksum&0x0F) << 4;
        // The checksum above keeps the low nibble of the sum in the high nibble, so 48 (0x30)
        // yields 0x00; the bytes from here on are fixed and lie outside the checksum.
        frame[20] = 0;
        frame[21] = 0;
        frame[22] = 0;
        frame[23] = 0;
        frame[24] = 0;
        frame[25] = 0x10;
        frame[26] = 0;
        return frame;
    }


    /**
     * Every mode takes the setting minus 16 plus 22, a net offset of 6, so 22 degrees gives 28.
     */
    public static int getTemp( String state) {
        int temp;

        // Extract the temperature setting.
        temp = Application.getTemp(state);
        // Set the relevant temperature bits.
        temp = temp - 16;
        // Add an additional 22 degrees C for control over whole range.
        temp = temp + 22;

        return temp;
    }


    /**
     * Any nonzero stored power value means on, but an explicit Power_off or Power_on function
     * overrides it; on is 8, off is 0.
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
     * Exact, case-sensitive match; an unrecognised name keeps Cool, code 2.
     */
    public static int getModeValue(String state) {
        int mode = MODE_COOL;
        if (Application.getMode(state).equals("Heat")) {
            mode = PTD_319.MODE_HEAT;
        } else if (Application.getMode(state).equals("Cool")) {
            mode = PTD_319.MODE_COOL;
        } else if (Application.getMode(state).equals("Dry")) {
            mode = PTD_319.MODE_DRY;
        } else if (Application.getMode(state).equals("Fan")) {
            mode = PTD_319.MODE_FAN;
        } else if (Application.getMode(state).equals("Auto")) {
            mode = PTD_319.MODE_AUTO;
        }


        return mode;
    }


    public static int getFanValue(String state) {
        int fanVal = FAN_AUTO;

        // Dry mode forces 8, the same value as FAN_1, whatever speed is stored.
        if(Application.getMode(state).equals("Dry")) {
            fanVal = MODE_DRY_FANSPD;
        } else {
            // Speeds accept word or digit forms; an unrecognised speed keeps FAN_AUTO, code 1.
            if (Application.getFanspeed(state).equals("Auto")) {
                fanVal = PTD_319.FAN_AUTO;
            } else if (Application.getFanspeed(state).equals("Low") || Application.getFanspeed(state).equals("1")) {
                fanVal = PTD_319.FAN_1;
            } else if (Application.getFanspeed(state).equals("Med") || Application.getFanspeed(state).equals("2")) {
                fanVal = PTD_319.FAN_2;
            } else if (Application.getFanspeed(state).equals("High") || Application.getFanspeed(state).equals("3")) {
                fanVal = PTD_319.FAN_3;
            }
        }

        return fanVal;


    }
}
