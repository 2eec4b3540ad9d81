/*
 * Builds a 14-byte infrared data train from the settings Application holds for one heat pump.
 * TECO14ByteDataTrain loads a template and fills indices 11 to 23 with fixed bytes and with the
 * codes from getPower, getModeValue, getTemp and getFanValue. It then puts a one-byte additive
 * checksum at index 24.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_170;

public class PTD_250 {
	
    static final int POWEROFF = 0x0;
    static final int POWERON = 0x4;
    
    static final int MODE_AUTO = 0x8;
    static final int MODE_HEAT  = 0x1;
    static final int MODE_COOL  = 0x3;
    static final int MODE_DRY    = 0x2;
    static final int MODE_FAN = 0x7;
    
    static final int TEMP_AUTO = -0x1;
    static final int TEMP_FAN = -0x1;
    static final int TEMP_DRY = 0x18;

    static final int FAN_AUTO = 0x0;
    static final int FAN_1 = 0x2;
    static final int FAN_2 = 0x3;
    static final int FAN_3 = 0x5;
    static final int FAN_4 = 0x0;    
    static final int FAN_5 = 0x0;

    static final int MODE_AUTO_FANSPD = -0x1;
    static final int MODE_DRY_FANSPD = 0x2;
    
	public static int[] TECO14ByteDataTrain(Constants.Function f, String heatpump)
	{
		// The loaded template is written up to index 24, so it must hold at least 25 entries;
		// entries below 11 keep their loaded values.
		int [] irTrain = 	IRT_170.load(14);
		int vaneSwingH = 0x0;
		// Swing 0x7 shifted left by 3 fills bits 3 to 5 of byte 19, above the fan code, which is
		// at most 5 and so fits in bits 0 to 2.
		if (Application.isVaneSwingH(heatpump)) vaneSwingH = 0x7;
		
		//11,12,13 are constant
		irTrain[11] = 0x23; 
		irTrain[12] = 0xCB; 
		irTrain[13] = 0x26; 
		irTrain[14] = 0x01; 
		irTrain[15] = 0x00; 
		// Power sits in bit 2 on top of the fixed 0x20: the byte is 0x24 when on and 0x20 when
		// off.
		irTrain[16] = 0x20 | getPower(f,heatpump); 
		irTrain[17] =  getModeValue(heatpump);
		
		irTrain[18] = getTemp(heatpump);
		irTrain[19] = getFanValue(heatpump) | (vaneSwingH << 3);
		//20, 21, 22, 23 are constant
		irTrain[20] = 0x00; 
		irTrain[21] = 0x00; 
		irTrain[22] = 0x00; 
		irTrain[23] = 0x00;
		
		int checkSum = 0x0;
		// Example: cool, power on, 24 degrees, auto fan and no swing sum to 0x143, so index 24
		// gets 0x43.
		for (int i = 0; i < 13; i++)
		{
			checkSum += irTrain[11+i];
		}
		irTrain[24] = (checkSum & 0xFF);
		
		return irTrain;
	}
	
	/**
	 * get the power selection value based on the function f passed in
	 * @param f
	 * @return
	 */
	public static int getPower(Constants.Function f, String heatpump)
	{
		// Only a stored state of 0 counts as off, unless f forces Power_off or Power_on.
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
		
	public static int getTemp(String heatpump)
	{
	    int temperature = Application.getTemp(heatpump);
        //in AUTO mode the selected temperature is kept
        if (Application.getMode(heatpump).equals("Auto")) { }
        //in DRY mode, use a specific temperature
        if (Application.getMode(heatpump).equals("Dry")) { temperature = TEMP_DRY; }	    
        // The value is counted down from 31, so 22 degrees sends 9 and Dry always sends 31 - 24 =
        // 7.
        return 31 - temperature;
	}

	public static int getModeValue(String heatpump)
	{
        // An unrecognised mode string leaves MODE_AUTO (0x8).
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
        // Dry sends 2, the same code as Low, whatever fan speed is stored.
        if (Application.getMode(heatpump).equals("Dry")) { fanspeed = MODE_DRY_FANSPD; }

        if (!Application.getMode(heatpump).equals("Dry"))
        {
            // Outside Dry, an unmatched string keeps FAN_AUTO, and "4" and "5" also give 0.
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
