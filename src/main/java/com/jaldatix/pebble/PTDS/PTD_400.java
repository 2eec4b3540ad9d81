/*
 * Packs a heat pump's power, fan, horizontal swing, mode and Fahrenheit setpoint into a buffer
 * from IRT_266.load(6), filling indices 11 to 16. getTemp converts the stored Celsius value to
 * whole Fahrenheit degrees. The train splits that value into a units digit in byte 14 and a tens
 * digit in byte 16. The byte sum in index 15 is computed before the tens digit is written, so it
 * covers only bytes 11 to 14.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_266;

public class PTD_400 {

    static final int MODE_AUTO = 0x00;
    static final int MODE_COOL = 1;
    static final int MODE_DRY = 2;
    static final int MODE_FAN = 4;

    static final int FAN_AUTO = 0x00;
    static final int FAN_3 = 1;
    static final int FAN_2 = 2;
    static final int FAN_1 = 3;

    static final int POWEROFF = 0;
    static final int POWERON = 1;


    public static int[] IdealAir6ByteTrain(Constants.Function function, String heatpump) {

        int[] frame = IRT_266.load(6);
        int nPowerValue = getPower(function, heatpump);
        int modeValue = getModeValue(heatpump);
        int fanValue = getFanValue(heatpump);
        int temp = getTemp(heatpump);

        frame[11] = (0xCD);

        frame[12] = (nPowerValue << 4);

        // Fan takes bits 5-6, horizontal swing bit 4 and mode the low nibble; Cool with fan Low
        // and no swing gives (3 << 5) + 1 = 97.
        frame[13] = (fanValue << 5) + (getVanesValue(heatpump) << 4) + (modeValue & 0x0f);

        // temperature is sent as its last decimal digit here and the tens in frame[16]
        frame[14] = (temp%10);
        int checksum = 0;
        for(int i=0; i < 4; i++){
            checksum+= (frame[11+i]);
        }
        // For 0xCD, 0x10, 97 and 5 (power on, 75 F) the sum is 323, so 67 (0x43) is stored.
        frame[15] = (checksum & 0xff);
        frame[16] = temp/10;

        return frame;
    }

    private static int getVanesValue(String heatpump) {
        return Application.isVaneSwingH(heatpump) ? 1 : 0;

    }


    public static int getTemp(String heatpump) {
        //todo fix to c and f
        double temp = Application.getTemp(heatpump);
        // 24 C gives 43.2, which is truncated to 43 and plus 32 makes 75; Math.round then leaves
        // the integer unchanged.
        int ftemp = (int) (temp * 1.8) + 32;
        ftemp = Math.round(ftemp);
    return ftemp ;
    }

    public static int getPower(Constants.Function function, String heatpump) {
        int nPowerValue = Application.getPowerState(heatpump);

        if (function == Constants.Function.Power_off)
            nPowerValue = POWEROFF & 0x0F;

        if (function == Constants.Function.Power_on)
            nPowerValue = POWERON & 0x0F;
        if (nPowerValue == 0) {
            nPowerValue = 0;
        } else {
            nPowerValue = 1;
        }
        return nPowerValue;
    }

    public static int getModeValue(String heatpump) {
        if (Application.getMode(heatpump).equals("Dry")) return MODE_DRY;
        if (Application.getMode(heatpump).equals("Cool")) return MODE_COOL;
        if (Application.getMode(heatpump).equals("Fan")) return MODE_FAN;
        if (Application.getMode(heatpump).equals("Auto")) return MODE_AUTO;

        // Heat and any unlisted mode send the cool code.
        return MODE_COOL;
    }

    public static int getFanValue(String heatpump) {
        // Speed codes run in reverse, with Low as 3 and High as 1, and anything unrecognised sends
        // Auto (0).
        if (Application.getFanspeed(heatpump).equals("Low") ||
                Application.getFanspeed(heatpump).equals("1")) return FAN_1;
        else if (Application.getFanspeed(heatpump).equals("Med") ||
                Application.getFanspeed(heatpump).equals("2")) return FAN_2;
        else if (Application.getFanspeed(heatpump).equals("High") ||
                Application.getFanspeed(heatpump).equals("3")) return FAN_3;
        else if (Application.getFanspeed(heatpump).equals("Auto")) return FAN_AUTO;
        else { // default
            return FAN_AUTO;
        }
    }
}
