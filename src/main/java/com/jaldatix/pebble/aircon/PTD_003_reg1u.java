/*
 * Builds int arrays for a Fujitsu-style infrared train from its own timing constants, a fixed
 * header at indices 11 to 15 and command data taken from the heatpump settings in Application.
 * fujitsu2ByteTrain sends one command code and its complement. fujitsu10ByteTrain packs
 * temperature, power, mode, fan, vane and economy state, then a checksum over the data bytes.
 * getPower merges the stored power state with the requested function, and each private helper
 * turns one stored value into a field code. No field changes, so the calls need no order.
 */
package com.jaldatix.pebble.aircon;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;

public class PTD_003_reg1u {

	static final int Fijitsu_LO_ON = 8;
	static final int Fijitsu_LO_GAP = 78;
	
	static final int Fijitsu_BP_0_ON = 8;
	static final int Fijitsu_BP_0_OFF = 8;
	
	static final int Fijitsu_BP_1_ON = 8;
	static final int Fijitsu_BP_1_OFF = 23;
	
	static final int Fijitsu_CF_BDU = 4;
	static final int Fijitsu_VER_LED = 1;
	
	static final int Fijitsu_LI_ON = 47;
	static final int Fijitsu_LI_OFF = 31;
	
	static final int Fijitsu_LB_BO_RC = 15;
	
	
	public static int[] fujitsu2ByteTrain(Function function, String heatpump) {
	    // Eighteen slots: timing at 0 to 10, header at 11 to 15, the command code at 16 and its
	    // complement at 17.
	    int [] bitstream = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	    
	    bitstream[0] = Fijitsu_VER_LED;  //VER_LED
	    bitstream[1] = Fijitsu_CF_BDU;
	    bitstream[2] = Fijitsu_BP_0_ON;
	    bitstream[3] = Fijitsu_BP_1_OFF;
	    bitstream[4] = Fijitsu_BP_0_ON;
	    bitstream[5] = Fijitsu_LO_ON;
	    bitstream[6] = Fijitsu_LI_ON;
	    bitstream[7] = Fijitsu_LI_OFF;
	    bitstream[8] = Fijitsu_LO_ON;
	    bitstream[9] = Fijitsu_LO_GAP;
	    
	    bitstream[10] = Fijitsu_LB_BO_RC;
	    
	    bitstream[11] = 0x14;
	    bitstream[12] = 0x63;
	    bitstream[13] = 0;
	    bitstream[14] = 0x10;
	    bitstream[15] = 0x10;
	    bitstream[16] = getFunctionValue(function, heatpump);
	    
	    // Byte 17 is chosen so that bytes 16 and 17 sum to 255: Economy gives 0x09 then 0xF6.
	    bitstream[17] = 0xFF - bitstream[16];
	
	    return bitstream;
	}
	
	/*	 
	 * @param function
	 * @return bistream = function + checksum (10 Bytes)
	 */
	public static int[] fujitsu10ByteTrain(Function function, String heatpump) {
		
	    // Read once before the array is filled. Byte 19 puts temp - 16 in the upper four bits over
	    // the bit from getPower, so 24 with power on gives (8 << 4) + 1 = 129. That byte stays
	    // within 0 to 255 only for temperatures 16 to 31.
	    int temp = Application.getTemp(heatpump);
		 
	    // Twenty-seven slots, indices 0 to 26, with the checksum last.
	    int [] bitstream = {0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,
	    					0};
	    
	    bitstream[0] = Fijitsu_VER_LED;  //VER_LED
	    bitstream[1] = Fijitsu_CF_BDU;
	    bitstream[2] = Fijitsu_BP_0_ON;
	    bitstream[3] = Fijitsu_BP_1_OFF;
	    bitstream[4] = Fijitsu_BP_0_ON;
	    bitstream[5] = Fijitsu_LO_ON;
	    bitstream[6] = Fijitsu_LI_ON;
	    bitstream[7] = Fijitsu_LI_OFF;
	    bitstream[8] = Fijitsu_LO_ON;
	    bitstream[9] = Fijitsu_LO_GAP;
	    
	    bitstream[10] = Fijitsu_LB_BO_RC;
	    
	    bitstream[11] = 0x14;
	    bitstream[12] = 0x63;
	    bitstream[13] = 0;
	    bitstream[14] = 0x10;
	    bitstream[15] = 0x10;
	    bitstream[16] = 0xFE;
	    
	    bitstream[17] = 0x09;
	    bitstream[18] = 0x30;      
	    //Temperature and power byte
	    bitstream[19] = ((temp - 16) << 4) + getPower(function, heatpump);      
	    //Mode byte
	    bitstream[20] = getModeValue(heatpump);
	    
	    //Fan byte
	    int vanes = getVanesValue(heatpump);
	    
	    // The fan code takes the low four bits and the vane code the bits above, so Med fan (2)
	    // with vertical swing only (1) gives 2 + 16 = 18.
	    bitstream[21] = getFanValue(heatpump) + (vanes << 4);
		
	    bitstream[22] = 0; //no time
	    bitstream[23] = 0x0;
	    bitstream[24] = 0; // no on timer
	    //On mode byte
	    bitstream[25] = Application.getExtraMode(heatpump).equals("Economy") ? 0 : 0x20;
	    
	    //BYTE_CHECK_SUM
	    int sum = 0;
	    // Sums the ten data bytes 16 to 25, including the economy byte, which is 0 for an exact
	    // Economy match and 0x20 for anything else.
	    for (int i = 0; i< 10; ++i)
	    	sum += bitstream[16+i];
	    
	    // Inverting the low byte and adding 8 leaves bytes 16 to 26 summing to 7 modulo 256. At 24
	    // degrees with power on, Cool, auto fan and vanes and no Economy, the sum is 473, its low
	    // byte 0xD9 inverts to 38, and the checksum is 46.
	    int checksum = ((~sum & 0xFF) + 8) & 0xFF;
	    Log.v("IMP", "checksum = " + checksum);
	    bitstream[26] = checksum;
	    
	    return bitstream;
	}
	
	/**
	 * Starts from the stored power state, then Power_off forces 0 and Power_on forces 1; any other
	 * nonzero stored value, such as 2, also yields 1.
	 */
	public static int getPower(Function function, String heatpump) {

		int powerState = Application.getPowerState(heatpump);
	    if (function == Function.Power_off)
	    	powerState = 0;
	    if (function == Function.Power_on)
	    	powerState = 1;
	    if (powerState == 0)  // power off
	    	return 0;
	    else
	    	return 1;
	}
	
	/**
	 * Extra modes containing Coil dry or 10°C HEAT take priority over the stored mode; unknown
	 * modes fall back to 0, like Auto.
	 */
	private static int getModeValue(String heatpump) {
		String mode = Application.getMode(heatpump);
	    String extra = Application.getExtraMode(heatpump);
	
	    if (extra.contains("Coil dry"))
	    	return 0x08;
	    if (extra.contains("10\u00b0C HEAT"))
	    	return 0x0B;
	    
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
	 * Auto is checked first and beats any swing flag; both swings give 3, and fixed or unset vanes
	 * give 0.
	 */
	private static int getVanesValue(String heatpump) {
		if(Application.isVaneAuto(heatpump))
			return 0;
		if(Application.isVaneSwingH(heatpump) && Application.isVaneSwingV(heatpump))
	    	return 0x3;      // swing
		if(Application.isVaneSwingH(heatpump))
		 	return 0x2;      // horizontal only
		if(Application.isVaneSwingV(heatpump))
			return 0x01;     // vertical only
		if(Application.isVaneFixH(heatpump))
			return 0;      // horizontal only
		if(Application.isVaneFixV(heatpump))
			return 0;      // vertical only
		else
			return 0;	
	}
	/**
	 * Power_off and the two vane changes take priority over the stored extra mode. After them,
	 * only an exact Economy or Powerful picks a code, and anything else gives 0.
	 */
	private static int getFunctionValue(Function function, String heatpump) {
		if(function == Function.Power_off)
			return twoByteFunction.Power_off.getCode();
	    if(function == Function.hVanes_change)
			return twoByteFunction.Set_horizontal_louver.getCode();  
	    if(function == Function.vVanes_change)
			return twoByteFunction.Set_vertical_louver.getCode();  
		//mode etc
		String extra = Application.getExtraMode(heatpump);
		if(extra.equals("Economy"))
			return twoByteFunction.Economy.getCode();  
		if(extra.equals("Powerful"))
			return twoByteFunction.Powerful.getCode();
		return 0; //don't send function, send standard telegram
	}
	
	/**
	 * Codes that getFunctionValue writes to byte 16 of fujitsu2ByteTrain.
	 */
	public enum twoByteFunction {
		Power_off(0x02), 
		Economy(0x09),
		Powerful(0x39), 
		Filter_reset(0x3B), 
		Set_vertical_louver(0x6C), 
		Set_horizontal_louver(0x79);
		
	    private int code;

	    private twoByteFunction(int c) {
	      code = c;
	    }
	  
	    public int getCode() {
	      return code;
	    }
	}
}
