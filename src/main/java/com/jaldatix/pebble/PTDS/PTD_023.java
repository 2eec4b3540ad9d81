/*
 * Builds one thirty-slot infrared frame: slots 0–10 hold the version, count and timing constants,
 * and slots 11–24 stay zero. Slots 25–27 carry power with horizontal swing, fan with mode, and
 * temperature, and slot 28 is a checksum over the nibbles of slots 11–27. Settings come from
 * Application for the named heat pump, with the Power_on and Power_off functions overriding the
 * stored power state.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_023 {

	static final int Acson_LB_BO_RC = 11;
	static final int Acson_CF_BDU = 4;

	// LEADER SPACE

	static final int Acson_LO_ON = 8;
	static final int Acson_LO_GAP = 115;
	static final int Acson_LI_ON = 60;
	static final int Acson_LI_OFF = 39;

	// BIT SPACE

	static final int Acson_BP_0_ON = 7;
	static final int Acson_BP_0_OFF = 7;
	static final int Acson_BP_1_ON = 7;
	static final int Acson_BP_1_OFF = 19;

	static final int Acson_VER_LED = 1;

	static int vanePosition = 0;

	// Used to get the appropriate data for Acson

	public static int[] acson18ByteTrain(Constants.Function function, String heatpump){

		// Twenty-nine slots: header 0–10, payload 11–27 and the checksum in 28.
		int[] frame = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

		frame[0] = Acson_VER_LED;
		frame[1] = Acson_CF_BDU;


		frame[2] = Acson_BP_0_ON;
		frame[3] = Acson_BP_1_OFF; // 19;
		frame[4] = Acson_BP_0_ON;
		frame[5] = Acson_BP_0_OFF;
		frame[6] = Acson_LI_ON; // 60;
		frame[7] = Acson_LI_OFF;
		frame[8] =   Acson_LO_ON;
		frame[9] = Acson_LO_GAP ;
		frame[10] = Acson_LB_BO_RC;


		frame[11] = 0x00;
		frame[12] = 0x00;
		frame[13] = 0x00;
		frame[14] = 0x00;

		frame[15] = 0x00;

		frame[16] = 0x00;

		frame[17] = 0x00;

		frame[18] = 0x00;
		
		frame[19] = 0x00;

		frame[20] = 0x00;
		frame[21] = 0x00;
		frame[22] = 0x00;
		frame[23] = 0x00;
		frame[24] = 0x00;
		
		
		// power bit is inverted: 0 = on, 1 = off
		int power = (Application.getPowerState(heatpump) == 1) ? 0 : 1;
		if (function == Constants.Function.Power_off) {
			power = 1;
		} else if (function == Constants.Function.Power_on) {
			power = 0;
		}
		
		
		// Power in bit 7 and horizontal swing in bit 4; off with swing gives 128 + 16 = 0x90.
		frame[25] = (power << 7) + (Application.isVaneSwingH(heatpump) ? 16 : 0) ;

		
		// mode values:
			// 01 dry
			// 02 cool
		    // 04 Fan
		    // 08 heat
			// 0A auto
		
		
		frame[26] = getFanValue(heatpump) + (getModeValue(heatpump) << 4);

		
		
		
		// Temperature as two decimal digits, tens in the high nibble: 24 gives 4 + (2 << 4) =
		// 0x24.
		frame[27] = (Application.getTemp(heatpump)%10) + ((Application.getTemp(heatpump)/10) << 4);;
		


		int CheckSum = 0;
		// Adds both nibbles of each of the seventeen bytes in slots 11–27, so 0x90 adds 9 + 0; the
		// total is stored without being reduced to eight bits and can reach 17 × 30 = 510.
		for (int i = 0; i < 17; i++) {
			CheckSum += ( (frame[i + 11] & 0xF0) >> 4  ) + (frame[i + 11] & 0x0F);
		}
		frame[28] = CheckSum;
		return frame;
	}
	
	
	
	
	/**
	 * Unknown modes fall back to 0x0A, the Auto code.
	 */
	private static int getModeValue(String heatpump) {
		String mode = Application.getMode(heatpump);
		int result = 0x0A;

		if (mode.equals("Auto"))
			result = 0x0A;
		else if (mode.equals("Heat"))
			result = 0x08;
		else if (mode.equals("Cool"))
			result = 0x02;
		else if (mode.equals("Dry"))
			result = 0x01;
		else if (mode.equals("Fan"))
			result = 0x04;

		return result;
	}
	
	/**
	 * Each speed is a single bit; numeric speeds such as "3" and any other unknown value fall back
	 * to Auto, 0x01.
	 */
	private static int getFanValue(String heatpump){
		String fanspeed = Application.getFanspeed(heatpump);
		int result = 0x01;

		if (fanspeed.equals("Auto"))
			result = 0x01;
		else if (fanspeed.equals("High"))
			result = 0x02;
		else if (fanspeed.equals("Med"))
			result = 0x04;
		else if (fanspeed.equals("Low"))
			result = 0x08;

		return result;
	}
	
	
	
}
