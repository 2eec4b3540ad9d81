/*
 * Builds a seven-byte infrared frame from a heat pump's stored settings in the array that
 * IRT_159.load(7) returns, writing indices 11 to 17 with no complement bytes. The helpers turn
 * power, mode, fan speed and setpoint into codes, which are combined with fixed high bits. The
 * vane byte depends only on horizontal swing, and the last three bytes are zero.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_159;

public class PTD_231 {

	static final int TEMP_AUTO =	-1;
	static final int TEMP_DRY =	 	24;
	static final int TEMP_FAN =	 	-1;
	
	/**
	 * Mode codes go in the low nibble of byte 12, under a fixed 0x80.
	 */
	static final int MODE_AUTO =	0xff & 8;
	static final int MODE_DRY =		0xff & 2;
	static final int MODE_COOL =	0xff & 3;
	static final int MODE_FAN =		0xff & 7;	
	static final int MODE_HEAT =	0xff & 1;
	
	static final int MODE_AUTO_FANSPD =	-1;	//fan speed
	static final int MODE_DRY_FANSPD =	0xff & 9;	//fan speed
	
	/**
	 * POWERON is 3, so byte 11 becomes 0x93 when on and 0x90 when off.
	 */
	static final int POWERON =		0xff & 3;
	static final int POWEROFF =		0;
	
	
	static final int FAN_5 =	0;
	static final int FAN_4 =	0;
	/**
	 * Fan codes take the low nibble of byte 13. "4" and "5" both give 0.
	 */
	static final int FAN_3 =	0xff & 13;
	static final int FAN_2 =	0xff & 11;
	static final int FAN_1 =	0xff & 9;
	static final int FAN_AUTO =	0xff & 8;


	static int vaneVPosition = 0;	//up/down
	static int vaneHPosition = 0;	//left/right
	
	static int byte1 = 0;
	static int byte2 = 0;
	static int byte3 = 0;
	static int byte4 = 0;
	
	public static int[] Mitsubishi7ByteDataTrain(Function func, String heatpump){
	
	int vaneValue = Application.isVaneSwingH(heatpump) ? 9 : 14;
	
	int[] results = IRT_159.load(7);
	// A fixed 0x90 is combined with the power code.
	results[11] = getPower(func, heatpump)|0x90;
	results[12] = getModeValue(heatpump)|0x80;
	// Fan code in the low nibble, inverted temperature in the high nibble. Example: 22 degrees
	// with fan Low gives (31-22)<<4 | 9 = 0x99.
	results[13] = getFanValue(heatpump)|(getTemp(heatpump)<<4);
	// The swing flag picks the vane code: 9 with horizontal swing, 14 without.
	results[14] = vaneValue;
	results[15] = 0;
	results[16] = 0;
	results[17] = 0x00;


	return results;
	}
	
	/**
	 * An explicit power function overrides the stored state. Any nonzero stored state counts as
	 * on.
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
		// A higher setpoint gives a smaller value, and the nibble holds setpoints 16 to 31. Dry
		// always gives 31-24 = 7.
		x = 31 - x;
		return x;
	}
	public static int getModeValue(String heatpump){
		// Any mode string not matched exactly gives MODE_AUTO (8).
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
		// Dry returns its fixed code 9, the same as FAN_1, before the stored speed is read.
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
