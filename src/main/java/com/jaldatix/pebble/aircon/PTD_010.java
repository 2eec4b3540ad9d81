/*
 * Builds a 17-value message array: the same header constants at indices 0-10, flag 0xCD at 11, the
 * constant 172 at 12, then two data values, each followed by its 255-complement. Both data values
 * carry the temperature offset in their high nibble. Their low nibbles hold the command code and
 * the mode code.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_010 {
	static final int Carrier_VER_LED = 0x01; 
	static final int Carrier_CF_BDU = 0x04;
	static final int Carrier_LO_ON = 0x0a;
	static final int Carrier_LO_GAP = 0x42;
	static final int Carrier_LI_OFF = 0x3a;
	static final int Carrier_LI_ON = 0x3a;
	static final int Carrier_LB_BO_RC = 0x17;
	static final int Carrier_BP_0_ON = 0x0a;
	static final int Carrier_BP_0_OFF = 0x0a;
	static final int Carrier_BP_1_ON = 0x0a;
	static final int Carrier_BP_1_OFF = 0x1e;
	
	
	static int vanePosition = 0;
	static int[]vanePositions = {0x0E, 0x0D, 0x0C, 0x07, 0x06, 0x05};

	public static int[] carrierTypeCDTrain(Constants.Function function, String heatpump) {
		int message[] = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		
		message[0] = Carrier_VER_LED;
		message[1] = Carrier_CF_BDU;
		message[2] = Carrier_LO_ON;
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
		// For example, Power_on (0x0B) at 22 degrees gives 0x0B + 0x50 = 0x5B, and its complement
		// at index 14 is 0xA4.
		message[13] = getCommandValue(function, heatpump) + (getTempValue(heatpump) << 4);
		message[14] = 255 - message[13];
		message[15] = getModeValue(heatpump) + (getTempValue(heatpump) << 4);
		message[16] = 255 - message[15];

		return message;
	}
	
	/**
	 * Power_off maps to 0x05, Power_on to 0x0B, and every other function to 0x09.
	 */
	private static int getCommandValue(Constants.Function function, String heatpump) {
		switch(function) {		
		case Power_off:
			return 0x05;
		case Power_on:
			return 0x0B;
		default:
			return 0x09;
		}
	}
	
	private static int getTempValue(String heatpump) {
		// This applies to every mode: 17 degrees gives 0 and 30 gives 13. The value stays within
		// one nibble only up to 32 degrees.
		return Application.getTemp(heatpump) - 17;
	}
	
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
		// An unrecognised mode gives 0x08, which differs from Auto's 0x00.
		return 0x08;
	}
}
