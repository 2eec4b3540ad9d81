/*
 * Builds two forms of a six-byte command in the array returned by IRT_220.load(6). Each form
 * carries three data bytes at 12, 14 and 16, and the byte before each one holds its complement.
 * Aux6ByteTrain puts the fan code, or the power-off code, in byte 14. Aux6ByteTrainSwing puts a
 * vertical-swing code there, or the same power-off code. Both forms pack the mode into the high
 * nibble of byte 16 and a table-mapped temperature code into its low nibble.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_220;

public class PTD_330 {
 
	final static int POWERON = 0x01;
	final static int POWEROFF = 0x21;

	final static int TEMP_DRY = 0x0d;
	final static int TEMP_AUTO = -1;
	final static int TEMP_FAN = 0x08;

	final static int MODE_HEAT = 0x0c;
	final static int MODE_COOL = 0x0f;
	final static int MODE_AUTO = 0x0e;
	final static int MODE_DRY = 0x0d;
	final static int MODE_FAN = 0x0d;
	final static int MODE_DRY_FANSPD = -1;
	final static int MODE_AUTO_FANSPD = -1;
	final static int MODE_FAN_FANSPD = 0x06;

	final static int FAN_AUTO = 0x02;
	final static int FAN_1 = 0x06;
	final static int FAN_2 = 0x05;
	final static int FAN_3 = 0x03;
	
	
	public static int[] Aux6ByteTrain(Constants.Function f, String state){
		    int[] a = IRT_220.load(6);
		    int modeVal = getModeValue(state);
		    int fanVal = getFanValue(state);
		    int temp = getTemp(state);
		    
		    // each data byte is followed by its complement
		    a[12] =  0xb2;
		    a[11] =  0xff - a[12];
		    // When power resolves to off, byte 14 carries 0x21 in place of the fan code, so the
		    // fan setting is not sent. POWERON is compared here but is never written into the
		    // frame.
		    a[14] =  (getPower(f, state) == POWEROFF) ? POWEROFF : fanVal;
		    a[13] =  0xff - a[14];
		    // Example: Cool (0x0f) at 24 degrees uses table entry 6, which is 13, so byte 16 is
		    // 0xfd and byte 15 is 0x02.
		    a[16] = (modeVal&0x0f) << 4 | (temp&0x0f);
		    a[15] = 0xff - a[16];
		    
		    	    

		    return a;
	}
	
	public static int[] Aux6ByteTrainSwing(Constants.Function f, String state){
	    int[] a = IRT_220.load(6);
	    int modeVal = getModeValue(state);
	    int fanVal = getFanValue(state);
	    int temp = getTemp(state);
	    int power = getPower(f,state);
	    // Resolves the power state here with the same Power_on and Power_off override that
	    // getPower applies.
	    int onOff = Application.getPowerState(state);
	    if(f == Constants.Function.Power_off){
			onOff = 0;
		}
		if(f == Constants.Function.Power_on){
			onOff = 1;
		}
	    
	    a[12] =  0xb2;
	    a[11] =  0xff - a[12];
	    boolean swingVText = (Application.isVaneSwingV(state));
	    // Vertical swing selects 0x29 and fixed vanes select 0x0f. An off state then replaces
	    // either value with 0x21, which equals POWEROFF.
	    if(swingVText){
	    	a[14] =  0x29;
	    }else{
	    	a[14] =  0x0f;
	    }
	    if(onOff == 0)
		  a[14] =  0x21;
	    a[13] =  0xff - a[14];
	    
	    a[16] = (modeVal&0x0f) << 4 | (temp&0x0f);
	    a[15] = 0xff - a[16];
	    
	    	    

	    return a;
	}
	
  	
	  public static int getTemp(String state){
		int temp = Application.getTemp(state);
		  
		Application.getMode(state).equals("Auto");
		// Dry and Fan send their fixed codes instead of a table entry
		if (Application.getMode(state).equals("Dry"))
			return TEMP_DRY;
		if (Application.getMode(state).equals("Fan"))
			return TEMP_FAN;
		
		// Maps degrees, starting at 18, to codes through the index temp - 18. For example, 18
		// gives 7 and 30 gives 2. The 13 entries cover 18 to 30 degrees; any other temperature
		// indexes outside the array and throws ArrayIndexOutOfBoundsException.
		int[] peripheralTemp = {7,3,11,9,1,5,13,12,4,6,14,10,2};
		
		temp -= 18;
		temp = peripheralTemp[temp];
		
		return temp;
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
	   * Dry and Fan share the mode code 0x0d, so in byte 16 they differ only by the temperature
	   * nibble, 0x0d or 0x08. Any unrecognised mode is sent as Auto.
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
			Application.getMode(state).equals("Dry");
			// Fan mode forces the code 0x06, which equals FAN_1, whatever speed is selected.
			// Speeds are matched by name or digit, and an unrecognised speed is sent as auto.
			if (Application.getMode(state).equals("Fan"))
				return MODE_FAN_FANSPD;
			
			if (Application.getFanspeed(state).equals("Auto"))
				return FAN_AUTO;
			if (Application.getFanspeed(state).equals("Low")||Application.getFanspeed(state).equals("1"))
				return FAN_1;
			if (Application.getFanspeed(state).equals("Med")||Application.getFanspeed(state).equals("2"))
				return FAN_2;
			if (Application.getFanspeed(state).equals("High")||Application.getFanspeed(state).equals("3"))
				return FAN_3;
			return FAN_AUTO;
		}
	  
	}
