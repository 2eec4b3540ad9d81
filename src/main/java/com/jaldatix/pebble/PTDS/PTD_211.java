/*
 * Builds an 8-byte data train for one heat pump from its settings read through Application. Four
 * data bytes go at indices 11 to 14 of the array returned by IRT_151.load(8), and their
 * complements go at 15 to 18. Mitsubishi8ByteDataTrain calls getFanValue, getTemp, getModeValue
 * and getPower, and each of these queries Application when called. The caller can override only
 * the power value, through the function argument.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_151;

public class PTD_211 {

    // TEMPERATURE
    static final int TEMP_AUTO = -1;
    /**
     * Dry mode replaces the stored setpoint with this value, so the temperature bits become 24 -
     * 16 = 8.
     */
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = -1;

    // MODE
    static final int MODE_AUTO = 0;
    static final int MODE_DRY = 1;
    static final int MODE_COOL = 2;
    static final int MODE_FAN = 3;
    static final int MODE_HEAT = 4;

    /**
     * getFanValue returns this whenever the mode is Dry, before it reads the fan-speed string.
     */
    static final int MODE_DRY_FANSPD = 0;
    static final int MODE_AUTO_FANSPD = -1;

    //FANSPEED
    static final int FAN_AUTO = 0;
    /**
     * Auto, Low, 4 and 5 all give code 0, so they produce identical fan bits.
     */
    static final int FAN_1 = 0;
    static final int FAN_2 = 1;
    static final int FAN_3 = 2;
    static final int FAN_4 = 0;
    static final int FAN_5 = 0;

    // VANES
    static int vaneHPosition;
    static int vaneVPosition;

    //POWER
    static final int POWERON = 1;
    static final int POWEROFF = 0;

    static int byte1;
    static int byte2;
    static int byte3;
    static int byte4;

    public static int[] Mitsubishi8ByteDataTrain(Constants.Function function, String heatpump) {

        int[] irSignal = IRT_151.load(8);

        boolean isVaneSwing = Application.isVaneSwingH(heatpump);
        int vaneSwingBit = isVaneSwing ? 1 : 0;
        int vaneHValue = isVaneSwing ? 1 : 2;

        // The first data byte is a fixed 10; entries before index 11 stay as IRT_151.load supplied
        // them.
        irSignal[11] = 10;

        int fanSpeedValue = getFanValue(heatpump);
        // Swing sets bit 6 and the fan code fills bits 4 and 5; swing on with Med gives 64 | 16 =
        // 80.
        irSignal[12] = vaneSwingBit << 6 | fanSpeedValue << 4;

        int temp = getTemp(heatpump);
        int modeValue = getModeValue(heatpump);
        int power = getPower(function, heatpump);
        // Temperature fills the low four bits, mode bits 4 to 6 and power bit 7, so only setpoints
        // from 16 to 31 stay clear of the mode bits; Cool at 22 with power on gives 6 | 32 | 128 =
        // 166.
        irSignal[13] = temp | modeValue << 4 | power << 7;

        // The vane value, 1 for swing or 2 for fixed, lands in bits 4 and 5, giving 16 or 32.
        irSignal[14] = vaneHValue << 4;

        // inverted copies of the four data bytes
        irSignal[15] = 255 - irSignal[11];
        irSignal[16] = 255 - irSignal[12];
        irSignal[17] = 255 - irSignal[13];
        irSignal[18] = 255 - irSignal[14];

        return irSignal;
    }

    /**
     * Starts from the stored state and lets Power_off or Power_on override it; any nonzero result
     * becomes POWERON, so bit 7 only ever gets 0 or 1.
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
        // With an offset of 16, a 16 degree setpoint encodes as 0 and 24 as 8.
        temp = temp - 16;
        return temp;
    }

    public static int getModeValue(String heatpump) {
        // Each branch calls Application.getMode again; equals is case-sensitive, so any other
        // spelling falls through to MODE_AUTO.
        if (Application.getMode(heatpump).equals("Auto")) return MODE_AUTO;
        else if (Application.getMode(heatpump).equals("Heat")) return MODE_HEAT;
        else if (Application.getMode(heatpump).equals("Cool")) return MODE_COOL;
        else if (Application.getMode(heatpump).equals("Dry")) return MODE_DRY;
        else if (Application.getMode(heatpump).equals("Fan")) return MODE_FAN;
        return MODE_AUTO;
    }

    public static int getFanValue(String heatpump) {
        // Dry is tested first, so its fixed code wins over any stored speed; unmatched speed
        // strings return FAN_AUTO.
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
