/*
 * Builds a three-byte infrared frame in a template from IRT_24.load. The first byte packs the
 * power and vertical-swing flags, the second is fixed and the third repeats the swing flag. Power
 * is decided by getPower from the command function and the stored state, and the swing flag comes
 * from Application.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_24;

public class PTD_035 {
	
	static final int POWER_OFF = 0x00;
	static final int POWER_ON = 0x08;
	
	static final int MODE_AUTO = 0x00;
	static final int MODE_COOL = 0x01;
	static final int MODE_DRY = 0x02;
	static final int MODE_HEAT = 0x03;
	static final int MODE_FAN = 0x04;

	static final int TEMP_AUTO = -1;
	
	static final int TEMP_DRY = -1;
	
	static final int MODE_AUTO_FANSPD = 0x00;
	static final int MODE_DRY_FANSPD = -1;
	static final int FAN_AUTO = 0x00;
	static final int FAN_1 = 0x01;
	static final int FAN_2 = 0x02;
	static final int FAN_3 = 0x03;
	static final int FAN_4 = 0x00;
	static final int FAN_5 = 0x00;
	
	static int byte1, byte2, byte3, byte4 = 0;
	
	static int vaneVPosition = 0;
	static int vaneHPosition = 0;
	static final int [] vaneVPositions = {0x2, 0x3, 0x4, 0x5, 0x6};
	static final int [] vaneHPositions = {0x2, 0x3, 0x4, 0x5, 0x6, 0xC};
	
	/**
	 * train[11] is 0x80 plus 0x20 when power is on plus 0x10 when swing is on. Power on with swing
	 * gives 0xB0, and power off without swing gives 0x80.
	 */
	public static int[] Samsung3DataByteTrain(Function function, String heatpump) {
		int bytesToLoad = 3;
		int[] train = IRT_24.load(bytesToLoad);
		
		// The swing flag is held as 0 or 1 so that it can be shifted into bit 4 of the first byte
		// and also stored directly as the third byte.
		int vaneSwing = Application.isVaneSwingV(heatpump) ? 0x1 : 0x0;
		boolean turbo = Application.getExtraMode(heatpump).contains("Turbo");
		boolean autoFanspd = Application.getFanspeed(heatpump).equals("Auto");
		boolean heat = Application.getMode(heatpump).equals("Heat");

		//1st byte
		train[11] = 0x80 + ((getPower(function, heatpump) == POWER_ON ? 0x1 : 0x0) << 5) + (vaneSwing << 4);

		// The second byte is always 0xea. The third is 0 or 1 and follows the swing setting.
		train[12] = 0xea;
		train[13] = vaneSwing;

		return train;
		
	}
	
	/**
	 * Power_off or Power_on overrides the stored state. Its result is compared against POWER_ON to
	 * set bit 5 of train[11].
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
	 * The offset is 18, so 24 degrees yields 6.
	 */
	private static int getTemp(String heatpump) {
		
		int temp = Application.getTemp(heatpump);
		boolean auto = Application.getMode(heatpump).equals("Auto");
		boolean dry = Application.getMode(heatpump).equals("Dry");
		
		return (temp - 18);
	}
	
	/**
	 * Unknown mode strings map to MODE_AUTO.
	 */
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
	 * Auto mode forces MODE_AUTO_FANSPD. "Med" stops at FAN_2, and "4", "5" and "High" all give
	 * FAN_4.
	 */
	private static int getFanValue(String heatpump) {
		
		String fanValue = Application.getFanspeed(heatpump);

		if(Application.getMode(heatpump).equals("Auto")) return MODE_AUTO_FANSPD;;
		Application.getMode(heatpump);
		if(fanValue.equals("Auto")) return FAN_AUTO;
		if(fanValue.equals("1") || fanValue.equals("Low")) return FAN_1;
		if(fanValue.equals("2") || fanValue.equals("Med")) return FAN_2;
		if(fanValue.equals("3") || fanValue.equals("Med")) return FAN_3;
		if(fanValue.equals("4") || fanValue.equals("High") || fanValue.equals("5") || fanValue.equals("High")) return FAN_4;
		
		return FAN_5;
		
	}
	
	//Counts the set bits.
	private static int pop(int i)
	{
		// This is a parallel bit count: pairs, then nibbles, then bytes folded together, masked to
		// 0 to 32.
		i = i - ((i >> 1) & 0x55555555);
		i = (i & 0x33333333) + ((i >> 2) & 0x33333333);
		i = (i + (i >> 4)) & 0x0F0F0F0F;
		i = i + (i >> 8);
		i = i + (i >> 16);
		i = i & 0x3F;
		return i;
	}
	
	
	
}
