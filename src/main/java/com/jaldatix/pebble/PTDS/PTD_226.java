package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_153;

//Builds 11 byte frames for Mitsubishi remotes
//TODO: Add air standard air handler
//TODO: Add Fan Intake / Fan Intake removed
//TODO: Add Plasma on/off

public class PTD_226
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
    static final int FAN_2 = 6;
    /**
     * Fan values go into the high nibble of element 19, so they must stay below 16. High gives
     * 0xA0.
     */
    static final int FAN_3 = 10;
    static final int FAN_4 = 0;
    static final int FAN_5 = 0;

    // "Function"0: POWER OFF 1: Power ON
    static final int POWERON = 1;
    static final int POWEROFF = 0;

    //Temperatures (-1 marks a setting this unit does not use)
    static final int TEMP_AUTO = -1;
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = -1;

    //Places to store packet data for manipulation.
    static int byte1;
    static int byte2;
    static int byte3;
    static int byte4;
    static int vaneHPosition;  //TODO: Implement swing.
    static int vaneVPosition;

    /**
     * Builds the 11-byte frame. Elements 11-17 are a fixed header, followed by two value bytes,
     * each with its inverse (255 minus the value) just before it. Each value must stay within
     * 0..255.
     */
    public static int[] Mitsubishi11ByteDataTrain(Constants.Function function,String heatpump)
    {
        //Load Blank Packet
        int[] IrData = IRT_153.load(11);

        //check if Horizontal swing is enabled, if so set the horizontal value up
        int VaneSetting = 0;
        if(Application.isVaneSwingH(heatpump)) {VaneSetting = 8;}

        //Process Data into bytes
        //Element 11-15 are always 52 AE C3 26 D9
        IrData[11] = 0x52; IrData[12] = 0xAE;
        IrData[13] = 0xC3; IrData[14] = 0x26;
        // Elements 16 and 17 are fixed too, and they already form an inverse pair.
        IrData[15] = 0xD9; IrData[16] = 0xFF;
        IrData[17] = 0x00;
        //Elements 19 and 21 hold fan setting|TEMP|POWER|MODE, each followed by its inverse
        IrData[19] = (VaneSetting | (getFanValue(heatpump)<<4));
        IrData[18] = (255-IrData[19]);
        int ModeSet = getModeValue(heatpump);
        // Mode uses bits 0-2, power bit 3 and the temperature offset bits 4-7. Cool, on, 25
        // degrees gives 0x89, with inverse 0x76.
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
     * Returns the temperature as an offset from 17 for a 4-bit field, so only 17..32 fit. Dry
     * always sends 24, giving 7. Auto keeps the requested value because TEMP_AUTO is -1.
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
     * "4", "5" and unrecognised speeds all send 0, the same as Auto.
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
