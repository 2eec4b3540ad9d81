/*
 * Builds int arrays for a Daikin-style infrared train, with indices 0 to 10 holding the timing
 * constants below and index 11 holding Daikin_BC_STD. DiakinPreamble returns a fixed nineteen-slot
 * train. Daikin19ByteTrain fills a thirty-slot train from the heatpump settings read through
 * Application, using the private helpers for mode, temperature, fan and vanes and reading the
 * extra mode directly. It closes with a plain byte-sum checksum. Nothing is cached, so each call
 * reads the current settings.
 */
package com.jaldatix.pebble.aircon;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;

public class PTD_006 {

	static final int Daikin_LO_ON = 8;
	static final int Daikin_LO_GAP = 133;
	
	static final int Daikin_BP_0_ON = 8;
	static final int Daikin_BP_0_OFF = 8;
	
	static final int Daikin_BP_1_ON = 8;
	static final int Daikin_BP_1_OFF = 24;
	
	static final int Daikin_LI_ON = 49;
	static final int Daikin_LI_OFF = 32;
	
	static final int Daikin_LB_BO_RC = 15;
	
	static final int Daikin_CF_BDU = 0x04;
	static final int Daikin_VER_LED = 0x01;
	
	static final int Daikin_BC_STD = 0x11;

	static final int Daikin_BYTE_F_TIMER = 0xDA;
	static final int Daikin_BYTE_F_ALL = 0x27;
	
	/**
	 * Fixed 19-int preamble that never reads heatpump. Bytes 12 and 13 equal Daikin_BYTE_F_TIMER and
	 * Daikin_BYTE_F_ALL.
	 */
	public static int[] DiakinPreamble(String heatpump){
	    // Nineteen slots, indices 0 to 18, with no checksum.
	    int [] bitstream = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	    bitstream[0] = Daikin_VER_LED;  //VER_LED
	    bitstream[1] = Daikin_CF_BDU;
	    bitstream[2] = Daikin_BP_0_ON;
	    bitstream[3] = Daikin_BP_1_OFF;
	    bitstream[4] = Daikin_BP_0_ON;
	    bitstream[5] = Daikin_LO_ON;
	    bitstream[6] = Daikin_LI_ON;
	    bitstream[7] = Daikin_LI_OFF;
	    bitstream[8] = Daikin_LO_ON;
	    bitstream[9] = Daikin_LO_GAP;
	   
	    bitstream[10] = Daikin_LB_BO_RC;
	   
	    bitstream[11] = Daikin_BC_STD;
	    bitstream[12] = 0xDA;
	    bitstream[13] = 0x27;
	    bitstream[14] = 0xF0;
	    bitstream[15] = 0;
	    bitstream[16] = 0;
	    bitstream[17] = 0;
	    bitstream[18] = 2;
	    
	    return bitstream;
	}
	
	/*	 
	 * 19Bytes
	 */
	public static int[] Daikin19ByteTrain(Function function, String heatpump) {
		
		// Thirty slots; the nineteen bytes in the comment above are indices 11 to 29, the last one
		// being the checksum.
		int [] bitstream = {0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,
 								0,0,0,0};
	    
	    bitstream[0] = Daikin_VER_LED;  //VER_LED
	    bitstream[1] = Daikin_CF_BDU;
	    bitstream[2] = Daikin_BP_0_ON;
	    bitstream[3] = Daikin_BP_1_OFF;
	    bitstream[4] = Daikin_BP_0_ON;
	    bitstream[5] = Daikin_LO_ON;
	    bitstream[6] = Daikin_LI_ON;
	    bitstream[7] = Daikin_LI_OFF;
	    bitstream[8] = Daikin_LO_ON;
	    bitstream[9] = Daikin_LO_GAP;
	    
	    bitstream[10] = Daikin_LB_BO_RC;
	    
	    bitstream[11] = Daikin_BC_STD;
	    bitstream[12] = Daikin_BYTE_F_TIMER;
	    bitstream[13] = Daikin_BYTE_F_ALL;
	    bitstream[14] = 0;
	    bitstream[15] = 0;
	    
	    // The stored power state, forced to 0 by Power_off and to 1 by Power_on, goes into byte 16
	    // under the mode shifted four bits, so Cool with power on gives (3 << 4) + 1 = 49.
	    int powerState = Application.getPowerState(heatpump);
	    if (function == Function.Power_off)
	    	powerState = 0;
	    if (function == Function.Power_on)
	    	powerState = 1;
	    
	    bitstream[16] = (getModeValue(heatpump) << 4) + powerState;
	    bitstream[17] = getTempValue(heatpump);
	    bitstream[18] = 0;//no time
	    // The fan code takes the upper four bits and the vertical swing value 0xF the lower ones,
	    // so auto fan with vertical swing gives 0xA0 + 0xF = 0xAF.
	    bitstream[19] = getVerticalVanesValue(heatpump) + (getFanValue(heatpump) << 4);
	    bitstream[20] = getHorizontalVanesValue(heatpump);
	    bitstream[21] = 0;//clock
	    bitstream[22] = 0;
	    bitstream[23] = 0;//now does not send on/off timer
	    
	    String extraMode = Application.getExtraMode(heatpump);
	    // An exact Powerful sets bit 0 and an exact Silent sets bit 5, so the byte is 0, 1 or 32.
	    int byte_mode = (extraMode.equals("Powerful") ? 1 : 0) + ((extraMode.equals("Silent") ? 1 : 0)<<5); 
	    
	    bitstream[24] = byte_mode;
	    bitstream[25] = 0;
	    bitstream[26] = 0xC0;
	    
	    // Any extra mode containing Sensor sets bit 1, which gives 2.
	    int sensor = (Application.getExtraMode(heatpump).contains("Sensor") ? 1 : 0)<<1;
	    
	    bitstream[27] = sensor;
	    bitstream[28] = 0;
	    
	    //checksum
	    int sum = 0;
	    // Sums the eighteen bytes 11 to 28, fixed header included.
	    for (int i = 0; i< 18; ++i)
	    	sum += bitstream[11+i];
	    
	    // Keeps only the low byte of the sum. At 24 degrees in Cool with power on, auto fan and no
	    // vanes or extras, the sum is 723, giving 211 (0xD3).
	    int checksum = sum & 0xFF;
	    Log.v("IMP", "checksum = " + checksum);
	    bitstream[29] = checksum;
	    
	    return bitstream;
	}
	
	/**
	 * Unknown modes fall back to 0, the same as Auto.
	 */
	private static int getModeValue(String heatpump) {
		String mode = Application.getMode(heatpump);
	    //Mode byte
	    if (mode.equals("Auto")) 
	    	return 0;
	    if (mode.equals("Heat")) 
	    	return 0x04;
	    if (mode.equals("Cool")) 
	    	return 0x03;
	    if (mode.equals("Dry")) 
	    	return 0x02;
	    if (mode.equals("Fan")) 
	    	return 0x06;
	    else
	        return 0;
	}
	
	/**
	 * Auto is checked first, so it clears the field even when vertical swing is set.
	 */
	private static int getVerticalVanesValue(String heatpump) {
	    //Vertical vanes byte
	    
		if(Application.isVaneAuto(heatpump))
			return 0;
		
		if(Application.isVaneSwingV(heatpump))
	    	return 0xf;        
		
	    return 0;        
	}
	
	/**
	 * Same order as the vertical helper, tested against the horizontal swing flag.
	 */
	private static int getHorizontalVanesValue(String heatpump) { 
	    //Horizontal vanes byte
		if(Application.isVaneAuto(heatpump))
			return 0;
		
		if(Application.isVaneSwingH(heatpump))
	    	return 0xf;        
		
	    return 0;
	}
	
	/**
	 * Auto and Quiet have their own codes, and 1 to 5 map to 3 to 7; any other string, 0 included,
	 * gives 0.
	 */
	private static int getFanValue(String heatpump) {
		String fan = Application.getFanspeed(heatpump);
		
		if (fan.equals("Auto"))
			return 0xA;
		if (fan.equals("Quiet"))
			return 11;
		if (fan.equals("1"))
			return 3;
		if (fan.equals("2"))
			return 4;
		if (fan.equals("3"))
			return 5;
		if (fan.equals("4"))
			return 6;
		if (fan.equals("5"))
			return 7;
		else
			return 0;
	}
	
	/**
	 * Fan and Dry modes ignore the stored temperature and send 50 and 0xC0. Every other mode, Auto
	 * included, sends twice the temperature, so 24 gives 48.
	 */
	private static int getTempValue(String heatpump) {
	    //Temperature byte
	    
		int temp = Application.getTemp(heatpump);
		String mode = Application.getMode(heatpump);
	    if (!mode.equals("Auto")) {
	    	if (mode.equals("Fan")) 
	    		return 100/2;
	    	if (mode.equals("Dry")) 
	    		return 0xC0;
	    }
	    return temp*2;
	}
}
