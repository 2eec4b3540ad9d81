/*
 * Builds the integer pulse trains sent to a heat pump: slots 0–10 hold fixed timing values, and
 * the slots after them hold data bytes built from the state that Application stores for the named
 * heat pump. Gree5ByteTrain packs mode, power, fan, swing, sleep, temperature and a
 * remote-specific byte, and saves its four data bytes in static fields. Gree4ByteTrain then builds
 * the vane byte and a checksum from those saved bytes, so it must run after Gree5ByteTrain for the
 * same heat pump. Vane positions are static counters shared by every call and every heat pump.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_057 {

	// constants
	static final int GreePreamble_CF_BDU		= 4;
	static final int GreePreamble_VER_LED	= 1;
	static final int GreePreamble_LO_GAP		= 92;
	static final int GreePreamble_LO_ON		= 13;
	static final int GreePreamble_LB_BO_RC	= 10;
	static final int GreePreamble_BP_0_ON 	= 13;
	static final int GreePreamble_BP_0_OFF	= 10;
	static final int GreePreamble_BP_1_ON		= 13;
	static final int GreePreamble_BP_1_OFF 	= 29;
	static final int GreePreamble_LI_ON 		= 83;
	static final int GreePreamble_LI_OFF 		= 59;

	static final int Gree_CF_BDU		= 4;
	static final int Gree_VER_LED		= 1;
	static final int Gree_LO_GAP		= 134;
	static final int Gree_LO_ON			= 13;
	static final int Gree_LB_BO_RC	= 15;
	static final int Gree_BP_0_ON 	= 13;
	static final int Gree_BP_0_OFF	= 10;
	static final int Gree_BP_1_ON		= 13;
	static final int Gree_BP_1_OFF 	= 29;
	static final int Gree_LI_ON 		= 0;
	static final int Gree_LI_OFF 		= 0;

	// globals for bytes
	static int byte1;				
	static int byte2;				
	static int byte3;				
	static int byte4;				

	// -------------------------- get the Train with data --------------------
	
	public static int[] Gree5ByteTrain (final Constants.Function function,final String heatpump) {
		
		// Sixteen slots: 0–10 timing, 11–14 the four data bytes, 15 the end value 0x02.
		int [] trainS = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

		trainS[0] = GreePreamble_VER_LED;
		trainS[1] = GreePreamble_CF_BDU;
		trainS[2] = GreePreamble_LO_ON;
		trainS[3] = GreePreamble_BP_1_OFF;
		trainS[4] = GreePreamble_BP_0_ON;
		trainS[5] = GreePreamble_BP_0_OFF;
		trainS[6] = GreePreamble_LI_ON;
		trainS[7] = GreePreamble_LI_OFF;
		trainS[8] = GreePreamble_LO_ON;
		trainS[9] = GreePreamble_LO_GAP;
		trainS[10] = GreePreamble_LB_BO_RC;		
		
		// The stored power state is used unless the function explicitly turns power off or on.
		int power = Application.getPowerState(heatpump); // get the power stored for heatpump into int
		
		if (function == Constants.Function.Power_off) {	power = 0;		}	// if we must turn power off, set power=0
		if (function == Constants.Function.Power_on) 	{ power = 1;	}	// if we must turn power on, set power=1
		
		boolean vaneSwingH = 		Application.isVaneSwingH(heatpump);		// vane mode = SwingH
		boolean vaneSwingV = 		Application.isVaneSwingV(heatpump);		// vane mode = SwingV
		
		
		// Either swing flag sets one shared bit 6; the separate vane positions travel in the
		// second train.
		int swing = vaneSwingH ? 1 : 0;									// if horizontal swing, swing = 1 else swing = 0
		swing = vaneSwingV ? 1 : swing;								// if vertical swing, swing = 1 else swing = swing
		
		boolean sleep = 			Application.getExtraMode(heatpump).contains("Sleep");			
		
		// The stored temperature is offset by 16, so 24 becomes 8; Auto and Dry replace it with a
		// fixed 9.
		int temp = 			Application.getTemp(heatpump) - 0x10;	
		
		if (Application.getMode(heatpump).equals("Auto")) 	temp = 0x9;
		if (Application.getMode(heatpump).equals("Dry")) 		temp = 0x9; 
		
		boolean turbo = 	Application.getExtraMode(heatpump).contains("Turbo");
		boolean light = 	Application.getExtraMode(heatpump).contains("Light");	// Light mode
		boolean health =	Application.getExtraMode(heatpump).contains("Health");			
		boolean xf = 		Application.getExtraMode(heatpump).contains("X-Fan");
		boolean scav =		Application.getExtraMode(heatpump).contains("Scavenging");
		
		// Bits 0–2 hold the mode, bit 3 power, bits 4–5 fan and bit 6 swing, with sleep in bit 7;
		// for example Cool (1), power on (8) and Low fan (1<<4 = 16) give 25 = 0x19.
		byte1 = getModeValue(heatpump)  + (power<<3) + (getFanValue(heatpump)<<4) + (swing<<6) + (sleep?1<<7: 0) ;
		byte2 = temp;
		byte3 = getRemoteValue(heatpump); 
		byte4 = 0x50;

		
		// The same bytes stay in the static fields, where Gree4ByteTrain reads them to compute its
		// checksum.
		trainS[11] = byte1;			// set byte 1
		trainS[12] = byte2;			// set byte 2
		trainS[13] = byte3;			// set byte 3
		trainS[14] = byte4;			// set byte 4
		trainS[15] = 0x02;	// set END train
		
		return trainS;	// send back the full train
		
	}
	
	public static int[] Gree4ByteTrain (final Constants.Function function,final String heatpump) {
		
		// Fifteen slots with no end value; slot 14 carries the checksum.
		int [] trainS = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

		trainS[0] = Gree_VER_LED;
		trainS[1] = Gree_CF_BDU;
		trainS[2] = Gree_LO_ON;
		trainS[3] = Gree_BP_1_OFF;
		trainS[4] = Gree_BP_0_ON;
		trainS[5] = Gree_BP_0_OFF;
		trainS[6] = Gree_LI_ON;
		trainS[7] = Gree_LI_OFF;
		trainS[8] = Gree_LO_ON;
		trainS[9] = Gree_LO_GAP;
		trainS[10] = Gree_LB_BO_RC;

		// Calling the vane helpers can advance the shared position counters, so each call made
		// with a vane-change function moves that vane one step.
		int vane = getVerticalVane(function,heatpump) + (getHorizontalVane(function,heatpump)<<4);	// vertical vane in low nibble, horizontal in high nibble
		
		trainS[11] = vane;			// nibbles
		trainS[12] = 32;
		trainS[13] = 0;	
    // Adds 10, the low nibbles of the four saved bytes and the high nibbles of slots 11–13; with
    // byte1 0x19, byte2 8, byte3 0xA0, byte4 0x50 and vane 0x01, the sum is 10+9+8+0+0+0+2+0 = 29.
    trainS[14] = 10 + (byte1&0xf) + (byte2&0xf) + (byte3&0xf) + (byte4&0xf)  
        + ((trainS[11]&0xf0)>>4) + ((trainS[12]&0xf0)>>4) + ((trainS[13]&0xf0)>>4);	// and those params + 10 = checksum
    // Only the low nibble of the sum is kept, moved up to the high nibble: 29 = 0x1D gives 0xD0.
    trainS[14] = (trainS[14]&0xf) << 4;
		
		return trainS;	// send back the full train
	}
	
	// ----------------------------- HELPER FUNCTIONS ------------------------

	// get numeric mode for heatpump

	private static int getModeValue (final String heatpump) {
		final String mode = Application.getMode(heatpump);
		// An unrecognized mode falls through to 0, the same code as Auto.
		int modeValue = 0x0;  

		if (mode.equals("Auto")) {
			modeValue = 0x0;
		} else if (mode.equals("Heat")) {
			modeValue = 0x4;
		} else if (mode.equals("Cool")) {
			modeValue = 0x1;
		} else if (mode.equals("Dry")) {
			modeValue = 0x2;
		} else if (mode.equals("Fan")) {
			modeValue = 0x3;
		}

		return modeValue;

	}
	
	// get numeric fanspeed for heatpump

	private static int getFanValue (final String heatpump) {
		final String fanspeed = Application.getFanspeed(heatpump);		
		int fanValue = 0x0;

		// Dry mode forces fan code 1 whatever speed is stored; an unrecognized speed gives 0, as
		// Auto does.
		if ("Dry".equals(Application.getMode(heatpump))) {		
			fanValue = 0x1;	
			return fanValue;	
    }
		
		if (fanspeed.equals("Auto")) {
			fanValue = 0x0;
		} else if (fanspeed.equals("1") || fanspeed.equals("Low")) {
			fanValue = 0x1;
		} else if (fanspeed.equals("2") || fanspeed.equals("Med")) {
			fanValue = 0x2;
		} else if (fanspeed.equals("3") || fanspeed.equals("High")) {
			fanValue = 0x3;
		}
		
		return fanValue;

	}
	
	// get RemoteValue
	
	private static int getRemoteValue (final String heatpump) {
		int value = 0x0;		// default value

		// Only GREE_002 sets byte3 to 0xA0; every other remote gives 0.
		switch (Application.getRemote(heatpump)) {

		case GREE_002:
			value=0xA0;
			break;
		default:
			value=0x0;
			break;
		}		
		
		return value;

	}
	
	// 1 position globals for both vanes
	
	static int vaneVPosition = 0;
	static int vaneHPosition = 0;
	
	static final int[] vaneVPositions = { 0x2, 0x3, 0x4, 0x5, 0x6 };	
	static final int[] vaneHPositions = { 0x2, 0x3, 0x4, 0x5, 0x6, 0xC };	

	// get vertical Vane into needed Value
	private static int getVerticalVane (final Constants.Function function,final String heatpump) {
		int vaneValue = 0x0;

		// Auto takes precedence over swing, and swing over a fixed position.
		if (Application.isVaneAuto(heatpump)) {
			vaneValue = 0x0;
		} else if (Application.isVaneSwingV(heatpump)) {
			vaneValue = 0x1;
		} else if ( (Application.isVaneFixV(heatpump)) && (function == Constants.Function.vVanes_change) ) {
			// The index is incremented before the lookup, so the first change from index 0 gives
			// 0x3, and a change from index 4 wraps back to 0x2.
			vaneVPosition++;
			if (vaneVPosition >= 5) vaneVPosition = 0x0;
			vaneValue = vaneVPositions[vaneVPosition];
		} else if (Application.isVaneFixV(heatpump)) {
			vaneValue = vaneVPositions[vaneVPosition];
		}

		return vaneValue;

	}
	
	// get horizontal Vane into needed Value
	private static int getHorizontalVane (final Constants.Function function,final String heatpump) {
		int vaneValue = 0x0;

		if (Application.isVaneAuto(heatpump)) {
			vaneValue = 0x0;
		} else if (Application.isVaneSwingH(heatpump)) {
			vaneValue = 0x1;
		} else if ( (Application.isVaneFixH(heatpump)) && (function == Constants.Function.hVanes_change) ) {
			// The same stepping runs over six positions: index 5 gives 0xC, and the next change
			// wraps to 0x2.
			vaneHPosition++;
			if (vaneHPosition >= 6) vaneHPosition = 0x0;
			vaneValue = vaneHPositions[vaneHPosition];
		} else if (Application.isVaneFixH(heatpump)) {
			vaneValue = vaneHPositions[vaneHPosition];
		}

		return vaneValue;
	}	
	
}
