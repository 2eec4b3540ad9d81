/*
 * Builds a nine-byte command train at indexes 11 to 19 of the array from IRT_195.load(9),
 * combining the stored settings with a code for the function that triggered it. The builder
 * gathers vane, power, mode, fan, operation and temperature values from the helpers, then writes a
 * temperature byte, a packed power, mode and fan byte, the vane byte and the operation byte
 * between fixed values. Dry and Auto modes force their own temperatures, Dry also forces the fan
 * code, and Fan mode sends a zero temperature byte.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_195;

    public class PTD_280  {

        static final int POWEROFF = 0b0;
        static final int POWERON = 0b1;

        static final int MODE_COOL = 0b000;
        static final int MODE_HEAT = 0b011;
        static final int MODE_DRY = 0b001;
        static final int MODE_AUTO = 0b100;
        static final int MODE_FAN = 0b010;

        static final int FAN_1 = 0b11;
        static final int FAN_2 = 0b10;
        static final int FAN_3 = 0b01;
        static final int FAN_AUTO = 0b100;

        static final int TEMP_DRY = 24;
        static final int TEMP_FAN = -1;
        static final int TEMP_AUTO = 26;

        static final int MODE_DRY_FANSPD = 0b1;
        static final int MODE_AUTO_FANSPD = -1;

        public static  int[] DeLonghi9ByteTrain(Constants.Function fn, String dataset){
            int[] result = IRT_195.load(9);

            int vane_status;
            int power_status;
            int mode_status;
            int fan_status;
            int op_status;
            int temp_status;

            // Vertical swing sets bits 7 and 6 (0xC0); otherwise only bit 5 (0x20) is set.
            vane_status = Application.isVaneSwingV(dataset) ? 0b11000000 : 0b00100000 ;
            power_status = getPower(fn, dataset);
            mode_status = getModeValue(dataset);
            fan_status = getFanValue(dataset);
            op_status = getOperationValue(fn, dataset);
            temp_status = getTemp(dataset);

            result[0 + 11] = 0xF0;

            // Only the Fan mode string reaches MODE_FAN, since unmatched strings default to
            // MODE_AUTO; adding 16 undoes the offset taken in getTemp, so 24 degrees is sent as
            // 24.
            if(mode_status == MODE_FAN)
                result[1 + 11] = 0b0;
            else
                result[1 + 11] = temp_status + 16;
            // The fields do not overlap, fan in bits 0 to 2 (Auto is 0b100), mode in bits 3 to 5
            // and power at bit 6, so addition acts as OR; Heat (0b011), fan Low (0b11) and on give
            // 3 + 24 + 64 = 91 (0x5B).
            result[2 + 11] = fan_status + (mode_status << 3) + (power_status << 6);
            result[3 + 11] = vane_status;
            result[4 + 11] = op_status;
            result[5 + 11] = 0b0;
            result[6 + 11] = 0b0;
            result[7 + 11] = 0b0;
            result[8 + 11] = 0xF;


            return result;
        }

        /**
         * Auto forces 26 and Dry 24 before 16 is subtracted, giving 10 and 8; the two checks
         * cannot both match.
         */
        public static int getTemp(String dataset){
            int temp_status = Application.getTemp(dataset);
            if (Application.getMode(dataset).equals("Auto")){
                temp_status = TEMP_AUTO;
            }
            if (Application.getMode(dataset).equals("Dry")){
                temp_status = TEMP_DRY;
            }
            temp_status -= 16;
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
         * Unmatched mode strings stay MODE_AUTO (0b100).
         */
        public static int getModeValue(String dataset){
            int value = MODE_AUTO;
            if (Application.getMode(dataset).equals("Auto")) {
                value = MODE_AUTO;
            }
            else if (Application.getMode(dataset).equals("Heat")) {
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
            return value;
        }

        /**
         * Dry mode returns MODE_DRY_FANSPD (1) at once, a code no speed string produces; speeds 4
         * and 5 and unmatched strings keep FAN_AUTO (0b100).
         */
        public static int getFanValue(String dataset){
            int value = FAN_AUTO;
            Application.getMode(dataset).equals("Auto");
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
         * Maps the triggering function to an operation code; a temperature change is told apart by
         * the last temperature function recorded in Application, temp_change_up giving 0x58 and
         * anything else 0x60. Unlisted functions give 0, and a null fn throws NullPointerException
         * at the switch.
         */
        private static int getOperationValue(Constants.Function fn, String dataset) {
            switch (fn){
                case Power_on:
                case Power_off:
                    return 0x8;

                case temp_change:
                    if(Application.getLastTempFunction() == Constants.Function.temp_change_up) {
                        return 0x58;
                    }else {
                        return 0x60;
                    }

                case fanspd_change:
                    return 0x18;

                case mode_change:
                    return 0x10;

                case vVanes_change:
                    return 0x70;

                default:
                    return 0;
            }
        }

    }
