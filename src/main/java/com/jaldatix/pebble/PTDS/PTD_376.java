/*
 * Builds a pair of frames that must be built in order. Gree5ByteTrain packs swing, fan, power,
 * mode and temperature into five bytes from index 11 and saves them in bytes_. Gree4ByteTrain then
 * builds a four-byte frame whose last byte carries a nibble checksum over both frames. bytes_ is
 * one static copy per class, not one per heatpump key, so a 4-byte frame checks against whichever
 * 5-byte frame was built last. Before any 5-byte frame is built, bytes_ is all zeros.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_263;
import com.jaldatix.pebble.IRTS.IRT_264;

public class PTD_376 {

    static final int POWEROFF=0;
    static final int POWERON=1;
    static final int MODE_AUTO=0;
    static final int MODE_COOL=1;
    static final int MODE_DRY=2;
    static final int MODE_DRY_FANSPD=1;
    static final int MODE_FAN=3;
    static final int MODE_HEAT=4;
    static final int FAN_AUTO=0;
    static final int FAN_LOW=1;
    static final int FAN_MED=2;
    static final int FAN_HIGH=3;
    static final int TEMP_AUTO=0;
    static final int TEMP_DRY=8;


    //last 5-byte frame, used for the checksum of the 4-byte frame
    static int[] bytes_= {0,0,0,0,0};

    public static int[] Gree5ByteTrain(Constants.Function function, String heatpump) {
        int dataset[] = IRT_263.load(5);
        int powerValue = PTD_376.getPower(function,heatpump);
        int modeValue = PTD_376.getModeValue(heatpump);
        int fanValue = PTD_376.getFanValue(heatpump);
        int tempValue = PTD_376.getTemp(heatpump);
        int vswing=0;
        if(Application.isVaneSwingV(heatpump))vswing=1;


        // Bit 6 holds swing, bits 4-5 fan, bit 3 power and bits 0-2 mode. Cool with fan Low, power
        // on and swing gives 64+16+8+1 = 89.
        dataset[11+0]= (vswing<<6)+(fanValue<<4)+(powerValue<<3)+modeValue;
        dataset[11+1]=tempValue;
        dataset[11+2]=32;
        dataset[11+3]=80;
        dataset[11+4]=2;
        for(int i=0;i<5;i++) {
            bytes_[i]=dataset[11+i];
        }
        return dataset;
    }

    public static int[] Gree4ByteTrain(Constants.Function function, String heatpump) {
        int dataset[] = IRT_264.load(4);
        boolean vswing=Application.isVaneSwingV(heatpump);
        dataset[11+0]=0;
        if(vswing) {
            dataset[11+0]=1;
        }
        dataset[11+1]=32;
        dataset[11+2]=0;

        // Bytes 11 to 13 are written above because their high nibbles enter this sum. With saved
        // bytes 89,8,32,80,2, the low nibbles give 9+8+0+0+2 = 19. This frame 1,32,0 gives high
        // nibbles 0+2+0 = 2. The result is (19+2+8)&0xf = 13, stored shifted as 208.
        int s=0;
        for(int i=0;i<5;i++) {
            s+=bytes_[i]&0xf;
        }
        int q=0;
        for(int i=0;i<3;i++) {
            q+=(dataset[11+i]&0xf0)>>4;
        }
        s=(s+q+8)&0xf;
        dataset[11+3]=s<<4;
        return dataset;

    }

    /**
     * Auto sends 0 and Dry sends 8 in place of the temperature. Other modes send the offset from
     * 16.
     */
    public static int getTemp(String heatpump){
        int t=Application.getTemp(heatpump);
        if(Application.getMode(heatpump).equals("Auto")){
            return TEMP_AUTO;
        }else if(Application.getMode(heatpump).equals("Dry")){
            return TEMP_DRY;
        }else {
            return t-16;
        }
    }

    /**
     * Uses the stored power state unless an explicit Power_off or Power_on overrides it.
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
        // In Dry mode the fan code is fixed at 1, ahead of any stored fan speed.
        if(Application.getMode(heatpump).equals("Dry")){
            return MODE_DRY_FANSPD;
        }else if(Application.getFanspeed(heatpump).equals("Auto")){
            return FAN_AUTO;
        }else if(Application.getFanspeed(heatpump).equals("Low")||Application.getFanspeed(heatpump).equals("1")){
            return FAN_LOW;
        }else if(Application.getFanspeed(heatpump).equals("Med")||Application.getFanspeed(heatpump).equals("2")){
            return FAN_MED;
        }else if(Application.getFanspeed(heatpump).equals("High")||Application.getFanspeed(heatpump).equals("3")){
            return FAN_HIGH;
        }else{
            return 0;
        }
    }
}
