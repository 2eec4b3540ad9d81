/*
 * Builds two seven-byte infrared frames in a template from IRT_29.load, writing train[11] through
 * train[17]. The first frame holds only fixed bytes. The second carries the vane, temperature,
 * mode, fan and power fields read through the private getters. Both finish by setting train[12]
 * from the set-bit count of the other six bytes, and a remainder of zero becomes 0xF2 instead of
 * 0x02, so train[12] must be written last.
 */
package com.jaldatix.pebble.aircon;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_29;

public class PTD_037 {
	
	/**
	 * This is a whole-byte power value for train[17].
	 */
	static final int POWER_OFF = 0xC0;
	static final int POWER_ON = 0xF0;
	
	static final int MODE_AUTO = 0x00;
	static final int MODE_COOL = 0x01;
	static final int MODE_DRY = 0x02;
	static final int MODE_HEAT = 0x04;
	static final int MODE_FAN = 0x03;

	/**
	 * In Auto mode the temperature becomes 25, which gives 9 in the high nibble of train[15].
	 */
	static final int TEMP_AUTO = 0x19;
	
	static final int TEMP_DRY = -1;
	
	static final int MODE_AUTO_FANSPD = 0x0D;
	static final int MODE_DRY_FANSPD = -1;
	static final int FAN_AUTO = 0x01;
	static final int FAN_1 = 0x05;
	static final int FAN_2 = 0x09;
	static final int FAN_3 = 0x0B;
	static final int FAN_4 = 0x0F;
	static final int FAN_5 = 0x00;
	
	static int byte1, byte2, byte3, byte4 = 0;
	
	static int vaneVPosition = 0;
	static int vaneHPosition = 0;
	static final int [] vaneVPositions = {0x2, 0x3, 0x4, 0x5, 0x6};
	static final int [] vaneHPositions = {0x2, 0x3, 0x4, 0x5, 0x6, 0xC};
	
	/**
	 * Here the fixed bytes 0x01 and 0x0F give a checksum of 5. 48 - 5 = 43 and 43 % 15 = 13, so
	 * train[12] is 0xD2.
	 */
	public static int[] Samsung7DataByte1stPulseTrain(Function function, String heatpump) {
		int[] train = IRT_29.load(7);
		
		boolean vaneSwing = Application.isVaneSwingV(heatpump);
		boolean turbo = Application.getExtraMode(heatpump).contains("Turbo");
		boolean autoFanspd = Application.getFanspeed(heatpump).equals("Auto");

		train[11] = 0x01;
		train[12] = 0x00;
		train[13] = 0x0F;
		train[14] = 0x00;
		train[15] = 0x00;
		train[16] = 0x00;
		train[17] = 0x00;
		

		//Checksum over the set bits of every byte except train[12].
        int checksum = 0;
        // Index 1 (train[12]) is excluded because it receives the result.
        for (int a = 0; a < 7; a++)
          if (a != 1)
             checksum += pop(train[a + 11]);
        	
        
        int remainder = (48 - checksum);
        
        Log.v("IMP", remainder + " bits set");
        
        int remaining = remainder % 15;
        
        // A zero remainder happens when the checksum is 3, 18, 33 or 48. For example, 48 - 18 = 30
        // gives 0, so the high nibble is set to 0xF.
        if(remaining == 0)
        	train[12] = 0xF2;
        else
        	train[12] = ((((48 - checksum) % 15) << 4) + 2);
        
        return train;
	}
	
	public static int[] Samsung7DataByte2ndPulseTrain(Function function, String heatpump) {
		int[] train = IRT_29.load(7);
		
		boolean vaneSwing = Application.isVaneSwingV(heatpump);
		boolean turbo = Application.getExtraMode(heatpump).contains("Turbo");
		boolean autoFanspd = Application.getFanspeed(heatpump).equals("Auto");

		
		
		// The vane byte is written whole: 0xAF normally, or 0xFE with vertical swing.
		int vaneVal = 0xAF;
		if(vaneSwing)
			vaneVal = 0xFE;
		
		train[11] = 0x01;
		train[12] = 0x00;
		train[13] = vaneVal;
		train[14] = 1;
		// Temperature takes the high nibble and the low nibble is 0. For example, 22 degrees gives
		// 0x60.
		train[15] = (getTemp(heatpump) << 4) + 0;
		// The mode goes in the high nibble and the fan in the low nibble. For example, Heat with
		// fan "1" gives 0x45.
		train[16] = (getModeValue(heatpump) << 4) + getFanValue(heatpump);

		train[17] = getPower(function, heatpump);

		//Checksum over the set bits of every byte except train[12].
        int checksum = 0;
        for (int a = 0; a < 7; a++)
          if (a != 1)
             checksum += pop(train[a + 11]);

        // This is the same nibble rule as the first frame, with zero mapped to 0xF2.
        int remaining = (48 - checksum) % 15;
        if(remaining == 0)
        	train[12] = 0xF2;
        else
        	train[12] = ((((48 - checksum) % 15) << 4) + 2);

        return train;
	}
	
	/**
	 * An explicit Power_off or Power_on function overrides the stored power state, and any other
	 * nonzero state means on.
	 */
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
	 * The offset is 16, and Auto mode substitutes TEMP_AUTO before it is subtracted.
	 */
	private static int getTemp(String heatpump) {
		
		int temp = Application.getTemp(heatpump);
		boolean auto = Application.getMode(heatpump).equals("Auto");
		if(auto) temp = TEMP_AUTO;
		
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
	 * "High" is matched at FAN_4, so FAN_5 comes only from "5". Unknown values fall back to
	 * FAN_AUTO.
	 */
	private static int getFanValue(String heatpump) {
		
		String fanValue = Application.getFanspeed(heatpump);

		if("Auto".equals(Application.getMode(heatpump))) return MODE_AUTO_FANSPD;
		Application.getMode(heatpump);
		if(fanValue.equals("Auto")) return FAN_AUTO;
		if(fanValue.equals("1") || fanValue.equals("Low")) return FAN_1;
		if(fanValue.equals("2") || fanValue.equals("Med")) return FAN_2;
		if(fanValue.equals("3") || fanValue.equals("Med")) return FAN_3;
		if(fanValue.equals("4") || fanValue.equals("High")) return FAN_4;
		if(fanValue.equals("5") || fanValue.equals("High")) return FAN_5;
		
		return FAN_AUTO;
		
	}
	
	//Counts the set bits.
	private static int pop(int i)
	{
		// This is a parallel bit count over pairs, nibbles and bytes, masked to 0 to 32. For
		// example, pop(0xFE) is 7.
		i = i - ((i >> 1) & 0x55555555);
		i = (i & 0x33333333) + ((i >> 2) & 0x33333333);
		i = (i + (i >> 4)) & 0x0F0F0F0F;
		i = i + (i >> 8);
		i = i + (i >> 16);
		i = i & 0x3F;
		return i;
	}
	
	
	
}
