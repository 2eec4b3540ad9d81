/*
 * Builds a seven-byte infrared frame from a heat pump's stored settings in the array that
 * IRT_160.load(7) returns. Mode, fan and power share byte 11, and the inverted setpoint goes in
 * byte 14. Byte 16 holds a marker that depends only on whether the mode is Auto. Bytes 12, 13, 15
 * and 17 are zero.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_160;

public class PTD_232 {

	static final int TEMP_AUTO =	-1;
	static final int TEMP_DRY =	 	24;
	static final int TEMP_FAN =	 	-1;
	
	/**
	 * Auto and Fan share code 1, so byte 11 is the same for both modes; only byte 16 tells Auto
	 * apart.
	 */
	static final int MODE_AUTO =	0xff & 1;
	static final int MODE_DRY =		0xff & 5;
	static final int MODE_COOL =	0xff & 7;
	static final int MODE_FAN =		0xff & 1;	
	static final int MODE_HEAT =	0xff & 3;
	
	static final int MODE_AUTO_FANSPD =	-1;	//fan speed
	/**
	 * Dry's fixed fan code 1 equals FAN_1, so Dry sends the same fan bits as Low.
	 */
	static final int MODE_DRY_FANSPD =	0xff & 1;	//fan speed
	
	static final int POWERON =		0xff & 1;
	static final int POWEROFF =		0;
	
	
	/**
	 * Fan codes take bits 4-5 of byte 11. Auto, "4" and "5" all give 0.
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
	// Power goes in bit 0, the mode code in bits 1-3 and the fan code in bits 4-5. Example: Cool
	// (7), fan Low (1), on gives 7<<1 | 1<<4 | 1 = 0x1F.
	results[11] = getModeValue(heatpump) << 1 | getFanValue(heatpump)<<4| getPower(func, heatpump);
	results[12] = 0x00;
	results[13] = 0x00;
	// The inverted setpoint goes in bits 3 and up. 22 degrees gives 10<<3 = 0x50, and 16 gives
	// 16<<3 = 0x80.
	results[14] = getTemp(heatpump)<<3 | 0;
	results[15] = 0x00;
	// 0x7F is sent only for Auto; every other mode, Fan included, sends 0x77.
	results[16] = (Application.getMode(heatpump).equals("Auto") ? 0x7F : 0x77 );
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
		// A higher setpoint gives a smaller value. Dry always gives 32-24 = 8.
		x = 32 - x;
		return x;
	}
	/**
	 * Any mode string not matched exactly falls back to MODE_AUTO.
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
		// Dry returns its fixed code before the stored fan speed is read.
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
