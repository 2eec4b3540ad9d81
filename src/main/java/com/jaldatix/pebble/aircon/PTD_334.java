/*
 * Builds a six-byte command in the array returned by IRT_222.load(6). Byte 11 is a constant, byte
 * 12 packs power, mode and fan, byte 13 packs a vane code and the temperature, and bytes 14 to 16
 * are zeros. A static fixed-vane position is toggled on vVanes_change calls, and getSwingPosition
 * reads it while byte 13 is built.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_222;

public class PTD_334 {
  
	/**
	 * Holds 0 or 1 and persists between calls, so the vane sent depends on earlier vane changes.
	 */
	static int vVanePosition = 0; 
	
	static final int POWEROFF = 0x00;
	static final int POWERON = 0x01;

	static final int TEMP_DRY = 24;
	static final int TEMP_AUTO = -1;

	static final int MODE_HEAT = 0x00;
	static final int MODE_COOL = 0x02;
	static final int MODE_AUTO = 0x01;
	static final int MODE_DRY = 0x04;
	static final int MODE_FAN = 0x06;
	static final int MODE_DRY_FANSPD = 0x01;
	static final int MODE_AUTO_FANSPD = -1;
	
	static final int FAN_AUTO = 0;
	static final int FAN_1 = 1;//01
	static final int FAN_2 = 2;//10
	static final int FAN_3 = 3;//11
	
	static final int SWING_V_VANE_AUTO = 7;
	
	public static int[] Aux6ByteDataTrain(Constants.Function f, String state) {
	    int[] a = IRT_222.load(6);
	    int modeVal = getModeValue(state);
	    int temp = getTemp(state);
	    int power = getPower(f,state);
	    int fanVal = getFanValue(state);
	    
	    a[11] = 0x96;
	    // Power goes in bit 7, mode in bits 4-6 and fan in the low bits. Example: on, Cool (2)
	    // with Med fan (2) gives 128+32+2 = 0xa2.
	    a[12] = ((power&0x0f) << 7) + ((modeVal&0x0f) << 4) + (fanVal&0x0f);	    
	    // fixed vanes toggle between two positions on each vane change
	    if (Application.isVaneFixV(state)&&f == Constants.Function.vVanes_change) {
			// This toggle has to run before getSwingPosition is read below, so that the frame
			// carries the new position.
			if (++vVanePosition >= 2) vVanePosition = 0;
		  }
	    // The swing code goes in the high nibble and the temperature in the low nibble. Example:
	    // swinging vanes at 24 degrees give (7<<4)+6 = 0x76.
	    a[13] = (getSwingPosition(state)<<4) + temp;
	    a[14] =  0;
	    a[15] =  0;
	    a[16] =  0x00;

	    return a;
	}
	
  	
	  public static int getTemp(String state){
		int temp = Application.getTemp(state);
		  
		Application.getMode(state).equals("Auto");
		if (Application.getMode(state).equals("Dry"))
			temp = TEMP_DRY;
		
		// Codes count down from 30 degrees: 24 gives 6, and Dry, sent as 24, also gives 6. The
		// code fits the low nibble only from 15 to 30 degrees.
		return 30 - temp;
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
		// Dry forces fan code 1, which equals FAN_1, whatever speed is selected.
		if (Application.getMode(state).equals("Dry"))
			return MODE_DRY_FANSPD;
		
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

	  public static int getSwingPosition(String state){
		  // Swinging vanes always give 0x07. Fixed vanes use the stored position to select 0x08 or 0x0a.
		  if(!Application.isVaneFixV(state)) return 0x07;
		  if(vVanePosition == 0) 
		    return 0x08;
		  else if(vVanePosition == 1) 
			return 0x0a;
		  return 0x00;
	  }
}
