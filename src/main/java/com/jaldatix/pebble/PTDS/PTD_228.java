package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_157;

/**
 * Builds the 11-byte frame. Elements 11-15 are a fixed header, followed by three value bytes at
 * 17, 19 and 21, each with its inverse (255 minus the value) just before it.
 */
public class PTD_228
{
    //Define possible modes
    static final int MODE_AUTO = 0;
    /**
     * -1 turns off the Auto-mode fan override in getFanValue, so Auto mode uses the requested fan
     * speed.
     */
    static final int MODE_AUTO_FANSPD = -1;
    static final int MODE_DRY = 2;
    static final int MODE_DRY_FANSPD = 2;
    static final int MODE_COOL = 1;

    static final int MODE_HEAT = 4;
    static final int MODE_FAN = 3;

    //Fan Mapping
    static final int FAN_AUTO = 0;
    static final int FAN_1 = 2;
    static final int FAN_2 = 3;
    /**
     * Fan values go into bits 5-7 of element 19, so they must stay below 8.
     */
    static final int FAN_3 = 4;
    static final int FAN_4 = 0;
    static final int FAN_5 = 0;

    // "Function"0: POWER OFF 1: Power ON
    static final int POWERON = 1;
    static final int POWEROFF = 0;

    //Temperatures (-1 marks a setting this unit does not use)
    static final int TEMP_AUTO = 25;
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = -1;

    //Places to store packet data for manipulation.
    static int byte1;
    static int byte2;
    static int byte3;
    static int byte4;
    static int vaneHPosition;  //TODO: Implement swing.
    static int vaneVPosition;

    public static int[] Mitsubishi11ByteDataTrain(Constants.Function function,String heatpump)
    {
        //Load Blank Packet
        int[] IrData = IRT_157.load(11);

        //check if Horizontal swing is enabled, if so set the horizontal value up
        int VaneSetting = 0;
        // Swing sends 200 (0xC8) and otherwise 0x82. Their inverses in element 16 are 0x37 and
        // 0x7D.
        if(Application.isVaneSwingH(heatpump)) {VaneSetting = 200;} else {VaneSetting = 0x82;}
        int VaneSwingSetting = 0;
        // The same swing flag also sets bit 4 of element 19.
        if(Application.isVaneSwingH(heatpump)) {VaneSwingSetting = 1;}
        //Process Data into bytes
        //Element 11-15 are always 52 AE C3 26 D9
        IrData[11] = 0x52; IrData[12] = 0xAE;
        IrData[13] = 0xC3; IrData[14] = 0x26;
        IrData[15] = 0xD9;

        //Elements 17, 19 and 21 hold vane|fan setting|TEMP|POWER|MODE, each followed by its inverse
        IrData[17] = VaneSetting;
        IrData[16] = (255-IrData[17]);
        // High fan with swing gives 0x90, with inverse 0x6F.
        IrData[19] = ((VaneSwingSetting<<4) | (getFanValue(heatpump)<<5));
        IrData[18] = (255-IrData[19]);
        int ModeSet = getModeValue(heatpump);
        // Mode uses bits 0-2, power bit 3 and temperature bits 4-7. Auto with power on gives 0x88
        // because Auto forces offset 8. Its inverse is 0x77.
        IrData[21] = (ModeSet | ((getPower(function,heatpump)<<3) | (getTemp(heatpump)<<4)));
        IrData[20] = (255-IrData[21]);

        return IrData;
    }

    /**
     * An explicit Power_off or Power_on function overrides the stored power state. Otherwise any
     * nonzero state counts as on.
     */
    static public int getPower(Constants.Function function,String heatpump) //Check the power state to decide what byte to use here.
    {
        int power = Application.getPowerState(heatpump);
        if (function == Constants.Function.Power_off) {power = POWEROFF;}
        if (function == Constants.Function.Power_on) {power = POWERON;}
        if (power == 0) {return POWEROFF;}
        return POWERON;
    }

    /**
     * Returns the temperature as an offset from 17 for a 4-bit field, so only 17..32 fit. Auto
     * forces 25 and Dry forces 24.
     */
    static public int getTemp(String heatpump) //Get the required temerature setting
    {
        int temp;
        temp = Application.getTemp(heatpump);
        if (Application.getMode(heatpump).equals("Auto") && TEMP_AUTO != -1){
            temp = TEMP_AUTO;
        }
        if (Application.getMode(heatpump).equals("Dry")){
            temp = TEMP_DRY;
        }

        temp = temp - 17;
        return temp;
    }

    /**
     * An unrecognised mode falls back to MODE_AUTO.
     */
    static public int getModeValue(String heatpump) //decide aircon mode from the fanspeed and mode.
    {
        if (Application.getMode(heatpump).equals("Auto")) {return MODE_AUTO;}
        if (Application.getMode(heatpump).equals("Heat")) {return MODE_HEAT;}
        if (Application.getMode(heatpump).equals("Cool")) {return MODE_COOL;}
        if (Application.getMode(heatpump).equals("Dry")) {return MODE_DRY;}
        if (Application.getMode(heatpump).equals("Fan")) {return MODE_FAN;}
        return MODE_AUTO;
    }

    /**
     * The mode checks must stay ahead of the speed checks because Dry overrides any fan speed.
     * "4", "5" and unrecognised speeds send 0, the same as Auto.
     */
    static public int getFanValue(String heatpump)  //determine the required fan setting from mode/fanspeed
    {
        if (Application.getMode(heatpump).equals("Auto") && MODE_AUTO_FANSPD != -1) {return MODE_AUTO_FANSPD;}
        if (Application.getMode(heatpump).equals("Dry")) {return MODE_DRY_FANSPD;}
        if (Application.getFanspeed(heatpump).equals("Auto")) {return FAN_AUTO;}
        if (Application.getFanspeed(heatpump).equals("Low") || Application.getFanspeed(heatpump).equals("1")) {return FAN_1;}
        if (Application.getFanspeed(heatpump).equals("Med") || Application.getFanspeed(heatpump).equals("2")) {return FAN_2;}
        if (Application.getFanspeed(heatpump).equals("High") || Application.getFanspeed(heatpump).equals("3")) {return FAN_3;}
        if (Application.getFanspeed(heatpump).equals("4")) {return FAN_4;}
        if (Application.getFanspeed(heatpump).equals("5")) {return FAN_5;}
        return FAN_AUTO;
    }
}
