/*
 * Turns an air-conditioner state string into a six-byte command in the array returned by
 * IRT_218.load(6). carrier6bytesTrain gets the power, mode, temperature and fan codes from the
 * helpers below, which read the state through Application. It packs those codes into bytes 11 and
 * 12, zeroes bytes 13 to 15 and writes a nibble checksum to byte 16. An explicit Power_on or
 * Power_off function overrides the power setting stored in the state.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_218;

public class PTD_320 {


	  final static int POWERON = 0x08;
	  final static int POWEROFF = 0x00;

	  final static int TEMP_DRY = 0x1e;
	  final static int TEMP_FAN = 0x00;

	  final static int MODE_HEAT = 0x00;//00
	  final static int MODE_COOL = 0x01;//01
	  final static int MODE_DRY = 0x02;//10
	  final static int MODE_DRY_FANSPD = 0x03;

	  final static int FAN_AUTO = 0x00;//00
	  final static int FAN_1 = 0x03;//11
	  final static int FAN_2 = 0x02;//10
	  final static int FAN_3 = 0x01;//01
	  	
	  	public static int[] carrier6bytesTrain(Constants.Function f, String state){
		    int a[] = IRT_218.load(6);
		    int onOff = getPower(f,state);
		    int modeVal = getModeValue(state);
		    int temp = getTemp(state);
		    int fanSpd = getFanValue(state);
		    

		    // Power is 0x00 or 0x08, so byte 11 is 0x20 when off and 0x28 when on.
		    a[11] = onOff + 0x20;//[11] = 0x20 + power
		    // Mode goes in bits 7-6, fan in bits 5-4 and temperature in the low nibble. Example:
		    // Cool (1), Low fan (3) at 24 degrees (code 7) gives 64+48+7 = 0x77. The temperature
		    // stays inside its nibble only from 17 to 32 degrees.
		    a[12] =  (modeVal << 6) + (fanSpd << 4) + temp;//[12] = modeVal & fan_speed & temp
		    a[13] =  0;
		    a[14] =  0;
		    a[15] = 0;
		    int a1 = 0;
		    for (int i = 0; i < 5; i++)
		    {
		      // Adds the low and high nibble of each byte from 11 to 15.
		      a1 += (0xf & a[(11 + i)]) + (0xf0 & a[(i + 11)]) / 16;
		    }
		    // Example: bytes 0x28 and 0x77 give a nibble sum of 8+2+7+7 = 24, and (0xf0 - 384) &
		    // 255 = 0x70; the low nibble of the result is always zero.
		    a[16] =  ((0xf0 - (a1 << 4)) & 255);//[16] = checksum over the nibbles of [11]..[15]
		    return a;
		  }
  	
	  public static int getTemp(String state){
		int temp = Application.getTemp(state);
		
		// Degrees are offset by 17, so 24 degrees becomes 7.
		return temp - 17;
	  }
	  
	  /**
	   * Power_off and Power_on take priority over the stored state. Any other function keeps the
	   * state's value, and any non-zero value counts as on.
	   */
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
	   * Any unrecognised mode is sent as Cool.
	   */
	  public static int getModeValue(String state)
	  {
	    if (Application.getMode(state).equals("Heat")) {
	      return MODE_HEAT;
	    }
	    if (Application.getMode(state).equals("Cool")) {
	      return MODE_COOL;
	    }
	    if (Application.getMode(state).equals("Dry")) {
	      return MODE_DRY;
	    }
	    
	    return MODE_COOL;
	  }
	  
	  public static int getFanValue(String state){
			// In Dry mode the fan code is forced to 3, which has the same bits as FAN_1. An
			// unrecognised speed is sent as auto.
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
	  
	}
