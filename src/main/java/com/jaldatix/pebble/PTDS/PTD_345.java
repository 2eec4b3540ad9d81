/*
 * Builds the data for a five-byte IR command. Whirlpool5ByteTrain takes an array from
 * IRT_235.load(5), asks the get* helpers for power, mode, fan, temperature and vane values, and
 * packs them into indices 11 to 15. The vane-cycle step runs before getSwingPosition is read, so a
 * vVanes_change press sends the new position in the same command. vVanePosition is static, so the
 * position carries over from one call to the next.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_235;

public class PTD_345 {

        static final int MODE_COOL = 0;
        static final int MODE_HEAT = 1;
        static final int MODE_FAN = 2;
        static final int MODE_AUTO_FANSPD = -1;
        static final int MODE_DRY_FANSPD = -1;

        static final int POWEROFF = 0;
        static final int POWERON = 7;

        static final int TEMP_DRY = -1;
        static final int TEMP_AUTO = -1;
        static final int TEMP_FAN = -1;

        static final int FAN_AUTO = 0;
        static final int FAN_1 = 3;
        static final int FAN_2  = 2;
        static final int FAN_3  = 1;

        static final int SWING_V_VANE_AUTO = 0;
        /**
         * Shared by all calls in the process and starts at 0. Whirlpool5ByteTrain advances it on
         * vVanes_change when the vane is fixed, wrapping from 3 back to 0, so it stays in 0 to 3.
         */
        static int vVanePosition;


        public static int[] Whirlpool5ByteTrain (Constants.Function function, String heatpump) {

        int[] trainData = IRT_235.load (5);
        int mode 	= MODE_COOL;
        int fanSpeed 	= FAN_AUTO;
        int temp	= TEMP_AUTO;
        int vSwing	= SWING_V_VANE_AUTO;
        int power 	= POWEROFF;

        //Cycle v-vane pos
            if(function == Constants.Function.vVanes_change)
                if (Application.isVaneFixV(heatpump))
                        if (++vVanePosition >= 4)
                            vVanePosition = 0;

        // Only power depends on the pressed function. Every other field is read from heatpump
        // alone.
        power   = getPower(   function, 	heatpump);
        mode 	= getModeValue( 		heatpump);
        fanSpeed= getFanValue( 		heatpump);
        temp    = getTemp( 			heatpump);
        vSwing 	= getSwingPosition(         heatpump);

         trainData[11]          = 0x69;
        // Power fills bits 0-2, mode bits 4-5 and fan bits 6-7. Example: on, Heat, auto fan gives
        // 7 + 16 + 0 = 23 (0x17).
        trainData[12] 	= power + (mode << 4) + (fanSpeed << 6);
        trainData[13] 	= 0;
        // Holds the setpoint minus 16 from getTemp, so a 24-degree setpoint sends 8.
        trainData[14] 	= temp;
        trainData[15] 	= vSwing;

        return trainData;
    }



         //Function to provide v-Vane Pos
        public static int getSwingPosition(String heatpump) {
            // A fixed-vane config sends the stored vVanePosition. Otherwise SWING_V_VANE_AUTO is
            // sent.
            if (Application.isVaneFixV(heatpump))
                return vVanePosition;
            else return SWING_V_VANE_AUTO;
        }




        public static int getTemp(String heatpump) {
            // The offset makes 16 degrees send 0 and 30 degrees send 14. Auto and Dry keep the
            // user setpoint unchanged.
            int temp = Application.getTemp(heatpump) - 16;

            //Mode does not change the temperature bits
            Application.getMode(heatpump).equals("Auto");

            Application.getMode(heatpump).equals("Dry");

            return temp;
        }


        /**
         * An explicit Power_off or Power_on press overrides the stored state, and any other
         * function keeps it. Any non-zero state maps to POWERON (7), which sets all three low bits
         * of the packed byte.
         */
        public static int getPower(Constants.Function function, String heatpump){
            int power = Application.getPowerState (heatpump);
            if (function == Constants.Function.Power_off) power = 0;
            if (function == Constants.Function.Power_on)  power = 1;

            if ((power == 0)) { return POWEROFF;}
            else    return POWERON;

        }

        /**
         * Only Heat and Fan get their own codes. Cool, Auto, Dry and any unmatched string all give
         * MODE_COOL (0).
         */
        public static int getModeValue(String heatpump) {
            int modeBits = MODE_COOL;

            if (Application.getMode(heatpump).equals("Heat"))
                modeBits = MODE_HEAT;
            else if (Application.getMode(heatpump).equals("Cool"))
                modeBits = MODE_COOL;
            else if (Application.getMode(heatpump).equals("Fan"))
                modeBits = MODE_FAN;

            return modeBits;
        }

        public static int getFanValue(String heatpump)
        {
            int fanSpeedBits = FAN_AUTO;
            //Mode does not change the fan bits
            Application.getMode(heatpump).equals("Auto");
            Application.getMode(heatpump).equals("Dry");

            // Both the word and the digit form of each speed are accepted. The codes run in
            // reverse, so Low or 1 gives 3 and High or 3 gives 1. An unmatched string keeps
            // FAN_AUTO (0).
            if (Application.getFanspeed(heatpump).equals("Auto"))
                fanSpeedBits = FAN_AUTO;
            else if (Application.getFanspeed(heatpump).equals("Low") || Application.getFanspeed(heatpump).equals("1"))
                fanSpeedBits = FAN_1;
            else if (Application.getFanspeed(heatpump).equals("Med") || Application.getFanspeed(heatpump).equals("2"))
                fanSpeedBits = FAN_2;
            else if (Application.getFanspeed(heatpump).equals("High") || Application.getFanspeed(heatpump).equals("3"))
                fanSpeedBits = FAN_3;

            return fanSpeedBits;
        }

}
