/*
 * Builds one IR frame for a room: a base train is loaded from IRT_Template and slots 11 to 14 are
 * filled from the room's stored state. Template4ByteDataTrain reads power, mode, fan and
 * temperature through the helper methods below, each looking the room up in Application, then
 * packs them and adds a checksum byte. No state is kept between calls.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_Template;

public class PTD_Template {
    // Function mode constants
    final static int MODE_AUTO = 0;
    final static int MODE_COOL = 1;
    final static int MODE_DRY = 2;
    final static int MODE_FAN = 3;
    final static int MODE_HEAT = 4;
    final static int MODE_DRY_FANSPD = 1;
    final static int MODE_AUTO_FANSPD = -1;
    // Fan Speed Values
    final static int FAN_AUTO = 0;
    final static int FAN_1 = 1;
    final static int FAN_2 = 2;
    final static int FAN_3 = 3;
    final static int FAN_4 = 0;
    final static int FAN_5 = 0;
    // Temperature values used in modes taking control of the temperature
    final static int TEMP_AUTO = -1;
    final static int TEMP_DRY = -1;
    final static int TEMP_FAN = 24;

        final static int POWEROFF = 0;
        final static int POWERON = 1;


    public static int[] Template4ByteDataTrain(Constants.Function source, String room_code ) {
        int vanePositionH;
        int vanePositionV;
        int[] dataTrain = IRT_Template.load(4);

        vanePositionH = (Application.isVaneSwingH(room_code))?1:0;
        vanePositionV = (Application.isVaneSwingV(room_code))?1:0;
        int power = getPower(source, room_code); //power = 1 - on
        int mode = getModeValue(room_code); //mode = 0 - auto
        int FanValue = getFanValue(room_code);
        int functionTemp = getTemp(room_code);

        dataTrain[11] = 192;
        // Power goes in bit 7, fan (0 to 3) in bits 4 and 5, and mode (0 to 4) in bits 0 to 2.
        dataTrain[12] = (power << 7)|(FanValue << 4) | mode;
        dataTrain[13] = functionTemp;
        // The checksum is 255 minus the sum of slots 11 to 13, kept to 8 bits by the next line.
        // For example, 192 + 145 (on, fan 1, Cool) + 6 = 343, and 255 - 343 = -88, which masks to
        // 168.
        dataTrain[14] = 255 - (dataTrain[11] + dataTrain[12] + dataTrain[13]);
        dataTrain[14] = dataTrain[14] & 0xff;
        return dataTrain;
    }

    public static int getTemp(String room_code){
        // Sends degrees above 16, so a setpoint of 22 becomes 6. Only Fan mode overrides this,
        // sending 24 - 16 = 8.
        int functionTemp = (Application.getTemp(room_code) - 16);
        String mode = Application.getMode(room_code);
        int modeTemp = mode.equals("Auto") ? TEMP_AUTO : mode.equals("Dry") ? TEMP_DRY : mode.equals("Fan") ? TEMP_FAN : -1;
        // -1 means the mode leaves the user setpoint in place, as with MODE_AUTO_FANSPD.
        if (modeTemp >= 0) functionTemp = modeTemp - 16;
        return functionTemp;
    }

    public static int getPower(Constants.Function source, String room_code){
        int power = Application.getPowerState(room_code);
        if (source == Constants.Function.Power_off)
            power=POWEROFF; //0
        if (source == Constants.Function.Power_on)
            power=POWERON; //1
        // After the override, any stored power value other than 0 is sent as 1.
        if (power == POWEROFF)
            power = 0x00;
        else
            power = 0x01;
        return power;
    }

    public static int getModeValue(String mode) {
        // The parameter holds a room code, which is replaced here by that room's mode. An unknown
        // mode sends 0, the same as Auto.
        mode = Application.getMode(mode);
        if (mode.equals("Auto")) return 0;
        else if (mode.equals("Heat")) return 4;
        else if (mode.equals("Cool")) return 1;
        else if (mode.equals("Dry")) return 2;
        else if (mode.equals("Fan")) return 3;
        return 0;
    }

    public static int getFanValue(String room_code) {
        String fanSpeed = Application.getFanspeed(room_code);
        String mode = Application.getMode(room_code);
        // Dry mode always sends fan 1. Speeds "4" and "5" send 0, the same as Auto.
        if (mode.equals("Dry")) return 1;
        if (fanSpeed.equals("Auto")) return 0;
        else if (fanSpeed.equals("Low") || fanSpeed.equals("1")) return 1;
        else if (fanSpeed.equals("Med") || fanSpeed.equals("2")) return 2;
        else if (fanSpeed.equals("High") || fanSpeed.equals("3")) return 3;
        else if (fanSpeed.equals("4")) return MODE_AUTO;        //TODO: code placeholder
        else if (fanSpeed.equals("5")) return MODE_AUTO;        //TODO: code placeholder
        return 0;
    }
}
