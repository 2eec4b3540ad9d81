/*
 * Builds two integer frames for one state string: a 16-entry frame with fixed `GreePreamble_`
 * values followed by mode, fan, power, swing, sleep, temperature and extra-mode bits, and a
 * 15-entry frame with fixed `Gree_` values followed by vane positions and a checksum nibble.
 * `IdealAir5ByteTrain` copies its four state bytes into the static `byte1`..`byte4`, and
 * `IdealAir4ByteTrain` folds them into its checksum, so the 5-byte call must come first for the
 * checksum to match. The vane position indexes are static, so each vane-change call moves them for
 * every later call.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;

public class PTD_403 {

    
	/**
	 * Index into `vaneVPositions`; it persists across calls and advances only on a `vVanes_change`
	 * request, wrapping after 5 steps.
	 */
	static int vaneVPosition = 0;
	static final int[] vaneVPositions = new int[] {2,3,4,5,6};

	/**
	 * Index into `vaneHPositions`; it wraps after 6 steps, so the sixth position yields 12.
	 */
	static int vaneHPosition = 0;
	static final int[] vaneHPositions = new int[] {2,3,4,5,6,12};

	


	static final int Gree_VER_LED = 0x01;
	static final int Gree_CF_BDU = 0x04;
	static final int Gree_LO_ON = 0x0D;
	static final int Gree_BP_0_ON = 0x0D;
	static final int Gree_BP_0_OFF = 0x0A;
	static final int Gree_BP_1_ON = 0x0D;
	static final int Gree_BP_1_OFF = 0x1E; 
	static final int Gree_LI_ON = 0x00;
	static final int Gree_LI_OFF = 0x00;
	static final int Gree_LO_GAP = 0x86;
	static final int Gree_LB_BO_RC = 0x0F;
    
	static final int GreePreamble_VER_LED = 0x01;
	static final int GreePreamble_CF_BDU = 0x04;
	static final int GreePreamble_LO_ON = 0x0D;
	static final int GreePreamble_BP_0_ON = 0x0D;
	static final int GreePreamble_BP_0_OFF = 0x0A;
	static final int GreePreamble_BP_1_ON = 0x0D;
	static final int GreePreamble_BP_1_OFF = 0x1E; 
	static final int GreePreamble_LI_ON = 0x53;
	static final int GreePreamble_LI_OFF = 0x3A;
	static final int GreePreamble_LO_GAP = 0x6B;
	static final int GreePreamble_LB_BO_RC = 0x0A;
    
    
    
	/**
	 * Written by `IdealAir5ByteTrain` (entries 11-14) and read by `IdealAir4ByteTrain`; before the
	 * first 5-byte call they are all 0.
	 */
	static int byte1, byte2, byte3, byte4; 
	
	/**
	 * Entries 0-10 are the fixed preamble values, entries 11-14 carry the state, and entry 15 is a
	 * fixed 2.
	 */
	public static int[] IdealAir5ByteTrain(Function function, String state) {
		int[] train = new int[] { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 };

		train[0] = GreePreamble_VER_LED;
		train[1] = GreePreamble_CF_BDU;
		train[2] = GreePreamble_LO_ON;
		train[3] = GreePreamble_BP_1_OFF;
		train[4] = GreePreamble_BP_1_ON;
		train[5] = GreePreamble_BP_0_OFF;
		train[6] = GreePreamble_LI_ON;
		train[7] = GreePreamble_LI_OFF;
		train[8] = GreePreamble_BP_0_ON;
		train[9] = GreePreamble_LO_GAP;
		train[10] = GreePreamble_LB_BO_RC;
		
		int preamblePower = Application.getPowerState( state );
		// An explicit power request overrides the power state held in the state string.
		if (function == Function.Power_off) preamblePower = 0;
		if (function == Function.Power_on) preamblePower = 1;
		
		int preambleVaneH = Application.isVaneSwingH( state ) ? 1 : 0;
		// When horizontal swing is on, the vertical swing bit is also set.
		int preambleVaneV = Application.isVaneSwingV( state ) ? 1 : preambleVaneH;
		
		int preambleSleep = Application.getExtraMode(state).contains("Sleep") ? 1 : 0;
		
		// Offsets the temperature from 16, so 24 becomes 8; Auto and Dry both force 9.
		int preambleTemp = Application.getTemp(state) - 16;
		if ((Application.getMode(state)).equals("Auto")) preambleTemp = 0x09;
		if ((Application.getMode(state)).equals("Dry")) preambleTemp = 0x09;

		int extraLowerFanSpeeds = 0;
		if((Application.getExtraMode(state)).contains("Turbo")) extraLowerFanSpeeds = 1;
		int extraLight = 0;
		if((Application.getExtraMode(state)).contains("Light")) extraLight = 1;
		int extraHealth = 0;
		if((Application.getExtraMode(state)).contains("Health")) extraHealth = 1;
		int extraXFan = 0;
		if((Application.getExtraMode(state)).contains("X-Fan")) extraXFan = 1;
		int extraScavenging = 0;
		if((Application.getExtraMode(state)).contains("Scavenging")) extraScavenging = 1;	

		// Packs the mode into bits 0-2, power into bit 3, fan into bits 4-5, vertical swing into
		// bit 6 and sleep into bit 7; Cool (1) with Low fan (1), power on and swing gives
		// 1+8+16+64 = 89.
		train[11] = 
			getModeValue(state) + (preambleVaneV << 6) + (preambleSleep << 7) + (getFanValue(state) << 4) + (preamblePower << 3);

		train[12] = preambleTemp;

		// Bit 6 is always set, and Turbo, Light and X-Fan map to bits 4, 5 and 7.
		train[13] = (extraLight << 5) + (extraXFan << 7) + (extraLowerFanSpeeds << 4) + (0x01 << 6); 
		train[14] = 0x60;
		train[15] = 2;
		// Saved for the checksum of the following 4-byte frame.
		byte1 = train[11];
		byte2 = train[12];
		byte3 = train[13];
		byte4 = train[14];

		return train;
	}

	/**
	 * In the checksum, `train[12]` adds 2 and `train[13]` adds 0, so with state low nibbles
	 * summing to 9 and a zero vane byte the value is (9+2+0+10) & 0xF = 5, stored as 0x50.
	 */
	public static int[] IdealAir4ByteTrain(Function function, String state) {
		int[] train = new int[] { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 };

		train[0] = Gree_VER_LED;
		train[1] = Gree_CF_BDU;
		train[2] = Gree_LO_ON;
		train[3] = Gree_BP_1_OFF;
		train[4] = Gree_BP_1_ON;
		train[5] = Gree_BP_0_OFF;
		train[6] = Gree_LI_ON;
		train[7] = Gree_LI_OFF;
		train[8] = Gree_BP_0_ON;
		train[9] = Gree_LO_GAP;
		train[10] = Gree_LB_BO_RC;

		// Vertical position in the low nibble, horizontal in the high nibble; horizontal 12 with
		// vertical 3 gives 0xC3.
		train[11] = getVerticalVane(function, state) + (getHorizontalVane(function, state) << 4);
		train[12] = 0x20;
		train[13] = 0x00;
		// Checksum nibble: low nibbles of the 5-byte frame plus high nibbles of this frame
		train[14] = ((
				(byte1 & 0xF) + (byte2 & 0xF) + (byte3 & 0xF) + (byte4 & 0xF) +
				((train[11] & 0xF0) >> 4) + ((train[12] & 0xF0) >> 4) + ((train[13] & 0xF0) >> 4) + 10) & 0xF) << 4;
		
		return train;
	}    
	
	/**
	 * Any unrecognised mode falls back to 0, the same value as Auto.
	 */
	private static int getModeValue(String state)
	{
		String mode = Application.getMode( state );
		 	  if (mode.equals("Auto")) return 0;
		else if (mode.equals("Heat")) return 4;
		else if (mode.equals("Cool")) return 1;
		else if (mode.equals("Dry")) return 2;
		else if (mode.equals("Fan")) return 3;
		else return 0;
	}

	/**
	 * Dry mode forces fan value 1 whatever speed is stored; unknown speeds give 0.
	 */
	private static int getFanValue(String state)
	{
		String fanspeed = Application.getFanspeed( state );
		if( "Dry".equals( Application.getMode( state ) ) ) return 1;
		if (fanspeed.equals("Auto")) return 0;
		else if (fanspeed.equals("1") || fanspeed.equals("Low")) return 1;
		else if (fanspeed.equals("2") || fanspeed.equals("Med")) return 2;
		else if (fanspeed.equals("3") || fanspeed.equals("High")) return 3;
		else return 0;
	}

	/**
	 * Only `GREE_002` yields a non-zero value (0xA0).
	 */
	private static int getRemoteValue( String state )
	{
		switch( Application.getRemote( state ) ) {
			case GREE_002: return 0b10100000;
			default: return 0b0000000;
		}
	}    


    /**
     * Checks run in priority order: auto, then swing, then fixed, and a state with none of these
     * gives 0.
     */
    private static int getVerticalVane( Function function, String state)
    {
 Auto: if (Application.isVaneAuto( state )) return 0;
 Swng: if (Application.isVaneSwingV( state )) return 1;
 // Advances before reading, so the first change from index 0 returns 3 and the change from index 4
 // wraps to 2.
 Up54: if (Application.isVaneFixV( state ) && function == Function.vVanes_change) { vaneVPosition = ( vaneVPosition + 1 ) % 5; return vaneVPositions[vaneVPosition]; }
 // Returns the table entry for the stored index (0-4).
 Fixd: if (Application.isVaneFixV( state ))  return vaneVPositions[vaneVPosition];

   return 0;
    }

    private static int getHorizontalVane( Function function, String state)
    {
 Auto: if (Application.isVaneAuto( state )) return 0;
 Swng: if (Application.isVaneSwingH( state )) return 1;
 // Same stepping as vertical, but over six entries, so index 4 advances to 12 and index 5 wraps
 // back to 2.
 Up54: if (Application.isVaneFixH( state ) && function == Function.hVanes_change) { vaneHPosition = ( vaneHPosition + 1 ) % 6; return vaneHPositions[vaneHPosition]; }
 Fixd: if (Application.isVaneFixH( state )) return vaneHPositions[vaneHPosition];

   return 0;
    }

}
