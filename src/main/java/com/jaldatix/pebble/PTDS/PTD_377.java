/*
 * Builds three frames for the unit named by the heatpump key, each written from index 11 of an
 * array loaded by IRT_264_1. Gree6ByteTrain packs sleep, a power-key flag, fan, temperature and
 * mode, and copies its six data bytes into the static bytes_. Gree8ByteTrain sets swing bits and
 * ends with an XOR check over its own bytes and bytes_, so it has to follow the 6-byte frame it
 * belongs with. Gree7ByteTrain stands alone: it carries an operation code for the function, a
 * second fan value and a nibble-sum check.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_264_1;

public class PTD_377 {

    static final int MODE_HEAT=0;
    static final int MODE_COOL=2;
    static final int MODE_DRY=3;
    static final int MODE_DRY_FANSPD=1;
    static final int MODE_AUTO=0;
    static final int MODE_FAN=4;
    static final int FAN_AUTO=0;
    static final int FAN_LOW=3;
    static final int FAN_MED1=3;
    static final int FAN_MED2=2;
    static final int FAN_HIGH1=1;
    static final int FAN_HIGH2=1;
    static final int TEMP_AUTO=0;
    static final int TEMP_DRY=8;


    //last 6-byte frame, used for the checksum of the 8-byte frame
    static int[] bytes_= {0,0,0,0,0,0};

    public static int[] Gree6ByteTrain(Constants.Function function, String heatpump) {
        int dataset[] = IRT_264_1.load(6);
        int modeValue = PTD_377.getModeValue(heatpump);
        int fanValue = PTD_377.getFanValue(heatpump);
        int tempValue = getTemp(heatpump);
        Application.isVaneSwingV(heatpump);
        int sleep=0;
        // Sleep is flagged only when activating a feature while the extra mode is "Sleep".
        // Deactivating leaves it 0.
        if(function == Constants.Function.feature_activate &&
                Application.getExtraMode(heatpump).equals("Sleep")) sleep=1;

        //set when the power key is sent
        int powerValue=0;
        // Power_off and Power_on set the same bit, so the frame does not say which state is
        // wanted.
        if((function == Constants.Function.Power_off) || (function == Constants.Function.Power_on)) {
            powerValue = 1;
        }
        dataset[11+0]=0x83;// 1000 0011
        dataset[11+1]=(0<<4)+6;//0x06


        // Bit 3 holds sleep, bit 2 the power key and the low bits the fan. Power_on with fan Auto
        // gives 4.
        dataset[11+2]= (sleep<<3)+(powerValue<<2)+fanValue;
        // Temperature offset goes in the high nibble and mode in the low nibble, so Cool at 24
        // gives (8<<4)+2 = 130.
        dataset[11+3]=(tempValue<<4)+modeValue;
        dataset[11+4]=0;
        dataset[11+5]=0;


        // Saves bytes 11 to 16 for the check in Gree8ByteTrain.
        for(int i=0;i<6;i++) {
            System.arraycopy( dataset, 11, bytes_, 0, 6);
        }
        return dataset;
    }

    public static int[] Gree8ByteTrain(Constants.Function function, String heatpump) {
        int dataset[] = IRT_264_1.load(8);
        dataset[11+0]=128;
        dataset[11+1]=0;
        dataset[11+2]=0;
        // Vertical swing takes bit 6 and wins over horizontal swing's bit 7 when both are set.
        if(Application.isVaneSwingV(heatpump)) {
            dataset[11 + 2] = 1<<6;
        }else if(Application.isVaneSwingH(heatpump)) {
            dataset[11 + 2] = 1<<7;
        }
        dataset[11+3]=0;
        dataset[11+4]=0;
        dataset[11+5]=0;
        dataset[11+6]=0;

        //xor over this frame and the previous 6-byte frame
        int s=0;
        for(int i=0;i<7;i++) {
            s^=dataset[i+11];
        }
        for(int i=0;i<6;i++) {
            s^=bytes_[i];
        }
        // Example: this frame 128,0,64,0,0,0,0 XORs to 192, and saved bytes 0x83,6,4,130,0,0 XOR
        // to 3. Then 192^3 = 195 and 195^0x85 = 70.
        dataset[11+7]=s^0x85;

        return dataset;
    }

    public static int[] Gree7ByteTrain(Constants.Function function, String heatpump) {
        int dataset[] = IRT_264_1.load(7);
        dataset[11+0]=0;
        // Operation code from getOperationValue, for example 17 for fanspd_change.
        dataset[11+1]=getOperationValue(function, heatpump);
        dataset[11+2]=0;
        dataset[11+3]=getFanValueSecond(heatpump);
        dataset[11+4]=0x08;
        dataset[11+5]=0;

        //checksum: high and low nybble sums of the six data bytes
        int lo=0,hi=0;
        for(int i=0;i<6;i++) {
            hi+=(dataset[11+i]&0xf0)>>4;
            lo+=dataset[11+i]&0xf;
        }
        hi&=0xf;
        lo&=0xf;
        // The low-nibble sum goes in the low nibble and the high-nibble sum in the high nibble.
        // For bytes 0,17,0,64,8,0 the high nibbles give 0+1+0+4+0+0 = 5 and the low nibbles
        // 0+1+0+0+8+0 = 9, so the byte is 9+(5<<4) = 89.
        dataset[11+6]=lo+(hi<<4);

        return dataset;

    }

    /**
     * No fixed value is sent for Auto or Dry here; the result is always the stored temperature
     * minus 16.
     */
    public static int getTemp(String heatpump){
        return Application.getTemp(heatpump)-16;
    }

    /**
     * Auto is not tested. It and any unlisted mode return 0, which also equals MODE_HEAT.
     */
    public static int getModeValue(String heatpump) {
        if(Application.getMode(heatpump).equals("Heat")){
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

    private static int getFanValue(String heatpump) {
        // Sleep forces 3. Low and Med share 3, High gives 2, and "4" and "5" give 1, so the codes
        // run downward as speed rises. Unmatched strings give 0, like Auto.
        if(Application.getExtraMode(heatpump).equals("Sleep")){
            return 3;
        }else if(Application.getFanspeed(heatpump).equals("Auto")){
            return FAN_AUTO;
        }else if(Application.getFanspeed(heatpump).equals("Low")||Application.getFanspeed(heatpump).equals("1")||
                Application.getFanspeed(heatpump).equals("Med")||Application.getFanspeed(heatpump).equals("2")){
            return 3;
        }else if(Application.getFanspeed(heatpump).equals("High")||Application.getFanspeed(heatpump).equals("3")){
            return 2;
        }else if(Application.getFanspeed(heatpump).equals("4")){
            return 1;
        }else if(Application.getFanspeed(heatpump).equals("5")){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Only speeds "2" and "4" give 64. Sleep, Auto and every other value give 0.
     */
    private static int getFanValueSecond(String heatpump) {
        if(Application.getExtraMode(heatpump).equals("Sleep")){
            return 0;
        }else if(Application.getFanspeed(heatpump).equals("Auto")){
            return FAN_AUTO;
        }else if(Application.getFanspeed(heatpump).equals("1")){
            return 0;
        }else if(Application.getFanspeed(heatpump).equals("2")){
            return 64;
        }else if(Application.getFanspeed(heatpump).equals("3")){
            return 0;
        }else if(Application.getFanspeed(heatpump).equals("4")){
            return 64;
        }else if(Application.getFanspeed(heatpump).equals("5")){
            return 0;
        }else{
            return 0;
        }
    }

    private static int getOperationValue(Constants.Function function, String heatpump) {
        // Feature functions choose by extra mode. An extra mode other than Dimmer, Sleep or Super
        // breaks out and returns 0, and so do functions not listed.
        switch(function) {
            case hVanes_change:return 8;
            case vVanes_change:return 7;
            case temp_change:return 2;
            case fanspd_change:return 17;
            case feature_activate:
            case feature_deactivate:
                if (Application.getExtraMode(heatpump).equals("Dimmer"))
                    return 0;
                if (Application.getExtraMode(heatpump).equals("Sleep"))
                    return 3;
                if (Application.getExtraMode(heatpump).equals("Super"))
                    return 4;
                break;
            case Power_off:
            case Power_on:return 1;
            case mode_change:return 6;
        }
        return 0;
    }
}
