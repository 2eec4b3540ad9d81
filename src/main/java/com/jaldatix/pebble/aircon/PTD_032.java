/*
 * Builds a six-byte air conditioner command in positions 11 to 16 of the array returned by
 * IRT_25.load(6), using the mode, power, swing, fan and temperature read from content. Bytes 12
 * and 13 each pack two codes into nibbles, byte 14 holds the temperature minus 16, and byte 15 is
 * 16 for Heat and 30 for every other mode. Byte 16 is written last because it is four times the
 * number of set bits in bytes 11 to 15.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_25;

public class PTD_032  {

	final static int[] vaneVPositions = {2, 3, 4, 5, 6};	    	  
	final static int[] vaneHPositions = {2, 3, 4, 5, 6, 12};
 
	/**
	 * Power codes go into the high nibble of byte 12, so on adds 240 and off adds 192.
	 */
	final static int POWER_ON = 15;
	final static int POWER_OFF = 12;
	final static int TEMP_AUTO = -1;
	final static int TEMP_DRY = -1;
	final static int MODE_AUTO_FANSPD = -1;
	final static int MODE_DRY_FANSPD = -1;
	
	/**
	 * Mode codes fill the low nibble of byte 12; Cool with power on gives 252.
	 */
	final static int MODE_AUTO = 8;
	final static int MODE_COOL = 12;
	final static int MODE_DRY = 10;
	final static int MODE_FAN = 9;
	final static int MODE_HEAT = 15;

	/**
	 * Fan codes go into the high nibble of byte 13; Auto, 4, 5 and any unmatched name all give 0.
	 */
	final static int FAN_1 = 1;
	final static int FAN_2 = 3;
	final static int FAN_3 = 5;
	final static int FAN_4 = 0;
	final static int FAN_5 = 0;
	final static int FAN_AUTO = 0;

	static int vaneVPosition;
	static int vaneHPosition;
	
	static int byte1;
	static int byte2;
	static int byte3;
	static int byte4;

    
    
    public static int[] Samsung6DataByteTrain(Function function,  String content)
    {
    	int[] byteTrain;
    	byteTrain = IRT_25.load(6);
    	
    	boolean sweepV = Application.isVaneSwingV(content);	
    	// Swing on puts 1 and swing off puts 8 in the low nibble of byte 13; fan 1 without swing
    	// gives 16 + 8 = 24.
    	int oscillation = sweepV ? 1 : 8; 

    	boolean extraOn = Application.getExtraMode(content).contains("Turbo");

    	String newFanName = Application.getFanspeed(content);
    	int fanspeed = newFanName.equals("Auto") ? 0 : 2; 

    	String newModeName = Application.getMode(content);
    	int mode = newModeName.equals("Heat") ? 16 : 30; 
    	
		byteTrain[11] = 21; // [01] 
    	byteTrain[12] = getModeValue(content) + (getPower(function,content) << 4); // [02]
    	byteTrain[13] = oscillation + (getFanValue(content) << 4); // [03]
		byteTrain[14] = getTemp(content); // [04]
		byteTrain[15] = mode;  // [05]
    	
    	// Example: Cool at 24 degrees, power on, fan 1 and no swing give 21, 252, 24, 8 and 30,
    	// whose set bits total 3+6+2+1+4 = 16.
    	int numberOfBitsSet = 0; int lastSix = 5;
    	for (int i = 0; i < lastSix; i++) {
    		numberOfBitsSet += pop(byteTrain[i + 11]);    // pop() counts the number of bits set in a bite.
    	}
		// Five bytes of 0 to 255 hold at most 40 set bits, so the shifted value stays within 160
		// and its low two bits stay zero; the example's 16 gives 64.
		byteTrain[16] = numberOfBitsSet << 2;

    	return byteTrain;
    }

	/**
	 * Counts set bits across the whole 32-bit int, so bits above the low 8 are counted too; the
	 * result is 0 to 32.
	 */
	private static 	int pop(int x) {    // Instruction set for determining number of bits set in 8 bite signal.
	    x = x - ((x >> 1) & 0x55555555);          // add pairs of bits
	    x = (x & 0x33333333) + ((x >> 2) & 0x33333333);  // quads
	    x = (x + (x >> 4)) & 0x0F0F0F0F;        // groups of 8
	    x = x + (x >> 8);                       // 16
	    x = x + (x >> 16);                      // 32
	    return x & 0x3F;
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
     * The result fills all of byte 14; 24 degrees gives 8.
     */
    private static int getTemp(String content) {
    	
    	int temp = Application.getTemp(content);
    	Application.getMode(content).equals("Auto");
    	Application.getMode(content).equals("Dry");
    	return temp-16;
	}
    
    /**
     * A mode name that matches none of the tests gives 8, the same code Auto gives.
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

	
    
    private static int getFanValue(String content) {
    	String newFanName = Application.getFanspeed(content);
    	
    	Application.getMode(content);
    	Application.getMode(content);
    	int fanValue = 0;

    	
    	// The first matching test wins, so Med gives 3.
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
