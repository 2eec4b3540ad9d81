/*
 * Builds a fourteen-byte command in the array returned by IRT_152.load(14). Bytes 11 to 15 are a
 * fixed header, followed by power at 16, mode at 17, temperature at 18, and vane and fan at 19.
 * Bytes 20 to 23 are zeros and byte 24 holds a byte-sum checksum. The fixed-vane position is a
 * static counter that advances only on a vVanes_change call with fixed vanes selected, so the
 * frame sent depends on earlier calls.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_152;

public class PTD_331 {


  	static final int POWERON = 0x04;
  	static final int POWEROFF = 0x00;

  	static final int TEMP_DRY = 24;
  	static final int TEMP_AUTO = -1;
  	static final int TEMP_FAN = -1;

  	static final int MODE_HEAT = 1;
  	static final int MODE_AUTO = 8;
  	static final int MODE_COOL = 3;
  	static final int MODE_DRY = 2;
  	static final int MODE_FAN = 7;
  	static final int MODE_DRY_FANSPD = 2;
  	static final int MODE_AUTO_FANSPD = -1;
  	
  	static final int FAN_AUTO = 0;
  	static final int FAN_1 = 2;
  	static final int FAN_2 = 3;
  	static final int FAN_3 = 5;
  	
  	static final int SWING_V_VANE_AUTO = 5;
  	
  	/**
  	 * Cycles through 0 to 3. Because it is static, it persists between calls and is shared by
  	 * every caller.
  	 */
  	static int vVanePosition = 0; 
  	static int vaneHPosition;
  	static int vaneVPosition;
  	
  	static int byte1;
  	static int byte2;
  	static int byte3;
  	static int byte4;
  	
  /*!
   ! Prepares a 14-byte data train to be sent by the IR transceiver
   */
	public static int[] Aux14ByteDataTrain(Constants.Function f, String state) {
	    int[] a = IRT_152.load(14);
	    a[11] = 0x23;
	    a[12] = 0xCB;
	    a[13] = 0x26;
	    a[14] = 0x01;
	    a[15] = 0x00;
	    
	    // fixed vanes step through four positions on each vane change
	    if(Application.isVaneFixV(state) && f == Constants.Function.vVanes_change) {
			// Example: position 3 increments to 4 and wraps back to 0.
			if (++vVanePosition >= 4) vVanePosition = 0;
		  }
	    
	    int modeVal = getModeValue(state);
	    int fanVal = getFanValue(state);
	    int temp = getTemp(state);
	    int power = getPower(f,state);
	    int vanes = vVanePosition;
        // Swing sends code 5 but leaves the stored fixed position unchanged.
        if(Application.isVaneSwingV(state))
        	vanes = SWING_V_VANE_AUTO;
	    
	    // Power is 0 or 4, so byte 16 is 0x20 or 0x24.
	    a[16] = 0x20 + power;
	    
	    a[17] = modeVal;
	    // getTemp returns 31 minus degrees, so 24 degrees gives 7 and byte 18 becomes 0x87.
	    a[18] = 128 + temp;
	    // The vane code starts at bit 3 and the fan code sits in bits 0-2. Example: swing (5) with
	    // Low fan (2) gives 40+2 = 0x2a.
	    a[19] = (vanes << 3) + fanVal;
	    a[20] = 0;
	    a[21] = 0;
	    a[22] = 0;
	    a[23] = 0;
	    
	    	    
	    // checksum: sum of bytes [11]..[23]
	    int a1 = 0;
	    for(int i=0;i<13;i++){a1 += a[i+11];}
	    // Keeps the low 8 bits of the sum. Example: on, Cool, 24 degrees, swing and Low fan sum to
	    // 493, which is stored as 0xed.
	    a[24] = a1 & 0xff;
	    
	    

	    return a;
	}
	
  	
	  public static int getTemp(String state){
		int temp = Application.getTemp(state);
		  
		Application.getMode(state).equals("Auto");
		// Dry mode is sent as 24 degrees, which gives code 7.
		if (Application.getMode(state).equals("Dry"))
		    temp = TEMP_DRY;
		
		// Higher temperatures give smaller codes: 16 degrees gives 15 and 31 gives 0.
		return 31 - temp;
	  }
	  
	  public static int getPower(Constants.Function f,String state){
		int onOff = Application.getPowerState(state);
		  if(f == Constants.Function.Power_off){
			onOff = 0;
		  }
		  if(f == Constants.Function.Power_on){
			onOff = 1;
		  }
		  if(onOff == 0){
			return POWEROFF;
		  }else{
			return POWERON;
		  }
	  }
	  
	  /**
	   * Any unrecognised mode is sent as Auto.
	   */
	  public static int getModeValue(String state)
	  {
	    if (Application.getMode(state).equals("Auto")) {
	      return MODE_AUTO;
	    }
	    if (Application.getMode(state).equals("Heat")) {
	      return MODE_HEAT;
	    }
	    if (Application.getMode(state).equals("Cool")) {
	      return MODE_COOL;
	    }
	    if (Application.getMode(state).equals("Dry")) {
	      return MODE_DRY;
	    }
	    if (Application.getMode(state).equals("Fan")) {
	          return MODE_FAN;
	        }
	    
	    return MODE_AUTO;
	  }
	  
	  public static int getFanValue(String state){
		Application.getMode(state).equals("Auto");
		// Dry forces fan code 2, which equals FAN_1, whatever speed is selected.
		if (Application.getMode(state).equals("Dry"))
			return MODE_DRY_FANSPD;
		
		if (Application.getFanspeed(state).equals("Auto"))
			return FAN_AUTO;
		if (Application.getFanspeed(state).equals("Low")|| Application.getFanspeed(state).equals("1"))
		  return FAN_1;
		if (Application.getFanspeed(state).equals("Med")||Application.getFanspeed(state).equals("2"))
			return FAN_2;
		if (Application.getFanspeed(state).equals("High")||Application.getFanspeed(state).equals("3"))
			return FAN_3;
		return FAN_AUTO;
	  }

	
}
