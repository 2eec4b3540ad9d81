/*
 * Builds a six-byte infrared data frame for a heat pump from its stored settings, inside the array
 * that IRT_151.load(6) returns. Mitsubishi6ByteDataTrain writes indices 11 to 16 as three value
 * and complement pairs, each complement placed just before its value. The fan, swing, mode, power
 * and setpoint fields are packed as in the sibling six-byte builder. This builder differs in that
 * Cool is 1, Dry is 2 and the trailer byte is 0xCB.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_151;

public class PTD_230_626 {

	//mode: 0/1/2/3/4=AUTO/COOL/DRY/FAN/HEAT
	static final int TEMP_AUTO =	-1;
	/**
	 * In Dry mode the stored setpoint is replaced by 24, which encodes as 7.
	 */
	static final int TEMP_DRY =	 	24;
	static final int TEMP_FAN =	 	-1;
	
	static final int MODE_AUTO =	0;
	static final int MODE_COOL =	1;
	static final int MODE_DRY =		2;
	static final int MODE_FAN =		3;
	static final int MODE_HEAT =	4;
	
	static final int MODE_AUTO_FANSPD =	-1;	//fan speed
	static final int MODE_DRY_FANSPD =	3;	//fan speed
	
	static final int POWERON =		1;
	static final int POWEROFF =		0;
	
	
	/**
	 * Fan codes occupy bits 6-7 of byte 12. Auto and Low share code 3, and "4" and "5" share code
	 * 0.
	 */
	static final int FAN_AUTO =	3;
	static final int FAN_5 =	0;
	static final int FAN_4 =	0;
	static final int FAN_3 =	1;
	static final int FAN_2 =	2;
	static final int FAN_1 =	3;
	
	
	static int vaneVPosition = 0;	//up/down
	static int vaneHPosition = 0;	//left/right
	
	static int byte1 = 0;
	static int byte2 = 0;
	static int byte3 = 0;
	static int byte4 = 0;
	
	public static int[] Mitsubishi6ByteDataTrain(Function func, String heatpump){
	int[] results = IRT_151.load(6);
	// Swing field in bits 4-5 (2 with horizontal swing, 1 without), fan code in bits 6-7. Example:
	// fan High (1) with swing gives 1<<6 | 2<<4 = 0x60.
	results[12] = (( (Application.isVaneSwingH(heatpump) ? 2 : 1) << 4) | 0) | getFanValue(heatpump)<<6;
	// Computed from index 12, so the two lines must stay in this order. 0x60 gives 0x9F.
	results[11] = 0xff - results[12];	//inverted byte

	// Mode in bits 0-2, power in bit 3, setpoint minus 17 in bits 4-7. Example: Cool (1), on, 22
	// degrees gives 1 | 8 | 5<<4 = 0x59, complement 0xA6.
	results[14] = getModeValue(heatpump)|getPower(func, heatpump)<<3 | getTemp(heatpump)<<4;
	results[13] = 0xff - results[14];	//inverted byte
	
	results[16] = 0xCB;
	// The complement of 0xCB is 0x34.
	results[15] = 0xff - results[16];	//inverted byte
	return results;
	}
	
	/**
	 * An explicit Power_on or Power_off wins. Otherwise the stored state is used, and any nonzero
	 * value maps to POWERON.
	 */
	public static int getPower(Function func, String heatpump){
		int ret = Application.getPowerState(heatpump);
		if (func == Function.Power_off) ret = POWEROFF;
		if (func == Function.Power_on) ret = POWERON;
		if (ret == 0) return POWEROFF; else return POWERON;
	}
	/**
	 * The result fits the four-bit field only for setpoints 17 to 32.
	 */
	public static int getTemp(String heatpump){
		int x = Application.getTemp(heatpump);
		if (Application.getMode(heatpump).equals("Auto")) {}
		if (Application.getMode(heatpump).equals("Dry")) x = TEMP_DRY;
		x = x - 17;
		return x;
	}
	/**
	 * An unrecognized or differently cased mode string gives MODE_AUTO.
	 */
	public static int getModeValue(String heatpump){
		if (Application.getMode(heatpump).equals("Auto")) return MODE_AUTO;	
		else if (Application.getMode(heatpump).equals("Heat")) return MODE_HEAT;	
		else if (Application.getMode(heatpump).equals("Cool")) return MODE_COOL;	
		else if (Application.getMode(heatpump).equals("Dry")) return MODE_DRY;	
		else if (Application.getMode(heatpump).equals("Fan")) return MODE_FAN;
		return MODE_AUTO;
	}
	
//	fan speed
	public static int getFanValue(String heatpump){
		//Fan auto if air mode is dry
		if (Application.getMode(heatpump).equals("Auto")) {}
		// Dry forces FAN_AUTO regardless of the stored fan speed.
		if (Application.getMode(heatpump).equals("Dry")) return FAN_AUTO;
		
		//set fan speed
		if (Application.getFanspeed(heatpump).equals("Auto")) return FAN_AUTO;
			else if (Application.getFanspeed(heatpump).equals("Low") || Application.getFanspeed(heatpump).equals("1")) return FAN_1;
			else if (Application.getFanspeed(heatpump).equals("Med") || Application.getFanspeed(heatpump).equals("2")) return FAN_2;
			else if (Application.getFanspeed(heatpump).equals("High") || Application.getFanspeed(heatpump).equals("3")) return FAN_3;
			else if (Application.getFanspeed(heatpump).equals("4")) return FAN_4;
			else if (Application.getFanspeed(heatpump).equals("5")) return FAN_5;
			else return FAN_AUTO;
	}
}
