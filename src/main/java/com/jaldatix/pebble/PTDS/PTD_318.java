/*
 * Builds a 4-byte air-conditioner IR frame on an IRT_216 template, with no checksum.
 * carrier4bytesTrain gets power, mode, temperature and fan codes from the helpers. It packs power,
 * vertical swing, mode and fan into one byte and puts the offset temperature in another. The
 * helpers read the state only through Application and keep nothing between calls.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_216;

public class PTD_318 {


        // Power Values.
        final static int POWEROFF = 0;
        final static int POWERON = 3;

        // Temps.
        final static int TEMP_FAN = 0;
        final static int TEMP_DRY = 30;

        // Mode Values.
        final static int MODE_COOL = 0;
        final static int MODE_HEAT = 1;
        final static int MODE_FAN = 2;

        // Fan Values.
        final static int FAN_AUTO = 0;
        final static int FAN_1 = 3;
        final static int FAN_2 = 2;
        final static int FAN_3 = 1;

        final static int MODE_DRY_FANSPD = 3;

        // Main Carrier Train.
        public static int[] carrier4bytesTrain(Constants.Function f, String state) {
            // Data occupies indexes 11 through 14, four entries matching this count.
            final int BYTES_PER_FRAME = 4;

            // Load in the template 4 byte IR transmission.
            int[] frame = IRT_216.load(BYTES_PER_FRAME);

            // Calculate the desired aircon configuration for the data bytes.

            int pwr = getPower(f, state);
            int mode = getModeValue(state);
            int temp = getTemp(state);
            int fan = getFanValue(state);

            // Configure the data.
            frame[11] = 0x069;

            // Bits 0 and 1 hold power, bits 2 and 3 swing, bits 4 and 5 mode and bits 6 and 7 fan;
            // on, swing, Heat and FAN_1 give 3 + 0x0C + 0x10 + 0xC0 = 0xDF.
            frame[12] =
                    pwr
                    + ((Application.isVaneSwingV(state)?0x3:0b00) << 2)
                    + (mode << 4)
                            + (fan << 6);
            frame[13] = 0x00;
            // The temperature byte is the setting minus 16, so 24 degrees gives 8.
            frame[14] = temp;
            return frame;
        }


        public static int getTemp(String state) {
            int temp;

            // Extract the temperature setting.
            temp = Application.getTemp(state) - 16;

            return temp;
        }

        /**
         * Any nonzero stored power value means on, but an explicit Power_off or Power_on function
         * overrides it; on is 3, which sets both power bits.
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

        public static int getModeValue(String state) {
            int mode = MODE_COOL;

            // Only Heat, Cool and Fan are recognised; Dry, Auto and any other name send the Cool
            // code 0.
            if (Application.getMode(state).equals("Heat")) {
                mode = MODE_HEAT;
            } else if (Application.getMode(state).equals("Cool")) {
                mode = MODE_COOL;
            } else if (Application.getMode(state).equals("Fan")) {
                mode = MODE_FAN;
            }

            return mode;
        }

        public static int getFanValue(String state) {
            int fanVal = FAN_AUTO;

            // No Dry override here, and the codes run downward with speed: Low 3, Med 2, High 1,
            // Auto 0; an unrecognised speed stays Auto.
            if (Application.getFanspeed(state).equals("Auto")) {
                fanVal = PTD_318.FAN_AUTO;
            } else if (Application.getFanspeed(state).equals("Low") || Application.getFanspeed(state).equals("1")) {
                fanVal = PTD_318.FAN_1;
            } else if (Application.getFanspeed(state).equals("Med") || Application.getFanspeed(state).equals("2")) {
                fanVal = PTD_318.FAN_2;
            } else if (Application.getFanspeed(state).equals("High") || Application.getFanspeed(state).equals("3")) {
                fanVal = PTD_318.FAN_3;
            }


            return fanVal;


        }
    }
