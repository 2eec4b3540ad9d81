/*
 * Builds integer arrays of four lengths from the per-heat-pump settings that Application holds.
 * Every builder fills slots 0 to 10 with the class constants in one fixed order, then slots 11 to
 * 14 with fixed header values, where slot 14 is 255 minus slot 13. The payload follows from slot
 * 15, and the last slot is GetXOR over that payload. The mode, fan, vane and extra-mode helpers
 * turn Application's strings and flags into the small codes packed into the payload. The 5-byte
 * builder first resets the stored airflow setting through disableAirFlowIfNecessary.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.remote.Remotes;

public class PTD_001 {
	static final int AIR_FLOW_RIGHT = 25;
	static final int AIR_FLOW_LEFT = 26;
	static final int AIR_FLOW_LEFT_NORMAL = 2;
	static final int AIR_FLOW_CENTER_NARROW = 27;
	static final int AIR_FLOW_RIGHT_NARROW = 29;
	static final int AIR_FLOW_LEFT_NARROW = 28;
	
	static final int Toshiba_VER_LED = 1;
	static final int Toshiba_CF_BDU = 4;
	static final int Toshiba_LO_ON = 10;
	static final int Toshiba_BP_1_OFF = 30;
	static final int Toshiba_BP_0_OFF = 10;
	static final int Toshiba_BP_0_ON = 10;
	static final int Toshiba_BP_1_ON = 10;
	static final int Toshiba_LI_OFF = 58;
	static final int Toshiba_LI_ON = 58;
	static final int Toshiba_LO_GAP = 66;
	static final int Toshiba_LB_BO_RC = 23;

	public static int[] toshiba2ByteTrain(Constants.Function function, String heatpump)
	{
		// Eighteen slots: eleven constants, four header values, payload values at 15 and 16, and
		// the XOR check at 17.
		int[] cmd = new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		cmd[0] = Toshiba_VER_LED;
		cmd[1] = Toshiba_CF_BDU;
		cmd[2] = Toshiba_LO_ON;
		cmd[3] = Toshiba_BP_1_OFF;
		cmd[4] = Toshiba_BP_0_ON;
		cmd[5] = Toshiba_BP_1_ON;
		cmd[6] = Toshiba_LI_OFF;
		cmd[7] = Toshiba_LI_ON;
		cmd[8] = Toshiba_BP_0_OFF;
		cmd[9] = Toshiba_LO_GAP;
		cmd[10] = Toshiba_LB_BO_RC;
		cmd[11] = 242;
		cmd[12] = 13;
		cmd[13] = 1;
		// Because cmd[13] lies between 0 and 255, 255 minus it equals its bitwise complement
		// within a byte: here 255 - 1 = 254, and the other builders give 252, 251 and 250.
		cmd[14] = 255-cmd[13];
		cmd[15] = 33;
		cmd[16] = getVaneValue(function, heatpump);
		// XOR of slots 15 and 16; an automatic vane on a remote outside the listed three gives 33
		// ^ 2 = 35.
		cmd[17] = PTD_001.GetXOR(cmd, 15, 16);
		return cmd;
	}
	public static int[] toshiba4ByteTrain(Constants.Function function, String heatpump)
	{
		int[] cmd = new int[] {0,0,0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0}; //20
		cmd[0] = Toshiba_VER_LED;
		cmd[1] = Toshiba_CF_BDU;
		cmd[2] = Toshiba_LO_ON;
		cmd[3] = Toshiba_BP_1_OFF;
		cmd[4] = Toshiba_BP_0_ON;
		cmd[5] = Toshiba_BP_1_ON;
		cmd[6] = Toshiba_LI_OFF;
		cmd[7] = Toshiba_LI_ON;
		cmd[8] = Toshiba_BP_0_OFF;
		cmd[9] = Toshiba_LO_GAP;
		cmd[10] = Toshiba_LB_BO_RC;
		cmd[11] = 242;
		cmd[12] = 13;
		cmd[13] = 3;
		cmd[14] = 255-cmd[13];
		cmd[15] = 1;
		// Temperature goes in the high nibble with 17 as zero, so 24 degrees gives (24 - 17) << 4
		// = 112 and leaves the low nibble at 0.
		cmd[16] = ((Application.getTemp(heatpump) -17)<<4);
		
		// Power off puts 7 in the low three bits instead of the mode code but still sends the fan
		// bits; otherwise Cool with fan "2" gives 1 | (3 << 5) = 97.
		if (function == Constants.Function.Power_off)
		{
			cmd[17] = 7 | (getFanValue(heatpump)<<5);					
		} else {
			cmd[17] = getModeValue(heatpump) | (getFanValue(heatpump)<<5);
		}
		cmd[18] =0;
		// Covers slots 15 through 18: with 1, 112, 97 and 0 the result is 1 ^ 112 ^ 97 ^ 0 = 16.
		cmd[19] = PTD_001.GetXOR(cmd, 15, 18);
		return cmd;
	}
	public static int[] toshiba5ByteTrain(Constants.Function function, String heatpump)
	{
		// Runs first, so a fan or vane change clears the stored airflow setting for this heat pump
		// before the frame is built.
		disableAirFlowIfNecessary(heatpump, function);
		int[] cmd = new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		cmd[0] = Toshiba_VER_LED;
		cmd[1] = Toshiba_CF_BDU;
		cmd[2] = Toshiba_LO_ON;
		cmd[3] = Toshiba_BP_1_OFF;
		cmd[4] = Toshiba_BP_0_ON;
		cmd[5] = Toshiba_BP_1_ON;
		cmd[6] = Toshiba_LI_OFF;
		cmd[7] = Toshiba_LI_ON;
		cmd[8] = Toshiba_BP_0_OFF;
		cmd[9] = Toshiba_LO_GAP;
		cmd[10] = Toshiba_LB_BO_RC;
		cmd[11] = 242;
		cmd[12] = 13;
		cmd[13] = 4;
		cmd[14] = 255-cmd[13];
		cmd[15] = 9;
		cmd[16] = ((Application.getTemp(heatpump) -17)<<4);
		
		if (function == Constants.Function.Power_off)
		{
			cmd[17] = 7 | (getFanValue(heatpump)<<5);					
		} else {
			cmd[17] = getModeValue(heatpump) | (getFanValue(heatpump)<<5);
		}
		cmd[18]=0;
		// Extra-mode code is 3 for Eco, 1 for Hi Power and otherwise 0, and it is included in the
		// XOR over slots 15 to 19.
		cmd[19] = getFunctionValue(heatpump);
		cmd[20] = PTD_001.GetXOR(cmd, 15, 19);		
		return cmd;
	}
	public static int[] toshiba11ByteTrain(Constants.Function function, String heatpump)
	{
		int[] cmd = new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		cmd[0] = Toshiba_VER_LED;
		cmd[1] = Toshiba_CF_BDU;
		cmd[2] = Toshiba_LO_ON;
		cmd[3] = Toshiba_BP_1_OFF;
		cmd[4] = Toshiba_BP_0_ON;
		cmd[5] = Toshiba_BP_1_ON;
		cmd[6] = Toshiba_LI_OFF;
		cmd[7] = Toshiba_LI_ON;
		cmd[8] = Toshiba_BP_0_OFF;
		cmd[9] = Toshiba_LO_GAP;
		cmd[10] = Toshiba_LB_BO_RC;
		cmd[11] = 242;
		cmd[12] = 13;
		cmd[13] = 5;
		cmd[14] = 255-cmd[13];
		cmd[15] = 1;
		cmd[16] =((Application.getTemp(heatpump)-17)<<4);
		
		if (function == Constants.Function.Power_off)
		{
			// Unlike the 4- and 5-byte frames, this byte carries no fan bits, so power off sends
			// just 7.
			cmd[17] = 7;					
		} else {
			cmd[17] = getModeValue(heatpump);
		}
		cmd[18]=0;
		cmd[19] = 33;
		// The airflow code comes from Application for this heat pump and follows the fixed 33 in
		// slot 19.
		cmd[20] = Application.GetNextAirflowCodeForHeatpump(heatpump);
		cmd[21] = PTD_001.GetXOR(cmd, 15, 20);		
		return cmd;
	}
	/**
	 * XORs every element from cmd[a] through cmd[b] inclusive. The first pass combines cmd[a] with
	 * cmd[a+1], and each later pass folds in cmd[i+1]. When a >= b the loop body never runs and 0
	 * is returned, not cmd[a]. Each intermediate value is logged at verbose level under the tag
	 * IMP.
	 */
	public static int GetXOR(int[] cmd, int a, int b)
	{
		int c = 0;
		for (int i = a; i < b; i++)
		{
			if (i == a)
			{
				c = cmd[i]^cmd[i+1];
				android.util.Log.v("IMP", "xor: "+ c);
			} else {
				c = cmd[i+1]^c;
				android.util.Log.v("IMP", "xor: "+ c);				
			}
		}			
		return c;
	}
	/**
	 * Maps the mode string to a 3-bit code that the callers OR into the low bits; a string other
	 * than the five listed gives 4, the same as Fan.
	 */
	public static int getModeValue(String heatpump)
	{
		String mode = Application.getMode(heatpump);
		if (mode.equals("Auto"))
			return 0;
		else if (mode.equals("Heat"))			
			return 3;
		else if (mode.equals("Cool"))			
			return 1;
		else if (mode.equals("Dry"))			
			return 2;
		else if (mode.equals("Fan"))			
			return 4;
		else return 4;		
	}
	/**
	 * Returns 0 to 6, so after the shift by 5 the fan sits in bits 5 to 7 and cannot overlap the
	 * mode bits; unknown strings give 0, like Auto.
	 */
	private static int getFanValue(String heatpump)
	{
		String spd = Application.getFanspeed(heatpump);
		if (spd.equals("Auto"))			
			return 0;
		if (spd.equals("Quiet"))			
			return 1;
		if (spd.equals("1"))			
			return 2;
		if (spd.equals("2"))			
			return 3;
		if (spd.equals("3"))			
			return 4;
		if (spd.equals("4"))			
			return 5;
		if (spd.equals("5"))			
			return 6;
		return 0;
	}
	/**
	 * Checks run in priority order: an automatic vane wins, then vertical swing but only on a
	 * vertical-vane change, then fixed positions. The three listed remotes get 4 for both
	 * automatic and swing, while other remotes get 2 and 1.
	 */
	static private int getVaneValue(Constants.Function function,
			String heatpump) {
		Remotes remote = Application.getRemote(heatpump);

		if (Application.isVaneAuto(heatpump)) {
			if (remote == Remotes.WH_H03JE
					|| remote == Remotes.WH_H06JE
					|| remote == Remotes.WH_TA05LE) {
				return 4;
			}
			return 2;
		}
		if (Application.isVaneSwingV(heatpump)
				&& (function == Constants.Function.vVanes_change)) {
			if (remote == Remotes.WH_H03JE
					|| remote == Remotes.WH_H06JE
					|| remote == Remotes.WH_TA05LE) {
				return 4;
			}
			return 1;
		}
		// The second clause is true whenever the first one is, so this branch is entered whenever
		// horizontal swing is off.
		if (!Application.isVaneSwingH(heatpump)
				&& !(Application.isVaneSwingH(heatpump) && Application
						.isVaneSwingV(heatpump))) {
			// A fixed vane yields 0 for a vertical-vane change and 16 for a horizontal-vane
			// change; any other function falls through to the final 0.
			if (Application.isVaneFixH(heatpump)
					|| Application.isVaneFixV(heatpump)) {
				if (function == Constants.Function.vVanes_change) {
					return 0;
				}
				if (function == Constants.Function.hVanes_change) {
					return 16;
				}
			}
		}

		return 0;
	}

	/**
	 * Compared by exact string, so any extra mode other than these two leaves the slot at 0.
	 */
	private static int getFunctionValue(String heatpump) {
		String mode = Application.getExtraMode(heatpump);
		if (mode.equals("Eco")) {
			android.util.Log.v("IMP", "eco mode activated.");
			return 3;
		}
		if (mode.equals("Hi Power")) {
			android.util.Log.v("IMP", "hi power mode on");
			return 1;
		}

		return 0;
	}
	/**
	 * Only the fan-speed change and the three vane changes trigger the reset; power changes and
	 * other functions leave the stored airflow choice as it was.
	 */
	static public void disableAirFlowIfNecessary(String heatpump, Constants.Function function)
	{
		if (function == Constants.Function.fanspd_change ||
				function == Constants.Function.vanes_change ||
				function == Constants.Function.hVanes_change ||
				function == Constants.Function.vVanes_change)
		{
			// fan stuff changed - turn off airflow!
			Application.setLatestVanesAirflowFunctionForHeatpump(heatpump, Constants.airflow.AIR_FLOW_NORMAL);
		}
	}
}
