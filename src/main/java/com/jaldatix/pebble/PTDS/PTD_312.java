/*
 * Builds the 11-byte data part of an air-conditioner IR command from a stored state string and a
 * requested function. carrier11bytesTrain loads a template frame from IRT_212 and gets power,
 * mode, temperature and fan codes from the four helpers. It packs the codes into the first two
 * data bytes, fills the rest with fixed values and adds a byte-sum checksum. The helpers read the
 * state only through Application and keep nothing between calls, so their order does not matter.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_212;

public class PTD_312 {

    // Power Values.
    final static int POWEROFF = 0;
    final static int POWERON = 1;

    // Temps.
    final static int TEMP_FAN = 0;
    final static int TEMP_DRY = 0;

    // Mode Values.
    final static int MODE_AUTO = 0;
    final static int MODE_COOL = 1;
    final static int MODE_DRY = 2;
    final static int MODE_FAN = 3;
    final static int MODE_HEAT = 4;

    // Fan Values.
    final static int FAN_AUTO = 0;
    final static int FAN_1 = 1;
    final static int FAN_2 = 2;
    final static int FAN_3 = 3;
    final static int MODE_DRY_FANSPD = 1;

    // Main Carrier Train.
    public static int[] carrier11bytesTrain(Constants.Function f, String state) {
        // Data is written at indexes 11 through 21, eleven entries matching this count; entries
        // below index 11 keep whatever IRT_212.load put there.
        final int BYTES_PER_FRAME = 11;
        // Load in the template IR transmission.
        int[] frame = IRT_212.load(BYTES_PER_FRAME);

        // Calculate the desired aircon configuration for the data bytes.

        int pwr = getPower(f, state);
        int mode = getModeValue(state);
        int temp = getTemp(state);
        // The first data byte puts power on bit 3, mode in the low bits and fan on bits 4 and 5,
        // so on, Cool and fan 2 give 8 + 1 + 32 = 0x29.
        int fan = getFanValue(state);

        // Configure the data.
        frame[11] =
                (pwr << 3)
                        + mode
                +(fan<<4);
        // The temperature byte is 0 in Fan or Dry mode and otherwise the offset setting from
        // getTemp.
        frame[12] = temp;
        // The fixed bytes from here through index 19 take part in the checksum, so changing any of
        // them changes the checksum byte.
        frame[13] = 0x06;
        frame[14] = 0x00;
        frame[15] = 0x02;
        frame[16] = 0x00;
        frame[17] = 0x06;
        frame[18] = 0x00;
        frame[19] = 0xE9;
        int checksum = 0;
        // Sums the nine bytes at indexes 11 to 19 as plain integers; with 0x29 and a temperature
        // byte of 26, the fixed bytes add 247, for a total of 314.
        for (int i = 0; i < 9; i++) {
            checksum = checksum + frame[i + 11];
        }
        // Set the checksum
        frame[20] = (checksum + 1) & 0xFF;
        // The checksum above adds one and keeps the low eight bits, so 314 becomes 315 & 0xFF =
        // 0x3B; a fixed 0x01 follows it.
        frame[21] = 0x01;
        return frame;
    }


    public static int getTemp(String state) {
        int temp;
        // Fan and Dry both return 0; any other mode, including an unrecognised one, returns the
        // setting plus 2, so 24 becomes 26.
        int extendedRange = 0;

        // Extract the temperature setting.
        temp = Application.getTemp(state);

        if (Application.getMode(state).equals("Fan")) {
            extendedRange = TEMP_FAN;
        } else if (Application.getMode(state).equals("Dry")) {
            extendedRange = TEMP_DRY;
        } else {
            extendedRange = (temp + 2);
        }

        return extendedRange;
    }

    /**
     * Starts from the stored power flag, where any nonzero value means on, then lets an explicit
     * Power_off or Power_on function override it; every other function keeps the stored flag.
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
     * Matches the mode name exactly and case-sensitively; an unrecognised name keeps the Cool
     * default.
     */
    public static int getModeValue(String state) {
        int mode = PTD_312.MODE_COOL;

        if (Application.getMode(state).equals("Heat")) {
            mode = PTD_312.MODE_HEAT;
        } else if (Application.getMode(state).equals("Cool")) {
            mode = PTD_312.MODE_COOL;
        } else if (Application.getMode(state).equals("Dry")) {
            mode = PTD_312.MODE_DRY;
        } else if (Application.getMode(state).equals("Fan")) {
            mode = PTD_312.MODE_FAN;
        } else if (Application.getMode(state).equals("Auto")) {
            mode = PTD_312.MODE_AUTO;
        }

        return mode;
    }

    public static int getFanValue(String state) {
        int fanVal = FAN_AUTO;

        // Dry mode ignores the stored fan speed and forces code 1, the same value as FAN_1.
        if(Application.getMode(state).equals("Dry")) {
            fanVal = MODE_DRY_FANSPD;
        } else {
            // Each speed accepts a word or a digit form; an unrecognised speed keeps FAN_AUTO.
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
