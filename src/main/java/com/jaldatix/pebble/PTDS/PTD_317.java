/*
 * Builds a 4-byte air-conditioner IR frame and its bytewise complement, both on IRT_215 templates.
 * Carrier4ByteTrain gets power, mode, temperature and fan codes from the helpers. It packs
 * temperature, with a power code or a fixed 9, into one byte and mode plus fan into another, then
 * keeps the returned array in dataByteCopy. Carrier4ByteTrainInverse sends 255 minus each kept
 * data byte, so it depends on a prior Carrier4ByteTrain call for the same command. The helpers
 * read the state only through Application.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_215;

public class PTD_317 {

        /**
         * Refers to the array last returned by Carrier4ByteTrain, not a copy, so later writes to
         * that array change the inverse; before any build it holds fifteen zeros, and the inverse
         * then sends 255 for each byte.
         */
        static int[] dataByteCopy = new int[15];

        // Power Values.
        final static int POWEROFF = 0x0B;
        final static int POWERON = 0x05;

        // Temps.
        final static int TEMP_AUTO = 0x18;

        // Mode Values.
        final static int MODE_AUTO = 0x00;
        final static int MODE_COOL = 0x06;
        final static int MODE_DRY = 0x05;
        final static int MODE_FAN = 0x0A;
        final static int MODE_HEAT = 0x0D;

        // Fan Values.
        final static int FAN_AUTO = 0x0;
        final static int FAN_1 = 0x1;
        final static int FAN_2 = 0x2;
        final static int FAN_3 = 0x3;


        final static int MODE_DRY_FANSPD = 0x01;

        // Main Carrier Train.
        public static int[] Carrier4ByteTrain(Constants.Function f, String state) {
            // Data occupies indexes 11 through 14, four entries matching this count; lower entries
            // keep whatever IRT_215.load put there.
            final int BYTES_PER_FRAME = 4;

            // Load in the template 4 byte IR transmission.
            int[] frame = IRT_215.load(BYTES_PER_FRAME);

            // Calculate the desired aircon configuration for the data bytes.

            int pwr = getPower(f, state);
            int mode = getModeValue(state);
            int temp = getTemp(state);
            int fan = getFanValue(state);

            // Configure the data.
            frame[11] = 0xCD;
            frame[12] = 0xAD;
            // Only the explicit power functions carry the power code in the low nibble; any other
            // function sends 9 there, whatever the stored power state. With 24 degrees and power
            // off the byte is (7 << 4) + 0x0B = 0x7B.
            if (f == Constants.Function.Power_on || f == Constants.Function.Power_off) {
                frame[13] = (temp << 4) + pwr;
            } else {
                frame[13] = (temp << 4) + 9;
            }
            // Mode and fan are added and only the low nibble is kept under a fixed 0xF; Dry gives
            // 5 + 1 = 6, so 0xF6, while Heat with fan 3 sums to 16 and wraps to 0xF0, the same as
            // Auto with fan Auto.
            frame[14] = ((mode + fan) & 0x0F) + 0xF0;

            dataByteCopy = frame;

            return frame;
        }

        public static int[] Carrier4ByteTrainInverse(Constants.Function f, String state) {

            final int BYTES_PER_FRAME = 4;

            // Load in the template 4 byte IR transmission.
            int[] frame = IRT_215.load(BYTES_PER_FRAME);

            // Subtracting from 255 flips every bit of a byte in 0..255, so 0xF6 becomes 0x09 and
            // 0x7B becomes 0x84.
            frame[11] = (255 - dataByteCopy[11]);
            frame[12] = (255 - dataByteCopy[12]);
            frame[13] = (255 - dataByteCopy[13]);
            frame[14] = (255 - dataByteCopy[14]);

            return frame;
        }

        /**
         * Subtracts 17 so settings 17 through 32 fit the 0..15 high nibble; 24 gives 7.
         */
        public static int getTemp(String state) {
            int temp;

            // Extract the temperature setting.
            temp = Application.getTemp(state) - 17;
            return temp;
        }

        /**
         * Any nonzero stored power value means on, but an explicit Power_off or Power_on function
         * overrides it; the result is 0x05 or 0x0B.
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
         * Exact, case-sensitive match; Auto maps to 0, and an unrecognised name keeps Cool, 0x06.
         */
        public static int getModeValue(String state) {
            int mode = MODE_COOL;

            if (Application.getMode(state).equals("Heat")) {
                mode = PTD_317.MODE_HEAT;
            } else if (Application.getMode(state).equals("Cool")) {
                mode = PTD_317.MODE_COOL;
            } else if (Application.getMode(state).equals("Dry")) {
                mode = PTD_317.MODE_DRY;
            } else if (Application.getMode(state).equals("Fan")) {
                mode = PTD_317.MODE_FAN;
            } else if (Application.getMode(state).equals("Auto")) {
                mode = PTD_317.MODE_AUTO;
            }

            return mode;
        }

        public static int getFanValue(String state) {
            int fanVal = FAN_AUTO;

            // Dry mode forces 1, the same value as FAN_1, whatever speed is stored.
            if(Application.getMode(state).equals("Dry")) {
                fanVal = MODE_DRY_FANSPD;
            } else {
                // Speeds accept word or digit forms; an unrecognised speed keeps FAN_AUTO, 0.
                if (Application.getFanspeed(state).equals("Auto")) {
                    fanVal = PTD_317.FAN_AUTO;
                } else if (Application.getFanspeed(state).equals("Low") || Application.getFanspeed(state).equals("1")) {
                    fanVal = PTD_317.FAN_1;
                } else if (Application.getFanspeed(state).equals("Med") || Application.getFanspeed(state).equals("2")) {
                    fanVal = PTD_317.FAN_2;
                } else if (Application.getFanspeed(state).equals("High") || Application.getFanspeed(state).equals("3")) {
                    fanVal = PTD_317.FAN_3;
                }
            }

            return fanVal;


        }
    }
