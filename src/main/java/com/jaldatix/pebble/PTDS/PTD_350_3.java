/*
 * Builds a 14-byte IR command in the array from IRT_240.load(14). TCL14ByteTrain reads power,
 * mode, fan and temperature through the get* helpers, packs them into indices 11 to 23, and puts a
 * one-byte sum at index 24. A Power_on or Power_off press overrides the stored power state. The
 * static vVanePosition is shared across calls; it is advanced on vVanes_change before getVaneValue
 * reads it during packing.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_240;

public class PTD_350_3 {

	
	static final int MODE_AUTO = 8;
	static final int MODE_HEAT = 1;
	static final int MODE_COOL = 3;
	static final int MODE_DRY = 2; 		//DRY
	static final int MODE_FAN = 7;
	static final int MODE_AUTO_FANSPD = -1;
	static final int MODE_DRY_FANSPD = 2;

	static final int POWEROFF = 0;
	static final int POWERON = 1;

	static final int TEMP_DRY = 24; 	
	static final int TEMP_AUTO = -1;
	static final int TEMP_FAN = -1;

	static final int FAN_AUTO = 0;
	static final int FAN_1 = 2;
	static final int FAN_2  = 3;
	static final int FAN_3  = 5;

	static final int SWING_V_VANE_AUTO = 0x5;

		
	//Vane Lock Mode only moves to 1,2,3,4 cyclically - no auto function.
	static int vVanePosition;
	/**
	 * Gives the vane codes 1 to 4 for positions 0 to 3. Auto vane bypasses this table.
	 */
	static int[] vVanePos1 = {0x1, 0x2, 0x3, 0x4};

	
	public static int[] TCL14ByteTrain (Constants.Function function, String heatpump){
		int[] trainData = IRT_240.load (14);
	
		int mode		= MODE_AUTO;
		int fanSpeed 	= FAN_AUTO;
		int temp		= TEMP_AUTO;
		int power 		= POWEROFF;

		//Calc final values
		power 		= getPower(function, heatpump);
		mode 		= getModeValue(heatpump);
		fanSpeed 	= getFanValue(heatpump);
		temp 		= getTemp(heatpump);
		
		
			if (function == Constants.Function.vVanes_change)
				if (Application.isVaneFixV(heatpump))
					if (++vVanePosition >= 4)
						vVanePosition = 0;
		
		//Fill in trainData
			trainData[11] = 0x23;
			trainData[12] = 0xCB;
			trainData[13] = 0x26;
			trainData[14] = 0x01;
			trainData[15] = 0x00;
			
			// The 0x20 base plus power at bit 2 gives 0x24 when on and 0x20 when off, with the low
			// bits left clear.
			trainData[16] = (0x20 ) + (power <<2) + 0;
			trainData[17] = mode;
			// For example, a 30-degree setpoint arrives here as 1 and becomes 1 + 128 = 129.
			trainData[18] = temp + (0x10 *0x08);
			// Medium fan (3) with fixed position 1 (code 2) gives 16 + 3 = 19.
			trainData[19] = (0x00)+ (getVaneValue(function, heatpump) << 3) + fanSpeed;
			
			trainData[20] = 0x00;
			trainData[21] = 0x00;
			trainData[22] = 0x00;
			trainData[23] = 0x00;

			// Takes the total of indices 11 to 24 as they stand before index 24 is written. Only
			// the low eight bits are stored, so a total of 0x250 stores 0x50.
			int crc = 0;
			for (int loop = 0; loop < 14; loop++)
				crc = crc + trainData[11 + loop];

			trainData[24] = 	crc & 0xFF;


		return trainData;
	}

	public static int getTemp(String heatpump){
		int temp = Application.getTemp (heatpump);

		//Auto mode does not change the temperature
		Application.getMode(heatpump).equals("Auto");

		// Dry replaces the setpoint with 24, so the value sent becomes 7.
		if (Application.getMode(heatpump).equals("Dry")) temp = TEMP_DRY;

		// Inverted against 31, so 18 degrees gives 13.
		return 31 - temp;
	 }


	/**
	 * An explicit Power_off or Power_on press wins over the stored power state. Any non-zero state
	 * is sent as POWERON.
	 */
	public static int getPower(Constants.Function function, String heatpump){
		int power = Application.getPowerState (heatpump);
		if (function == Constants.Function.Power_off) power = 0;
		if (function == Constants.Function.Power_on)  power = 1;

		if ((power == 0)) { 			return POWEROFF;   	}
		else								return POWERON; 

		}

	public static int getModeValue(String heatpump){
		int modeBits = MODE_AUTO;

		if  (Application.getMode(heatpump).equals("Auto"))
			modeBits =  MODE_AUTO;
		else if (Application.getMode(heatpump).equals("Heat"))
			modeBits = MODE_HEAT;
		else  if (Application.getMode(heatpump).equals("Cool"))
			modeBits = MODE_COOL;
		else  if (Application.getMode(heatpump).equals("Dry"))
			modeBits = MODE_DRY;
		else  if (Application.getMode(heatpump).equals("Fan"))
			modeBits = MODE_FAN;
		else
			modeBits =  MODE_AUTO;

		return modeBits;
	}

	public static int getFanValue(String heatpump){
		int fanSpeedBits = FAN_AUTO; 
		//Auto mode does not change the fan bits
		Application.getMode(heatpump).equals("Auto");
		// Dry short-circuits to code 2, the same value as FAN_1, whatever fan speed the user set.
		if (Application.getMode(heatpump).equals("Dry")) {
			fanSpeedBits = MODE_DRY_FANSPD;
			return fanSpeedBits;
		}

		if (Application.getFanspeed(heatpump).equals("Auto"))
			fanSpeedBits = FAN_AUTO;
		else if (Application.getFanspeed(heatpump).equals("Low") 	|| Application.getFanspeed(heatpump).equals("1"))
			fanSpeedBits = FAN_1;
		else if (Application.getFanspeed(heatpump).equals("Med") 	|| Application.getFanspeed(heatpump).equals("2"))
			fanSpeedBits = FAN_2;
		else if (Application.getFanspeed(heatpump).equals("High") 	|| Application.getFanspeed(heatpump).equals("3"))
			fanSpeedBits = FAN_3;

		return fanSpeedBits;
	}

    //Auto vane value, else the current fixed position
    private static int getVaneValue(Constants.Function function, String heatpump) {
        // A fixed vane at position 3 returns vVanePos1[3], which is 4. Auto vane returns 5.
        if(Application.isVaneAuto(heatpump))return SWING_V_VANE_AUTO;
        return vVanePos1[vVanePosition];
    }

}
