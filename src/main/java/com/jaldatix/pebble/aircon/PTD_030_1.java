/*
 * Builds the four-byte payload of an infrared state command for one air conditioner from the
 * settings Application stores for the named heat pump. LG4ByteTrain loads a base train from IRT_23
 * and writes the 0x86 header into train[11], power and mode into train[12], and temperature and
 * fan into train[13], then puts a nibble checksum in train[14]. Each private helper turns one
 * stored setting into a four-bit code. getPower and getTemp also let a Power_on or Power_off
 * request override the stored state.
 */
package com.jaldatix.pebble.aircon;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_23;

public class PTD_030_1
{

	static final int POWER_ON  = 0b0000;
	static final int POWER_OFF = 0b1100;

	static final int FAN_1 = 0b0000;
	static final int FAN_2 = 0b0010;
	static final int FAN_3 = 0b0100;
	static final int FAN_4 = 0b0100;
	static final int FAN_5 = 0b0100;
	static final int FAN_AUTO     = 0b0101;
	static final int MODE_AUTO_FANSPD = -1;
	static final int MODE_DRY_FANSPD = -1;

	static final int MODE_AUTO    = 0b1011;
	static final int MODE_COOL    = 0b1000;
	static final int MODE_DRY     = 0b1001;
	static final int MODE_FAN     = 0b1010;
	static final int MODE_HEAT    = 0b1100;
	static final int TEMP_AUTO        = -1;
	static final int TEMP_DRY         = -1;

	static int vaneHPosition;
	static int vaneVPosition;

	final static int[] vaneVPositions = new int[] {2,3,4,5,6};
	final static int[] vaneHPositions = new int[] {2,3,4,5,6,12};

 	static int byte1;
 	static int byte2;
 	static int byte3;
 	static int byte4;


	public static int[] LG4ByteTrain(Function function, String heatpump)
	{

		int[] train = IRT_23.load(4);

		Application.isVaneSwingV(heatpump);

		int mode = getModeValue(heatpump);

		int temp = getTemp(function,heatpump);

		int power = getPower (function, heatpump);


		// When the unit is being turned off, mode and temperature are sent as 0. So train[12]
		// carries only the power nibble, giving 0xC0, and train[13] carries only the fan nibble.
		if (power == POWER_OFF)
		{
			mode=0;
			temp=0;
		}


		train[11]=0b10000110;


		//train[12] and train[13] hold power, mode, fan speed and temperature

		train[12] = mode + (getPower(function,heatpump)<<4);

		// temp is the setpoint minus 15, held in the high nibble, so only setpoints from 15 to 30
		// fit. A 24 degree setpoint with FAN_2 gives (9<<4) + 2 = 0x92.
		train[13] = getFanValue(heatpump) + (temp<<4);



		// Both nibbles of each byte count. For 0x86, 0x0B (Auto, on) and 0x92 the sum is
		// 8+6+0+11+9+2 = 36, so train[14] becomes 0x40.
		int sum = 0;

		//sum of all nibbles in bytes 11 to 13
		for (int i = 0; i < 3; i++)
			sum = sum + ((train[11+i]&0xF0)>>4) + (train[11+i]&0x00F);

		Log.v ("IMP", "sum of nibbles = " + sum);

		// The checksum is masked to four bits. For example, a nibble sum of 37
		// gives 5, so train[14] = 0x50.
		sum = sum & 0xF;

		train[14] = sum<<4;

		return train;
	}


	/**
	 * A Power_off request always gives POWER_OFF and a Power_on request always gives POWER_ON. Any
	 * other function follows the stored power state, where 0 means off.
	 */
	private static int getPower(Function function, String heatpump)
	{
		int n = Application.getPowerState(heatpump);
		if (function == Function.Power_off)
			n = 0;

		if (((function == Function.Power_on) ? 1 : n) == 0)
			return POWER_OFF;
		else{
			return POWER_ON;

		}
	}




	/**
	 * Returns the setpoint as an offset from 15 degrees. A Power_off request returns 0 without
	 * reading the setpoint.
	 */
	private static int getTemp(Function function, String heatpump)
	{

		if(function == Function.Power_off){
			return 0;
		}
		int n = Application.getTemp(heatpump);

		Application.getMode(heatpump).equals("Auto");

		Application.getMode(heatpump).equals("Dry");


		return n-15;
	}



	/**
	 * Maps the stored mode name to the low nibble of train[12]. The equals checks are
	 * case-sensitive.
	 */
	private static int getModeValue(String heatpump)
	{
		String mode = Application.getMode(heatpump);

		if (mode.equals("Auto"))
			return MODE_AUTO;

		if (mode.equals("Heat"))
			return MODE_HEAT;

		if (mode.equals("Cool"))
			return MODE_COOL;

		if (mode.equals("Dry"))
			return MODE_DRY;

		if (mode.equals("Fan"))
			return MODE_FAN;

		//for cases where it's stuck in a mode that's not compatible

		return MODE_AUTO;
	}


	/**
	 * Maps the stored fan text, a digit or Low, Med or High, to the low nibble of train[13]. The
	 * first matching branch wins, so Med gives FAN_2 and High gives FAN_4. Auto and any unmatched
	 * text give FAN_AUTO.
	 */
	private static int getFanValue(String heatpump)
	{
		String fan = Application.getFanspeed(heatpump);
		Application.getMode(heatpump);
		Application.getMode(heatpump);


		if (fan.equals("Auto"))
		{
			return FAN_AUTO;
		}


		if (fan.equals("1") || fan.equals("Low"))
		{
			return FAN_1;
		}
		else if (fan.equals("2") || fan.equals("Med"))
		{
			return FAN_2;
		}
		else if (fan.equals("3") || fan.equals("Med"))
		{
			return FAN_3;
		}
		else if (fan.equals("4") || fan.equals("High"))
		{
			return FAN_4;
		}

		else if (fan.equals("5") || fan.equals("High"))
		{
			return FAN_5;
		}
		else
		{
			return FAN_AUTO;
		}
	}

}
