/*
 * Builds a ten-byte command in the array returned by IRT_221.load(10). Power, mode and temperature
 * are packed into byte 15, and byte 20 holds its complement. The other bytes from 11 to 19 are
 * constants, and no fan setting is sent. An explicit Power_on or Power_off function overrides the
 * power stored in the state.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_221;

public class PTD_333 {


  	static final int POWERON = 0x01;
  	static final int POWEROFF = 0x00;

  	static final int TEMP_DRY = 24;
  	static final int TEMP_AUTO = -1;

  	static final int MODE_HEAT = 2;
  	static final int MODE_AUTO = 1;
  	static final int MODE_COOL = 0;
  	static final int MODE_DRY = 4;
  	static final int MODE_FAN = 6;

  	
  	
	/*!
! Prepares a 10-byte data train to be sent by the IR transceiver
*/
	public static int[] Aux10ByteDataTrain(Constants.Function f, String state) {
	    int[] a = IRT_221.load(10);
	    int modeVal = getModeValue(state);
	    int temp = getTemp(state);
	    int power = getPower(f,state);
	    
	    a[11] = 0xfd;
	    a[12] = 255;
	    a[13] = 255;
	    a[14] =  255;
	    // Power goes in bit 7, mode in bits 4-6 and temperature in the low bits. Example: on, Heat
	    // (2) at 24 degrees (code 6) gives 128+32+6 = 0xa6, and byte 20 is then 0x59. The
	    // temperature stays inside the low nibble only up to 33 degrees.
	    a[15] = ((power&0x0f) << 7) + ((modeVal&0x0f) << 4) + temp;
	    a[16] =  0x02;
	    a[17] =  0;
	    a[18] =  0;
	    a[19] =  0;
	    a[20] = 255 - a[15];
	    	    

	    return a;
	}
	
  	
	  public static int getTemp(String state){
		int temp = Application.getTemp(state);
		  
		Application.getMode(state).equals("Auto");
		// Dry mode is sent as 24 degrees, which gives code 6.
		if (Application.getMode(state).equals("Dry"))
			temp = TEMP_DRY;
		
		// Clamped at zero, so every temperature of 18 degrees or below, such as 16, gives code 0.
		temp = Math.max(temp - 18, 0);
		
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
	   * Any unrecognised mode is sent as Auto (1).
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
	  	
}
