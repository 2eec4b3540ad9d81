/*
 * Builds an 18-entry int array for a command without a loader. Indices 0 to 10 get fixed
 * constants. Indices 11 to 16 hold three data bytes, each preceded by its complement (255 minus
 * the byte). TCL6ByteTrain takes power, mode, fan and temperature from the helpers and reads
 * vertical swing straight from Application. Index 17 is never written and stays 0.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_351 {

	static final int MODE_AUTO = 0;
	static final int MODE_COOL = 1;
	static final int MODE_DRY = 2;
	static final int MODE_FAN = 3;
	static final int MODE_HEAT = 4;

	static final int POWEROFF = 0;
	static final int POWERON = 1;

	static final int TEMP_DRY = 24;
	static final int TEMP_AUTO = 25;
	static final int TEMP_FAN = -1;

	static final int FAN_AUTO = 0;
	static final int FAN_HIGH = 1;
	static final int FAN_MED = 2;
	static final int FAN_LOW = 3;



	static final int BP_0_ON = 11;
	static final int BP_1_ON = 11;
	/**
	 * Integer division truncates, so 2686 / 100 is 26.
	 */
	static final int BP_0_OFF = 2686 /100;
	static final int BP_1_OFF = 48;

	static final int LO_ON =   11;  //Leader has a gap..
	/**
	 * These divisions truncate too: 7454 / 100 is 74 and 6994 / 100 is 69.
	 */
	static final int LO_GAP =  7454 /100; //Approx
	static final int LI_ON =   6994 /100; //Approx 
	static final int LI_OFF =  7454/100;

	static final int CF_BDU = 4;
	static final int VER_LED = 1;

	static final int LB_BO_RC = 15;

	public static int[] TCL6ByteTrain (Constants.Function function, String heatpump){

		int[] trainData = {0, 0, 0, 0, 0, 0,      0, 0, 0, 0, 0, 0,      0,0,0,0,0,0};

		int mode		= MODE_AUTO;
		int fanSpeed 	= FAN_AUTO;
		int temp		= TEMP_AUTO;
		int power 		= 	POWEROFF;

		//Update
		power 		= getPower(function, heatpump);
		mode 		= getModeValue(heatpump);
		fanSpeed 	= getFanValue(heatpump);
		temp 		= getTemp(heatpump);

		//Header
		trainData[0] = 1;
		trainData[1] = CF_BDU; 
		trainData[2] = BP_0_ON;
		trainData[3] = BP_1_OFF;

		//Data Word 1
		trainData[4] = BP_1_ON;
		trainData[5] = BP_0_OFF;
		
		boolean vSwing = Application.isVaneSwingV(heatpump);
		// Swing off sends 2 and swing on sends 1, in bits 4 and 5, with the fan in bits 6 and 7.
		// High fan (1) with swing on gives 64 + 16 = 80, and index 11 gets 255 - 80 = 175.
		int swingBits = 2;
		if (vSwing) swingBits = 1;
		trainData[12] = (fanSpeed << 6) + (swingBits << 4); 
		trainData[11] =  255 - trainData[12];

		
		//Data Word 2
		trainData[6] = LI_ON;
		trainData[7] = LI_OFF;
		trainData[8] = LO_ON;
		trainData[9] = LO_GAP;

		//Data Word3 
		trainData[10] =  LB_BO_RC;
		// Mode goes in bits 0 to 2, power in bit 3 and temperature from bit 4. Cool (1), on, at 24
		// degrees (7) gives 1 + 8 + 112 = 121, and its complement 134 goes to index 13.
		trainData[14] = mode + (power << 3) + (temp << 4); 
		trainData[13] = 255 - trainData[14];
		
		//Data Word4
		trainData[16] = 213;
		trainData[15] =  255 - trainData[16];

		return trainData;
	}


	public static int getTemp(String heatpump){
		int temp = Application.getTemp (heatpump);

		// Auto forces 25 and Dry forces 24 before the offset, so after subtracting 17, Auto sends
		// 8 and Dry sends 7.
		if (Application.getMode(heatpump).equals("Auto")) temp = TEMP_AUTO;

		if (Application.getMode(heatpump).equals("Dry")) temp = TEMP_DRY;

		//Subtract 17
		temp = temp - 17;

		return temp;
	}


	public static int getPower(Constants.Function function, String heatpump){
		int power = Application.getPowerState (heatpump);
		if (function == Constants.Function.Power_off) power = 0;
		if (function == Constants.Function.Power_on)  power = 1;

		if ((power == 0)) { 			return POWEROFF;   	}
		else								return POWERON; 

	}

	/**
	 * An unmatched mode string keeps MODE_AUTO (0).
	 */
	public static int getModeValue(String heatpump){
		int modeBits = MODE_AUTO;

		if   (Application.getMode(heatpump).equals("Auto"))
			modeBits =  MODE_AUTO;
		else if (Application.getMode(heatpump).equals("Heat"))
			modeBits = MODE_HEAT;
		else  if (Application.getMode(heatpump).equals("Cool"))
			modeBits = MODE_COOL;
		else  if (Application.getMode(heatpump).equals("Dry"))
			modeBits = MODE_DRY;
		else  if (Application.getMode(heatpump).equals("Fan"))
			modeBits = MODE_FAN;

		return modeBits;
	}

	public static int getFanValue(String heatpump){
		int fanSpeedBits = FAN_AUTO; 

		// The codes run in reverse: Low or 1 gives 3 and High or 3 gives 1. An unmatched string
		// keeps FAN_AUTO (0).
		if (Application.getFanspeed(heatpump).equals("Auto"))
			fanSpeedBits = FAN_AUTO;
		else if (Application.getFanspeed(heatpump).equals("Low") 	|| Application.getFanspeed(heatpump).equals("1"))
			fanSpeedBits = FAN_LOW;
		else if (Application.getFanspeed(heatpump).equals("Med") 	|| Application.getFanspeed(heatpump).equals("2"))
			fanSpeedBits = FAN_MED;
		else if (Application.getFanspeed(heatpump).equals("High") 	|| Application.getFanspeed(heatpump).equals("3"))
			fanSpeedBits = FAN_HIGH;

		return fanSpeedBits;
	}	


}
