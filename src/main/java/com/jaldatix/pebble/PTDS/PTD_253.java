/*
 * Builds a six-value infrared data train for one heat pump, and its inverted companion, from the
 * settings in Application. TECO6ByteDataTrain fills indices 11 to 15 with two fixed bytes, the
 * packed swing, power, temperature, mode and fan fields, and an Auto flag. It then puts their
 * one-byte sum at index 16 and keeps it in the static lastChecksum. TECO6ByteDataTrainInverted
 * writes 0xFF minus each of those bytes and derives its last byte from lastChecksum, so it must
 * follow TECO6ByteDataTrain for the same settings.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_173;

public class PTD_253 {
	
	static final int POWEROFF = 0x2;

    static final int POWERON = 0x1;
    
    static final int MODE_AUTO = 0x1;
    static final int MODE_HEAT  = 0x6;
    static final int MODE_COOL  = 0x2;
    static final int MODE_DRY    = 0x4;
    static final int MODE_FAN = 0x3;
    
    static final int TEMP_AUTO = -0x1;
    static final int TEMP_FAN = 0x18;
    static final int TEMP_DRY = 0x18;

    static final int FAN_AUTO = 0x1;
    static final int FAN_1 = 0x2;
    static final int FAN_2 = 0x3;
    static final int FAN_3 = 0x4;
    static final int FAN_4 = 0x0;    
    static final int FAN_5 = 0x0;

    static final int MODE_AUTO_FANSPD = -0x1;
    static final int MODE_DRY_FANSPD = -0x1;
    
    // checksum of the last normal data train, used by the inverted train
    static int lastChecksum = 0x00;

	public static int[] TECO6ByteDataTrain(Constants.Function f, String heatpump)
	{
		// Indices up to 16 are written, so the template must hold at least 17 entries.
		int [] irTrain = 	IRT_173.load(6);
		int vaneSwingH = 0x0;
		if (Application.isVaneSwingH(heatpump)) vaneSwingH = 0x3;
		// The flag is 0x7F in Auto mode and 0 otherwise; it is sent as byte 15 and counted in the
		// checksum.
		int pre_checkSum = (Application.getMode(heatpump).equals("Auto")) ? 0x7F : 0x00;
		
		//11,12 are constant
		irTrain[11] = 0xCD;
		irTrain[12] = 0xAC;

		// Swing goes in bits 0 and 1, the power code 1 or 2 in bits 2 and 3, and temperature minus
		// 15 from bit 4.
		irTrain[13] = 
		        (vaneSwingH) |
		        (getPower(f,heatpump) << 2) |
		        (getTemp(heatpump) << 4);
		
		
		irTrain[14] = 
		        (getModeValue(heatpump) ) |
		        (getFanValue(heatpump) << 4);
		
		
		irTrain[15] =  (pre_checkSum);
		
		
	    // Example: cool, on, 24 degrees, auto fan and no swing sum to 0xCD+0xAC+0x94+0x12+0 =
	    // 0x21F, so 0x1F is stored and kept.
	    int checkSum = 0x0;
	    for (int i = 0; i < 5; i++)
	    {
	        checkSum += irTrain[11+i];
	    }

	    irTrain[16] = lastChecksum = (checkSum & 0xFF);        
        
		return irTrain;
	}

   public static int[] TECO6ByteDataTrainInverted(Constants.Function f, String heatpump)
    {
        int [] irTrain =    IRT_173.load(6);
        int vaneSwingH = 0x0;
        if (Application.isVaneSwingH(heatpump)) vaneSwingH = 0x3;
        int pre_checkSum = (Application.getMode(heatpump).equals("Auto")) ? 0x7F : 0x00;
        
        //11,12 are constant
        irTrain[11] = 0xCD ^ 0xFF;
        irTrain[12] = 0xAC ^ 0xFF;

        irTrain[13] = 
                (vaneSwingH) |
                (getPower(f,heatpump) << 2) |
                (getTemp(heatpump) << 4);
        // Subtracting from 0xFF inverts every bit only for values 0 to 255, and this byte stays in
        // that range from 15 to 30 degrees.
        irTrain[13] = 0xFF - irTrain[13]; // invert 
        
        
        irTrain[14] = 
                (getModeValue(heatpump)) |
                (getFanValue(heatpump) << 4);
        irTrain[14] = 0xFF - irTrain[14]; // invert
        
        int npre_checkSum = 0xFF - pre_checkSum;
        irTrain[15] = npre_checkSum;
        
        
        // After the example above this gives 260 - 0x1F = 229 (0xE5); if no normal train has been
        // built, lastChecksum is 0 and this byte is 4.
        irTrain[16] = 0xFF & (260 - lastChecksum);
        
        return irTrain;
    }
	
	/**
	 * get the power selection value based on the function f passed in
	 * @param f
	 * @return
	 */
	public static int getPower(Constants.Function f, String heatpump)
	{
		// A stored 0 means off; the result is the code that is sent, 2 for off and 1 for on.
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
        //in AUTO mode the selected temperature is kept
        if (Application.getMode(heatpump).equals("Auto")) { }
        //in DRY mode, use a specific temperature
        if (Application.getMode(heatpump).equals("Dry")) { temperature = TEMP_DRY; }	    
        // 22 degrees sends 7; Dry always sends 24 - 15 = 9.
        return temperature - 15;
	}

	public static int getModeValue(String heatpump)
	{
        // An unrecognised mode string leaves 1, the Auto code.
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

        // The fan speed applies in every mode, Dry included; unmatched strings keep FAN_AUTO (1),
        // while "4" and "5" give 0.
        if (Application.getFanspeed(heatpump).equals("Auto")) { fanspeed = FAN_AUTO; }
        if (Application.getFanspeed(heatpump).equals("Low") || Application.getFanspeed(heatpump).equals("1")) { fanspeed = FAN_1; }
        if (Application.getFanspeed(heatpump).equals("Med") || Application.getFanspeed(heatpump).equals("2")) { fanspeed = FAN_2; }
        if (Application.getFanspeed(heatpump).equals("High") || Application.getFanspeed(heatpump).equals("3")) { fanspeed = FAN_3; }
        if (Application.getFanspeed(heatpump).equals("4")) { fanspeed = FAN_4; }
        if (Application.getFanspeed(heatpump).equals("5")) { fanspeed = FAN_5; }
		
		return fanspeed;
	}	
}
