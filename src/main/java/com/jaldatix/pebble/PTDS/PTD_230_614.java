/*
 * Builds a six-byte infrared data frame for a heat pump from the settings stored under its name,
 * inside the array that IRT_151.load(6) returns. Mitsubishi6ByteDataTrain fills indices 11 to 16
 * as three pairs: a packed byte at the even index and its complement (0xFF minus it) at the odd
 * index just before it. The helpers read the stored mode, setpoint, fan speed, swing and power
 * through Application and turn each into a small field code. The Function argument only affects
 * the power bit.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_151;

public class PTD_230_614 {

	//mode: 0/1/2/3/4=AUTO/DRY/COOL/FAN/HEAT
	static final int TEMP_AUTO =	-1;
	/**
	 * In Dry mode the stored setpoint is ignored and 24 is sent, which getTemp encodes as 7.
	 */
	static final int TEMP_DRY =	 	24;
	static final int TEMP_FAN =	 	-1;
	
	static final int MODE_AUTO =	0;
	static final int MODE_DRY =		1;
	static final int MODE_COOL =	2;
	static final int MODE_FAN =		3;	
	static final int MODE_HEAT =	4;
	
	static final int MODE_AUTO_FANSPD =	-1;	//fan speed
	static final int MODE_DRY_FANSPD =	3;	//fan speed
	
	static final int POWERON =		1;
	static final int POWEROFF =		0;
	
	
	/**
	 * Fan codes fill bits 6-7 of byte 12. FAN_AUTO and FAN_1 share code 3, and "4" and "5" both
	 * give 0.
	 */
	static final int FAN_5 =	0;
	static final int FAN_4 =	0;
	static final int FAN_3 =	1;
	static final int FAN_2 =	2;
	static final int FAN_1 =	3;
	static final int FAN_AUTO =	3;
	
	
	static int vaneVPosition = 0;	//up/down
	static int vaneHPosition = 0;	//left/right
	
	static int byte1 = 0;
	static int byte2 = 0;
	static int byte3 = 0;
	static int byte4 = 0;
	
	public static int[] Mitsubishi6ByteDataTrain(Function func, String heatpump){
	int[] results = IRT_151.load(6);
	// Fan code goes in bits 6-7 and the swing field in bits 4-5, which is 2 with horizontal swing
	// and 1 without. Example: fan Low (3) without swing gives 3<<6 | 1<<4 = 0xD0.
	results[12] = (( (Application.isVaneSwingH(heatpump) ? 2 : 1) << 4) | 0) | getFanValue(heatpump)<<6;
	// Must run after index 12 is set, since it is computed from it: 0xD0 gives 0x2F.
	results[11] = 0xff - results[12];	//inverted byte

	// Mode goes in bits 0-2, power in bit 3 and the setpoint minus 17 in bits 4-7. Example: Cool
	// (2), on, 22 degrees gives 2 | 8 | 5<<4 = 0x5A, so index 13 becomes 0xA5. The byte stays
	// within 0..255 only for setpoints 17 to 32.
	results[14] = getModeValue(heatpump)|getPower(func, heatpump)<<3 | getTemp(heatpump)<<4;
	results[13] = 0xff - results[14];	//inverted byte
	
	results[16] = 0xC3;	//0xC3
	// The fixed trailer 0xC3 is paired with its complement, 0x3C.
	results[15] = 0xff - results[16];	//inverted byte
	return results;
	}
	
	/**
	 * Power_on or Power_off overrides the stored state. Any other function keeps the stored state,
	 * and any nonzero stored state is sent as POWERON.
	 */
	public static int getPower(Function func, String heatpump){
		int ret = Application.getPowerState(heatpump);
		if (func == Function.Power_off) ret = POWEROFF;
		if (func == Function.Power_on) ret = POWERON;
		if (ret == 0) return POWEROFF; else return POWERON;
	}
	/**
	 * Subtracting 17 makes 17 degrees encode as 0. A setpoint below 17 gives a negative value.
	 */
	public static int getTemp(String heatpump){
		int x = Application.getTemp(heatpump);
		if (Application.getMode(heatpump).equals("Auto")) {}
		if (Application.getMode(heatpump).equals("Dry")) x = TEMP_DRY;
		x = x - 17;
		return x;
	}
	/**
	 * Mode strings are matched exactly, case included. Any mode not listed falls through to
	 * MODE_AUTO.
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
		// Dry returns FAN_AUTO before the stored fan speed is read. A speed string not listed
		// below also gives FAN_AUTO.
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
