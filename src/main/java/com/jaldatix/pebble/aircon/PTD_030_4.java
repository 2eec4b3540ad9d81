/*
 * Builds a four-byte air conditioner command from the settings read out of content and writes it
 * into positions 11 to 14 of the array returned by IRT_23_3.load(4). LG4ByteTrain gets codes from
 * getModeValue, getTemp, getPower and getFanValue and packs them in pairs, one code in the high
 * nibble of a byte and one in the low nibble. When the power code comes out as off, the mode and
 * temperature codes are set to zero, so that command carries only the power code, the fan code and
 * the check nibble. Byte 14 is worked out from the nibbles of bytes 11 to 13, so it must be
 * written after them.
 */
package com.jaldatix.pebble.aircon;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_23_3;

public class PTD_030_4  {

	final static int[] vaneVPositions = {2, 3, 4, 5, 6};	    	  
	final static int[] vaneHPositions = {2, 3, 4, 5, 6, 12};
 
	/**
	 * Power codes go into the high nibble of byte 12, so on adds 0 and off adds 192.
	 */
	final static int POWER_ON = 0;
	final static int POWER_OFF = 12;
	final static int TEMP_AUTO = -1;
	final static int TEMP_DRY = -1;
	final static int MODE_AUTO_FANSPD = -1;
	final static int MODE_DRY_FANSPD = -1;
	
	/**
	 * Mode codes fill the low nibble of byte 12; with power on, Cool gives byte 12 the value 8.
	 */
	final static int MODE_AUTO = 11;
	final static int MODE_COOL = 8;
	final static int MODE_DRY = 9;
	final static int MODE_FAN = 10;
	final static int MODE_HEAT = 12;

	/**
	 * Fan codes fill the low nibble of byte 13, below the temperature code.
	 */
	final static int FAN_1 = 0;
	final static int FAN_2 = 2;
	final static int FAN_3 = 4;
	final static int FAN_4 = 4;
	final static int FAN_5 = 4;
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
    	byteTrain = IRT_23_3.load(4);
    	
    	boolean sweepV = Application.isVaneSwingV(content);	
    	int modeValue = getModeValue(content);
    	int tempValue = getTemp(function, content);
    	int powerValue = getPower(function,content);

    	if (powerValue == POWER_OFF) {
    		modeValue = 0;
    		tempValue = 0;
    	}
    	
		// Byte 11 is fixed, but its nibbles 8 and 6 still count toward the check nibble.
		byteTrain[11] = 134;
		byteTrain[12] = getPower(function, content) << 4; 
    	byteTrain[12] += modeValue;
		byteTrain[13] = getFanValue(content);
		// Example: 24 degrees gives temperature code 9 and Auto fan gives 5, so byte 13 is (9 <<
		// 4) + 5 = 149.
		byteTrain[13] += tempValue << 4;
    	
    	int sum = 0; int lastThree = 3;
    	// Adds both nibbles of bytes 11 to 13; for Cool at 24 degrees with Auto fan that is 8+6,
    	// 0+8 and 9+5, which totals 36.
    	for (int i = 0; i < lastThree; i++) {
    		int nibble1 = (byteTrain[i + 11] & 15); 
    		int nibble2 = (byteTrain[i + 11] & 240) >> 4; 
    		sum += (nibble1 + nibble2);    
    	}
    	Log.v("IMP", "sum of nibbles = " + sum);
    	// 36 & 0xF = 4, so byte 14 becomes 64. The low nibble of byte 14 is always zero.
    	sum = (sum & 0xF) << 4;
    	byteTrain[14] = sum;    	
		
    	return byteTrain;
    }  

    /**
     * A Power_off or Power_on function overrides the stored power state; otherwise any status
     * other than 0 counts as on.
     */
    private static int getPower(Function function,  String content) {
    	int status = Application.getPowerState(content);
    	if (function == Function.Power_off)
    		status = 0;
    	else if (function == Function.Power_on)
    		status = 1;
		return (status == 0) ? POWER_OFF : POWER_ON;
	}

    
	
    
    /**
     * Returns 0 for Power_off and otherwise the temperature minus 15; only 15 to 30 degrees keep
     * the code within the one nibble it gets in byte 13.
     */
    private static int getTemp(Function function,  String content) {
    	
    	if (function == Function.Power_off) return 0;

    	int temp = Application.getTemp(content);
    	Application.getMode(content).equals("Auto");
    	Application.getMode(content).equals("Dry");
    	return temp-15;
	}
    
    /**
     * A mode name that matches none of the tests falls back to MODE_AUTO, the same code Auto
     * gives.
     */
    private static int getModeValue(String content) {
    	String newModeName = Application.getMode(content);
    	if (newModeName.equals("Auto"))
    		return MODE_AUTO;
    	if (newModeName.equals("Heat"))
    		return MODE_HEAT;
    	if (newModeName.equals("Cool"))
    		return MODE_COOL;
    	if (newModeName.equals("Dry"))
    		return MODE_DRY;
    	if (newModeName.equals("Fan"))
    		return MODE_FAN;
		return MODE_AUTO;
	}

	
    
    /**
     * Maps a number or a named level to a fan value. A name that matches nothing keeps FAN_AUTO.
     * Levels 4 and 5 and High send the top speed, 4, as level 3 does.
     */
    private static int getFanValue(String content) {
    	String newFanName = Application.getFanspeed(content);
    	
    	Application.getMode(content);
    	Application.getMode(content);
    	int fanValue = FAN_AUTO;

    	
    	// The first matching test wins, so Med gives FAN_2.
    	if (newFanName.equals("Auto"))
    		fanValue =  FAN_AUTO;
    	else if ((newFanName.equals("1")||newFanName.equals("Low")))
    		fanValue =  FAN_1;
    	else if ((newFanName.equals("2")||newFanName.equals("Med")))
    		fanValue =  FAN_2;
    	else if ((newFanName.equals("3")||newFanName.equals("Med")))
    		fanValue =  FAN_3;
    	else if ((newFanName.equals("4")||newFanName.equals("High")))
    		fanValue =  FAN_4;
    	else if ((newFanName.equals("5")||newFanName.equals("High")))
    		fanValue =  FAN_5;
		return fanValue;
	}
    

    
}
