/*
 * Builds a six-byte Mitsubishi-style infrared command for a named heat pump in the array from
 * IRT_168.load(6). Byte 11 carries a fixed bit, a swing code and power. Byte 12 packs fan,
 * temperature and mode together, bytes 13 to 15 are zero, and byte 16 holds a checksum derived
 * from bytes 11 to 15. The checksum reads the bytes before it, so any new field must be written
 * before the loop. The getters only query Application.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_168;

public class PTD_243 {

//ModeValue
static final int MODE_AUTO = 0;
static final int MODE_COOL = 1;
static final int MODE_DRY = 2;
static final int MODE_FAN = 0;
static final int MODE_HEAT= 3;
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
	int[] Mitsubishi6ByteCmdPayLoad = IRT_168.load(6);

int data;

int val;
// The swing code fills bits 0-1: 2 with horizontal swing, 1 without.
if(Application.isVaneSwingH(heatpump)) val = 2;
else val = 1;

data = 0x20; //fixed bit
data += val;
// Power goes into bit 3. For example, swing and on gives 0x20+2+8 = 42.
data += (getPower(function, heatpump)<<3);
Mitsubishi6ByteCmdPayLoad[11] = data;

data = (getFanValue(heatpump))<<4; //FAN in high nibble
// The temperature offset fills bits 0-3 and the mode fills bits 6-7, leaving bits 4-5 for the fan.
// For example, Cool, Med and 24 degrees gives 32|9|64 = 105.
data |= (getTemp(heatpump));
data |= (getModeValue(heatpump))<<6;
Mitsubishi6ByteCmdPayLoad[12] = data;

Mitsubishi6ByteCmdPayLoad[13] = 0;
Mitsubishi6ByteCmdPayLoad[14] = 0;
Mitsubishi6ByteCmdPayLoad[15] = 0;

//checksum = 16 minus the low nibble of the sum of all nibbles of bytes 11-15
int cs=0;
// For example, bytes 42 and 105 followed by zeros give 10+2+9+6 = 27.
for(int i=11;i<16;i++){
cs+=(Mitsubishi6ByteCmdPayLoad[i]&0x0f); //add the low nibble
cs+=(Mitsubishi6ByteCmdPayLoad[i]>>4&0x0f); //add the high nibble
}
// 27 & 0x0f is 11, so byte 16 becomes 5. When the nibble sum is a multiple of 16, the result is 16
// rather than 0.
cs = 16-(cs&0x0f); //finally write the last nibble
Mitsubishi6ByteCmdPayLoad[16] = cs;
return Mitsubishi6ByteCmdPayLoad;
}

public static int getPower(Constants.Function function,String heatpump)
{
	int powerState = Application.getPowerState(heatpump);
	if(function == Constants.Function.Power_off) powerState = POWEROFF; //forced OFF
	if(function == Constants.Function.Power_on) powerState = POWERON; //forced ON
	if (powerState == POWEROFF) { powerState = POWEROFF; }
	else { powerState = POWERON; }
	return  powerState;
}

/**
 * Setpoints 15 to 30 give 0 to 15, the range the low nibble of byte 12 holds. Dry uses 24, giving
 * 9.
 */
public static int getTemp(String heatpump)
{
	int temp = Application.getTemp(heatpump);
	Application.getMode(heatpump).equals("Auto");
	if(Application.getMode(heatpump).equals("Dry")) { temp = TEMP_DRY; }
	temp = temp - 15; //offset temp so that 15 translates to 0
	return temp;
}

/**
 * Auto, Fan and any unknown mode all produce code 0 in bits 6-7.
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
 * Dry forces 3, the same code as Low. Speeds 4, 5 and Auto, and any unknown string, give 0.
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
