/*
 * Builds a four-byte command in the array returned by IRT_230.load(4). Byte 11 is a constant, byte
 * 12 packs mode and power, byte 13 packs fan and temperature, and byte 14 is a four-bit nibble
 * checksum. Power is resolved before mode because an off frame carries mode 0. Here POWERON is
 * 0x00 and POWEROFF is 0x0c.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_230;

public class PTD_340 {


  	static final int POWEROFF = 0x0c;
  	static final int POWERON = 0x00;

  	static final int TEMP_DRY = -1;
  	static final int TEMP_AUTO = -1;
  	static final int TEMP_FAN = -1;

  	static final int MODE_HEAT = 0x0c;
  	static final int MODE_AUTO = 0x0b;
  	static final int MODE_COOL = 0x08;
  	static final int MODE_DRY = 0x09;
  	static final int MODE_FAN = 0x0a;
  	static final int MODE_DRY_FANSPD = -1;
  	static final int MODE_AUTO_FANSPD = -1;
  	
  	static final int FAN_AUTO = 0x05;
  	static final int FAN_1 = 0x00;
  	static final int FAN_2 = 0x02;
  	static final int FAN_3 = 0x04;

  	  	  	
  	public static int[] GoldStar4ByteDataTrain(Constants.Function f, String state) {
	    int[] a = IRT_230.load(4);
	    int power = getPower(f,state);
	    // Example: an off frame gives byte 12 = 0 + (0x0c << 4) = 0xc0.
	    int modeVal = (power == POWEROFF) ? 0 : getModeValue(state);
	    int fanVal = getFanValue(state);
	    int temp = getTemp(state);
	    
	    a[11] = 0x88;
	    // Example: on and Cool give 0x08 + 0 = 0x08.
	    a[12] = modeVal + ((power&0x0f) << 4);
	    // Temperature goes in the high nibble and fan in the low nibble. Example: 24 degrees (code
	    // 9) with Med fan (2) gives 0x92. The temperature fits only from 15 to 30 degrees.
	    a[13] = fanVal + (temp << 4);	    
	    // checksum: nibble sum of bytes [11]..[13]
	    int a1 = 0;

	    for (int i = 0; i < 3; i++)
	    {
	      a1 += (0xf & a[(11 + i)]) + (0xf0 & a[(i + 11)]) / 16;
	    }
	    // Example: 0x88, 0x08 and 0x92 give nibbles 8+8+0+8+2+9 = 35, so byte 14 is 3.
	    a[14] = ( a1 & 0xf );


	    return a;
	}
	
  	
	  public static int getTemp(String state){
		int temp = Application.getTemp(state);
		  
		Application.getMode(state).equals("Auto");
		Application.getMode(state).equals("Dry");
		
		// Degrees are offset by 15, so 24 degrees becomes 9.
		return temp - 15;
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
	  
	  public static int getModeValue(String state)
	  {
		
		// The off frame carries mode 0; the caller sets it from the resolved power state.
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
		
		// Auto speed is code 5, and any unrecognised speed is also sent as auto.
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
