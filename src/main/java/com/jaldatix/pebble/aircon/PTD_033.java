/*
 * Builds the integer frame arrays for infrared air-conditioner commands by taking a template from
 * IRT_26.load and writing data bytes from index 11 onward. The values come from the state that
 * Application stores under the heatpump key. The eight-byte builder uses getFanValue, getPower,
 * getTemp and getModeValue to pack two settings into each of train[13] and train[14]. The
 * three-byte builder carries only a fixed header and a vane byte.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_26;

public class PTD_033 {
	
	/**
	 * getPower returns one of these, and the caller shifts it left by 4, so POWER_ON becomes 0x80
	 * in train[13].
	 */
	static final int POWER_OFF = 0x00;
	static final int POWER_ON = 0x08;
	
	/**
	 * Mode codes are shifted into the high nibble of train[14].
	 */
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
	 * Data bytes go to train[11] through train[18]. For example, Cool mode at 24 degrees, fan "2"
	 * and power on give train[13] = 0x02 + 0x80 = 0x82 and train[14] = 6 + 0x10 = 0x16.
	 */
	public static int[] Samsung8DataByteTrain(Function function, String heatpump) {
		int bytesToLoad = 8;
		int[] train = IRT_26.load(bytesToLoad);
		
		boolean vaneSwing = Application.isVaneSwingV(heatpump);
		boolean turbo = Application.getExtraMode(heatpump).contains("Turbo");
		boolean autoFanspd = Application.getFanspeed(heatpump).equals("Auto");
		boolean heat = Application.getMode(heatpump).equals("Heat");

		// train[11] and train[12] are a fixed two-byte header, the same one the three-byte builder
		// writes.
		train[11] = 0x15;
		train[12] = 0xea;
		//Fan speed in the low nibble, power in the high nibble.
		train[13] = getFanValue(heatpump) + (getPower(function, heatpump) << 4);
		//Temp in the low nibble, mode in the high nibble.
		train[14] = getTemp(heatpump) + (getModeValue(heatpump) << 4);
		// The last four data bytes are constant whatever the state is.
		train[15] = 0x00;
		train[16] = 0x00;
		train[17] = 0x0c;
		train[18] = 0x00;

		return train;
		
	}
	
	public static int[] Samsung3DataByteTrain(Function function, String heatpump) {
		int bytesToLoad = 3;
		int[] train = IRT_26.load(bytesToLoad);
		
		boolean vaneSwing = Application.isVaneSwingV(heatpump);
		boolean turbo = Application.getExtraMode(heatpump).contains("Turbo");
		boolean autoFanspd = Application.getFanspeed(heatpump).equals("Auto");
		boolean heat = Application.getMode(heatpump).equals("Heat");

		// The vane byte is 0xFF unless vertical swing is on, in which case it is 0x6a.
		int vaneVal = 0xFF;
		if(vaneSwing)
			vaneVal = 0x6a;
		
		//2 byte header.
		train[11] = 0x15;
		train[12] = 0xea;
		train[13] = vaneVal;
		
		return train;
		
	}
	
	
	
	/**
	 * An explicit Power_off or Power_on function overrides the stored power state. Otherwise any
	 * nonzero stored state counts as on.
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
	 * The offset is 18, so 24 degrees gives 6. There is no range check, so only 18 to 33 fit in
	 * one nibble.
	 */
	private static int getTemp(String heatpump) {
		
		int temp = Application.getTemp(heatpump);
		boolean auto = Application.getMode(heatpump).equals("Auto");
		boolean dry = Application.getMode(heatpump).equals("Dry");
	
		return (temp - 18);
		
	}
	
	/**
	 * Any mode string not listed here falls back to MODE_AUTO.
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
	 * Auto mode returns MODE_AUTO_FANSPD whatever the fan setting is. "Med" is matched by the
	 * FAN_2 test first, so FAN_3 is reached only through "3". Unrecognised values return FAN_5.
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
		// This is a parallel bit count: it sums the bits in pairs, then in nibbles, then in bytes,
		// and then folds the bytes together. The 0x3F mask keeps the result in the range 0 to 32.
		// For example, pop(0xea) is 5.
		i = i - ((i >> 1) & 0x55555555);
		i = (i & 0x33333333) + ((i >> 2) & 0x33333333);
		i = (i + (i >> 4)) & 0x0F0F0F0F;
		i = i + (i >> 8);
		i = i + (i >> 16);
		i = i & 0x3F;
		return i;
	}
	
	
	
}
