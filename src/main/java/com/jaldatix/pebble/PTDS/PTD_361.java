/*
 * Builds two integer arrays for the unit named by the heatpump key. The short frame carries one
 * function code and its complement; the ten-byte frame carries temperature, power, mode, fan and
 * vane state, then a checksum. Both arrays start with the same sixteen leading values, drawn from
 * the constants above and from literals. The private helpers read the stored settings through
 * Application and turn each setting string into a small code, and strings they do not recognise
 * fall through to 0. No state is kept between calls, so the two builders can be called in any
 * order.
 */
package com.jaldatix.pebble.PTDS;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_361 {
    //Timing numbers
    final static int Fijitsu_VER_LED = 1;
    final static int Fijitsu_CF_BDU = 4;
    final static int Fijitsu_BP_0_ON = 8;
    final static int Fijitsu_BP_0_OFF = 8;
    final static int Fijitsu_BP_1_ON = 8;
    final static int Fijitsu_BP_1_OFF = 23;
    final static int Fijitsu_LO_ON = 8;

    final static int Fijitsu_LO_GAP = 116;
    final static int Fijitsu_LI_ON = 48;
    final static int Fijitsu_LI_OFF = 31;


    final static int Fijitsu_LB_BO_RC = 15;

    public static int[] fujitsu2ByteTrain(Constants.Function function, String heatpump){
        //1 4 8 23 8 8 48 31 8 116 15 20 99 0 16 16 ? ?
        int[] dataset = new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
        // Entries 0 to 15 are identical to those in fujitsu10ByteTrain, so a change to this
        // leading block has to be made in both builders.
        dataset[0]=Fijitsu_VER_LED;
        dataset[1]=Fijitsu_CF_BDU;
        dataset[2]=Fijitsu_BP_0_ON;
        dataset[3]=Fijitsu_BP_1_OFF;
        dataset[4]=Fijitsu_LO_ON;
        dataset[5]=Fijitsu_BP_0_ON;
        dataset[6]=Fijitsu_LI_ON;
        dataset[7]=Fijitsu_LI_OFF;
        dataset[8]=Fijitsu_LO_ON;
        dataset[9]=Fijitsu_LO_GAP;
        dataset[10]=Fijitsu_LB_BO_RC;
        dataset[11]=20;
        dataset[12]=99;
        dataset[13]=0;
        dataset[14]=16;
        dataset[15]=16;
        // For Power_off the code is 0x02, so entry 17 becomes 255-2 = 253.
        dataset[16]=PTD_361.getFunctionValue(function, heatpump);
        //second byte is the complement of the function code
        dataset[17] = 255-(dataset[16]);
        return dataset;
    }

    /**
     * Power_off and vVanes_change each pick their own enum code. Every other function sends the
     * Economy code only when the extra mode is exactly "Economy", and otherwise sends 0.
     */
    private static int getFunctionValue(Constants.Function function, String heatpump) {
        if(function == Constants.Function.Power_off){
            return twoByteFunction.Power_off.getCode();
        }else if(function == Constants.Function.vVanes_change){
            return twoByteFunction.Set_vertical_louver.getCode();
        }else {
            if(Application.getExtraMode(heatpump).equals("Economy"))
                return twoByteFunction.Economy.getCode();
            else
                return 0;
        }
    }

    public static int[] fujitsu10ByteTrain(Constants.Function function, String heatpump) {
        int t = Application.getTemp(heatpump);
        int[] dataset = new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
        dataset[0]=Fijitsu_VER_LED;
        dataset[1]=Fijitsu_CF_BDU;
        dataset[2]=Fijitsu_BP_0_ON;
        dataset[3]=Fijitsu_BP_1_OFF;
        dataset[4]=Fijitsu_LO_ON;
        dataset[5]=Fijitsu_BP_0_ON;
        dataset[6]=Fijitsu_LI_ON;
        dataset[7]=Fijitsu_LI_OFF;
        dataset[8]=Fijitsu_LO_ON;
        dataset[9]=Fijitsu_LO_GAP;
        dataset[10]=Fijitsu_LB_BO_RC;
        dataset[11]=20;
        dataset[12]=99;
        dataset[13]=0;
        dataset[14]=16;
        dataset[15]=16;
        dataset[16]=254;
        dataset[17]=9;
        dataset[18]=49;
        // Temperature and power share one byte, because 4*(2t-16) leaves the low two bits free for
        // the power flag. For t=24 with Power_on this is 4*32+1 = 129.
        dataset[19]=4*(2*t-16)+PTD_361.getPower(function, heatpump);
        dataset[20]=PTD_361.getModeValue(heatpump);
        // The fan code sits in the low nibble and the swing flag at bit 4, so fan "Low" (3) with
        // swing gives 3+16 = 19.
        dataset[21]=PTD_361.getFanValue(heatpump) + (PTD_361.getVanesValue(heatpump) << 4);
        dataset[22]=0;
        dataset[23]=0;
        dataset[24]=0;
        dataset[25]=32;
        //checksum over the ten data bytes
        int cs=0;
        for (int i=0;i<10;i++)
            cs+=dataset[16+i];
        // ~cs+8 equals 7-cs, so the ten bytes plus this checksum sum to 7 modulo 256. Example:
        // bytes 254,9,49,129,1,0,0,0,0,32 sum to 474, and (7-474)&0xff = 45.
        cs=0xff &((~cs)+8);
        Log.v("IMP","checksum = "+Integer.toString(cs));
        dataset[26]= cs;
        return dataset;
    }

    private static int getVanesValue(String heatpump) {
        if(Application.isVaneSwingV(heatpump))
            return 0x1;
        else
            return 0x0;
    }

    private static int getModeValue(String heatpump) {
        String mode=Application.getMode(heatpump);
        // The "10C Heat" extra mode overrides the mode string. Any mode not listed returns 0,
        // which is the same code as Auto.
        if(Application.getExtraMode(heatpump).equals("10C Heat")) {
            return 11;
        }
        else if(mode.equals("Auto")) {
            return 0;
        }
        else if(mode.equals("Heat")) {
            return 4;
        }
        else if(mode.equals("Cool")) {
            return 1;
        }
        else if(mode.equals("Dry")) {
            return 2;
        }
        else if(mode.equals("Fan")) {
            return 3;
        }
        return 0;
    }

    private static int getFanValue(String heatpump) {
        String fan=Application.getFanspeed(heatpump);
        // Numeric and named fan speeds map to the same code. The codes run downward as speed
        // rises, so "4"/High is 1 and "1"/Quiet is 4, and unrecognised values fall back to Auto's
        // 0.
        if(fan.equals("0") || fan.equals("Auto")){
            return 0x00;
        }else if(fan.equals("4") || fan.equals("High")){
            return 0x01;
        }else if(fan.equals("3") || fan.equals("Med")){
            return 0x02;
        }else if(fan.equals("2") || fan.equals("Low")){
            return 0x03;
        }else if(fan.equals("1") || fan.equals("Quiet")){
            return 0x04;
        }else{
            return 0x00;
        }
    }

    /**
     * The stored power state is not read here. The flag is 1 only for Power_on or while the "10C
     * Heat" extra mode is set, whatever the function.
     */
    public static int getPower(Constants.Function function, String heatpump) {
        boolean heat10=Application.getExtraMode(heatpump).equals("10C Heat");
        if(heat10 || function == Constants.Function.Power_on)
            return 0x01;
        else
            return 0x00;
    }


    /**
     * Codes for the short frame's first data byte. Within this class, getFunctionValue is the only
     * code that picks among them.
     */
    public enum twoByteFunction {
        Power_off(0x02),
        Economy(0x09),
        Powerful(0x39),
        Filter_reset(0x3B),
        Set_vertical_louver(0x6c),
        Set_horizontal_louver(0x79);

        private int code;
        private twoByteFunction(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

}
