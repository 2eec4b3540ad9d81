/*
 * Builds the same pair of frames as PTD_376, with the same packing and checksum, except that the
 * five-byte frame starts from IRT_263_1.load. The 5-byte builder saves its data bytes in this
 * class's own static bytes_, which the 4-byte builder reads for its checksum. The two must
 * therefore be called in that order on this class, and frames built with PTD_376 do not feed this
 * checksum. Until a 5-byte frame is built, bytes_ holds zeros.
 */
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

    public static int[] Gree5ByteTrain(Constants.Function function, String heatpump) {
        int dataset[] = IRT_263_1.load(5);
        int powerValue = PTD_376_1.getPower(function,heatpump);
        int modeValue = PTD_376_1.getModeValue(heatpump);
        int fanValue = PTD_376_1.getFanValue(heatpump);
        int tempValue = PTD_376_1.getTemp(heatpump);
        int vswing=0;
        if(Application.isVaneSwingV(heatpump))vswing=1;


        // Same bit layout as PTD_376. Dry with power off and no swing has mode 2 and a forced fan
        // of 1, giving (1<<4)+2 = 18.
        dataset[11+0]= (vswing<<6)+(fanValue<<4)+(powerValue<<3)+modeValue;
        // Dry sends 8 here, and Cool at 22 sends 6.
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

        // Low nibbles of the saved bytes are added to the high nibbles of bytes 11 to 13, plus 8,
        // then masked to four bits and moved to the high nibble. With saved bytes 18,8,32,80,2,
        // the low nibbles give 2+8+0+0+2 = 12. With no swing here, the high nibbles give 0+2+0 =
        // 2. The result is (12+2+8)&0xf = 6, stored as 96.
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
     * Returns 0 for Auto and 8 for Dry, and otherwise the stored temperature minus 16.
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
     * An explicit Power_off or Power_on wins over the stored state, and other functions keep it.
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

    /**
     * Unlisted modes return 0, the same as Auto.
     */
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
        // Dry forces fan code 1 before the stored speed is read.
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
