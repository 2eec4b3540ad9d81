/*
 * Builds 17-value message arrays for one heat pump family from that pump's current state as read
 * through Application. Each public builder fills indices 0-10 with the same class constants,
 * writes a flag byte at index 11 and fills indices 12-16 with data. The B2 and B5 builders get
 * their data from the private mode, temperature, fan and command helpers and follow each data
 * value with its 255-complement. The power-off builder uses only constants and reads neither
 * argument. No state is kept between calls.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_008 {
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
	
	
	/*
	 * Fixed power-off train.
	 */	
	public static int[] carrierTypePowerOffTrain(Constants.Function function, String heatpump) {
		// The length of 17 fixes the layout: 11 header values, the flag at index 11, then five
		// data values at indices 12-16.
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
		
		message[11] = 0xB2; // Flag Byte
		// These constants match what the B2 builder produces for Power_off: 77 is 255 - 0xB2, 123
		// is the Power_off command 0x7B followed by its complement 132, and 224 is followed by its
		// complement 31.
		message[12] = 77;
		message[13] = 123;
		message[14] = 132;
		message[15] = 224;
		message[16] = 31;
		
		return message;
	}
	
	/*
	 * B2 train: each data byte is followed by its inverse.
	 */
	public static int[] carrierTypeB2Train(Constants.Function function, String heatpump) {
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
		
		message[11] = 0xB2; // Flag Byte
		message[12] = 255 - message[11];
		message[13] = getCommandValue(function, heatpump);
		
		// The mode code goes in the low nibble and the temperature code in the high nibble. For
		// example, Cool (0x00) at 20 degrees gives translation[3] = 0x2, so the result is 0x20.
		// This is evaluated before the Power_off check, so mode and temperature are read even when
		// the result is replaced by 224.
		int commandValue = getModeValue(heatpump) + (getTempValue(heatpump) << 4);
		if (function == Constants.Function.Power_off)
			commandValue = 224;
		
		message[14] = 255 - message[13];
		message[15] = commandValue;
		message[16] = 255 - message[15];

		return message;
	}

	/*
	 * B5 train: each data byte is followed by its inverse.
	 */
	public static int[] carrierTypeB5Train(Constants.Function function, String heatpump) {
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
		
		message[11] = 0xB5; // Flag Byte
		message[12] = 255 - message[11];
		// This uses the same mode and temperature packing as B2, but places it at index 13, and
		// the second data value is the constant 0xA2.
		message[13] = getModeValue(heatpump) + (getTempValue(heatpump) << 4);
		message[14] = 255 - message[13];
		message[15] = 0xA2;
		message[16] = 255 - message[15];

		return message;
	}

	
	/**
	 * Power_off, fan speed and vane functions map to fixed or fan-derived codes. Every other
	 * function falls back on the current mode and fan speed. Auto and Dry modes give 0x1F whatever
	 * the fan speed, and so does an unrecognised fan speed.
	 */
	private static int getCommandValue(Constants.Function function, String heatpump) {
		switch(function) {		
		case Power_off:
			return 0x7B;
		case fanspd_change:
			return getFanValue(heatpump);
		case vVanes_change:
		case hVanes_change:
			return 0x6B;
		default:
			if (Application.getMode(heatpump).equals("Auto") || Application.getMode(heatpump).equals("Dry"))
				return 0x1F;
			
			if (Application.getFanspeed(heatpump).equals("Auto"))
				return 0xBF;
			if (Application.getFanspeed(heatpump).equals("Low"))
				return 0x9F;
			if (Application.getFanspeed(heatpump).equals("Med"))
				return 0x5F;
			if (Application.getFanspeed(heatpump).equals("High"))
				return 0x3F;
			
			return 0x1F;
		}
	}

	private static int getTempValue(String heatpump) {		
		// In Fan mode the temperature is not read at all.
		if (Application.getMode(heatpump).equals("Fan"))
			return 0xE;
		
		// The table is indexed by temperature - 17 and has 14 entries, so only 17 to 30 degrees
		// are valid: 17 maps to 0x0, 21 maps to 0x6, and anything outside that range throws
		// ArrayIndexOutOfBoundsException.
		final int translation[] = new int[] {0x0000,0x0001,0x0003,0x0002,0x0006,0x0007,0x0005,0x0004,0x000c,0x000d,0x0009,0x0008,0x000a,0x000b};
		
		return translation[Application.getTemp(heatpump) - 17];
	}
	
	/**
	 * Dry and Fan share 0x04, and an unrecognised mode gets the same code as Auto.
	 */
	private static int getModeValue(String heatpump) {
		String opMode = Application.getMode(heatpump);
		if (opMode.equals("Auto"))
			return 0x08;
		if (opMode.equals("Heat"))
			return 0x0C;
		if (opMode.equals("Cool"))
			return 0x00;
		if (opMode.equals("Dry"))
			return 0x04;
		if (opMode.equals("Fan"))
			return 0x04;
		return 0x08;
	}
	
	/**
	 * Auto and an unrecognised speed both give 0xBF. These codes equal the fan-speed codes in the
	 * default branch of getCommandValue.
	 */
	private static int getFanValue(String heatpump) {
		String fanspeed = Application.getFanspeed(heatpump);
		if (fanspeed.equals("Auto"))
			return 0xBF;
		else if (fanspeed.equals("High"))
			return 0x3F;
		else if (fanspeed.equals("Med"))
			return 0x5F;
		else if (fanspeed.equals("Low"))
			return 0x9F;
		
		return 0xBF;
	}
}
