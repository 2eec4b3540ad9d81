/*
 * Builds seven-byte air conditioner commands in positions 11 to 17 of the array returned by
 * IRT_24.load(7). Samsung7ByteTrain writes fixed values, while Samsung7DataByteTrain packs swing,
 * turbo, fan, temperature, mode and power read from content. Both methods end the same way: pop
 * counts the set bits in every byte except byte 12, and the check value derived from that count is
 * stored in byte 12, so byte 12 has to be written last. In Auto mode the temperature code and the
 * fan code are both replaced by fixed values.
 */
package com.jaldatix.pebble.aircon;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_24;

public class PTD_031  {

	final static int[] vaneVPositions = {2, 3, 4, 5, 6};	    	  
	final static int[] vaneHPositions = {2, 3, 4, 5, 6, 12};
 
	/**
	 * Power codes fill all of byte 17.
	 */
	final static int POWER_ON = 240;
	final static int POWER_OFF = 192;
	final static int TEMP_AUTO = 25;
	final static int TEMP_DRY = -1;
	/**
	 * Fan code sent in Auto mode whatever fan name is set.
	 */
	final static int MODE_AUTO_FANSPD = 13;
	final static int MODE_DRY_FANSPD = -1;
	
	final static int MODE_AUTO = 0;
	final static int MODE_COOL = 1;
	final static int MODE_DRY = 2;
	final static int MODE_FAN = 3;
	final static int MODE_HEAT = 4;

	/**
	 * Fan codes fill the low nibble of byte 16, below the mode code; FAN_5 and FAN_AUTO share the
	 * code 1.
	 */
	final static int FAN_1 = 5;
	final static int FAN_2 = 9;
	final static int FAN_3 = 11;
	final static int FAN_4 = 15;
	final static int FAN_5 = 1;
	final static int FAN_AUTO = 1;

	static int vaneVPosition;
	static int vaneHPosition;
	
	static int byte1;
	static int byte2;
	static int byte3;
	static int byte4;

    
    public static int[] Samsung7ByteTrain(Function function,  String content)
    {
    	int[] byteTrain;
    	byteTrain = IRT_24.load(7);
    	
    	byteTrain[11] = 1;
    	byteTrain[12] = 0;  // Checksum - filled in later
    	byteTrain[13] = 15;
    	byteTrain[14] = 0;
    	byteTrain[15] = 0;
    	byteTrain[16] = 0;
    	byteTrain[17] = 0;
    	
    	// The fixed bytes 1 and 15 give a count of 1 + 4 = 5, so the check is (48 - 5) % 15 = 13
    	// and byte 12 becomes 2 + 208 = 210.
    	int numberOfBitsSet = 0; int lastSix = 7;
    	for (int i = 0; i < lastSix; i++) {
    		if (i == 1) continue;
    		numberOfBitsSet += pop(byteTrain[i + 11]);    // pop() counts the number of bits set in a bite.
    	}
    	int checkSum = (48 - numberOfBitsSet) % 15;
		byteTrain[12] = 2 + (checkSum << 4);

    	return byteTrain;
    }

    public static int[] Samsung7DataByteTrain(Function function,  String content)
    {
    	int[] byteTrain;
    	byteTrain = IRT_24.load(7);
    	
    	boolean sweepV = Application.isVaneSwingV(content);	
    	// The swing code goes in the high nibble of byte 13, above a low nibble of 15 for Auto fan
    	// or 14 for any other fan name.
    	int oscillation = sweepV ? 14 : 10; 

    	boolean extraOn = Application.getExtraMode(content).contains("Turbo");
    	// Turbo adds 6 to the base 129, giving 135.
    	int extra = extraOn ? (128+6+1) : 128+1; 

    	String newFanName = Application.getFanspeed(content);
    	int fanspeed = newFanName.equals("Auto") ? 15 : 14; 
    	
		byteTrain[11] = 1;
    	byteTrain[12] = 0;  // Checksum - filled in later
    	byteTrain[13] = fanspeed + (oscillation << 4);
    	byteTrain[14] = extra;
    	// The temperature code takes the high nibble and the low nibble is 1; Cool at 24 degrees
    	// gives 129.
    	byteTrain[15] = (getTemp(content) << 4) + 1;
    	byteTrain[16] = (getModeValue(content) << 4) + getFanValue(content);
    	byteTrain[17] = getPower(function,content);
    	
    	// Example: swing off, no turbo, Auto fan, Cool at 24 degrees and power on give bytes 1,
    	// 175, 129, 129, 17 and 240, whose set bits total 1+6+2+2+2+4 = 17.
    	int numberOfBitsSet = 0; int lastSix = 7;
    	for (int i = 0; i < lastSix; i++) {
    		if (i == 1) continue;
    		numberOfBitsSet += pop(byteTrain[i + 11]);    // pop() counts the number of bits set in a bite.
    	}
    	// Six bytes of 0 to 255 hold at most 48 set bits, so the difference is not negative; % 15
    	// then keeps it within one nibble, turning the example's 31 into 1 and byte 12 into 18.
    	int checkSum = (48 - numberOfBitsSet);
    	Log.v("IMP", checkSum + " bits set");
    	checkSum = checkSum % 15;
		byteTrain[12] = 2 + (checkSum << 4);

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
     * Auto mode replaces the temperature read from content with TEMP_AUTO and sends 25 - 16 = 9;
     * otherwise 24 degrees gives 8.
     */
    private static int getTemp(String content) {
    	
    	int temp = Application.getTemp(content);
    	if (Application.getMode(content).equals("Auto"))
    		temp = TEMP_AUTO;
    	Application.getMode(content).equals("Dry");
    	return temp-16;
	}
    
    /**
     * Mode codes 0 to 4 go in the high nibble of byte 16; a name that matches none of the tests
     * gives 0, the same as Auto.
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
    	
    	String newModeName = Application.getMode(content);
    	int fanValue = FAN_AUTO;
		// This return comes before the fan name is checked, so in Auto mode byte 16 always ends in
		// 13.
		if (newModeName.equals("Auto"))
			return MODE_AUTO_FANSPD;
		Application.getMode(content);

    	
    	// The first matching test wins, so Med gives 9, High gives 15 and any unmatched name keeps
    	// 1.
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
