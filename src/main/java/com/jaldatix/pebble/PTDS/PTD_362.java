/*
 * Builds two frames on arrays returned by IRT_251.load, writing data bytes from index 11 onward.
 * The eight-slot frame packs temperature, a power/auto flag, fan and mode; the power-off frame
 * holds fixed bytes. The getters read the stored settings through Application and map each setting
 * string to a small code. The loaded array must reach index 18 for load(8) and index 14 for
 * load(4).
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_251;

public class PTD_362 {

    static final int MODE_AUTO=0;
    static final int MODE_FAN=1;
    static final int MODE_HEAT=7;
    static final int MODE_COOL=4;
    static final int MODE_DRY=2;
    static final int MODE_DRY_FANSPD=1;
    static final int FAN_AUTO=0;
    static final int FAN_HIGH=3;
    static final int FAN_MED=2;
    static final int FAN_LOW=1;
    static final int TEMP_AUTO=10;
    static final int TEMP_DRY=8;
    static final int POWERON=1;
    static final int POWEROFF=0;

    public static int[] Fujitsu8ByteTrain(Constants.Function function, String heatpump) {
        int dataset[] = IRT_251.load(8);
        int powerValue = PTD_362.getPower(function,heatpump);
        int modeValue = PTD_362.getModeValue(heatpump);
        int fanValue = getFanValue(heatpump);
        int tempValue = getTemp(heatpump);

        // The flag is 1 only for Power_on. Auto mode replaces it with 8 rather than adding to it,
        // so Power_on in Auto still gives 8.
        int powerbit=0;
        if (function == Constants.Function.Power_on){
            powerbit=1;
        }
        if(Application.getMode(heatpump).equals("Auto")){
            powerbit=8;
        }
        dataset[11]=20;
        dataset[12]=(256-21) % 256; //235
        dataset[13]=256-104;//152
        // Temperature goes in the high nibble. Cool at 24 with Power_on gives (8<<4)+1 = 129, and
        // Auto gives (10<<4)+8 = 168.
        dataset[14]=(tempValue<<4)+powerbit;
        // Fan goes in the high nibble and mode in the low nibble, so Med (2) in Cool (4) gives 36.
        dataset[15]=(fanValue << 4) + modeValue;
        dataset[16]=0;
        dataset[17]=0;
        dataset[18]=0;
        return dataset;
    }

    /**
     * Writes fixed bytes only, and neither argument affects the result.
     */
    public static int[] FujitsuPowerOffByteTrain(Constants.Function function, String heatpump) {
        int dataset[] = IRT_251.load(4);
        dataset[11]=20;
        dataset[12]=(256-21) % 256; //235
        dataset[13]=193;
        dataset[14]=62;
        return dataset;
    }

    /**
     * Auto and Dry send fixed codes (10 and 8) instead of the stored temperature. Other modes send
     * the offset from 16, so 24 becomes 8.
     */
    public static int getTemp(String heatpump) {
        int t = Application.getTemp(heatpump);
        if(Application.getMode(heatpump).equals("Auto")){
            return TEMP_AUTO;
        }else if(Application.getMode(heatpump).equals("Dry")){
            return TEMP_DRY;
        }else{
            return t-16;
        }
    }

    /**
     * Starts from the stored power state and lets an explicit Power_off or Power_on override it.
     * Any other function keeps the stored state.
     */
    public static int getPower(Constants.Function function, String heatpump) {
        boolean power=Application.getPowerState(heatpump)!=0;
        if(function ==Constants.Function.Power_off) power=false;
        if(function ==Constants.Function.Power_on) power=true;
        if (power)
            return POWERON;
        else
            return POWEROFF;
    }

    public static int getModeValue(String heatpump) {
        if(Application.getMode(heatpump).equals("Auto")){
            return MODE_AUTO;
        }else if(Application.getMode(heatpump).equals("Heat")){
            return MODE_HEAT;
        }else if(Application.getMode(heatpump).equals("Cool")){
            return MODE_COOL;
        }else if(Application.getMode(heatpump).equals("Dry")){
            return MODE_DRY;
        }else if(Application.getMode(heatpump).equals("Fan")){
            return MODE_FAN;
        }
        return 0;
    }

    public static int getFanValue(String heatpump) {
        // Dry mode forces fan code 1 whatever speed is stored. Numeric speeds "1" to "3" are
        // treated like Low, Med and High.
        if(Application.getMode(heatpump).equals("Dry")){
            return MODE_DRY_FANSPD;
        }else if(Application.getFanspeed(heatpump).equals("Auto")){
            return FAN_AUTO;
        }else if(Application.getFanspeed(heatpump).equals("Low")||(Application.getFanspeed(heatpump).equals("1"))){
            return FAN_LOW;
        }else if(Application.getFanspeed(heatpump).equals("Med")||(Application.getFanspeed(heatpump).equals("2"))){
            return FAN_MED;
        }else if(Application.getFanspeed(heatpump).equals("High")||(Application.getFanspeed(heatpump).equals("3"))){
            return FAN_HIGH;
        }else{
            return 0;
        }
    }
}
