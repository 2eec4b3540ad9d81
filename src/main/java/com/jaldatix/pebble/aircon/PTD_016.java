/*
 * Builds a 48-value message array: header constants at indices 0-10, three fixed bytes at 11-13,
 * then 17 data values at even indices 14 to 46, each followed by its 255-complement. The data come
 * from the requested function, which gives a key code, and from the pump's temperature, mode, fan
 * speed and power state. Index 20 can be rewritten after the fan code is known, and its complement
 * is then recomputed. No state is kept between calls.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_016 {
	static final int Hitachi_CF_BDU = 0x04;
	static final int Hitachi_LO_ON = 0x08;
	static final int Hitachi_LO_GAP = 0xbd;
	static final int Hitachi_LI_OFF = 0x20;
	static final int Hitachi_LI_ON = 0x2f;
	static final int Hitachi_LB_BO_RC = 15;
	static final int Hitachi_VER_LED = 0x01;
	static final int Hitachi_BP_0_ON = 0x08;
	static final int Hitachi_BP_0_OFF = 0x08;
	static final int Hitachi_BP_1_ON = 0x08;
	static final int Hitachi_BP_1_OFF = 0x18;
	
	public static int[] Hitachi37ByteTrain(Constants.Function function, String heatpump) {
		// 48 = 11 header values + 3 fixed bytes + 17 value and complement pairs.
		int message[] = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		int key = 0;
		
		message[0] = Hitachi_VER_LED;
		message[1] = Hitachi_CF_BDU;
		message[2] = Hitachi_LO_ON;
		message[3] = Hitachi_BP_1_OFF;
		message[4] = Hitachi_BP_0_ON;
		message[5] = Hitachi_BP_0_OFF;
		message[6] = Hitachi_LI_ON;
		message[7] = Hitachi_LI_OFF;
		message[8] = Hitachi_LO_ON;
		message[9] = Hitachi_LO_GAP;
		message[10] = Hitachi_LB_BO_RC;
		
		// From byte 14 on, each data byte is followed by its inverse
		message[11] = 0x01;
		message[12] = 0x10; 
		message[13] = 0;
		message[14] = 0x40;
		message[15] = 255 - message[14];
		message[16] = 0xFF;
		message[17] = 255 - message[16];
		message[18] = 0xCC;  
		message[19] = 255 - message[18];
		message[20] = 0x92;
		message[21] = 255 - message[20];
		key = getKeyPressed(function, heatpump);
		message[22] = key;
		message[23] = 255 - message[22];
		
		// temperature byte
		int byte24 = 0x40 + (0x4 * (Application.getTemp(heatpump) - 16));
		if(Application.getMode(heatpump).equals("Auto")) {
			byte24 = 0x03;
		}
			
		message[24] = byte24;
		message[25] = 255 - message[24];
		
		message[26] = 0x0;
		message[27] = 255 - message[26];
		message[28] = 0x0;
		message[29] = 255 - message[28];
		message[30] = 0x0;
		message[31] = 255 - message[30];
		message[32] = 0x0;
		message[33] = 255 - message[32];
		message[34] = 0x00;
		message[35] = 255 - message[34];
		// The mode goes in the low nibble and the fan in the high nibble. For example, Cool with
		// fan "2" gives 3 + 0x20 = 0x23.
		message[36] = getModeValue(heatpump) + (getFanValue(heatpump) << 4);
		message[37] = 255 - message[36];
		
		// Only fan speed "1" yields 1, since Dry forces 2. The complement at 21 is recomputed so
		// the pair stays consistent.
		if(getFanValue(heatpump) == 1) {
			message[20] = 0x98;
			message[21] = 255 - message[20];
		}
		
		// The stored power state is used unless the function is Power_off or Power_on. The result
		// is shifted into bit 4 and 0xE1 is added: off gives 0xE1 and on gives 0xF1.
		int power = Application.getPowerState(heatpump);
		if(function == Constants.Function.Power_off) {
			power = 0x0;
		}
		else if(function == Constants.Function.Power_on) {
			power = 0x1;
		}
		power = (power << 4) + 0xe1;
		
		message[38] = power;
		message[39] = 255 - message[38];
		message[40] = 0x00;
		message[41] = 255 - message[40];
		message[42] = 0x00;
		message[43] = 255 - message[42];
		message[44] = 0x00;
		message[45] = 255 - message[44];
		message[46] = 0x3;
		message[47] = 255 - message[46];
		
		
		return message;
	}    
	

	/**
	 * Both vane functions share 0x81. Power commands and any unlisted function get 0x13.
	 */
	private static int getKeyPressed(Constants.Function function, String heatpump) {
		switch(function) {
		case mode_change:
			return 0x41;
		case fanspd_change:
			return 0x42;
		case temp_change:
			return 0x43;
		case hVanes_change:
			return 0x81;
		case vVanes_change:
			return 0x81;
		default:
			return 0x13;
		}
	}
	
	/**
	 * An unrecognised mode gets Auto's 0x07.
	 */
	private static int getModeValue(String heatpump) {
		String opMode = Application.getMode(heatpump);
		if (opMode.equals("Auto"))
			return 0x07;
		if (opMode.equals("Heat"))
			return 0x06;
		if (opMode.equals("Cool"))
			return 3;
		if (opMode.equals("Dry"))
			return 0x05;
		if (opMode.equals("Fan"))
			return 0x01;
		return 0x07;
	}
	
	private static int getFanValue(String heatpump) {
		String fanspeed = Application.getFanspeed(heatpump);
		
		// Dry mode returns 2 before the fan speed is examined. Auto and unrecognised speeds give
		// 5.
		if (Application.getMode(heatpump).equals("Dry"))
			return 2;		
		if (fanspeed.equals("Auto"))
			return 0x05;
		if (fanspeed.equals("1"))
			return 0x01;
		if (fanspeed.equals("2"))
			return 0x02;
		if (fanspeed.equals("3"))
			return 0x03;
		if (fanspeed.equals("4"))
			return 0x04;

		return 0x05;
	}	
}
