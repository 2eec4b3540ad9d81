/*
 * Builds a seven-byte infrared frame from a heat pump's stored settings in the array that
 * IRT_161.load(7) returns. Index 11 holds a fixed 0xDD, index 12 a fan and swing byte, and index
 * 13 a temperature, mode and power byte. Indices 14 to 16 hold the complements of 11 to 13 in the
 * same order, so those lines must run after the values they copy. Auto mode pins both the setpoint
 * and the fan speed.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_161;

public class PTD_233 {

	//mode: 0/1/2/3/4=AUTO/DRY/COOL/FAN/HEAT
	static final int TEMP_AUTO =	24;
	static final int TEMP_DRY =	 	24;
	static final int TEMP_FAN =	 	24;
	
	static final int MODE_AUTO =	0;
	static final int MODE_DRY =		1;
	static final int MODE_COOL =	2;
	static final int MODE_FAN =		3;	
	static final int MODE_HEAT =	4;
	
	static final int MODE_AUTO_FANSPD =	0;	//fan speed
	static final int MODE_DRY_FANSPD =	3;	//fan speed
	
	static final int POWERON =		1;
	static final int POWEROFF =		0;
	
	
	/**
	 * Fan codes take bits 4-5 of byte 12. Auto, "4" and "5" all give 0, and Dry's fixed code 3
	 * equals FAN_1.
	 */
	static final int FAN_3 =	1;
	static final int FAN_2 =	2;
	static final int FAN_1 =	3;
	static final int FAN_AUTO =	0;
	static final int FAN_5 =	0;
	static final int FAN_4 =	0;
	
	
	static int vaneVPosition = 0;	//up/down
	static int vaneHPosition = 0;	//left/right
	
	static int byte1 = 0;
	static int byte2 = 0;
	static int byte3 = 0;
	static int byte4 = 0;
	
	public static int[] Mitsubishi7ByteDataTrain(Function func, String heatpump){
	int[] results = IRT_161.load(7);
	results[11] = 0xDD;
	// Swing sets bit 6, and the fan code goes in bits 4-5. Example: fan Med (2) with swing gives
	// 1<<6 | 2<<4 = 0x60, so index 15 becomes 0x9F.
	results[12] = (( (Application.isVaneSwingH(heatpump) ? 1 : 0) << 6) | 0)|  (getFanValue(heatpump)<<4);
	// Setpoint minus 17 goes in bits 0-3, the mode in bits 4-6 and power in bit 7. Example: Heat
	// (4), on, 22 degrees gives 5 | 0x40 | 0x80 = 0xC5, whose complement is 0x3A. Setpoints above
	// 32 spill into the mode bits.
	results[13] = getTemp(heatpump)|getModeValue(heatpump)<<4 |getPower(func, heatpump)<<7 ;
	// the last three bytes are the inverses of the first three
	results[14] = 0xFF - results[11];
	// Complement of the fan and swing byte.
	results[15] = 0xFF - results[12];
	results[16] = 0xFF - results[13];

	return results;
	}
	
	/**
	 * An explicit power function overrides the stored state. Any nonzero stored state maps to
	 * POWERON.
	 */
	public static int getPower(Function func, String heatpump){
		int ret = Application.getPowerState(heatpump);
		if (func == Function.Power_off) ret = POWEROFF;
		if (func == Function.Power_on) ret = POWERON;
		if (ret == 0) return POWEROFF; else return POWERON;
	}
	public static int getTemp(String heatpump){
		int x = Application.getTemp(heatpump);
		// Auto and Dry both send 24 whatever the stored setpoint, which encodes as 7.
		if (Application.getMode(heatpump).equals("Auto")) x = TEMP_DRY;
		if (Application.getMode(heatpump).equals("Dry")) x = TEMP_DRY;
		x = x - 17;
		return x;
	}
	/**
	 * Unmatched mode strings give MODE_AUTO (0).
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
		//Fan auto if air mode is auto, fixed fan speed if dry
		if (Application.getMode(heatpump).equals("Auto")) return FAN_AUTO;
		// Auto has already returned FAN_AUTO above. Dry returns its fixed code 3 before the stored
		// speed is consulted.
		if (Application.getMode(heatpump).equals("Dry")) return MODE_DRY_FANSPD;
		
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
