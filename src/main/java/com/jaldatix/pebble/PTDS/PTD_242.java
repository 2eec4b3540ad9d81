/*
 * Builds an eleven-byte Mitsubishi-style infrared command for a named heat pump in the array from
 * IRT_167.load(11) and writes positions 11 to 21. Three constant header bytes come first. They are
 * followed by power with mode, temperature with horizontal swing, fan speed, three zero bytes, a
 * nibble checksum and a constant trailer. The checksum at position 20 is summed from positions 14
 * to 19, so every field must be written before the checksum loop runs. The getters only read
 * Application state.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_167;

public class PTD_242 {

static final int MODE_AUTO = 0;
static final int MODE_COOL = 14;
static final int MODE_DRY = 10;
static final int MODE_FAN = 6;
static final int MODE_HEAT= 2;
static final int MODE_DRY_FANSPD = 2;
static final int MODE_AUTO_FANSPD = -1;

static final int TEMP_FAN = -1;
static final int TEMP_DRY = 24;
static final int TEMP_AUTO = -1;

//fan speed for cool and heat modes
static final int FAN_1 = 2;
static final int FAN_2 = 3;
static final int FAN_3 = 5;
static final int FAN_4 = 0;
static final int FAN_5 = 0;
static final int FAN_AUTO = 0;
static int vaneVPosition;
static int vaneHPosition;
static final int POWEROFF=0;
static final int POWERON=1;

static int byte1,byte2,byte3,byte4;
public static int[] Mitsubishi11ByteDataTrain(Constants.Function function,String heatpump){

	//IR message as an array of byte values specific to Mitsubishi
	int[] Mitsubishi11ByteCmdPayLoad = IRT_167.load(11);

int data;
int hv = 0; //horizontal swing bit
// Horizontal swing sets bit 3 of byte 15, just below the temperature nibble.
if(Application.isVaneSwingH(heatpump)) hv = 8;

Mitsubishi11ByteCmdPayLoad[11] = 35;
Mitsubishi11ByteCmdPayLoad[12] = 203;
Mitsubishi11ByteCmdPayLoad[13] = 6;
// Byte 14 holds a fixed bit 3, power in bit 0 and the mode code in the high nibble. For example,
// Cool and on gives 8+1+(14<<4) = 233.
data = 8; //fixed bit
data += getPower(function, heatpump);
data += (getModeValue(heatpump))<<4;
Mitsubishi11ByteCmdPayLoad[14] = data;

// For example, 24 degrees with swing gives (31-24)<<4 = 112, plus 8 = 120.
data = (getTemp(heatpump))<<4;
data += hv;

Mitsubishi11ByteCmdPayLoad[15] = data;

// The fan code takes the high nibble and the low nibble stays empty. Med gives 3<<4 = 48.
data = (getFanValue(heatpump))<<4;
Mitsubishi11ByteCmdPayLoad[16] = data;

Mitsubishi11ByteCmdPayLoad[17] = 0;
Mitsubishi11ByteCmdPayLoad[18] = 0;
Mitsubishi11ByteCmdPayLoad[19] = 0;

//checksum = sum of all nibbles of bytes 14-19
int cs=0;
// Adds all twelve nibbles without reducing the total. With the example bytes 233, 120 and 48
// followed by zeros, the sum is 9+14+8+7+0+3 = 41.
for(int i=14;i<20;i++){
	  cs+= (Mitsubishi11ByteCmdPayLoad[i]&0x0f); //add the low nibble
	  cs+= (Mitsubishi11ByteCmdPayLoad[i]>>4&0x0f); //add the high nibble

}
// The sum is stored as is. The largest possible value is 12*15 = 180, so it always fits a byte.
Mitsubishi11ByteCmdPayLoad[20] = cs;//checksum

Mitsubishi11ByteCmdPayLoad[21] = 12;
	return Mitsubishi11ByteCmdPayLoad;

}

public static int getPower(Constants.Function function,String heatpump){
	int powerState = Application.getPowerState(heatpump);
	if(function == Constants.Function.Power_off) powerState = POWEROFF; //forced OFF
	if(function == Constants.Function.Power_on) powerState = POWERON; //forced ON
	if (powerState == POWEROFF) { powerState = POWEROFF; }
	else { powerState = POWERON; }
	return  powerState;
}

/**
 * 31 minus the setpoint: 16 gives 15 and 31 gives 0, the range that fits the high nibble of byte
 * 15. Dry uses 24, giving 7.
 */
public static int getTemp(String heatpump)
{
	int temp = Application.getTemp(heatpump);
	Application.getMode(heatpump).equals("Auto");
	if(Application.getMode(heatpump).equals("Dry")) { temp = TEMP_DRY; }
	temp = 31-temp; //inverts the temp so higher temps give lower values
	return temp;
}

/**
 * Exact string matches are used, and any unrecognised mode gives MODE_AUTO, which is 0.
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
 * Dry forces 2, the same code as Low. Speeds 4, 5 and Auto, and any unknown string, give 0.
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
