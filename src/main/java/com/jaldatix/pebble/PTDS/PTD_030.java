/*
 * Fills slots 11–14 of the frame returned by IRT_23.load(4): a fixed 0x88, mode with power, fan
 * with temperature, and a check nibble. Mode, fan, temperature and power are read from Application
 * for the named heat pump. Power_on and Power_off override the stored power, and Power_off also
 * zeroes the temperature nibble.
 */
package com.jaldatix.pebble.PTDS;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_23;

public class PTD_030 {

	/**
	 * Power codes placed in the high nibble of slot 12.
	 */
	static final int POWER_ON = 0x0;
	static final int POWER_OFF = 0xC;
	
	static final int MODE_AUTO = 0xB;
	static final int MODE_HEAT = 0xC;
	static final int MODE_COOL = 0x8;
	static final int MODE_DRY = 0x9;
	static final int MODE_FAN = 0xA;
	
	static final int MODE_DRY_FANSPD = -1;
	static final int MODE_AUTO_FANSPD = -1;
	
	static final int TEMP_DRY = -1;
	static final int TEMP_AUTO = -1;
	
	/**
	 * Fan codes placed in the low nibble of slot 13.
	 */
	static final int FAN_5 = 0x4;
	static final int FAN_4 = 0x4;
	static final int FAN_3 = 0x4;
	static final int FAN_2 = 0x2;
	static final int FAN_1 = 0x0;
	static final int FAN_AUTO = 0x5;
	
	static int vaneHPosition = 0;

	static final int[] vaneVPositions = { 2, 3, 4, 5, 6 };

	static final int[] vaneHPositions = { 2, 3, 4, 5, 6 , 12};

	static int vaneVPosition = 0;

	static int byte1 = 0;
	static int byte2 = 0;
	static int byte3 = 0;
	static int byte4 = 0;
	
	public static int[] LG4ByteTrain(Constants.Function function, String heatpump){
		int[] frame = IRT_23.load(4);
		
		Boolean swingVaneV = Application.isVaneSwingV(heatpump);
		
		frame[11] = 0x88;
		
		// Mode in the low nibble and power code in the high; Cool switched on gives 0x08, switched
		// off 0xC8.
		frame[12] = (getModeValue(heatpump) + (getPower(function, heatpump) << 4)); 
		// Fan in the low nibble and temperature code in the high; Auto fan at 24 degrees gives 0x5
		// + (9 << 4) = 0x95.
		frame[13] = (getFanValue(heatpump) + (getTemp(function,  heatpump) << 4)); 
		
		//frame 13 is control temp and fan state
		
		int sumNibbles = 0;
		
		// Adds both nibbles of slots 11–13; 0x88, 0x08, 0x95 give 8 + 8 + 0 + 8 + 9 + 5 = 38.
		for(int i =0; i < 3; i++){
			sumNibbles += (frame[i + 11] & 0xF0) >> 4;
			sumNibbles += (frame[i + 11] & 0x0F) >> 0;
		}
		
		Log.v("IMP", "sum of nibbles = " + sumNibbles);
		
		// Only the low nibble of the sum is kept, moved into the high nibble of slot 14: 38 gives
		// 6, so 0x60, with the low nibble 0.
		frame[14] = (sumNibbles & 0x0F) << 4;
		
		
		return frame;
	}
	
	private static int getPower(Constants.Function function, String heatpump){
		// After the function override, a state of 0 maps to POWER_OFF and any other value to
		// POWER_ON.
		int result = Application.getPowerState(heatpump);
		
		if (function == Constants.Function.Power_off) {
			result = 0;
		} else if (function == Constants.Function.Power_on) {
			result = 1;
		}
		
		if(result == 0){
			result = POWER_OFF;
		} 
		else { result = POWER_ON; }
		
		return result;
	}
	
	/**
	 * The high nibble of slot 13 holds 0–15 only for set temperatures of 15 to 30.
	 */
	private static int getTemp(Constants.Function function, String heatpump){
		if (function == Constants.Function.Power_off) {
			return 0;
		}
		int temp = Application.getTemp(heatpump);
		
		if (Application.getMode(heatpump).equals("Auto")) {
			// Auto keeps the set temperature
		} else if (Application.getMode(heatpump).equals("Dry")) {
			// Dry keeps the set temperature
		}
			
		return temp - 15;
	}
	
	/**
	 * Unknown modes fall back to MODE_AUTO.
	 */
	private static int getModeValue(String heatpump) {
		String mode = Application.getMode(heatpump);
		int result = MODE_AUTO;

		if (mode.equals("Auto"))
			result = MODE_AUTO;
		else if (mode.equals("Heat"))
			result = MODE_HEAT;
		else if (mode.equals("Cool"))
			result = MODE_COOL;
		else if (mode.equals("Dry"))
			result = MODE_DRY;
		else if (mode.equals("Fan"))
			result = MODE_FAN;

		return result;
	}
	
	/**
	 * "Med" and "High" each appear in two branches, and the first match wins: Med gives FAN_2 and
	 * High gives FAN_4. FAN_3, FAN_4 and FAN_5 share the top speed 0x4.
	 */
	private static int getFanValue(String heatpump){
		String fanspeed = Application.getFanspeed(heatpump);
		String mode = Application.getMode(heatpump);
		
		// Any speed not listed stays FAN_AUTO (0x5).
		int result = FAN_AUTO;
		
		if (fanspeed.equals("Auto")) {
			result = FAN_AUTO;
		} else if (fanspeed.equals("1") || fanspeed.equals("Low")) {
			result = FAN_1;
		} else if (fanspeed.equals("2") || fanspeed.equals("Med")) {
			result = FAN_2;
		} else if (fanspeed.equals("3") || fanspeed.equals("Med")) {
			result = FAN_3;
		} else if (fanspeed.equals("4") || fanspeed.equals("High")) {
			result = FAN_4;
		} else if (fanspeed.equals("5") || fanspeed.equals("High")) {
			result = FAN_5;
		}
		
	
		return result;
	}
}
