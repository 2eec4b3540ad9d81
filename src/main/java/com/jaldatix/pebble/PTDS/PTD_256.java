package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_175;

public class PTD_256 {
	
    static final int POWEROFF = 0x0;
    static final int POWERON = 0x1;
    static final int MODE_AUTO = 0x4;
    static final int MODE_HEAT  = 0x3;
    static final int MODE_COOL  = 0x0;
    static final int MODE_DRY    = 0x1;
    static final int MODE_FAN = 0x2;
    static final int FAN_AUTO = 0x0;
    static final int FAN_1 = 0x3;
    static final int FAN_2 = 0x2;
    static final int FAN_3 = 0x1;
    static final int FAN_4 = 0x0;    
    static final int FAN_5 = 0x0;

    static final int TEMP_AUTO = -0x1;
    static final int TEMP_FAN = -0x1;
    static final int TEMP_DRY = 0x18;
    
    static final int MODE_AUTO_FANSPD = -0x1;
    static final int MODE_DRY_FANSPD = 0x3;
    

	/**
	 * Fills slots 11 to 15 of the array from IRT_175.load(5). Slot 15 is always 0xAA and slot 14
	 * always 0, and this frame has no checksum.
	 */
	public static int[] TECO5ByteDataTrain(Constants.Function f, String heatpump)
	{
		int [] irTrain = 	IRT_175.load(5);
		int vaneSwingH = 0x0;
		if (Application.isVaneSwingH(heatpump)) vaneSwingH = 0x1;
		
		// The low bits of slot 11 depend on the command, not on the settings. An explicit power
		// command changes them even when the power state is unchanged.
		int preMode = 0x0C;
		// 0x03 when explicitly powering on or off
		if(f == Constants.Function.Power_off || f == Constants.Function.Power_on) preMode = 0x03;
	
		
		// Power goes in bit 7, mode in bits 4 to 6, and preMode below them. Power_on in Cool gives
		// 0x80 | 0x00 | 0x03 = 0x83.
		irTrain[11] = (getPower(f,heatpump) << 7) | (getModeValue(heatpump) << 4) | preMode;
		// The temperature offset goes in the low nibble and the fan in the high nibble. Dry gives
		// 9 | (3 << 4) = 0x39.
		irTrain[12] = getTemp(heatpump) | (getFanValue(heatpump) << 4);
		irTrain[13] = (vaneSwingH << 7) | 0xC;
		irTrain[14] = 0x00;
		irTrain[15] = 0xAA;
		return irTrain;
	}
	
	/**
	 * get the power selection value based on the function f passed in
	 * @param f
	 * @return
	 */
	public static int getPower(Constants.Function f, String heatpump)
	{
		// Power_off and Power_on override the stored state. Any stored value other than 0 is sent
		// as on.
		int powerState = Application.getPowerState(heatpump);
		//by default use the code that was passed in
		int power = powerState;		
		
		//but if we are overriding (power on or off) then use that value
		if (f == Constants.Function.Power_off)
		{
			power = POWEROFF;
		}
		else if (f == Constants.Function.Power_on)
		{
			power = POWERON;
		}
		
		if (power == POWEROFF)
		{
			return POWEROFF;
		}
		else
		{
			return POWERON;//must be power on
		}
	}
		
	/**
	 * Sends the setpoint minus 15, and only 15 to 30 fit the low nibble. Dry always uses 24, which
	 * gives 9.
	 */
	public static int getTemp(String heatpump)
	{
	    int temperature = Application.getTemp(heatpump);
        //in AUTO mode the selected temperature is kept
        if (Application.getMode(heatpump).equals("Auto")) { }
        //in DRY mode, use a specific temperature
        if (Application.getMode(heatpump).equals("Dry")) { temperature = TEMP_DRY; }	    
        return temperature - 15;
	}

	/**
	 * An unknown or differently-cased mode name sends MODE_AUTO (4).
	 */
	public static int getModeValue(String heatpump)
	{
        int mode = MODE_AUTO; //default auto
        if (Application.getMode(heatpump).equals("Auto")) { mode = MODE_AUTO; }
        if (Application.getMode(heatpump).equals("Heat")) { mode = MODE_HEAT; }
        if (Application.getMode(heatpump).equals("Cool")) { mode = MODE_COOL; }
        if (Application.getMode(heatpump).equals("Dry")) { mode = MODE_DRY; }
        if (Application.getMode(heatpump).equals("Fan")) { mode = MODE_FAN; }
		return mode;
	}
	
	/**
	 * Dry always sends 3, the same code as "Low", and ignores the selection. A null mode or speed
	 * throws NullPointerException at equals.
	 */
	public static int getFanValue(String heatpump)
	{
        int fanspeed = FAN_AUTO;

        //in AUTO mode the selected fan speed is kept
        if (Application.getMode(heatpump).equals("Auto")) { }
        if (Application.getMode(heatpump).equals("Dry")) { fanspeed = MODE_DRY_FANSPD; }

        if (!Application.getMode(heatpump).equals("Dry"))
        {
	        if (Application.getFanspeed(heatpump).equals("Auto")) { fanspeed = FAN_AUTO; }
	        if (Application.getFanspeed(heatpump).equals("Low") || Application.getFanspeed(heatpump).equals("1")) { fanspeed = FAN_1; }
	        if (Application.getFanspeed(heatpump).equals("Med") || Application.getFanspeed(heatpump).equals("2")) { fanspeed = FAN_2; }
	        if (Application.getFanspeed(heatpump).equals("High") || Application.getFanspeed(heatpump).equals("3")) { fanspeed = FAN_3; }
	        if (Application.getFanspeed(heatpump).equals("4")) { fanspeed = FAN_4; }
	        if (Application.getFanspeed(heatpump).equals("5")) { fanspeed = FAN_5; }
		}
		
		return fanspeed;
	}
	
}
