/*
 * Builds a seventeen-byte Mitsubishi-style infrared command in the array from IRT_169_1.load(17)
 * and writes positions 11 to 27 from a named heat pump's settings. Positions 11 to 15 are
 * constants. Positions 16 to 21 hold power, temperature with mode, vertical vane with fan, and
 * fixed values, and positions 22 to 27 repeat them as 255-minus complements. A class-wide vertical
 * vane index persists between calls and advances on vVanes_change when fixed vertical vanes are
 * selected, so all heat pump names share it.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_169_1;

public class PTD_245 {

	//17 Byte

	static final int MODE_AUTO = 3;
	static final int MODE_COOL = 1;
	static final int MODE_DRY = 5;
	static final int MODE_FAN = 0;
	static final int MODE_HEAT= 2;
	static final int MODE_DRY_FANSPD = 1;
	static final int MODE_AUTO_FANSPD = -1;

	//temp ranges for cool and heat modes =0-15 translate to 16c to 31c = 0x00 to 0x0F
	static final int TEMP_FAN = 24;
	static final int TEMP_DRY = 24;
	static final int TEMP_AUTO = 24;

	//fan speed for cool and heat modes
	static final int FAN_1 = 1;
	static final int FAN_2 = 3;
	static final int FAN_3 = 5;
	static final int FAN_4 = 7;
	static final int FAN_AUTO = 9;
	static final int POWEROFF=0;
	/**
	 * POWERON is written unshifted, so the power byte is 0 or 64.
	 */
	static final int POWERON=64;
	static int vaneVPosition;
	static int vaneHPosition;
	static int vVanePosition;
	static int hVanePosition;

	//fixed vertical vane positions
	static final int []vaneVPositions = {0,1,2,3};

	static int byte1,byte2,byte3,byte4;

	public static int[] Mitsubishi17ByteDataTrain(Constants.Function function,String heatpump){
		int[] Mitsubishi17ByteCmdPayLoad = IRT_169_1.load(17);

		//step to the next fixed vane position on a vane change
		if(function == Constants.Function.vVanes_change) {
			if(Application.isVaneFixV(heatpump)) {
				vVanePosition++;
				if(vVanePosition > 3){
					vVanePosition = 0;}}}

		Mitsubishi17ByteCmdPayLoad[11] = 0x23;
		Mitsubishi17ByteCmdPayLoad[12] = 0xcb;
		Mitsubishi17ByteCmdPayLoad[13] = 0x26;
		Mitsubishi17ByteCmdPayLoad[14] = 0x21;
		Mitsubishi17ByteCmdPayLoad[15] = 0x00;
		Mitsubishi17ByteCmdPayLoad[16] = getPower(function, heatpump);
		// The temperature offset goes into the high nibble and the mode into the low nibble. For
		// example, 24 degrees in Cool gives (8<<4)+1 = 129.
		Mitsubishi17ByteCmdPayLoad[17] = (getTemp(heatpump)<<4) + getModeValue(heatpump);
		// The vane code goes into the high nibble (12 when swinging, otherwise 0-3) and the fan
		// into the low nibble. For example, swing with Med gives 192+3 = 195.
		Mitsubishi17ByteCmdPayLoad[18] =  (getVSwing(function, heatpump)<<4)+ getFanValue(heatpump);
		Mitsubishi17ByteCmdPayLoad[19] = 0x04;
		Mitsubishi17ByteCmdPayLoad[20] = 0x00;
		Mitsubishi17ByteCmdPayLoad[21] = 0x00;

		//inverted copies of bytes 16-21
		Mitsubishi17ByteCmdPayLoad[22] = 255-Mitsubishi17ByteCmdPayLoad[16];
		Mitsubishi17ByteCmdPayLoad[23] = 255-Mitsubishi17ByteCmdPayLoad[17];
		Mitsubishi17ByteCmdPayLoad[24] = 255-Mitsubishi17ByteCmdPayLoad[18];
		Mitsubishi17ByteCmdPayLoad[25] = 255-Mitsubishi17ByteCmdPayLoad[19];
		Mitsubishi17ByteCmdPayLoad[26] = 255-Mitsubishi17ByteCmdPayLoad[20];
		Mitsubishi17ByteCmdPayLoad[27] = 255-Mitsubishi17ByteCmdPayLoad[21];

		return Mitsubishi17ByteCmdPayLoad;
	}


/**
 * Any nonzero stored state becomes POWERON, so the result is 0 or 64.
 */
public static int getPower(Constants.Function function,String heatpump){
	int powerState = Application.getPowerState(heatpump);
	if(function == Constants.Function.Power_off) powerState = POWEROFF; //forced OFF
	if(function == Constants.Function.Power_on) powerState = POWERON; //forced ON
	if (powerState == POWEROFF) { powerState = POWEROFF; }
	else { powerState = POWERON; }
	return  powerState;
}

/**
 * Auto and Dry force 24, giving 8. Setpoints 16-31 map to 0-15 so that they fit the high nibble of
 * byte 17.
 */
public static int getTemp(String heatpump)
{	
	int temp = Application.getTemp(heatpump);
	if(Application.getMode(heatpump).equals("Auto")) { temp = TEMP_AUTO; }
	if(Application.getMode(heatpump).equals("Dry")) { temp = TEMP_DRY; }
	temp = temp - 16; //offset temp to set correct range 16-31 translate to 0-15 = 0x00 - 0x0F
	return temp;
}


/**
 * Returns 12 for swing, otherwise the table entry at the shared vertical index.
 */
public static int getVSwing(Constants.Function function,String heatpump)
{	
	if(Application.isVaneSwingV(heatpump)) return 12;
	else return vaneVPositions[vVanePosition];
}    

/**
 * Fan gives 0, while unknown modes fall back to MODE_AUTO, which is 3.
 */
public static int getModeValue(String heatpump){	
	if(Application.getMode(heatpump).equals("Auto")) { return MODE_AUTO; } //Auto
	if(Application.getMode(heatpump).equals("Heat")) { return MODE_HEAT; }
	if(Application.getMode(heatpump).equals("Cool")) { return MODE_COOL; }
	if(Application.getMode(heatpump).equals("Dry")) { return MODE_DRY; }
	if(Application.getMode(heatpump).equals("Fan")) { return MODE_FAN; }
	return MODE_AUTO;
}

/**
 * Dry forces 1, the same code as Low. Auto, 5 and any unknown speed give 9.
 */
public static int getFanValue(String heatpump)
{	
	Application.getMode(heatpump).equals("Auto");
	if(Application.getMode(heatpump).equals("Dry")) { return MODE_DRY_FANSPD; } //Dry

	if(Application.getFanspeed(heatpump).equals("Auto")) { return FAN_AUTO; } //fan Auto
	if(Application.getFanspeed(heatpump).equals("Low")) { return FAN_1; }
	if(Application.getFanspeed(heatpump).equals("1")) { return FAN_1; }
	if(Application.getFanspeed(heatpump).equals("Med")) { return FAN_2; }
	if(Application.getFanspeed(heatpump).equals("2")) { return FAN_2; }
	if(Application.getFanspeed(heatpump).equals("High")) { return FAN_3; }
	if(Application.getFanspeed(heatpump).equals("3")) { return FAN_3; }
	if(Application.getFanspeed(heatpump).equals("4")) { return FAN_4; }
	return FAN_AUTO;  //fan Auto
}
}
