/*
 * Builds four-byte infrared payloads for one air conditioner in three forms: a full state command,
 * a vane positioning command and an extra-feature toggle. Each public method loads a base train
 * from IRT_280_norm and writes header 0x88 into train[11]. It then fills train[12] and train[13]
 * and finishes with the same nibble checksum in train[14]. LG4ByteTrain reads mode, temperature
 * and fan from Application through the private helpers. LG4ByteTrainVanes steps static vane
 * indices that persist between calls, and LG4ByteTrainFeature chooses codes from the stored extra
 * mode text.
 */
package com.jaldatix.pebble.aircon;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_280_norm;

public class PTD_030_10
{

	// Power
	final static int POWER_ON = 0b0000;
	final static int POWER_OFF = 0b1100;
	final static int POWER_JET_ECO_SWING = 0b0001;

	// Fan
	final static int FAN_1 = 0b0000;
	final static int FAN_2 = 0b1001;
	final static int FAN_3 = 0b0010;
	final static int FAN_4 = 0b1010;
	final static int FAN_5 = 0b0100;
	final static int FAN_JET = 0b1000;
	final static int FAN_AUTO = 0b0101;

	final static int MODE_AUTO_FANSPD = -1;
	final static int MODE_DRY_FANSPD = -1;

	final static int MODE_AUTO = 0b0011;
	final static int MODE_COOL = 0b0000;
	final static int MODE_DRY = 0b0001;
	final static int MODE_FAN = 0b0010;
	final static int MODE_HEAT = 0b0100;
	final static int TEMP_AUTO = -1;
	final static int TEMP_DRY = 18;
	final static int TEMP_FAN = 18;
	final static int TEMP_JET_COOL = 18;
	final static int TEMP_JET_HEAT = 30;

	// Vertical/Horizontal Vane
	final static int[] vaneVPositions = new int[] { 0b0100, 0b0101, 0b0110, 0b0111,
			0b1000, 0b1001 };
	/**
	 * Seven horizontal codes, indexed by hVanePosition from 0 to 6. The last two need five bits,
	 * so they reach past the low nibble of train[13].
	 */
	final static int[] vaneHPositions = new int[] { 0b1011, 0b1100, 0b1101, 0b1110, 0b1111, 0b10000, 0b10001 };

	static int vaneHPosition;
	static int vaneVPosition;
	/**
	 * These are indices into the two position tables, advanced by LG4ByteTrainVanes. Because they
	 * are static, every heat pump name passed to this class shares them.
	 */
	static int hVanePosition;
	static int vVanePosition;
	static int SwingVEnabled;
	static int SwingHEnabled;

	static int byte1;
	static int byte2;
	static int byte3;
	static int byte4;

	/**
	 * Advances a vane index only when that vane is fixed. It then sends the vane's swing code, its
	 * indexed fixed position, or a fallback code. Only the vane named by function is encoded; any
	 * other function leaves vaneCode at 0.
	 */
	public static int[] LG4ByteTrainVanes(Function function, String heatpump)
	{

		int[] train = IRT_280_norm.load(4);

		// check if need to change vertical vane
		if (function == Function.vVanes_change)
		{
			// if swing is off, and is fixed
			if (Application.isVaneFixV(heatpump))
			{

				// vVanePosition cycles from 0 to 5, one step per vaneVPositions entry, and the
				// press after 5 returns it to 0.
				vVanePosition++;

				if (vVanePosition > 5)
				{
					vVanePosition = 0;
				}

			}

		}

		if (function == Function.hVanes_change)
		{
			// if swing is off, and is fixed
			if (Application.isVaneFixH(heatpump))
			{

				// Wrapping after 6 keeps the index within the seven entries of vaneHPositions.
				hVanePosition++;

				if (hVanePosition > 6)
				{
					hVanePosition = 0;
				}

			}
		}

		// Determine if vertical vane is fixed or swinging
		int vaneCode = (function == Function.vVanes_change) ? ((Application
					.isVaneSwingV(heatpump)) ? (0b10100)
										: ((Application.isVaneFixV(heatpump)) ? vaneVPositions[vVanePosition]
															: 0b10101))
		: 0;

		// Determine if horizontal vane is fixed or swinging
		vaneCode = (function == Function.hVanes_change) ? ((Application
							.isVaneSwingH(heatpump)) ? (0b10110)
								: ((Application.isVaneFixH(heatpump)) ? vaneHPositions[hVanePosition]
											: 0b10111))
		: vaneCode;


		// train[12] is the constant 0x13 for every vane command, so only train[13] and the
		// checksum depend on the vane state.
		train[11]=0b10001000;

		train[12]=0b00010011;

		// A fixed vertical vane at index 2 gives vaneCode 0b0110. The nibbles sum to 8+8+1+3+0+6 =
		// 26, so train[14] becomes 0xA0.
		train[13]=vaneCode;


		int sum_nib = 0;

		//sum of all nibbles in bytes 11 to 13
		for (int i = 0; i < 3; i++)
			sum_nib = sum_nib + ((train[11+i]&0xF0)>>4) + (train[11+i]&0x00F);

		Log.v ("IMP", "sum of nibbles = " + sum_nib);


		sum_nib = sum_nib & 0xF;

		// The four-bit checksum moves into the high nibble, which leaves the low nibble of
		// train[14] zero.
		sum_nib = sum_nib << 4;

		train[14] = sum_nib;

		return train;

	}


	/**
	 * Only the first of Jet, Econo, Light or Plasma found in the extra mode text, in that order,
	 * sets the bytes. If none is present, train[12] and train[13] keep the values from
	 * IRT_280_norm.load. A function other than feature_activate or feature_deactivate also leaves
	 * train[13] as loaded.
	 */
	public static int[] LG4ByteTrainFeature(Function function, String heatpump)
	{

		int[] train = IRT_280_norm.load(4);

		train[11]=0b10001000;

		if (Application.getExtraMode(heatpump).contains("Jet"))
		{
			train[12]=0b00010000;
		}
		else if (Application.getExtraMode(heatpump).contains("Econo"))
		{
			train[12]=0b00010000;
		}
		else if (Application.getExtraMode(heatpump).contains("Light"))
		{
			train[12]=0b11000000;
		}
		else if (Application.getExtraMode(heatpump).contains("Plasma"))
		{
			train[12]=0b11000000;
		}

		// Econo and Plasma use different train[13] codes for activate and deactivate, while Jet
		// and Light send the same byte either way.
		if (function == Function.feature_activate)
		{
			if (Application.getExtraMode(heatpump).contains("Jet"))
			{
				train[13]=0b00001000;
			}
			else if (Application.getExtraMode(heatpump).contains("Econo"))
			{
				// Activating Econo sends 0x88, 0x10, 0x04. The nibble sum is 8+8+1+0+0+4 = 21, so
				// train[14] is 0x50.
				train[13]=0b00000100;
			}
			else if (Application.getExtraMode(heatpump).contains("Light"))
			{
				train[13]=0b00001010;
			}
			else if (Application.getExtraMode(heatpump).contains("Plasma"))
			{
				train[13]=0b00000000;
			}
		}
		else if (function == Function.feature_deactivate)
		{


			if (Application.getExtraMode(heatpump).contains("Jet"))
			{
				train[13]=0b00001000;
			}
			else if (Application.getExtraMode(heatpump).contains("Econo"))
			{
				train[13]=0b00000101;
			}
			else if (Application.getExtraMode(heatpump).contains("Light"))
			{
				train[13]=0b00001010;
			}
			else if (Application.getExtraMode(heatpump).contains("Plasma"))
			{
				train[13]=0b00001000;
			}
		}

		if (!Application.getExtraMode(heatpump).contains("Jet"))
		{
			Application.getExtraMode(heatpump).contains("Econo");
		}




		int sum_nib = 0;

		//sum of all nibbles in bytes 11 to 13
		for (int i = 0; i < 3; i++)
			sum_nib = sum_nib + ((train[11+i]&0xF0)>>4) + (train[11+i]&0x00F);

		Log.v ("IMP", "sum of nibbles = " + sum_nib);


		sum_nib = sum_nib & 0xF;

		sum_nib = sum_nib << 4;

		train[14] = sum_nib;

		return train;

	}



	/**
	 * train[12] always carries POWER_ON, whose value is 0, so this byte is just the mode code and
	 * the command never encodes an off state.
	 */
	public static int[] LG4ByteTrain(Function function, String heatpump)
	{

		int[] train = IRT_280_norm.load(4);

		int mode = getModeValue(heatpump);

		int temp = getTemp(function,heatpump);

		int fans = getFanValue(heatpump);

		Function powerOn = Function.Power_on;

		train[11]=0b10001000;

		//train[12] and train[13] hold mode, fan speed and temperature

		train[12] = mode + POWER_ON;

		// Cool at 22 degrees with FAN_3 sends 0x88, 0x00, 0x72. The nibbles sum to 8+8+0+0+7+2 =
		// 25, so train[14] is 0x90.
		train[13] = fans + (temp<<4);



		int sum_nib = 0;

		//sum of all nibbles in bytes 11 to 13
		for (int i = 0; i < 3; i++)
			sum_nib = sum_nib + ((train[11+i]&0xF0)>>4) + (train[11+i]&0x00F);

		Log.v ("IMP", "sum of nibbles = " + sum_nib);

		sum_nib = sum_nib & 0xF;

		sum_nib = sum_nib << 4;

		train[14] = sum_nib;


		return train;

	}

	/**
	 * Returns POWER_OFF when the stored power state is 0. Otherwise it returns 0, which equals
	 * POWER_ON.
	 */
	private static int getPower(Function function, String heatpump)
	{
		if (Application.getPowerState(heatpump) == 0)
			return POWER_OFF;
		else
			return 0;
	}




	/**
	 * Returns the setpoint minus 15, or 0 when the stored power state is 0. Dry and Fan send 18
	 * whatever the setpoint. With Jet in the extra mode, Heat sends 30 and Cool sends 18. Jet
	 * heating therefore gives 30 - 15 = 15, the largest nibble value.
	 */
	private static int getTemp(Function function, String heatpump)
	{

		if(Application.getPowerState(heatpump) == 0){
			return 0;
		}

		int temp = Application.getTemp(heatpump);


		Application.getMode(heatpump).equals("Auto");

		if(Application.getMode(heatpump).equals("Dry"))
			temp = TEMP_DRY;

		if(Application.getMode(heatpump).equals("Fan"))
			temp = TEMP_FAN;

		//in Jet mode, heat and cool use fixed temperatures

		if(Application.getExtraMode(heatpump).contains("Jet")) {
			if (Application.getMode(heatpump).equals("Heat"))
				temp = TEMP_JET_HEAT;

			if (Application.getMode(heatpump).equals("Cool"))
				temp = TEMP_JET_COOL;
		}

		return temp - 15;
	}






	/**
	 * Maps the mode name to the low nibble of train[12]. Cool is 0, so a cooling state command has
	 * train[12] = 0x00. Unmatched names fall back to Auto.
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
	 * Maps the fan text to the low nibble of train[13]. The codes are not in speed order: 2 gives
	 * 0b1001 and 3 gives 0b0010. Auto and unmatched text give FAN_AUTO.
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

		return FAN_AUTO;
	}


}
