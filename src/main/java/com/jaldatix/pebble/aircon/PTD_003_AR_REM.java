/*
 * fujitsu2ByteTrain appends one command code from getFunctionValue and then its complement.
 * fujitsu10ByteTrain packs temperature, power, mode, fan, vane and economy state for the named
 * heatpump into data bytes 16 to 25, then adds a checksum. Both read their settings through
 * Application. Each private helper maps one stored string or flag to a field code. No field
 * changes, so the calls can come in any order.
 */
package com.jaldatix.pebble.aircon;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;

/**
 * Builds Fujitsu-style bit trains from the settings stored under heatpump. Every train starts with the
 * same eleven timing values and five fixed header bytes.
 */
public class PTD_003_AR_REM {

	static final int Fijitsu_LO_ON = 8;
	static final int Fijitsu_LO_GAP = 189;
	
	static final int Fijitsu_BP_0_ON = 8;
	static final int Fijitsu_BP_0_OFF = 8;
	
	static final int Fijitsu_BP_1_ON = 8;
	static final int Fijitsu_BP_1_OFF = 22;
	
	static final int Fijitsu_CF_BDU = 4;
	static final int Fijitsu_VER_LED = 1;
	
	static final int Fijitsu_LI_ON = 47;
	static final int Fijitsu_LI_OFF = 30;
	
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
	    
	    // The complement makes bytes 16 and 17 sum to 255, so Power_off gives 0x02 then 0xFD, and
	    // a zero code from getFunctionValue gives 0x00 then 0xFF.
	    bitstream[17] = 0xFF - bitstream[16];
	
	    return bitstream;
	}
	
	/*	 
	 * @param function
	 * @return bistream = function + checksum (10 Bytes)
	 */
	public static int[] fujitsu10ByteTrain(Function function, String heatpump) {
		
	    // Read once before the array is built; it feeds only byte 19.
	    int temp = Application.getTemp(heatpump);
		 
	    // Twenty-seven slots: the same header as fujitsu2ByteTrain, data in 16 to 25 and the
	    // checksum in 26.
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
	    bitstream[18] = 0x31;
	    //Power bit shares the byte with the temperature
	    int power = function == Function.Power_on ? 1 : 0; 
	    Log.d("IMP", "POwer" + power);
	    // Only Power_on sets the low bit; Power_off and every other function send 0, and no stored
	    // state is read. The temperature is doubled, lowered by 16 and moved up two bits, so 24
	    // with Power_on gives (48 - 16) << 2 = 128, plus 1 = 129. The byte stays within 0 to 255
	    // only for temperatures 8 to 39; below 8 it goes negative.
	    bitstream[19] = ((temp*2 - 16) << 2) + power;      
	    //Mode byte
	    bitstream[20] = getModeValue(heatpump);	    
	    //Fan byte
	    int vanes = getVanesValue(heatpump);
	    
	    // The fan code fills the low four bits and the vane code the bits above, so Low fan (3)
	    // with both swings (3) gives 3 + 48 = 51.
	    bitstream[21] = getFanValue(heatpump) + (vanes << 4);
		
	    //Clock byte
	    bitstream[22] = 0; //no time
	    bitstream[23] = 0x0;
	    bitstream[24] = 0; // no on timer
	    //On mode byte
	    String onMode = Application.getExtraMode(heatpump);
	    // Only an exact match of Economy clears this byte; any other extra mode sends 0x20.
	    bitstream[25] = onMode.equals("Economy") ? 0 : 0x20;
	    
	    //BYTE_CHECK_SUM
	    int sum = 0;
	    // Adds the ten data bytes 16 to 25 and leaves the timing and header slots out of the sum.
	    for (int i = 0; i< 10; ++i)
	    	sum += bitstream[16+i];
	    
	    // Inverting the low byte and adding 8 makes bytes 16 to 26 total 7 modulo 256. At 24
	    // degrees with Power_on, Cool, auto fan and vanes and no Economy, the sum is 474, its low
	    // byte 0xDA inverts to 37, and the checksum is 45.
	    int checksum = ((~sum & 0xFF) + 8) & 0xFF;
	    Log.v("IMP", "checksum = " + checksum);
	    bitstream[26] = checksum;
	    
	    return bitstream;
	}
	
	/**
	 * Extra modes containing Coil dry or 10°C HEAT take priority over the stored mode; an unknown
	 * mode gives 0, the same as Auto.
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
	 * Speeds map in reverse order: 4 or High gives 1, down to 1 or Quiet, which gives 4. 0, Auto
	 * and any unmatched string give 0.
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
	 * The checks run in order, so Auto beats any swing flag and both swings beat one; fixed or
	 * unset vanes give 0.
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
	 * Power_off and the two vane changes are tested before the extra mode, so Power_off sends its
	 * code even while Powerful is stored. Extra modes must match exactly, and Monitor sends 0x3D,
	 * a value outside twoByteFunction.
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
		if(extra.equals("Filter reset"))
			return twoByteFunction.Filter_reset.getCode();
		if(extra.equals("Powerful"))
			return twoByteFunction.Powerful.getCode();
		if(extra.equals("Monitor"))
			return 0x3D;
		if(extra.equals("Sensor")) {
			
		}
		return 0; //don't send function, send standard telegram
	}
	
	/**
	 * Command codes that getFunctionValue places in byte 16 of fujitsu2ByteTrain.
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
