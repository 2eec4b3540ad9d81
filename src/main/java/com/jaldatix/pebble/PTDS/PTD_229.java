package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_158;

//TODO: Implement plasma on/off
public class PTD_229
{
    //Define possible modes
    static final int MODE_AUTO = 0;
    /**
     * -1 turns off the Auto-mode fan override in getFanValue, so Auto mode uses the requested fan
     * speed.
     */
    static final int MODE_AUTO_FANSPD = -1;
    static final int MODE_DRY = 2;
    /**
     * Dry's fan value 3 is the same code as FAN_1, so Dry always sends the Low fan setting.
     */
    static final int MODE_DRY_FANSPD = 3;
    static final int MODE_COOL = 1;

    static final int MODE_HEAT = 4;
    static final int MODE_FAN = 3;

    //Fan Mapping
    static final int FAN_AUTO = 0;
    /**
     * Fan values go into bits 6-7 of element 12, so they must stay below 4.
     */
    static final int FAN_1 = 3;
    static final int FAN_2 = 2;
    static final int FAN_3 = 1;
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
     * Builds the 6-byte frame. It has value bytes at 12, 14 and 16, with each inverse (255 minus
     * the value) at 11, 13 and 15.
     */
    public static int[] Mitsubishi6ByteDataTrain(Constants.Function function,String heatpump)
    {
        //Load Blank Packet
        int[] IrData = IRT_158.load(6);

        //Process Data into bytes, each value is followed by its inverse
        //Elements 12 and 14 hold vane|fan setting|TEMP|POWER|MODE
        int VaneSetting = 0x0F;
        // The low nibble 0x0F is always set. Swing adds bit 5, giving 0x2F; otherwise bit 4 is
        // added, giving 0x1F.
        if(Application.isVaneSwingH(heatpump)) {VaneSetting |= 0x20;}else {VaneSetting |= 0x10;}
        // Low fan with swing gives 0xEF, with inverse 0x10.
        IrData[12] = (VaneSetting | (getFanValue(heatpump)<<6));
        IrData[11] = (255-IrData[12]);
        int ModeSet = getModeValue(heatpump);
        // Heat, on, 22 degrees gives 4 | 8 | 5<<4 = 0x5C, with inverse 0xA3.
        IrData[14] = (ModeSet | ((getPower(function,heatpump)<<3) | (getTemp(heatpump)<<4)));
        IrData[13] = (255-IrData[14]);
        //Element 16 is always same
        IrData[16] = 0xA1;
        // The fixed 0xA1 gives an inverse of 0x5E.
        IrData[15] = (255-IrData[16]);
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
     * always sends 24. Auto keeps the requested value because TEMP_AUTO is -1.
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
