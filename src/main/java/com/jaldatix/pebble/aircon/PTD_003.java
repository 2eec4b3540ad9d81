/*
 * Builds integer frames of two shapes from the settings that Application holds. The 18-slot short
 * frame carries one function code and its complement, chosen from the calling function or the
 * extra mode through the twoByteFunction codes. The 27-slot full frame carries power-on,
 * temperature, mode, fan, vane and economy fields, and ends with a checksum over slots 16 to 25.
 * Both frames start with the eleven class constants followed by the same five header values.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_003 {
	static final int Fijitsu_VER_LED = 1;
	static final int Fijitsu_CF_BDU = 4;
	static final int Fijitsu_LO_ON = 8;
	static final int Fijitsu_BP_1_OFF = 22;
	static final int Fijitsu_BP_0_OFF = 8;
	static final int Fijitsu_BP_0_ON = 8;
	static final int Fijitsu_BP_1_ON = 8;
	static final int Fijitsu_LI_OFF = 30;
	static final int Fijitsu_LI_ON = 47;
	static final int Fijitsu_LO_GAP = 189;
	static final int Fijitsu_LB_BO_RC = 15;
	public static int[] fujitsu2ByteTrain(Constants.Function function, String heatpump)
	{
		int[] cmd = new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		cmd[0] = Fijitsu_VER_LED;
		cmd[1] = Fijitsu_CF_BDU;
		cmd[2] = Fijitsu_LO_ON;
		cmd[3] = Fijitsu_BP_1_OFF;
		cmd[4] = Fijitsu_BP_0_ON;
		cmd[5] = Fijitsu_BP_1_ON;
		cmd[6] = Fijitsu_LI_ON;
		cmd[7] = Fijitsu_LI_OFF;
		cmd[8] = Fijitsu_BP_0_OFF;
		cmd[9] = Fijitsu_LO_GAP;
		cmd[10] = Fijitsu_LB_BO_RC;
		cmd[11] = 20;
		cmd[12] = 99;
		cmd[13] = 0;
		cmd[14] = 16;
		cmd[15] = 16;
		// Power off gives code 2 and complement 255 - 2 = 253; when nothing matches, the pair is 0
		// and 255.
		cmd[16] = getFunctionValue(function, heatpump);
		cmd[17] = 255- cmd[16];
		return cmd;
	}
		
	/**
	 * Codes that getFunctionValue returns and that go into slot 16 of the short frame.
	 */
	public enum twoByteFunction
	{
		Power_off(2),
		Economy(9),
		Powerful(57),
		Filter_reset(59),
		Set_vertical_louver(108),
		Set_horizontal_louver(121);
		
		private int code;

		private twoByteFunction(int code)
		{
		  this.code=code;
		}

		public int getCode() { return code; }
	};
	public static int[] fujitsu10ByteTrain(Constants.Function function, String heatpump)
	{
		int temp = Application.getTemp(heatpump);
		int[] cmd = new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}; //27
		cmd[0] = Fijitsu_VER_LED;
		cmd[1] = Fijitsu_CF_BDU;
		cmd[2] = Fijitsu_LO_ON;
		cmd[3] = Fijitsu_BP_1_OFF;
		cmd[4] = Fijitsu_BP_0_ON;
		cmd[5] = Fijitsu_BP_1_ON;
		cmd[6] = Fijitsu_LI_ON;
		cmd[7] = Fijitsu_LI_OFF;
		cmd[8] = Fijitsu_BP_0_OFF;
		cmd[9] = Fijitsu_LO_GAP;
		cmd[10] = Fijitsu_LB_BO_RC;
		cmd[11] = 20;
		cmd[12] = 99;
		cmd[13] = 0;
		cmd[14] = 16;
		cmd[15] = 16;
		cmd[16] = 254;
		cmd[17] = 9;
		cmd[18] = 48;
		cmd[19] = 0;
		// Bit 0 of slot 19 is set only for power on. The temperature is then ORed above it with 16
		// as zero, so 22 degrees with power on gives 1 | (6 << 4) = 97.
		if (function == Constants.Function.Power_on)
		{
			cmd[19] =0X01;
			
		}
		cmd[19] |= (temp-16)<<4;
		cmd[20] = getModeValue(heatpump);		
		// Fan code goes in the low nibble and vane code in the high nibble: Quiet (4) with both
		// swings (3) gives 4 + 48 = 52.
		cmd[21] = getFanValue(heatpump) + (getVanesValue(heatpump)<<4);
		cmd[22] = 0;
		cmd[23] = 0;
		cmd[24] = 0;
		String mode = Application.getExtraMode(heatpump);
		if (mode.equals("Economy")) {			
			cmd[25] = 0;
		}
		else { //Normal
			cmd[25] = 0x20;
		}
		int c = 0;  
		for (int n=0; n<10; n++) {
			c += cmd[n+16];
		}
		// ~c + 8 equals 7 - c, so after masking, the low byte of the sum of slots 16 to 26 is
		// always 7. For example, a sum of 493 gives 26, and 493 + 26 = 519 = 2 * 256 + 7.
		c = ~c+8;
		c = c & 255;
		android.util.Log.v("IMP", "checksum = " + c);
		cmd[26] = c;
		return cmd;
	}		
	/**
	 * Extra modes are tested first with contains and override the base mode, so Coil dry yields 8
	 * even in Heat; unknown modes give 0, like Auto.
	 */
	private static int getModeValue(String heatpump)
	{
		String mode = Application.getMode(heatpump);
		String extra = Application.getExtraMode(heatpump);
		if (extra.contains("Coil dry")) {
			return 8;
		}
		if (extra.contains("10°C HEAT")){
			return 11;
		}
		if (mode.equals("Auto"))			
			return 0;
		if (mode.equals("Heat"))
			return 4;
		else if (mode.equals("Cool"))			
			return 1;
		else if (mode.equals("Dry"))
			return 2;
		else if (mode.equals("Fan"))
			return 3;
		else return 0;
	}
	/**
	 * Accepts both numbered and named speeds, with the numbers running opposite to the codes: "4"
	 * or High is 1, and "1" or Quiet is 4. Anything else gives 0.
	 */
	private static int getFanValue(String heatpump)
	{
		String spd = Application.getFanspeed(heatpump);		
		if (spd.equals("0") || spd.equals("Auto"))
			return 0;
		else if (spd.equals("4") || spd.equals("High"))			
			return 1;
		else if (spd.equals("3") || spd.equals("Med"))			
			return 2;
		else if (spd.equals("2") || spd.equals("Low"))			
			return 3;
		else if (spd.equals("1") || spd.equals("Quiet"))			
			return 4;			
		else return 0;
	}
	/**
	 * The combined swing check must come before the single-axis checks, otherwise both swings
	 * would return 2. Fixed or absent vane settings give 0.
	 */
	private static int getVanesValue(String heatpump) {
		if (Application.isVaneAuto(heatpump))
			return 0;
		if (Application.isVaneSwingH(heatpump) && Application.isVaneSwingV(heatpump))
			return 3;
		if (Application.isVaneSwingH(heatpump))
			return 2;
		if (Application.isVaneSwingV(heatpump))
			return 1;
		if (Application.isVaneFixH(heatpump) || Application.isVaneFixV(heatpump))
			return 0;
		return 0;
	}
	/**
	 * Tests run in priority order, so the calling function beats the extra mode: a power off while
	 * Economy is set still sends 2.
	 */
	private static int getFunctionValue(Constants.Function function, String heatpump)
	{		
		if (function==Constants.Function.Power_off)
			return twoByteFunction.Power_off.getCode();				
		
		if (function==Constants.Function.hVanes_change)
			return twoByteFunction.Set_horizontal_louver.getCode();		
				
		if (function==Constants.Function.vVanes_change)
			return twoByteFunction.Set_vertical_louver.getCode();		
				
		if (Application.getExtraMode(heatpump).equals("Economy"))
			return twoByteFunction.Economy.getCode();		
				
		if (Application.getExtraMode(heatpump).equals("Powerful"))
			return twoByteFunction.Powerful.getCode();		

		return 0;
	}
}
