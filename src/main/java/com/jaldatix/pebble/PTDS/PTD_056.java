package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

/**
 * Builds Gree pulse trains as int arrays. Slots 0 to 10 hold timing constants and slot 11 onward
 * the data bytes. All state is static, so calls from several threads would share byte1..byte4 and
 * both vane positions.
 */
public class PTD_056 {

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

	static final int Gree9_CF_BDU		= 4;
	static final int Gree9_VER_LED	= 1;
	static final int Gree9_LO_GAP		= 189;
	static final int Gree9_LO_ON		= 11;
	static final int Gree9_LB_BO_RC	= 11;
	static final int Gree9_BP_0_ON 	= 11;
	static final int Gree9_BP_0_OFF	= 11;
	static final int Gree9_BP_1_ON		= 11;
	static final int Gree9_BP_1_OFF 	= 33;
	static final int Gree9_LI_ON 		= 82;
	static final int Gree9_LI_OFF 		= 59;

	// globals for bytes, used by the checksum of the following 4 byte train
	static int byte1;
	static int byte2;
	static int byte3;
	static int byte4;
	
	// Remote Preamble (Header) for generic Gree Remotes

	public static int[] GreePreamble (Constants.Function function,String heatpump) {
		
		// 16 slots: 11 timing values, data bytes in 11 to 14, end marker 0x02 in 15.
		int [] trainS = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

		// Slot order is fixed. LO_ON fills both slot 2 and slot 8, and BP_1_ON gets no slot.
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
		
		int power = Application.getPowerState(heatpump); 				// get the power stored for heatpump into int
		// Only the explicit power functions override the stored state; any other function sends
		// getPowerState unchanged.
		if (function == Constants.Function.Power_off) power = 0;						// if we must turn power off, set power=0
		if (function == Constants.Function.Power_on) power = 1;							// if we must turn power on, set power=1
						
		boolean vaneSwingV = Application.isVaneSwingV(heatpump);
		boolean vaneSwingH = Application.isVaneSwingH(heatpump);

		int swing = vaneSwingV ? 1 : 0;									// if vertical swing, swing = 1 else swing = 0
		swing = vaneSwingH ? 1 : swing;								// if horizontal swing, swing = 1 else swing = swing
		
		int sleep = 0;															// init sleep to 0
		if (Application.getExtraMode(heatpump).contains("Sleep")) sleep = 1; 	// if we have Sleep mode we set sleep to 1
		
		// Example: 24 gives 0x08. There is no range check, so a value below 16 makes byte 2
		// negative.
		int temp = Application.getTemp(heatpump) - 0x10;				// set temp to value stored for heatpump - 0x10
		if (Application.getMode(heatpump).equals("Auto")) temp = 0; // if mode is auto set temp to 0
		if (Application.getMode(heatpump).equals("Dry")) temp = 0x8; // if mode is dry set temp to 8

		boolean turbo = Application.getExtraMode(heatpump).contains("Turbo");
		boolean light = Application.getExtraMode(heatpump).contains("Light");
		boolean health = Application.getExtraMode(heatpump).contains("Health");
		boolean xf = Application.getExtraMode(heatpump).contains("X-Fan");
		boolean scav = Application.getExtraMode(heatpump).contains("Scavenging");

		// Byte 1 layout: bits 0-2 mode, bit 3 power, bits 4-5 fan, bit 6 swing, bit 7 sleep.
		// Example: Cool, on, fan 2, no swing, no sleep gives 0x01+0x08+0x20 = 0x29.
		trainS[11] = getModeValue(heatpump) + (power<<3) + (getFanValue(heatpump)<<4) + (swing<<6) + (sleep<<7);	// all nibbles shifted to right spot

		trainS[12] = temp;		// set byte 2
		trainS[13] = 0xA0;		// set byte 3
		trainS[14] = 0x50;		// set byte 4
		trainS[15] = 0x02;	// set END train
		
		// Kept for the checksum of the next 4-byte train. Each call overwrites them, so this must
		// run before Gree4ByteTrain.
		byte1 = trainS[11];
		byte2 = trainS[12];
		byte3 = trainS[13];
		byte4 = trainS[14];
		
		return trainS;	// send back the train
	}
	
	// -------------------------- get the Train with data --------------------
	
	public static int[] Gree4ByteTrain (Constants.Function function,String heatpump) {
		
		// 15 slots and no end marker; slot 14 carries the checksum.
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
		
		// A vVanes_change or hVanes_change call advances the static vane position, so every such
		// call moves one step.
		int vane = getVerticalVane(function,heatpump) + (getHorizontalVane(function,heatpump)<<4); // vertical vane in low nibble, horizontal in high nibble
		
		trainS[11] = vane;
		trainS[12] = 32;
		trainS[13] = 0;	
    // Checksum is 10 plus the low nibbles of the four stored bytes plus the high nibbles of slots
    // 11-13. Example: 0x29,0x08,0xA0,0x50 with vane 0 and slot 12 = 32 gives 10+9+8+0+0+0+2+0 = 29
    // (0x1D).
    trainS[14] = 10 + (byte1&0xf) + (byte2&0xf) + (byte3&0xf) + (byte4&0xf)  
        + ((trainS[11]&0xf0)>>4) + ((trainS[12]&0xf0)>>4) + ((trainS[13]&0xf0)>>4);	// and those params + 10 = checksum
    // Only the low 4 bits are kept, moved to the high nibble: 0x1D becomes 0xD0. The result is
    // always between 0x00 and 0xF0.
    trainS[14] = (trainS[14]&0xf) << 4;
		
		return trainS;	// send back the full train
	}

	// -------------------------- 2nd pulse trains --------------------

	public static int[] Gree2ndPulse5ByteTrain (Constants.Function function,String heatpump) {
		
		// Same layout as GreePreamble. Auto sends temperature 9, there is no Dry override, and
		// byte 4 is 0x70.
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
		
		int power = Application.getPowerState(heatpump); 				// get the power stored for heatpump into int
		if (function == Constants.Function.Power_off) power = 0;						// if we must turn power off, set power=0
		if (function == Constants.Function.Power_on) power = 1;							// if we must turn power on, set power=1
						
		boolean vaneSwingV = Application.isVaneSwingV(heatpump);
		boolean vaneSwingH = Application.isVaneSwingH(heatpump);

		int swing = vaneSwingV ? 1 : 0;									// if vertical swing, swing = 1 else swing = 0
		swing = vaneSwingH ? 1 : swing;								// if horizontal swing, swing = 1 else swing = swing
		
		int sleep = 0;															// init sleep to 0
		if (Application.getExtraMode(heatpump).contains("Sleep")) sleep = 1; 	// if we have Sleep mode we set sleep to 1
		
		int temp = Application.getTemp(heatpump) - 0x10;				// set temp to value stored for heatpump - 0x10
		if (Application.getMode(heatpump).equals("Auto")) temp = 0x9; // if mode is auto set temp to 9

		boolean turbo = Application.getExtraMode(heatpump).contains("Turbo");
		boolean light = Application.getExtraMode(heatpump).contains("Light");
		boolean health = Application.getExtraMode(heatpump).contains("Health");
		boolean xf = Application.getExtraMode(heatpump).contains("X-Fan");
		boolean scav = Application.getExtraMode(heatpump).contains("Scavenging");

		trainS[11] = getModeValue(heatpump) + (power<<3) + (getFanValue(heatpump)<<4) + (swing<<6) + (sleep<<7);	// all nibbles shifted to right spot

		trainS[12] = temp;		// set byte 2
		trainS[13] = 0xA0;		// set byte 3
		// The low nibble is 0, as with 0x50, so this byte does not change the checksum.
		trainS[14] = 0x70;		// set byte 4
		trainS[15] = 0x02;	// set END train
		
		byte1 = trainS[11];
		byte2 = trainS[12];
		byte3 = trainS[13];
		byte4 = trainS[14];
		
		return trainS;	// send back the train
	}

	public static int[] Gree2ndPulse4ByteTrain (Constants.Function function,String heatpump) {
		
		// Slots 11-13 are zero, so the checksum reduces to 10 plus the low nibbles of
		// byte1..byte4. Example: 0x29,0x08,0xA0,0x70 gives 27 (0x1B), sent as 0xB0.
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
		
		trainS[11] = 0;
		trainS[12] = 0;
		trainS[13] = 0;	
    trainS[14] = 10 + (byte1&0xf) + (byte2&0xf) + (byte3&0xf) + (byte4&0xf)  
        + ((trainS[11]&0xf0)>>4) + ((trainS[12]&0xf0)>>4) + ((trainS[13]&0xf0)>>4);	// and those params + 10 = checksum
    trainS[14] = (trainS[14]&0xf) << 4;
		
		return trainS;	// send back the full train
	}

	// ----------------------------- HELPER FUNCTIONS ------------------------
	// get numeric mode for heatpump

	private static int getModeValue (final String heatpump) {
		// Any unlisted mode string yields 0, the same as Auto. Values stay within bits 0-2.
		final String mode = Application.getMode(heatpump);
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
		// Dry returns 1 before fanspeed is compared. Unlisted speeds yield 0, like Auto.
		final String fanspeed = Application.getFanspeed(heatpump);		
		int fanValue = 0x0;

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
	
	// 1 position globals for both vanes
	
	static int vaneVPosition = 0;
	static int vaneHPosition = 0;
	
	/**
	 * Table lengths set the wrap points, 5 for vertical and 6 for horizontal. Positions start at
	 * 0, so the first change selects index 1.
	 */
	static final int[] vaneVPositions = { 0x2, 0x3, 0x4, 0x5, 0x6 };	
	static final int[] vaneHPositions = { 0x2, 0x3, 0x4, 0x5, 0x6, 0xC };	

	// get vertical Vane into needed Value
	private static int getVerticalVane (final Constants.Function function, final String heatpump) {
		int vaneValue = 0x0;

		// Priority is Auto, then swing, then fixed. The index is incremented before lookup: from 4
		// it wraps to 0 and yields 0x2.
		if (Application.isVaneAuto(heatpump)) {
			vaneValue = 0x0;
		} else if (Application.isVaneSwingV(heatpump)) {
			vaneValue = 0x1;
		} else if ( (Application.isVaneFixV(heatpump)) && (function == Constants.Function.vVanes_change) ) {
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

		// Six entries, so index 5 yields 0xC before the next change wraps to 0x2.
		if (Application.isVaneAuto(heatpump)) {
			vaneValue = 0x0;
		} else if (Application.isVaneSwingH(heatpump)) {
			vaneValue = 0x1;
		} else if ( (Application.isVaneFixH(heatpump)) && (function == Constants.Function.hVanes_change) ) {
			vaneHPosition++;
			if (vaneHPosition >= 6) vaneHPosition = 0x0;
			vaneValue = vaneHPositions[vaneHPosition];
		} else if (Application.isVaneFixH(heatpump)) {
			vaneValue = vaneHPositions[vaneHPosition];
		}

		return vaneValue;
	}

}
