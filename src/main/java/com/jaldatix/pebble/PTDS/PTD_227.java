package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_151;

/**
 * Builds the 10-byte frame for this unit. Value/inverse pairs sit at 11-12, 13-14, 15-16 and
 * 17-18, where the inverse is 255 minus the value.
 */
public class PTD_227
{
    //Define possible modes
    static final int MODE_AUTO = 0;
    static final int MODE_AUTO_FANSPD = -1;
    static final int MODE_DRY = 2;
    /**
     * Dry's fan value 6 is the same code as FAN_1, so Dry always sends the Low fan setting.
     */
    static final int MODE_DRY_FANSPD = 6;
    static final int MODE_COOL = 1;

    static final int MODE_HEAT = 3;
    /**
     * MODE_FAN equals MODE_AUTO, so Fan and Auto modes send the same mode bits.
     */
    static final int MODE_FAN = 0;

    //Fan Mapping
    static final int FAN_AUTO = 0;
    static final int FAN_1 = 6;
    static final int FAN_2 = 4;
    static final int FAN_3 = 2;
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

    public static int[] Mitsubishi10ByteDataTrain(Constants.Function function,String heatpump)
    {
        //Load Blank Packet
        int[] IrData = IRT_151.load(10);

        //Horizontal swing is read but not used by this frame
        Application.isVaneSwingH(heatpump);

        //Process Data into bytes, each value is followed by its inverse
        IrData[12] = (0x40);
        IrData[11] = (255-IrData[12]);
        // The temperature offset sits unshifted in the low bits beside the fixed 0x20. For
        // example, 24 gives 0x27, with inverse 0xD8. Offsets 0..31 keep clear of 0x20.
        IrData[14] = (0x20 | getTemp(heatpump));
        IrData[13] = (255-IrData[14]);
        //Element 16 is POWER|MODE|FAN
        int ModeSet = getFanValue(heatpump) | ((getModeValue(heatpump)<<3));
        IrData[16] = (ModeSet | (getPower(function,heatpump)<<5));
        IrData[15] = (255-IrData[16]);
        IrData[17] = 0xFF;
        // In this pair the value comes first and its inverse follows.
        IrData[18] = (255-IrData[17]);

        //Elements 19-20 are always same
        IrData[19] = 0x2D; IrData[20] = 0xD2;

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
     * Auto always gives offset 8 (25) and Dry gives offset 7 (24). Any other mode sends the
     * requested value minus 17.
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
     * An unrecognised mode falls back to MODE_AUTO, which is the same value as Fan.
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
