/*
 * Builds a 15-value message array: header constants at indices 0-10, flag 0xCD at 11, the constant
 * 172 at 12, then two packed bytes at 13 and 14 that are not followed by complements. The first
 * packed byte combines the command with the temperature. The second combines the fan, mode and
 * vane codes. All three codes are read from Application for the given heat pump. The vane code
 * depends on the static vanePosition, which each vertical-vane change in fixed mode advances
 * across all calls.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_009 {
	static final int Carrier_VER_LED = 0x01;
	static final int Carrier_CF_BDU = 0x04;
	static final int Carrier_LO_ON = 0x09;
	static final int Carrier_LO_GAP = 0x76;
	static final int Carrier_LI_OFF = 0x39;
	static final int Carrier_LI_ON = 0x50;
	static final int Carrier_LB_BO_RC = 0x1f;
	static final int Carrier_BP_0_ON = 0x0a;
	static final int Carrier_BP_0_OFF = 0x0a;
	static final int Carrier_BP_1_ON = 0x0a;
	static final int Carrier_BP_1_OFF = 0x1a;
	
	/**
	 * This is shared by every heat pump and every call, because it is static. Only getVaneValue
	 * changes it.
	 */
	static int vanePosition = 2;
	static int[]vanePositions = {0x0E, 0x05, 0x0D, 0x0C, 0x07, 0x06};
	
	public static int[] carrierTypeCDTrain(Constants.Function function, String heatpump) {
		int message[] = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		
		message[0] = Carrier_VER_LED;
		message[1] = Carrier_CF_BDU;
		message[2] = Carrier_BP_1_ON;
		message[3] = Carrier_BP_1_OFF;
		message[4] = Carrier_BP_0_ON;
		message[5] = Carrier_BP_0_OFF;
		message[6] = Carrier_LI_ON;
		message[7] = Carrier_LI_OFF;
		message[8] = Carrier_LO_ON;
		message[9] = Carrier_LO_GAP;
		message[10] = Carrier_LB_BO_RC;
		
		message[11] = 0xCD; // Flag Byte
		message[12] = 172;
		// The command goes in the low nibble and the temperature offset in the high nibble. For
		// example, Power_on (0x05) at 22 degrees gives 5 + (5 << 4) = 0x55.
		message[13] = getCommandValue(function, heatpump) + (getTempValue(heatpump) << 4);
		// The fan code takes bits 0-1, the mode code is shifted left by 2, and the vane code by 4.
		// For example, Cool with fan speed "2" and auto vane gives 0x00 + (0x01 << 2) + (0x04 <<
		// 4) = 0x44.
		message[14] = getFanValue(heatpump) + (getModeValue(heatpump) << 2) + (getVaneValue(function, heatpump) << 4);

		return message;
	}
	
	private static int getCommandValue(Constants.Function function, String heatpump) {
		switch(function) {		
		case Power_off:
			return 0x0B;
		case Power_on:
			return 0x05;
		default:
			return 0x09;
		}
	}
	
	private static int getTempValue(String heatpump) {
		if (Application.getMode(heatpump).equals("Fan"))
			return 0xE;
				
		// There is no range check: 17 degrees gives 0, and the value fits one nibble only for 17
		// to 32 degrees.
		return Application.getTemp(heatpump) - 17;
	}
	
	/**
	 * Checks run in the order auto, then swing, then fixed. Fixed mode without a vVanes_change
	 * request returns 0x04, the same as auto, and leaves the position unchanged.
	 */
	private static int getVaneValue(Constants.Function function, String heatpump) {
		if (Application.isVaneAuto(heatpump)) // auto 0100
			return 0x04;
		
		if (Application.isVaneSwingV(heatpump)) // swing 1111
			return 0x0F;

		// Each vane change steps to the next fixed position
		if (Application.isVaneFixV(heatpump)) {
			if (function == Constants.Function.vVanes_change) {
				vanePosition++;
				
				// Starting from 2, successive changes select indices 3, 4, 0, 1, 2, 3, and so on,
				// because the wrap triggers at index 5.
				if (vanePosition >= vanePositions.length - 1)
					vanePosition = 0;
				
				return vanePositions[vanePosition];
			}
		}
				
		return 0x04;
	}

	/**
	 * Cool and Dry share 0x01, and an unrecognised mode gets Auto's 0x00.
	 */
	private static int getModeValue(String heatpump) {
		String opMode = Application.getMode(heatpump);
		if (opMode.equals("Auto"))
			return 0x00;
		if (opMode.equals("Heat"))
			return 0x03;
		if (opMode.equals("Cool"))
			return 0x01;
		if (opMode.equals("Dry"))
			return 0x01;
		if (opMode.equals("Fan"))
			return 0x0A;
		return 0x00;
	}
	
	private static int getFanValue(String heatpump) {
		String fanspeed = Application.getFanspeed(heatpump);
		
		// Fan code per speed depends on the current mode
		int translation[] = {0,0,0, 0};
		
		if (Application.getMode(heatpump).equals("Auto")) {
			translation[0] = 0x01;
			translation[1] = 0x02;
			translation[2] = 0x03;
			translation[3] = 0x00;
		}
		else if (Application.getMode(heatpump).equals("Dry")) {
			translation[0] = 0x01;
			translation[1] = 0x01;
			translation[2] = 0x01;
			translation[3] = 0x01;
		}
		else if (Application.getMode(heatpump).equals("Cool")) {
			translation[0] = 0x02;
			translation[1] = 0x03;
			translation[2] = 0x00;
			translation[3] = 0x01;
		}
		else if (Application.getMode(heatpump).equals("Fan")) {
			translation[0] = 0x02;
			translation[1] = 0x02;
			translation[2] = 0x03;
			translation[3] = 0x00;
		}
		else if (Application.getMode(heatpump).equals("Heat")) {
			translation[0] = 0x01;
			translation[1] = 0x02;
			translation[2] = 0x03;
			translation[3] = 0x00;
		}
		
		
		if (fanspeed.equals("Auto"))
			return translation[0];
		else if (fanspeed.equals("1"))
			return translation[1];
		else if (fanspeed.equals("2"))
			return translation[2];
		else if (fanspeed.equals("3"))
			return translation[3];
		
		// An unrecognised speed uses the Auto slot. For example, Cool mode with speed "1" gives
		// 0x03.
		return translation[0];
	}
}
