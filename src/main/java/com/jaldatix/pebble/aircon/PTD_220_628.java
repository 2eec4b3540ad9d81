/*
 * Encodes power, mode, temperature, fan speed and vane swing from the preference key into the int
 * array returned by IRT_151.load(8). The data-train method gathers values from getFanValue,
 * getModeValue, getPower and getTemp. It writes each byte at an even index from 12 to 18 and its
 * 255-complement one index lower. Unlike PTD_220_603, the swing flag is sent as the whole of
 * byte2, and byte4 carries only the fan speed.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_151;

//Mitsubishi PTD 220-628 transmission
public class PTD_220_628 {
	
	
	static int byte1 = 0;
	static int byte2 = 0;
	static int byte3 = 0;
	static int byte4 = 0;
	static int vaneVPosition = 0;
	static int vaneHPosition = 0;
	static final int POWERON = 1;
	static final int POWEROFF = 0;
	static final int MODE_AUTO_FANSPD = -1;
	static final int MODE_DRY_FANSPD = 6;

	static final int TEMP_AUTO = -1;
	static final int TEMP_DRY = 24;
	static final int TEMP_FAN = -1;
	static final int MODE_AUTO = 0;
	static final int MODE_DRY = 1;
	static final int MODE_COOL = 2;
	static final int MODE_FAN = 3;
	static final int MODE_HEAT = 4;
	static final int FAN_AUTO = 0x00;
	static final int FAN_1 = 0x06;
	static final int FAN_2 = 0x05;
	static final int FAN_3 = 0x04;
	static final int FAN_4 = 0x00;
	static final int FAN_5 = 0x00;
	
	/**
	 * The command wins over the stored state: Power_off gives 0 and Power_on gives 1 whatever is
	 * stored. Otherwise any nonzero stored value is reduced to 1.
	 */
	public static int getPower(Constants.Function commandValue,String preferenceString){
		int power = Application.getPowerState(preferenceString);
		if(commandValue == Constants.Function.Power_off)
			power = POWEROFF;
		if(commandValue == Constants.Function.Power_on)
			power = POWERON;
		
		if(power == POWEROFF)
			return POWEROFF;
		return POWERON;
	}
	
	/**
	 * Dry forces 24, and the result minus 17 is shifted into bits 4 to 7, so 20 in Cool becomes 3
	 * and then 0x30.
	 */
	public static int getTemp(String preferenceString){
		int temp = Application.getTemp(preferenceString);
		//Auto mode keeps the set temperature
		if(Application.getMode(preferenceString).equals("Auto")) {
		}
		if(Application.getMode(preferenceString).equals("Dry"))
			temp = TEMP_DRY;
		return temp-17;
	}
	/**
	 * Example with swing off, Med fan, Heat, power off and 20: byte4 = 5<<4 = 0x50 with index 11
	 * at 0xAF; byte3 = 4|0|0x30 = 0x34 with index 13 at 0xCB; byte2 = 0 with index 15 at 0xFF.
	 */
	public static int[] Mitsubishi8ByteDataTrain(Constants.Function commandValue,String preferenceString){
		
		int[] dataBits = IRT_151.load(8);
		//vane swing goes into byte2
		int vane = 0;
		if(Application.isVaneSwingH(preferenceString))
			vane = 1;
		//Byte4 = fan speed
		int byte4 = 0x00;
		byte4 |= getFanValue(preferenceString)<<0x04;
		dataBits[12] = byte4; dataBits[11] = 255-dataBits[12];
		
		//Then MODE & TEMP
		int byte3 = 00;
		byte3 |= getModeValue(preferenceString);
		//Power
		byte3 |= getPower(commandValue,preferenceString)<<0x03;
		//Temp
		byte3 |= getTemp(preferenceString)<<0x04;

		dataBits[14] = byte3; dataBits[13] = 255-dataBits[14];
		
		// Byte2 is just the swing flag, so it is 0 or 1 and its complement is 255 or 254.
		int byte2 = vane;
		dataBits[16] = byte2; dataBits[15] = 255-dataBits[16];
		// Fixed for this variant, and its complement 0x1D goes to index 17.
		int byte1 = 0xe2;
		dataBits[18] = byte1; dataBits[17] = 255-dataBits[18];
		return dataBits;
	}
	
	
	/**
	 * Unrecognised mode strings give MODE_AUTO (0), the same code Auto itself produces, so the two
	 * cannot be told apart in byte3.
	 */
	public static int getModeValue(String preferenceString){
		int value = MODE_AUTO;
		if(Application.getMode(preferenceString).equals("Auto"))
			value = MODE_AUTO;
		if(Application.getMode(preferenceString).equals("Heat"))
			value = MODE_HEAT;
		if(Application.getMode(preferenceString).equals("Cool"))
			value = MODE_COOL;
		if(Application.getMode(preferenceString).equals("Dry"))
			value = MODE_DRY;
		if(Application.getMode(preferenceString).equals("Fan"))
			value = MODE_FAN;
		return value;
	}
	/**
	 * In Dry the preferred fan speed is ignored and 6 is returned, which shifts to 0x60. FAN_4 and
	 * FAN_5 equal FAN_AUTO, so speeds 4 and 5 encode like Auto.
	 */
	public static int getFanValue(String preferenceString){
		int value = 0;
		//Auto mode leaves the fan speed to the setting below
		if(Application.getMode(preferenceString).equals("Auto")) {
		}
		//Dry is a special mode with its own fan speed
		if(Application.getMode(preferenceString).equals("Dry"))
			return MODE_DRY_FANSPD;
		if(Application.getFanspeed(preferenceString).equals("Auto"))
			value = FAN_AUTO;
		if(Application.getFanspeed(preferenceString).equals("Low") || Application.getFanspeed(preferenceString).equals("1"))
			value = FAN_1;
		if(Application.getFanspeed(preferenceString).equals("Med") || Application.getFanspeed(preferenceString).equals("2"))
			value = FAN_2;
		if(Application.getFanspeed(preferenceString).equals("High") || Application.getFanspeed(preferenceString).equals("3"))
			value = FAN_3;
		if(Application.getFanspeed(preferenceString).equals("4"))
			value = FAN_4;
		if(Application.getFanspeed(preferenceString).equals("5"))
			value = FAN_5;
		return value;
	}
}
