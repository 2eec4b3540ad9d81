package com.jaldatix.pebble.IRTS;

public class IRT_182 {

	static final int LO_ON = 10;
	static final int LO_GAP = 88;
	static final int LI_ON = 83;
	static final int LI_OFF = 55;
	static final int BP_0_ON = 10;
	static final int BP_0_OFF = 11;
	static final int BP_1_ON = 10;
	static final int BP_1_OFF = 32;
	static final int LB_BO_RC = 15;
	static final int CF_BDU = 4;
	static final int VER_LED = 1;
	
	/**
	 * creates an array of ints holding the irt values, with room for the signal.
	 * @param
	 * 		p_Length length of irt signal to send
	 */
	public static int[] load(final int p_Length) {
		// create an array
		int[] t_IRTs = new int[p_Length + 12];
		// The eleven-slot header keeps its fixed order; this remote's builder writes its signal
		// from index 12, so p_Length 4 yields 16 slots.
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
