/*
 * Builds int arrays for Fujitsu-style infrared trains; each method fills indices 0 to 10 with the
 * timing constants below and 11 to 15 with the same fixed header. fujitsu1ByteTrain appends one
 * command code, chosen by getFunctionValue from the function, the remote model and the vane flags.
 * The two JW19 methods append fixed louver codes. fujitsu9ByteTrain instead packs temperature,
 * power, mode, fan and vertical swing into data bytes 16 to 24 and ends with a checksum. Settings
 * come from Application for the named heatpump, and no field changes between calls.
 */
package com.jaldatix.pebble.aircon;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.remote.Remotes;

public class PTD_004 {

	static final int Fujitsu_LO_ON = 8;
	static final int Fujitsu_LO_GAP = 189;
	
	static final int Fujitsu_BP_0_ON = 8;
	static final int Fujitsu_BP_0_OFF = 8;
	
	static final int Fujitsu_BP_1_ON = 8;
	static final int Fujitsu_BP_1_OFF = 22;
	
	static final int Fujitsu_CF_BDU = 4;
	static final int Fujitsu_VER_LED = 1;
	
	static final int Fujitsu_LI_ON = 47;
	static final int Fujitsu_LI_OFF = 30;
	
	static final int Fujitsu_LB_BO_RC = 15;
	
	
	public static int[] fujitsu1ByteTrain(Function function, String heatpump) {
	    // Seventeen slots, with the command code last and no complement after it.
	    int [] bitstream = new int[17];
	    
	    bitstream[0] = Fujitsu_VER_LED;  //VER_LED
	    bitstream[1] = Fujitsu_CF_BDU;
	    bitstream[2] = Fujitsu_BP_0_ON;
	    bitstream[3] = Fujitsu_BP_1_OFF;
	    bitstream[4] = Fujitsu_BP_0_ON;
	    bitstream[5] = Fujitsu_LO_ON;
	    bitstream[6] = Fujitsu_LI_ON;
	    bitstream[7] = Fujitsu_LI_OFF;
	    bitstream[8] = Fujitsu_LO_ON;
	    bitstream[9] = Fujitsu_LO_GAP;
	    
	    bitstream[10] = Fujitsu_LB_BO_RC;
	    
	    bitstream[11] = 0x14;
	    bitstream[12] = 0x63;
	    bitstream[13] = 0;
	    bitstream[14] = 0x10;
	    bitstream[15] = 0x10;
	    bitstream[16] = getFunctionValue(function, heatpump);
	    
	    return bitstream;
	}
	
	/**
	 * Always sends the vertical louver start code. It never reads function or heatpump.
	 */
	public static int[] fujitsuJW19SwingByteTrain(Function function, String heatpump) {
	    // Same seventeen-slot layout as fujitsu1ByteTrain.
	    int [] bitstream = new int[17];
	    
	    bitstream[0] = Fujitsu_VER_LED;  //VER_LED
	    bitstream[1] = Fujitsu_CF_BDU;
	    bitstream[2] = Fujitsu_BP_0_ON;
	    bitstream[3] = Fujitsu_BP_1_OFF;
	    bitstream[4] = Fujitsu_BP_0_ON;
	    bitstream[5] = Fujitsu_LO_ON;
	    bitstream[6] = Fujitsu_LI_ON;
	    bitstream[7] = Fujitsu_LI_OFF;
	    bitstream[8] = Fujitsu_LO_ON;
	    bitstream[9] = Fujitsu_LO_GAP;
	    
	    bitstream[10] = Fujitsu_LB_BO_RC;
	    
	    bitstream[11] = 0x14;
	    bitstream[12] = 0x63;
	    bitstream[13] = 0;
	    bitstream[14] = 0x10;
	    bitstream[15] = 0x10;
	    bitstream[16] = oneByteFunction.Vertical_louver_start.getCode();
	    
	    return bitstream;
	}
	
	
	/**
	 * Always sends the vertical louver stop code. It never reads function or heatpump.
	 */
	public static int[] fujitsuJW19FixByteTrain(Function function, String heatpump) {
	    int [] bitstream = new int[17];
	    
	    bitstream[0] = Fujitsu_VER_LED;  //VER_LED
	    bitstream[1] = Fujitsu_CF_BDU;
	    bitstream[2] = Fujitsu_BP_0_ON;
	    bitstream[3] = Fujitsu_BP_1_OFF;
	    bitstream[4] = Fujitsu_BP_0_ON;
	    bitstream[5] = Fujitsu_LO_ON;
	    bitstream[6] = Fujitsu_LI_ON;
	    bitstream[7] = Fujitsu_LI_OFF;
	    bitstream[8] = Fujitsu_LO_ON;
	    bitstream[9] = Fujitsu_LO_GAP;
	    
	    bitstream[10] = Fujitsu_LB_BO_RC;
	    
	    bitstream[11] = 0x14;
	    bitstream[12] = 0x63;
	    bitstream[13] = 0;
	    bitstream[14] = 0x10;
	    bitstream[15] = 0x10;
	    bitstream[16] = oneByteFunction.Vertical_louver_stop.getCode();	    
	    return bitstream;
	}
	
	private static int getFunctionValue(Function function, String heatpump) {
		// For the AR_JW19, AR_JW1 and AR_JW28 remotes, a horizontal vane change without horizontal
		// swing always sends the stop code, even when the fixed flag is unset.
		if (Application.getRemote(heatpump)==Remotes.AR_JW19 && function == Function.hVanes_change && !Application.isVaneSwingH(heatpump))
	    	return oneByteFunction.Horizontal_louver_stop.getCode();
		if (Application.getRemote(heatpump)==Remotes.AR_JW1 && function == Function.hVanes_change && !Application.isVaneSwingH(heatpump))
	    	return oneByteFunction.Horizontal_louver_stop.getCode();
		if (Application.getRemote(heatpump)==Remotes.AR_JW28 && function == Function.hVanes_change && !Application.isVaneSwingH(heatpump))
	    	return oneByteFunction.Horizontal_louver_stop.getCode();
		    	
		// The remote checks above need hVanes_change, so they never catch Power_off ahead of this
		// test.
		if(function == Function.Power_off)
			return oneByteFunction.Power_off.getCode();
		
		// The fixed flags pick the stop codes; a vane change with neither fixed flag set falls
		// through to the start codes below.
		if(function == Function.hVanes_change && Application.isVaneFixH(heatpump))
			return oneByteFunction.Horizontal_louver_stop.getCode();
		if(function == Function.vVanes_change && Application.isVaneFixV(heatpump))
			return oneByteFunction.Vertical_louver_stop.getCode();
		
		if(function == Function.hVanes_change)
			return oneByteFunction.Horizontal_louver_start.getCode();
		
		if(function == Function.vVanes_change)
			return oneByteFunction.Vertical_louver_start.getCode();  

		//mode etc
		String extra = Application.getExtraMode(heatpump);
		// Economy and Powerful must match exactly and are sent as literal codes that are not in
		// oneByteFunction.
		if(extra.equals("Economy"))
			return 0x09;  
		if(extra.equals("Powerful"))
			return 0x39;

		
		return 0; //don't send function, send standard telegram
	}
	
	
	/*	 
	 * @param function
	 * @return bistream = function + checksum (9 Bytes)
	 */
	public static int[] fujitsu9ByteTrain(Function function, String heatpump) {
		
	    // Byte 19 puts temp - 16 in the upper four bits over the power bit, so 24 with Power_on
	    // gives 129. That byte stays within 0 to 255 only for temperatures 16 to 31.
	    int temp = Application.getTemp(heatpump);
		 
	    // Twenty-six slots: header at 0 to 15, data at 16 to 24 and the checksum at 25.
	    int [] bitstream = new int[26];
	    
	    bitstream[0] = Fujitsu_VER_LED;  //VER_LED
	    bitstream[1] = Fujitsu_CF_BDU;
	    bitstream[2] = Fujitsu_BP_0_ON;
	    bitstream[3] = Fujitsu_BP_1_OFF;
	    bitstream[4] = Fujitsu_BP_0_ON;
	    bitstream[5] = Fujitsu_LO_ON;
	    bitstream[6] = Fujitsu_LI_ON;
	    bitstream[7] = Fujitsu_LI_OFF;
	    bitstream[8] = Fujitsu_LO_ON;
	    bitstream[9] = Fujitsu_LO_GAP;
	    
	    bitstream[10] = Fujitsu_LB_BO_RC;
	    
	    bitstream[11] = 0x14;
	    bitstream[12] = 0x63;
	    bitstream[13] = 0;
	    bitstream[14] = 0x10;
	    bitstream[15] = 0x10;
	    
	    bitstream[16] = 0xFC;
	    
	    bitstream[17] = 0x08;
	    bitstream[18] = 0x30;      
	    //Temperature and power byte
	    int power = function == Function.Power_on ? 1: 0;
	    // Only Power_on sets the low bit; Power_off and every other function send 0, whatever
	    // state is stored.
	    bitstream[19] = ((temp - 16) << 4) + power;      
	    //Mode byte
	    bitstream[20] = getModeValue(heatpump);	    
	    //Fan byte
	    int vanes = ( Application.isVaneSwingV(heatpump) ) ? 1 : 0;
	    //these remotes never send the swing bit here
	    vanes = (Application.getRemote(heatpump)==Remotes.AR_JW19  || Application.getRemote(heatpump)==Remotes.AR_JW1 || Application.getRemote(heatpump)==Remotes.AR_JE5 || Application.getRemote(heatpump)==Remotes.AR_JW28 ) ? 0 : vanes; 
	    
	    // The fan code sits in the low bits and the swing bit at bit 4. Med fan (2) with vertical
	    // swing gives 18 on other remotes, but 2 on the four remotes listed above.
	    bitstream[21] = getFanValue(heatpump) + (vanes << 4);
		//time
	    //now does not send on/off timer
	    bitstream[22] = 0;
	    bitstream[23] = 0;
	    bitstream[24] = 0;
	    int sum = 0;
	    // Sums the nine data bytes 16 to 24.
	    for (int i = 0; i< 9; ++i)
	    	sum += bitstream[16+i];
	    
	    // Inverting the low byte and adding 5 makes bytes 16 to 25 total 4 modulo 256. At 24
	    // degrees with Power_on, Cool and auto fan, the sum is 438, its low byte 0xB6 inverts to
	    // 73, and the checksum is 78. A low byte of 0 gives 260, which the mask below wraps to 4.
	    int checksum = (~sum & 0xFF) + 5;
	    checksum = checksum & 0xFF;
	    Log.v("IMP", "checksum = " + checksum);
	    bitstream[25] = checksum;
	    return bitstream;
	}
	

	
	/**
	 * Reads only the stored mode, so CoilDry and 10cHeat are matched here as mode names; unknown
	 * modes give 0, the same as Auto.
	 */
	private static int getModeValue(String heatpump) {
		String mode = Application.getMode(heatpump);
	    if (mode.equals("Auto")) 
	    	return 0;
	    if (mode.equals("Heat")) 
	    	return 0x04;
	    if (mode.equals("Cool")) 
	    	return 0x01;
	    if (mode.equals("Dry")) 
	    	return 0x02;
	    if (mode.equals("Fan")) 
	    	return 0x03;
	    if (mode.equals("CoilDry")) 
	    	return 0x08;
	    if (mode.equals("10cHeat")) 
	    	return 0x0B;
	    else
	        return 0;
	}
	/**
	 * Speeds map in reverse: 4 or High gives 1 and 1 or Quiet gives 4. 0, Auto and unmatched
	 * strings give 0.
	 */
	private static int getFanValue(String heatpump) {
		String fan = Application.getFanspeed(heatpump);
		
		if (fan.equals("0") || fan.equals("Auto"))
			return 0;
		if (fan.equals("4") || fan.equals("High"))
			return 1;
		if (fan.equals("3") || fan.equals("Med"))
			return 2;
		if (fan.equals("2") || fan.equals("Low"))
			return 3;
		if (fan.equals("1") || fan.equals("Quiet"))
			return 4;
		else
			return 0;
	}
		
	/**
	 * Codes written to byte 16 by fujitsu1ByteTrain and the two JW19 methods.
	 */
	public enum oneByteFunction {
		Power_off(0x02), 
		Vertical_louver_start(0x6D), 
		Vertical_louver_stop(0x6C),
		Horizontal_louver_start(0x7A), 
		Horizontal_louver_stop(0x79);
		
	    private int code;

	    private oneByteFunction(int c) {
	      code = c;
	    }
	  
	    public int getCode() {
	      return code;
	    }
	}
}
