/*
 * Builds a seven-byte infrared frame from a heat pump's stored settings in the array that
 * IRT_160.load(7) returns. Byte 11 packs power in bit 0, mode in bits 1-3 and fan in bits 4-5, and
 * byte 14 holds the inverted setpoint. Bytes 15 and 16 are chosen by mode and power through short
 * override chains whose order matters. Bytes 12, 13 and 17 are zero.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_160;

public class PTD_234 {

	static final int TEMP_AUTO =	-1;
	static final int TEMP_DRY =	 	24;
	static final int TEMP_FAN =	 	24;
	
	/**
	 * Auto and Fan share code 1 in byte 11; bytes 15 and 16 still differ between them.
	 */
	static final int MODE_AUTO =	0xff & 1;
	static final int MODE_DRY =		0xff & 5;
	static final int MODE_COOL =	0xff & 7;
	static final int MODE_FAN =		0xff & 1;	
	static final int MODE_HEAT =	0xff & 3;
	
	static final int MODE_AUTO_FANSPD =	-1;	//fan speed
	static final int MODE_DRY_FANSPD =	0xff & 1;	//fan speed
	
	static final int POWERON =		0xff & 1;
	static final int POWEROFF =		0;
	
	
	/**
	 * Fan codes take bits 4-5. Auto, "4" and "5" give 0, and Dry's fixed code 1 equals FAN_1.
	 */
	static final int FAN_5 =	0;
	static final int FAN_4 =	0;
	static final int FAN_3 =	0xff & 3;
	static final int FAN_2 =	0xff & 2;
	static final int FAN_1 =	0xff & 1;
	static final int FAN_AUTO =	0xff & 0;


	static int vaneVPosition = 0;	//up/down
	static int vaneHPosition = 0;	//left/right
	
	static int byte1 = 0;
	static int byte2 = 0;
	static int byte3 = 0;
	static int byte4 = 0;
	
	public static int[] Mitsubishi7ByteDataTrain(Function func, String heatpump){
	
	Application.isVaneSwingH(heatpump);
	
	int[] results = IRT_160.load(7);
	// Example: Heat (3), fan High (3), power off gives 3<<1 | 3<<4 | 0 = 0x36.
	results[11] = getModeValue(heatpump) << 1 | getFanValue(heatpump)<<4| getPower(func, heatpump);
	
	
	results[12] = 0x00;
	int value12 = 0x00;
	// Auto gives 0x95 and every other mode gives 0xA7. The Heat check must come after this line,
	// or the else branch would overwrite its 0x45.
	if ((Application.getMode(heatpump).equals("Auto") )) value12 = 0x95& 0xff; else value12 = 0xA7& 0xff;
	if ((Application.getMode(heatpump).equals("Heat") )) value12 = 0x45& 0xff;
	// value12 is stored at index 15.
	results[15] = value12 | 0x00;
	
	int value11 = 0x00;
	// getPower is called again with the same arguments: on gives 0x30, off gives 0x00.
	if (getPower(func, heatpump) == 1) value11 = 0x30; else value11 = 0x00;
	// This runs after the power check, so Auto sends 0x7F whether the unit is on or off.
	if ((Application.getMode(heatpump).equals("Auto") )) value11 = 0x7F& 0xff;
	
	results[16] = value11;
	
	results[13] = 0x00;
	// The inverted setpoint goes in bits 3 and up. 24 degrees, as forced in Dry, gives 8<<3 =
	// 0x40.
	results[14] = getTemp(heatpump)<<3 | 0;
	
	results[17] = 0x00;


	return results;
	}
	
	/**
	 * Power_on or Power_off overrides the stored state. Any nonzero stored state counts as on.
	 */
	public static int getPower(Function func, String heatpump){
		int ret = Application.getPowerState(heatpump);
		if (func == Function.Power_off) ret = POWEROFF;
		if (func == Function.Power_on) ret = POWERON;
		if (ret == 0) return POWEROFF; else return POWERON;
	}
	public static int getTemp(String heatpump){
		int x = Application.getTemp(heatpump);
		if (Application.getMode(heatpump).equals("Auto")) {}
		if (Application.getMode(heatpump).equals("Dry")) x = TEMP_DRY;
		// A higher setpoint gives a smaller value. 16 degrees gives 16, and 30 gives 2.
		x = 32 - x;
		return x;
	}
	/**
	 * Exact, case-sensitive match; anything else gives MODE_AUTO.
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
		//Fixed fan speed if air mode is dry
		if (Application.getMode(heatpump).equals("Auto")) {}
		// Dry returns its fixed code before the stored fan speed is read. An unmatched speed
		// string gives FAN_AUTO (0).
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
