/*
 * Builds an eleven-byte command in the array returned by IRT_223.load(11). Byte 11 is a constant,
 * byte 12 is a mode-dependent constant, byte 13 packs power and mode, byte 14 holds the
 * temperature and bytes 15 to 20 are zeros. Byte 21 holds the fan code, with its top bit set when
 * the sum of bytes 11 to 20 is odd. Only Heat and Cool are distinguished, and every other mode is
 * sent as Cool.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_223;

public class PTD_335 {
	
		final static int POWERON = 0x01;
		final static int POWEROFF = 0x00;

		final static int TEMP_AUTO = -1;
		final static int TEMP_DRY = -1;

		final static int MODE_HEAT = 0x03;
		final static int MODE_COOL = 0x01;
		final static int MODE_DRY_FANSPD = -1;
		final static int MODE_AUTO_FANSPD = -1;
		
		final static int FAN_AUTO = 0x00;
		final static int FAN_1 = 0x01;
		final static int FAN_2 = 0x02;
		  	
		  	
		  	public static int[] Aux11ByteDataTrain(Constants.Function f, String state) {
			    int[] a = IRT_223.load(11);
			    int modeVal = getModeValue(state);
			    int temp = getTemp(state);
			    int power = getPower(f,state);
			    int fanVal = getFanValue(state);
			    
			    a[11] = 0xAA;
			    // getModeValue returns only 1 or 3, so one of these two branches always runs: Cool
			    // gives 108 and Heat gives 66.
			    if(modeVal == 1){
			    	a[12] = 108;
			    }else if(modeVal == 3){
			    	a[12] = 66;
			    }
			    // Example: on and Cool give 3+128+16 = 0x93; on and Heat give 0xb3.
			    a[13] = 3 + ((power&0x0f) << 7) + ((modeVal&0x0f) << 4);
			    // Example: 24 degrees gives code 8, so byte 14 is 0x98.
			    a[14] =  temp + 0x90;
			    a[15] =  0x00;
			    a[16] =  0x00;
			    a[17] =  0x00;
			    a[18] =  0x00;
			    a[19] =  0x00;
			    a[20] =  0x00;
			    // parity of the byte sum goes into the top bit of the last byte
			    int a1=0;
			    for (int i = 0; i < 10; i++){
			    	a1 += a[11+i];
			    }
			    // Example: on, Cool at 24 degrees sums to 170+108+147+152 = 577, which is odd, so
			    // a Low fan is sent as 0x81.
			    if( a1 % 2 != 0)
			      a[21] =  (( fanVal ) | 0x80);
			    else
			      a[21] =  fanVal;


			    return a;
			}
			
		  	
		  public static int getTemp(String state){
				int temp = Application.getTemp(state);
				  
				Application.getMode(state).equals("Auto");
				Application.getMode(state).equals("Dry");
				
				// Degrees are offset by 16.
				return temp - 16;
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
			    if (Application.getMode(state).equals("Heat")) {
			      return MODE_HEAT;
			    }
			    if (Application.getMode(state).equals("Cool")) {
			      return MODE_COOL;
			    }
			    return MODE_COOL;
			  }
			  
			  public static int getFanValue(String state){
				Application.getMode(state).equals("Auto");
				Application.getMode(state).equals("Dry");
				
				// No third speed is mapped, so "High" and "3" fall through to auto (0).
				if (Application.getFanspeed(state).equals("Auto"))
					return FAN_AUTO;
				if (Application.getFanspeed(state).equals("Low")||Application.getFanspeed(state).equals("1"))
					return FAN_1;
				if (Application.getFanspeed(state).equals("Med")||Application.getFanspeed(state).equals("2"))
					return FAN_2;
		
				return FAN_AUTO;
			  }
}
