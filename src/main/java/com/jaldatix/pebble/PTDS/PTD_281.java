/*
 * Builds an eleven-byte command train at indexes 11 to 21 of the array from IRT_196.load(11). The
 * builder takes an operation code for the requested function and the mode, power, temperature, fan
 * and vane values from the helpers, packs them into the first three bytes and fills the rest with
 * fixed values. Auto, Dry and Fan modes each substitute their own setpoint, Dry also forces a fan
 * code, and temperature is sent as an offset from 18.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_196;

    public class PTD_281  {

        static final int POWEROFF = 0b0;
        static final int POWERON = 0b1;

        static final int MODE_COOL = 0b0000;
        static final int MODE_HEAT = 0b0011;
        static final int MODE_DRY = 0b0001;
        static final int MODE_AUTO = 0b0100;
        static final int MODE_FAN = 0b0010;

        static final int FAN_1 = 0b01;
        static final int FAN_2 = 0b10;
        static final int FAN_3 = 0b11;
        static final int FAN_AUTO = 0b00;

        static final int TEMP_DRY = 21;
        static final int TEMP_FAN = 28;
        static final int TEMP_AUTO = 26;

        static final int MODE_DRY_FANSPD = 0b1;

        public static  int[] National11ByteTrain(Constants.Function fn, String dataset){
            int[] result = IRT_196.load(11);

            int vane_status;
            int power_status;
            int mode_status;
            int fan_status;
            int op_status;
            int temp_status;
            int[] body = new int[5];

            // Vertical swing sets bit 3 of byte 2, which otherwise holds the fixed 0x30, giving
            // 0x38 or 0x30.
            vane_status = Application.isVaneSwingV(dataset) ? 8 : 0;
            power_status = getPower(fn, dataset);
            mode_status = getModeValue(dataset);
            fan_status = getFanValue(dataset);
            op_status = getOperationValue(fn, dataset);
            temp_status = getTemp(dataset);

            // Operation code in bits 0 to 3, mode in bits 4 to 6 and power at bit 7; Power_on in
            // Heat gives 0xC + 0x30 + 0x80 = 0xBC.
            body[0] = op_status + (mode_status << 4) + (power_status << 7);
            // Temperature stays in the low nibble only while the setpoint is 18 to 33, with the
            // fan code in bits 4 and 5; 24 degrees with fan Med gives 6 + 0x20 = 0x26.
            body[1] = temp_status + (fan_status << 4);
            body[2] = vane_status + 0b110000;
            body[3] = 0b0;
            body[4] = 0b1;

            // The body bytes go to slots 11 to 15; slots 16 to 21 get fixed values.
            result[0 + 11] = body[0];
            result[1 + 11] = body[1];
            result[2 + 11] = body[2];
            result[3 + 11] = body[3];
            result[4 + 11] = body[4];
            result[5 + 11] = 0b0;
            result[6 + 11] = 0b0;
            result[7 + 11] = 0b0;
            result[8 + 11] = 0b0;
            result[9 + 11] = 0b110000;
            result[10 + 11] = 0b11;

            return result;
        }

        /**
         * Auto, Dry and Fan replace the stored setpoint with 26, 21 and 28, giving 8, 3 and 10
         * after the offset of 18; a stored 24 in Cool gives 6.
         */
        public static int getTemp(String dataset){
            int temp_status = Application.getTemp(dataset);
            if (Application.getMode(dataset).equals("Auto")){
                temp_status = TEMP_AUTO;
            }
            if (Application.getMode(dataset).equals("Dry")){
                temp_status = TEMP_DRY;
            }
            if (Application.getMode(dataset).equals("Fan")){
                temp_status = TEMP_FAN;
            }
            temp_status -= 18;
            return temp_status;
        }

        /**
         * A requested Power_off or Power_on overrides the stored state; otherwise any stored value
         * other than 0 gives POWERON.
         */
        public static int getPower(Constants.Function fn, String dataset) {
            int power_status = Application.getPowerState(dataset);
            if(fn == Constants.Function.Power_off)
            {
                power_status = POWEROFF;
            }
            if (fn == Constants.Function.Power_on){
                power_status = POWERON;
            }
            if(power_status==POWEROFF) {
                return POWEROFF;
            }
            else
                return POWERON;

        }

        /**
         * Unlike the other helpers, an unmatched mode string falls back to MODE_COOL (0).
         */
        public static int getModeValue(String dataset){
            int value = MODE_COOL;
            if (Application.getMode(dataset).equals("Heat")) {
                value = MODE_HEAT;
            }
            else if (Application.getMode(dataset).equals("Cool")) {
                value = MODE_COOL;
            }
            else if (Application.getMode(dataset).equals("Dry")) {
                value = MODE_DRY;
            }
            else if (Application.getMode(dataset).equals("Fan")) {
                value = MODE_FAN;
            }
            else if (Application.getMode(dataset).equals("Auto")) {
                value = MODE_AUTO;
            }
            return value;
        }

        /**
         * Dry returns 1 without reading fan speed, the same code as Low; Low, Med and High give 1,
         * 2 and 3, while Auto, 4, 5 and unmatched strings give 0.
         */
        public static int getFanValue(String dataset){
            int value = FAN_AUTO;
            if (Application.getMode(dataset).equals("Dry")) {
                value = MODE_DRY_FANSPD;
                return value;
            }
            if (Application.getFanspeed(dataset).equals("Auto")){
                value = FAN_AUTO;
            }
            else if (Application.getFanspeed(dataset).equals("Low") || Application.getFanspeed(dataset).equals("1")){
                value = FAN_1;
            }
            else if (Application.getFanspeed(dataset).equals("Med") || Application.getFanspeed(dataset).equals("2")){
                value = FAN_2;
            }
            else if (Application.getFanspeed(dataset).equals("High") || Application.getFanspeed(dataset).equals("3")){
                value = FAN_3;
            }

            return value;
        }

        /**
         * Power functions give 0xC, temperature changes 0x7 when the last recorded temperature
         * function was temp_change_up and 0x5 otherwise, and unlisted functions 0; every value
         * fits the low nibble of byte 0, and a null fn throws NullPointerException at the switch.
         */
        private static int getOperationValue(Constants.Function fn, String dataset) {
            switch (fn){
                case Power_on:
                case Power_off:
                    return 0xC;

                case temp_change:
                    if(Application.getLastTempFunction() == Constants.Function.temp_change_up) {
                        return 0x7;
                    }else {
                        return 0x5;
                    }

                case fanspd_change:
                    return 0x9;

                case mode_change:
                    return 0xB;

                case vVanes_change:
                    return 0x6;

                default:
                    return 0;
            }
        }

    }
