package com.jaldatix.pebble.IRTS;

public class IRT_61 {

	static final int LO_ON = 10;
	static final int LO_GAP = 38;
	static final int LI_ON = 58;
	static final int LI_OFF = 58;
	static final int BP_0_ON = 10;
	static final int BP_0_OFF = 10;
	static final int BP_1_ON = 10;
	static final int BP_1_OFF = 30;
	static final int LB_BO_RC = 7;
	static final int CF_BDU = 4;
	static final int VER_LED = 1;
	
	/**
	 * creates an array of ints holding the irt values, with room for the signal.
	 * @param
	 * 		p_Length length of irt signal to send
	 */
	public static int[] load(final int p_Length) {
		// create an array
		int[] t_IRTs = new int[p_Length + 11];
		// The header takes the first eleven slots, so the signal starts at 11. For example,
		// p_Length 12 gives 23 slots, and indexes 11 to 22 are left zero.
		t_IRTs[0] = VER_LED;
		t_IRTs[1] = CF_BDU;
		t_IRTs[2] = BP_1_ON;
		t_IRTs[3] = BP_1_OFF; 
		t_IRTs[4] = BP_0_ON; 
		t_IRTs[5] = BP_0_OFF; 
		t_IRTs[6] = LI_ON;
		t_IRTs[7] = LI_OFF;
		t_IRTs[8] = LO_ON;
		t_IRTs[9] = LO_GAP;
		t_IRTs[10] = LB_BO_RC;
		return t_IRTs;
	}
}
