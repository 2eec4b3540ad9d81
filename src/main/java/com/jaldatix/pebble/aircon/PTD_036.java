/*
 * Builds infrared frames of seven, four, three or two bytes in a template from IRT_28.load, and
 * every frame starts with 0xC3 at train[11]. The command Function picks the second byte in the
 * seven-, three- and two-byte builders. Mode and fan codes are whole bytes. Temperature is sent as
 * a nibble next to its complement, where 15 minus the value goes in the low nibble.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_28;

public class PTD_036 {
	
	static final int POWER_OFF = 0x00;
	static final int POWER_ON = 0x00;
	
	/**
	 * Each mode code is a full byte written to train[13] of the seven-byte frame.
	 */
	static final int MODE_AUTO = 0x87;
	static final int MODE_COOL = 0x4B;
	static final int MODE_DRY = 0x2D;
	static final int MODE_HEAT = 0xF0;
	static final int MODE_FAN = 0x1E;

	static final int TEMP_AUTO = -1;
	
	static final int TEMP_DRY = -1;
	
	/**
	 * Fan codes are full bytes used in train[16] of the seven-byte frame and train[13] of the
	 * three-byte frame.
	 */
	static final int MODE_AUTO_FANSPD = 0x1F;
	static final int MODE_DRY_FANSPD = -1;
	static final int FAN_AUTO = 0x1F;
	static final int FAN_1 = 0x87;
	static final int FAN_2 = 0x4B;
	static final int FAN_3 = 0x2D;
	static final int FAN_4 = 0x00;
	static final int FAN_5 = 0x00;
	
	static int byte1, byte2, byte3, byte4 = 0;
	
	static int vaneVPosition = 0;
	static int vaneHPosition = 0;
	static final int [] vaneVPositions = {0x2, 0x3, 0x4, 0x5, 0x6};
	static final int [] vaneHPositions = {0x2, 0x3, 0x4, 0x5, 0x6, 0xC};
	
	public static int[] Samsung7ByteTrain(Function function, String heatpump) {

		int[] train = IRT_28.load(7);
		
		//2nd byte marks a mode change.
		int thirdByte = 0x0F;
 
		// A mode_change function selects 0x2D and anything else selects 0x0F.
		if(function == Function.mode_change)
			thirdByte = 0x2D;
		
		train[11] = 0xC3;
		train[12] = thirdByte;
		train[13] = getModeValue(heatpump);
		// For example, 24 degrees gives 8, so this byte is 0x80 + 7 = 0x87. The two nibbles always
		// add up to 15 when the value is 0 to 15, meaning 16 to 31 degrees.
		train[14] = (getTemp(heatpump) << 4) + (15 - getTemp(heatpump));
		train[15] = 0x1E;
		train[16] = getFanValue(heatpump);
		train[17] = 0xC3;

        return train;
		
	}
	
	/**
	 * This frame has a fixed second byte, 0xD2, followed by the same complemented temperature byte
	 * and a fixed 0x1E.
	 */
	public static int[] Samsung4ByteTrain(Function function, String heatpump) {
		
		int[] train = IRT_28.load(4);
		
		train[11] = 0xC3;
		train[12] = 0XD2;
		train[13] = (getTemp(heatpump) << 4) + (15 - getTemp(heatpump));
		train[14] = 0x1E;
        
        return train;
		
	}
	
	/**
	 * fanspd_change sends 0x69 followed by the fan code. Any other function sends 0x3C followed by
	 * a fixed 0x2D.
	 */
	public static int[] Samsung3ByteTrain(Function function, String heatpump) {
		
		int[] train = IRT_28.load(3);
		int seconfByte = 0x3C;
		
		if(function == Function.fanspd_change)
			seconfByte = 0x69;
		
		train[11] = 0xC3;
		train[12] = seconfByte;
		
		if(seconfByte == 0x69)
			train[13] = getFanValue(heatpump);
		else
			train[13] = 0x2D;
		
        return train;
		
	}
	
	
	/**
	 * Power_off sends 0x1E. Otherwise vertical swing chooses 0x5A, or 0x4B without swing, so the
	 * initial 0x4B is always replaced.
	 */
	public static int[] Samsung2ByteTrain(Function function, String heatpump) {
		
		int[] train = IRT_28.load(2);
		
		int secondByte = 0x4B;;
		
		if(function == Function.Power_off)
			secondByte = 0x1E;
		else
			secondByte = Application.isVaneSwingV(heatpump) ? 0x5A : 0x4B;
		
		
		train[11] = 0xC3;
		train[12] = secondByte;
		
		
        return train;
		
	}
	
	private static int getPower(Function function, String heatpump) {
		
		int power = Application.getPowerState(heatpump);
		
		if(function == Function.Power_off)
			power = 0;
		
		if(function == Function.Power_on)
			power = 1;
		
		
		if(power == 0) return POWER_OFF;
		return POWER_ON;
		
	}
	
	/**
	 * The offset is 16, and the result feeds both nibbles of the temperature byte.
	 */
	private static int getTemp(String heatpump) {
		
		int temp = Application.getTemp(heatpump);
		boolean auto = Application.getMode(heatpump).equals("Auto");
		boolean dry = Application.getMode(heatpump).equals("Dry");
	
		return (temp - 16);
		
	}
	
	private static int getModeValue(String heatpump) {
		
		String mode = Application.getMode(heatpump);
		
		if(mode.equals("Auto")) return MODE_AUTO;
		if(mode.equals("Heat")) return MODE_HEAT;
		if(mode.equals("Cool")) return MODE_COOL;
		if(mode.equals("Dry")) return MODE_DRY;
		if(mode.equals("Fan")) return MODE_FAN;
		
		return MODE_AUTO; 
		
	}
	
	/**
	 * Auto mode forces MODE_AUTO_FANSPD. "4", "5" and "High" map to FAN_4, and unknown values map
	 * to FAN_AUTO.
	 */
	private static int getFanValue(String heatpump) {
		
		String fanValue = Application.getFanspeed(heatpump);

		if(Application.getMode(heatpump).equals("Auto")) return MODE_AUTO_FANSPD;
		Application.getMode(heatpump);
		if(fanValue.equals("Auto")) return FAN_AUTO;
		if(fanValue.equals("1") || fanValue.equals("Low")) return FAN_1;
		if(fanValue.equals("2") || fanValue.equals("Med")) return FAN_2;
		if(fanValue.equals("3") || fanValue.equals("Med")) return FAN_3;
		if(fanValue.equals("4") || fanValue.equals("High") || fanValue.equals("5") || fanValue.equals("High")) return FAN_4;
		
		return FAN_AUTO;
		
	}
	
	//Counts the set bits.
	private static int pop(int i)
	{
		// This is a parallel bit count over pairs, nibbles and bytes, masked to 0 to 32.
		i = i - ((i >> 1) & 0x55555555);
		i = (i & 0x33333333) + ((i >> 2) & 0x33333333);
		i = (i + (i >> 4)) & 0x0F0F0F0F;
		i = i + (i >> 8);
		i = i + (i >> 16);
		i = i & 0x3F;
		return i;
	}
	
	
	
}
