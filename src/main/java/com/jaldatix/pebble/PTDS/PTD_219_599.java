/*
 * Assembles a six-byte Mitsubishi-style infrared data train for a named heat pump from the
 * settings held by Application. Mitsubishi6ByteDataTrain overwrites three slot pairs of the
 * IRT_151.load(6) array, each a payload byte followed by 255 minus it. The payload is packed from
 * getFanValue, getModeValue, getPower and getTemp, which reread the stored mode, fan, power and
 * setpoint on every call. The vertical vane is not encoded, and the last pair is a fixed value
 * specific to this model.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_151;

public class PTD_219_599
{

    static int vaneHPosition;
    static int vaneVPosition;

    static int byte1;
    static int byte2;
    static int byte3;
    static int byte4;

    static final int POWEROFF = 0;
    static final int POWERON  = 1;

    static final int MODE_AUTO = 0;
    static final int MODE_COOL = 2;
    static final int MODE_DRY  = 1;
    static final int MODE_FAN  = 3;
    static final int MODE_HEAT = 4;

    static final int FAN_AUTO  = 0;
    static final int FAN_1     = 3;
    static final int FAN_2     = 2;
    static final int FAN_3     = 1;
    static final int FAN_4     = 0;
    static final int FAN_5     = 0;

    static final int TEMP_AUTO = -1;
    static final int MODE_DRY_FANSPD = 3;
    static final int MODE_AUTO_FANSPD = -1;
    /**
     * In Dry mode getTemp uses this setpoint in place of the stored one, which encodes as 24 - 17
     * = 7.
     */
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = -1;

    public static int[] Mitsubishi6ByteDataTrain(Constants.Function btnfunction, String heatpump)
    {

        int[] data = IRT_151.load(6);
        int vaneHPosition;
        int temp;
        int power;
        int fan;
        int mode;

        vaneHPosition = (Application.isVaneSwingH(heatpump) ? 1 : 2);

        // The vane and fan codes share this byte: vane 1 or 2 shifted into bits 4-5, and fan
        // shifted into bits 6-7. Swing on with Med fan gives 16 | 128 = 144, so data[11] becomes
        // 111.
        data[12]  = vaneHPosition <<= 4;
        data[12] |= fan           = getFanValue(heatpump) << 6;
        data[11]  = 255 - data[12];

        // Packs mode in bits 0-2, power in bit 3 and the setpoint offset from bit 4. Dry, on gives
        // 1 | 8 | 112 = 121, so data[13] becomes 134.
        data[14]  = mode          = getModeValue(heatpump);
        data[14] |= power         = getPower(btnfunction, heatpump) << 3;
        data[14] |= temp          = getTemp(heatpump) << 4;
        data[13]  = 255 - data[14];

        // Fixed final byte for this model, complemented to 255 - 195 = 60.
        data[16]  = 195;
        data[15]  = 255 - data[16];

        return data;
    }

    /**
     * Returns 1 or 0. A Power_on or Power_off button decides the value; otherwise it follows the
     * stored power state, where any nonzero value means on.
     */
    public static int getPower(Constants.Function btnfunction, String heatpump) {

        int power = Application.getPowerState(heatpump);
        if (btnfunction == Constants.Function.Power_off){
            power = 0;
        }
        if (btnfunction == Constants.Function.Power_on){
            power = 1;
        }
        return power == 0 ? POWEROFF : POWERON;
    }

    public static int getTemp(String heatpump) {

        int temp = Application.getTemp(heatpump);

        if(Application.getMode(heatpump).equals("Auto")) {
        }

        if(Application.getMode(heatpump).equals("Dry")) {
            temp = TEMP_DRY;
        }

        return temp - 17;
    }

    public static int getModeValue(String heatpump) {

        int mode;

        if(Application.getMode(heatpump).equals("Auto")) {
            return MODE_AUTO;
        }
        if(Application.getMode(heatpump).equals("Heat")) {
            return MODE_HEAT;
        }
        if(Application.getMode(heatpump).equals("Cool")) {
            return MODE_COOL;
        }
        if(Application.getMode(heatpump).equals("Dry")) {
            return MODE_DRY;
        }
        if(Application.getMode(heatpump).equals("Fan")) {
            return MODE_FAN;
        }

        //default to Auto
        mode = MODE_AUTO;
        return mode;
    }

    public static int getFanValue(String heatpump) {

        int fanspeedvalue;

        if(Application.getMode(heatpump).equals("Auto")) {
        }
        // In Dry mode this returns code 3 before the fan setting is read. Otherwise "Low"/"1",
        // "Med"/"2" and "High"/"3" share codes, and names that do not match return 0.
        if(Application.getMode(heatpump).equals("Dry")) {
            return MODE_DRY_FANSPD;
        }
        if(Application.getFanspeed(heatpump).equals("Auto")) {
            return FAN_AUTO;
        }
        if(Application.getFanspeed(heatpump).equals("Low") || Application.getFanspeed(heatpump).equals("1")) {
            return FAN_1;
        }
        if(Application.getFanspeed(heatpump).equals("Med") || Application.getFanspeed(heatpump).equals("2")) {
            return FAN_2;
        }
        if(Application.getFanspeed(heatpump).equals("High") || Application.getFanspeed(heatpump).equals("3")) {
            return FAN_3;
        }
        if(Application.getFanspeed(heatpump).equals("4")) {
            return FAN_4;
        }
        if(Application.getFanspeed(heatpump).equals("5")) {
            return FAN_5;
        }
        fanspeedvalue = FAN_AUTO;
        return fanspeedvalue;
    }

}
