/*
 * Builds a six-byte Mitsubishi-style infrared command from a named heat pump's stored settings and
 * fills positions 11 to 16 of the array from IRT_166.load(6). No complement bytes are used.
 * Position 11 is a constant, 12 carries mode, fan and power, 13 carries a swing code with an
 * inverted temperature, and 14 to 16 are set to zero. Each getter only reads Application state and
 * is called once while the payload is assembled.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_166;

public class PTD_241 {

	//ModeValue
	static final int MODE_AUTO = 0;
	static final int MODE_COOL = 2;
	static final int MODE_DRY = 4;
	static final int MODE_FAN = 6;
	static final int MODE_HEAT= 8;
	static final int MODE_DRY_FANSPD = 1;
	static final int MODE_AUTO_FANSPD = -1;	

	static final int TEMP_FAN = 24;
	static final int TEMP_DRY = 24;
	static final int TEMP_AUTO = -1;	

	//fan speed for cool and heat modes
	static final int FAN_1 = 1;
	static final int FAN_2 = 2;
	static final int FAN_3 = 3;
	static final int FAN_4 = 0;
	static final int FAN_5 = 0;
	static final int FAN_AUTO = 0;
	static int vaneVPosition;
	static int vaneHPosition;
	static final int POWEROFF=0;
	static final int POWERON=1;
	
	static int byte1,byte2,byte3,byte4;
	
public static int[] Mitsubishi6ByteDataTrain(Constants.Function function,String heatpump){
		//IR message as an array of byte values specific to Mitsubishi
		int[] Mitsubishi6ByteCmdPayLoad = IRT_166.load(6);
	
int data;

	int val;
// The swing code fills the high nibble of byte 13: 8 with horizontal swing, 7 without.
if(Application.isVaneSwingH(heatpump)) val = 8;
else val = 7;

Mitsubishi6ByteCmdPayLoad[11] = 150;
// The even mode codes fill bits 4-6, fan is added in the low bits and power is ORed into bit 7.
// Example: Cool, Med, on gives (2<<3)+2|128 = 146.
data = ((getModeValue(heatpump))<<3);
data += getFanValue(heatpump);
data |= (getPower(function, heatpump)<<7);
Mitsubishi6ByteCmdPayLoad[12] = data;

data = (val<<4);
// The temperature value is ORed into the low nibble. For example, 24 degrees with swing gives
// (8<<4)|6 = 134.
data |= (getTemp(heatpump));

Mitsubishi6ByteCmdPayLoad[13] = data;

// Positions 14 to 16 are always cleared, so stale values from load never reach the output.
Mitsubishi6ByteCmdPayLoad[14] = 0;
Mitsubishi6ByteCmdPayLoad[15] = 0;
Mitsubishi6ByteCmdPayLoad[16] = 0;

	return Mitsubishi6ByteCmdPayLoad;		
	}

/**
 * A Power_off or Power_on request overrides the stored state. Any other nonzero state counts as
 * on, so the result is 0 or 1 and fits bit 7 of byte 12.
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
	 * Setpoints from 15 to 30 give 15 down to 0, which keeps the value inside the low nibble it is
	 * ORed into. Dry uses 24, giving 6.
	 */
	public static int getTemp(String heatpump)
	{
		int temp = Application.getTemp(heatpump);
		Application.getMode(heatpump).equals("Auto");
		if(Application.getMode(heatpump).equals("Dry")) { temp = TEMP_DRY; }
		temp = 30-temp; //inverts the temp so higher temps give lower values
		return temp;
	}

	/**
	 * Uses exact, case-sensitive matches. Mode codes are even and are shifted left by 3 at the
	 * call site, and unknown modes give MODE_AUTO.
	 */
	public static int getModeValue(String heatpump)
	{
		if(Application.getMode(heatpump).equals("Auto")) { return MODE_AUTO; } //Auto
		if(Application.getMode(heatpump).equals("Heat")) { return MODE_HEAT; }
		if(Application.getMode(heatpump).equals("Cool")) { return MODE_COOL; }
		if(Application.getMode(heatpump).equals("Dry")) { return MODE_DRY; }
		if(Application.getMode(heatpump).equals("Fan")) { return MODE_FAN; }
		return MODE_AUTO;
	}

	/**
	 * Dry forces code 1, the same code as Low, whatever speed is stored. Speeds 4, 5 and Auto, and
	 * any unknown string, all return 0.
	 */
	public static int getFanValue(String heatpump)
	{	
		Application.getMode(heatpump).equals("Auto");
		if(Application.getMode(heatpump).equals("Dry")) { return MODE_DRY_FANSPD; } //Dry
		
		if(Application.getFanspeed(heatpump).equals("Auto")) { return FAN_AUTO; } //Auto
		if(Application.getFanspeed(heatpump).equals("Low")) { return FAN_1; }
		if(Application.getFanspeed(heatpump).equals("1")) { return FAN_1; }
		if(Application.getFanspeed(heatpump).equals("Med")) { return FAN_2; }
		if(Application.getFanspeed(heatpump).equals("2")) { return FAN_2; }
		if(Application.getFanspeed(heatpump).equals("High")) { return FAN_3; }
		if(Application.getFanspeed(heatpump).equals("3")) { return FAN_3; }
		if(Application.getFanspeed(heatpump).equals("4")) { return FAN_4; }
		if(Application.getFanspeed(heatpump).equals("5")) { return FAN_5; }
		return FAN_AUTO;
	}
}
