/*
 * Turns one heat pump's settings from Application into a four-value infrared data train on a
 * template from IRT_174. TECO4ByteDataTrain writes indices 11 to 14. Those are the mode with the
 * power code, the fan code, a swing byte and the temperature offset, supplied by getModeValue,
 * getPower, getFanValue and getTemp.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_174;

public class PTD_254_827 {
	
    static final int POWEROFF = 0x6;
    static final int POWERON = 0xE;
    static final int MODE_AUTO = 0x0;
    static final int MODE_HEAT  = 0xC;
    static final int MODE_COOL  = 0x4;
    static final int MODE_DRY    = 0x0;
    static final int MODE_FAN = 0x8;
    static final int FAN_AUTO = 0x0;
    static final int FAN_1 = 0x3;
    static final int FAN_2 = 0x2;
    static final int FAN_3 = 0x1;
    static final int FAN_4 = 0x0;    
    static final int FAN_5 = 0x0;

    static final int TEMP_AUTO = -0x1;
    static final int TEMP_FAN = 0x18;
    static final int TEMP_DRY = -0x1;
    
    static final int MODE_AUTO_FANSPD = -0x1;
    static final int MODE_DRY_FANSPD    = -0x1;
    
    static int vaneHPosition = 0x0;
    static int vaneVPosition = 0x0;
    
	public static int[] TECO4ByteDataTrain(Constants.Function f, String heatpump)
	{
		// Indices up to 14 are written, so the template must hold at least 15 entries.
		int [] irTrain = 	IRT_174.load(4);
		
		int vaneSwingH = 0x0;
		// Swing sends 3, so byte 13 is 0x3F when on and 0x0F when off.
		if (Application.isVaneSwingH(heatpump)) vaneSwingH = 0x3;
		// The mode fills the high four bits and the power code, 0x6 for off or 0xE for on, the low
		// four; cool with power on gives 0x4E.
		irTrain[11] = ((getModeValue(heatpump) << 4) | (getPower(f,heatpump)));
		// The fan code is sent with no other bits, so Low sends 0x03.
		irTrain[12] = 0x0 | getFanValue(heatpump);
		irTrain[13] = 0xF | (vaneSwingH << 4);
		irTrain[14] = getTemp(heatpump);
		
		return irTrain;
	}
	
	/**
	 * get the power selection value based on the function f passed in
	 * @param f
	 * @return
	 */
	public static int getPower(Constants.Function f, String heatpump)
	{
		// A stored state of 0 means off, and anything else means on, unless f is Power_off or
		// Power_on.
		int powerState = Application.getPowerState(heatpump);
		//by default use the code that was passed in
		int power = powerState;		
		
		//but if we are overriding (power on or off) then use that value
		if (f == Constants.Function.Power_off)
		{
			power = 0;
		}
		else if (f == Constants.Function.Power_on)
		{
			power = 1;
		}
		
		if (power == 0)
		{
			return POWEROFF;
		}
		else
		{
			return POWERON;//must be power on
		}
	}
		
	public static int getTemp(String heatpump)
	{
	    int temperature = Application.getTemp(heatpump);
        //the selected temperature is used in every mode
        if (Application.getMode(heatpump).equals("Auto")) { }
        if (Application.getMode(heatpump).equals("Dry")) { }	    
        // Every mode sends the temperature minus 15, so 25 degrees sends 10.
        return temperature - 15;
	}

	public static int getModeValue(String heatpump)
	{
        // Auto, Dry and any unrecognised mode string all give 0.
        int mode = MODE_AUTO; //default auto
        if (Application.getMode(heatpump).equals("Auto")) { mode = MODE_AUTO; }
        if (Application.getMode(heatpump).equals("Heat")) { mode = MODE_HEAT; }
        if (Application.getMode(heatpump).equals("Cool")) { mode = MODE_COOL; }
        if (Application.getMode(heatpump).equals("Dry")) { mode = MODE_DRY; }
        if (Application.getMode(heatpump).equals("Fan")) { mode = MODE_FAN; }
		return mode;
	}
	
	public static int getFanValue(String heatpump)
	{
        int fanspeed = FAN_AUTO;

        //in AUTO and DRY mode the selected fan speed is kept
        if (Application.getMode(heatpump).equals("Auto")) { }
        if (Application.getMode(heatpump).equals("Dry")) { }
        
        // The fan speed is used in every mode; Low, Med and High give 3, 2 and 1, and Auto, "4",
        // "5" or an unmatched string give 0.
        if (Application.getFanspeed(heatpump).equals("Auto")) { fanspeed = FAN_AUTO; }
        if (Application.getFanspeed(heatpump).equals("Low") || Application.getFanspeed(heatpump).equals("1")) { fanspeed = FAN_1; }
        if (Application.getFanspeed(heatpump).equals("Med") || Application.getFanspeed(heatpump).equals("2")) { fanspeed = FAN_2; }
        if (Application.getFanspeed(heatpump).equals("High") || Application.getFanspeed(heatpump).equals("3")) { fanspeed = FAN_3; }
        if (Application.getFanspeed(heatpump).equals("4")) { fanspeed = FAN_4; }
        if (Application.getFanspeed(heatpump).equals("5")) { fanspeed = FAN_5; }
		
		return fanspeed;
	}	
}
