/*
 * Builds a four-byte key command in positions 11 to 14 of the array returned by IRT_23_4.load(4):
 * bytes 11 and 12 are fixed and byte 13 identifies the key. The key code depends only on the
 * function, except that a temperature change also checks Application.getLastTempFunction to choose
 * between up and down. Byte 14 is the complement of byte 13, so the two bytes add up to 255.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_23_4;

public class PTD_030_7  {

	final static int[] vaneVPositions = {2, 3, 4, 5, 6};	    	  
	final static int[] vaneHPositions = {2, 3, 4, 5, 6, 12};
 
	final static int POWER_ON = 0;
	final static int POWER_OFF = 12;
	final static int TEMP_AUTO = -1;
	final static int TEMP_DRY = -1;
	final static int MODE_AUTO_FANSPD = -1;
	final static int MODE_DRY_FANSPD = -1;
	
	final static int MODE_AUTO = 11;
	final static int MODE_COOL = 8;
	final static int MODE_DRY = 9;
	final static int MODE_FAN = 10;
	final static int MODE_HEAT = 12;

	final static int FAN_1 = 0;
	final static int FAN_2 = 2;
	final static int FAN_3 = 4;
	final static int FAN_4 = 0;
	final static int FAN_5 = 0;
	final static int FAN_AUTO = 5;

	static int vaneVPosition;
	static int vaneHPosition;
	
	static int byte1;
	static int byte2;
	static int byte3;
	static int byte4;

    
    public static int[] LG4ByteTrain(Function function,  String content)
    {
    	int[] byteTrain;
    	byteTrain = IRT_23_4.load(4);
    	
    	byteTrain[11] = 161;
    	byteTrain[12] = 102;
		byteTrain[13] = getKeyPressed(function, content);
		// Example: the power key 144 gives 111 here.
		byteTrain[14] = 255 - byteTrain[13];
    	
    	return byteTrain;
    }  



	private static int getKeyPressed(Function function, String content) {
		switch (function) {
		// Power on and power off send the same key code, so the command does not carry the wanted
		// state.
		case Power_off:
		case Power_on:
			return 144;
		case mode_change:
			return 1;
		case temp_change: {
			Function lastFunction = Application.getLastTempFunction();
			// Temperature down returns 0, the same value as functions with no key, so byte 14 is
			// 255 in both cases.
			if (lastFunction==Function.temp_change_up)
				return 16;
			return 0;
		}
		case fanspd_change:
			return 137;
		case vVanes_change:
			return 17;
		case hVanes_change:
		default:
			return 0;
		}
	}

    
}
