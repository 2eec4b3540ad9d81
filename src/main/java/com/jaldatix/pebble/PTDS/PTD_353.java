/*
 * Builds an eight-byte IR command in the array from IRT_243.load(8). TCL8ByteTrain writes indices
 * 11 to 17 from the helper values, with fan and mode sharing one byte and the temperature sent as
 * two decimal digits in separate nibbles. Index 18 holds a nibble-sum checksum combined with the
 * vertical swing bit, which is read straight from Application.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_243;

public class PTD_353 {

	
	static final int MODE_AUTO = 10;
	static final int MODE_DRY = 1;
	static final int MODE_COOL = 2;
	static final int MODE_FAN = 4;
	static final int MODE_HEAT = 8;

	static final int POWEROFF = 0;
	static final int POWERON = 1;

	static final int TEMP_DRY = 36;
	static final int TEMP_AUTO = 37;

	static final int FAN_HIGH = 2;
	static final int FAN_MED = 4;
	static final int FAN_LOW = 8;
	static final int FAN_AUTO = 1;
	
	static final int MODE_DRY_FANSPD = 1;

	public static int[] TCL8ByteTrain (Constants.Function function, String heatpump){
		int[] trainData = IRT_243.load (8);
	
		int mode		= MODE_AUTO;
		int fanSpeed 	= FAN_AUTO;
		int temp		= TEMP_AUTO;
		int power 		= POWEROFF;
		boolean vswing  =false;
		int vSwingBit	=0;

		//Calc final values
		power 		= getPower(function, heatpump);
		mode 		= getModeValue(heatpump);
		fanSpeed 	= getFanValue(heatpump);
		temp 		= getTemp(heatpump);
		vswing 		= Application.isVaneSwingV(heatpump);
		if (vswing) vSwingBit = 1;

		trainData[11] = 0x16;
		// Fan goes in the high nibble and mode in the low nibble. Dry (1) with its forced fan code
		// 1 gives 16 + 1 = 17 (0x11).
		trainData[12] = (fanSpeed << 4) + mode;
		trainData[13] = 0;
		trainData[14] = 0;
		trainData[15] = 0;
		trainData[16] = 0;
		trainData[17] = temp;

		//Get Low CheckSum
		int crc = 0;
		// Adds both nibbles of each of the seven bytes at indices 11 to 17. For example, 0x11
		// contributes 1 + 1 = 2.
		for (int loop = 0; loop < 7; loop++){
			crc = crc + ((trainData[11+loop] & 0xF0) >> 4) + (trainData[11+loop] & 0x0F);
		}
		//Low CRC
		crc = crc + vSwingBit;
		// ANDing with crc again changes nothing, so only the low nibble is kept. That nibble then
		// moves to the high nibble and the swing bit fills the low nibble. A nibble sum of 0x1A
		// plus swing 1 gives 0x1B, then 0x0B, then 0xB0 + 1 = 0xB1.
		crc = (crc & 0x0F) & crc;
		crc = (crc << 4) + vSwingBit;

		//Hi CheckSum
		trainData[18] = 	crc;

		return trainData;
	}


	public static int getTemp(String heatpump){
		int temp = Application.getTemp (heatpump);

		if (Application.getMode(heatpump).equals("Auto")) temp = TEMP_AUTO;

		if (Application.getMode(heatpump).equals("Dry")) temp = TEMP_DRY;

		// Packs the decimal setpoint as two digits, one per nibble. For example, 24 becomes 2 * 16
		// + 4 = 0x24, the Auto value 37 becomes 0x37, and the Dry value 36 becomes 0x36.
		int hiDig 	= (temp/10)*16;
		int loDig  	= (temp % 10);

		return hiDig + loDig;
	 }


	/**
	 * An explicit Power_off or Power_on press overrides the stored state, and any non-zero state
	 * counts as on.
	 */
	public static int getPower(Constants.Function function, String heatpump){
		int power = Application.getPowerState (heatpump);
		if (function == Constants.Function.Power_off) power = 0;
		if (function == Constants.Function.Power_on)  power = 1;

		if ((power == 0)) { 			return POWEROFF;   	}
		else								return POWERON; 

		}

	/**
	 * Both Auto and any unmatched mode string give MODE_AUTO (10).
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
		else 
			modeBits = MODE_AUTO;

		return modeBits;
	}

	public static int getFanValue(String heatpump){
		int fanSpeedBits = FAN_AUTO; 
		// Dry returns code 1, the same value as FAN_AUTO, before the fan speed string is read.
		if (Application.getMode(heatpump).equals("Dry")) 
			return MODE_DRY_FANSPD;
		
		// Both the word and digit forms match. An unmatched string keeps FAN_AUTO (1).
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
