/*
 * Builds a six-byte Mitsubishi-style infrared command for a named heat pump and returns it in the
 * int array that IRT_165.load(6) supplies. Mitsubishi6ByteDataTrain reads swing, fan, mode, power
 * and temperature through the getters below, which only query Application. It writes positions 11
 * to 16 in pairs: each data byte sits at an even index, and the odd index just below holds its
 * 255-minus complement. Each complement is computed from the byte already stored, so a data byte
 * must be written before its complement.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_165;

public class PTD_240 {
static final int MODE_AUTO = 0;
static final int MODE_DRY = 1;
static final int MODE_COOL = 2;
static final int MODE_FAN = 3;
static final int MODE_HEAT= 4;
static final int MODE_DRY_FANSPD = 3;
static final int MODE_AUTO_FANSPD = -1;

static final int TEMP_FAN = 24;
static final int TEMP_DRY = 24;
static final int TEMP_AUTO = -1;

//fan speed for cool and heat modes
static final int FAN_1 = 3;
static final int FAN_2 = 2;
static final int FAN_3 = 1;
static final int FAN_4 = 0;
static final int FAN_5 = 0;
static final int FAN_AUTO = 0;
static int vaneVPosition;
static int vaneHPosition;
static final int POWEROFF=0;
static final int POWERON=1;

static int byte1,byte2,byte3,byte4;

public static int[] Mitsubishi6ByteDataTrain(Constants.Function function,String heatpump)
	{
	//IR message as an array of byte values specific to Mitsubishi
	int[] Mitsubishi6ByteCmdPayLoad = IRT_165.load(6);

int temp;
int data;
int val = 0;
// Horizontal swing puts 1 into bits 4-5, and no swing puts 2 there.
if(Application.isVaneSwingH(heatpump)) val = 1;
else val = 2;
		data = 0x00;
		data += val<<4 ;
		// The fan code fills bits 6-7. For example, swing with Low gives (1<<4)+(3<<6) = 16+192 =
		// 208.
		data += (getFanValue(heatpump))<<6 ;

		Mitsubishi6ByteCmdPayLoad[12] = data;

		//inverted copy of byte 12
		data = 255-Mitsubishi6ByteCmdPayLoad[12];
		// For 208 the complement is 47. The result stays within 0-255 only while byte 12 does.
		Mitsubishi6ByteCmdPayLoad[11] = data;


		data = getModeValue(heatpump);
		// Byte 14 holds the mode in bits 0-2, power in bit 3 and the temperature offset from bit 4
		// up. For example, Cool, on and 24 degrees gives 2+8+(7<<4) = 122.
		data += (getPower(function, heatpump)<<3);
		temp = getTemp(heatpump);
		data += (temp<<4);
		Mitsubishi6ByteCmdPayLoad[14] = data;

		//inverted copy of byte 14
		data = 255-Mitsubishi6ByteCmdPayLoad[14];
		Mitsubishi6ByteCmdPayLoad[13] = data;

		//fixed value and its inverted copy
		data = 226;
		// 226 is written first so that its complement, 29, can be derived from it.
		Mitsubishi6ByteCmdPayLoad[16] = data;
		data = 255-Mitsubishi6ByteCmdPayLoad[16];
		Mitsubishi6ByteCmdPayLoad[15] = data;

	return Mitsubishi6ByteCmdPayLoad;
	}


	/**
	 * Starts from the stored power state and lets a Power_off or Power_on request override it. Any
	 * nonzero state then becomes POWERON, so the result is always 0 or 1.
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
	 * Dry mode ignores the stored setpoint and uses TEMP_DRY, which gives 7. A setpoint below 17
	 * gives a negative offset.
	 */
	public static int getTemp(String heatpump)
	{
		int temp = Application.getTemp(heatpump);
		Application.getMode(heatpump).equals("Auto");
		if(Application.getMode(heatpump).equals("Dry")) { temp = TEMP_DRY; }
		temp = temp - 17; //offset temp so that 17 translates to 0
		return temp;
	}

	/**
	 * Matches the mode string exactly and case-sensitively. Any unrecognised mode falls back to
	 * MODE_AUTO.
	 */
	public static int getModeValue(String heatpump)
	{	
		if(Application.getMode(heatpump).equals("Auto")) { return MODE_AUTO; }
		if(Application.getMode(heatpump).equals("Heat")) { return MODE_HEAT; }
		if(Application.getMode(heatpump).equals("Cool")) { return MODE_COOL; }
		if(Application.getMode(heatpump).equals("Dry")) { return MODE_DRY; }
		if(Application.getMode(heatpump).equals("Fan")) { return MODE_FAN; }
		return MODE_AUTO;
	}

	/**
	 * Dry mode returns MODE_DRY_FANSPD whatever the fan setting. Otherwise word and digit names
	 * share codes, and 4, 5, Auto and unknown strings all give 0.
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
