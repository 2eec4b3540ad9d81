/*
 * Builds a six-value infrared data train for one heat pump from the settings in Application.
 * TECO6ByteDataTrain writes three pairs at indices 11 to 16. Each even index holds a fixed byte or
 * a value packed from getFanValue, getModeValue, getPower and getTemp, and the index before it
 * holds 0xFF minus that value.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_171;

public class PTD_251 {
	
    static final int POWEROFF = 0x0;
    static final int POWERON = 0x1;
    static final int MODE_AUTO = 0x0;
    static final int MODE_HEAT  = 0x4;
    static final int MODE_COOL  = 0x1;
    static final int MODE_DRY    = 0x2;
    static final int MODE_FAN = 0x3;
    static final int FAN_AUTO = 0x0;
    static final int FAN_1 = 0x3;
    static final int FAN_2 = 0x2;
    static final int FAN_3 = 0x1;
    static final int FAN_4 = 0x0;    
    static final int FAN_5 = 0x0;

    static final int TEMP_AUTO = -0x1;
    static final int TEMP_FAN = 0x18;
    static final int TEMP_DRY = 0x18;
    
    static final int MODE_AUTO_FANSPD = -0x1;
    static final int MODE_DRY_FANSPD    = 0x3;
    
	public static int[] TECO6ByteDataTrain(Constants.Function f, String heatpump)
	{
		// Indices up to 16 are written, so the template must hold at least 17 entries.
		int [] irTrain = 	IRT_171.load(6);
		// Swing sends 1 when off and 2 when on, in bits 3 and 4 of byte 12, with the fan code in
		// bits 5 and 6; Low with swing on gives 0x70, partnered by 0x8F.
		int vaneSwingH = 0x1;
		if (Application.isVaneSwingH(heatpump)) vaneSwingH = 0x2;
		irTrain[12] =   (0x0 | (vaneSwingH << 3) | (getFanValue(heatpump) << 5));
		irTrain[11] =  0xFF - irTrain[12];
		// Mode goes in bits 0 to 2, power in bit 3 and temperature minus 17 from bit 4, so cool,
		// on and 22 degrees give 0x59, partnered by 0xA6. From 17 to 32 degrees the value stays
		// within one byte, so subtracting it from 0xFF inverts every bit.
		int mode =      
				getModeValue(heatpump) | 
				(getPower(f,heatpump) << 3) | 
				(getTemp(heatpump) << 4);
		irTrain[14] = mode;
		irTrain[13] = 0xFF - irTrain[14];
		
		irTrain[16] = 0xD5;
		irTrain[15] = 0xFF & ~(irTrain[16]) ;
	
		return irTrain;
	}
	
	/**
	 * get the power selection value based on the function f passed in
	 * @param f
	 * @return
	 */
	public static int getPower(Constants.Function f, String heatpump)
	{
		// Only a stored state of 0 counts as off, unless f forces Power_off or Power_on; the
		// result is the single bit 0 or 1.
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
			return 0;
		}
		else
		{
			return 1;//must be power on
		}
	}
		
	public static int getTemp(String heatpump)
	{
	    int temperature = Application.getTemp(heatpump);
        //in AUTO mode the selected temperature is kept
        if (Application.getMode(heatpump).equals("Auto")) { }
        //in DRY mode, use a specific temperature
        if (Application.getMode(heatpump).equals("Dry")) { temperature = TEMP_DRY; }	    
        // 22 degrees sends 5; Dry always sends 24 - 17 = 7.
        return temperature - 17;
	}

	public static int getModeValue(String heatpump)
	{
        // An unrecognised mode string leaves 0, the Auto code.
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

        //in AUTO mode the selected fan speed is kept
        if (Application.getMode(heatpump).equals("Auto")) { }
        // Dry sends 3, the same code as Low, whatever speed is stored; otherwise Low, Med and High
        // send 3, 2 and 1, and any other string sends 0.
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
