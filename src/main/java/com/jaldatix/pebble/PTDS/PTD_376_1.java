package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_263_1;
import com.jaldatix.pebble.IRTS.IRT_264;

public class PTD_376_1 {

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

    /**
     * Stores its data bytes in this class's own bytes_. PTD_376 keeps a separate copy, so the two
     * classes' frames never mix in a checksum.
     */
    public static int[] Gree5ByteTrain(Constants.Function function, String extra_state) {
        int dataset[] = IRT_263_1.load(5);
        int pundefined = PTD_376_1.getPower(function,extra_state);
        int mundefined = PTD_376_1.getModeValue(extra_state);
        int fundefined = PTD_376_1.getFanValue(extra_state);
        int tundefined = PTD_376_1.getTemp(extra_state);
        int vswing=0;
        if(Application.isVaneSwingV(extra_state))vswing=1;


        // Same layout as the other Gree 5-byte frame: mode bits 0-2, power bit 3, fan bits 4-5,
        // swing bit 6.
        dataset[11+0]= (vswing<<6)+(fundefined<<4)+(pundefined<<3)+mundefined;
        dataset[11+1]=tundefined;
        dataset[11+2]=32;
        dataset[11+3]=80;
        dataset[11+4]=2;
        // Must follow the writes above. Gree4ByteTrain reads these values later.
        for(int i=0;i<5;i++) {
            bytes_[i]=dataset[11+i];
        }
        return dataset;
    }

    /**
     * Depends on Gree5ByteTrain having run first in this class. Before that, bytes_ is all zeros.
     */
    public static int[] Gree4ByteTrain(Constants.Function function, String extra_state) {
        int dataset[] = IRT_264.load(4);
        boolean vswing=Application.isVaneSwingV(extra_state);
        dataset[11+0]=0;
        if(vswing) {
            dataset[11+0]=1;
        }
        dataset[11+1]=32;
        dataset[11+2]=0;

        // Low nybbles of the stored frame plus high nybbles of bytes 11 to 13 here. With swing off
        // and a stored frame of 0,8,32,80,2: 10+2+8 = 20, giving 4 and then 64.
        int s=0;
        for(int i=0;i<5;i++) {
            s+=bytes_[i]&0xf;
        }
        int q=0;
        for(int i=0;i<3;i++) {
            q+=(dataset[11+i]&0xf0)>>4;
        }
        // Only four bits survive, so the result is placed in the high nybble of the last byte.
        s=(s+q+8)&0xf;
        dataset[11+3]=s<<4;
        return dataset;

    }

    public static int getTemp(String extra_state){
        int t=Application.getTemp(extra_state);
        if(Application.getMode(extra_state).equals("Auto")){
            return TEMP_AUTO;
        }else if(Application.getMode(extra_state).equals("Dry")){
            return TEMP_DRY;
        }else {
            // 16 degrees encodes as 0. Auto and Dry return fixed values instead.
            return t-16;
        }
    }

    public static int getPower(Constants.Function function, String extra_state) {
        boolean power=Application.getPowerState(extra_state)!=0;
        if(function ==Constants.Function.Power_off) power=false;
        if(function ==Constants.Function.Power_on) power=true;
        if (power)
            return POWERON;
        else
            return POWEROFF;
    }

    public static int getModeValue(String extra_state) {
        if(Application.getMode(extra_state).equals("Auto")){
            return MODE_AUTO;
        }else if(Application.getMode(extra_state).equals("Heat")){
            return MODE_HEAT;
        }else if(Application.getMode(extra_state).equals("Cool")){
            return MODE_COOL;
        }else if(Application.getMode(extra_state).equals("Dry")){
            return MODE_DRY;
        }else if(Application.getMode(extra_state).equals("Fan")){
            return MODE_FAN;
        }
        return 0;
    }

    public static int getFanValue(String extra_state) {
        // Dry always uses fan code 1.
        if(Application.getMode(extra_state).equals("Dry")){
            return MODE_DRY_FANSPD;
        }else if(Application.getFanspeed(extra_state).equals("Auto")){
            return FAN_AUTO;
        }else if(Application.getFanspeed(extra_state).equals("Low")||Application.getFanspeed(extra_state).equals("1")){
            return FAN_LOW;
        }else if(Application.getFanspeed(extra_state).equals("Med")||Application.getFanspeed(extra_state).equals("2")){
            return FAN_MED;
        }else if(Application.getFanspeed(extra_state).equals("High")||Application.getFanspeed(extra_state).equals("3")){
            return FAN_HIGH;
        }else{
            return 0;
        }
    }
}
