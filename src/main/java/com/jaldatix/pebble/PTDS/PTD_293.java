/*
 * Builds the command byte arrays for an air-conditioner, writing from index 11 onward into arrays
 * obtained from IRT_203.load. The long train reads mode, fan, temperature and vane settings
 * through the getters below. It places each byte after its header next to its 255-minus
 * complement, and picks its length and contents by the function that changed. The short train
 * ignores the settings and stamps the current local date and time, followed by a checksum. The
 * vertical vane position is a static field, so it persists between calls.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_203;

import java.util.Calendar;

public class PTD_293 {
    static final int MODE_AUTO = 0x02;
    static final int MODE_HEAT = 0x08;
    static final int MODE_COOL = 0x06;
    static final int MODE_DRY = 0x04;
    static final int MODE_FAN = 0x02;

    static final int MODE_AUTO_FANSPD = -1;
    static final int MODE_DRY_FANSPD = 0x03;

    static final int TEMP_AUTO = -1;
    static final int TEMP_DRY = -1;
    static final int TEMP_FAN = -1;

    /**
     * Shared by every call; the long train steps it on each vertical-vane change while the vanes
     * are fixed, keeping it between 0 and 6 as an index into vaneVPositions.
     */
    static int vVanePosition = 0;
    static final int vaneVPositions[] = {0,2,4,6,8,10,12};

    static final int FAN_1 = 0x01;
    static final int FAN_2 = 0x02;
    static final int FAN_3 = 0x04;
    static final int FAN_4 = 0x0C;
    static final int FAN_AUTO = 0x08;

    static final int POWEROFF = 0x00;
    static final int POWERON = 0x80;

    public static int[] Hitachi28ByteDataTrain(Constants.Function func, String pebbleSettingsstring) {
        int[] dataByte;
        // The load argument matches how many bytes this method writes from index 11 for the same
        // function: 21 for a mode change (indices 11 to 31), 23 for power on or off (11 to 33) and
        // 17 otherwise (11 to 27).
        if (func == Constants.Function.mode_change) {
            dataByte = IRT_203.load(21);
        } else if (func == Constants.Function.Power_on || func == Constants.Function.Power_off) {
            dataByte = IRT_203.load(23);
        } else {
            dataByte = IRT_203.load(17);
        }

        //==== Calculate new values ===

        int s_pwr = PTD_293.getPower(func, pebbleSettingsstring);
        int s_mode = PTD_293.getModeValue(pebbleSettingsstring);
        int s_fan = PTD_293.getFanValue(pebbleSettingsstring);
        int s_temp = PTD_293.getTemp(pebbleSettingsstring);
        int s_vvane = 0;


        // From 6 the position goes to 7, fails the bound and resets to 0, so successive fixed-vane
        // changes send 2, 4, and so on up to 12, then 0.
        if (func == Constants.Function.vVanes_change) {
            if (Application.isVaneFixV(pebbleSettingsstring)) {
                vVanePosition++;
                if (vVanePosition > 6) {
                    vVanePosition = 0;
                }
            }
        }

        // For every other function s_vvane stays 0, which is the value a mode change writes at
        // index 30.
        if (func == Constants.Function.vVanes_change) {
            if (Application.isVaneSwingV(pebbleSettingsstring)) {
                s_vvane = 1;
            } else if (Application.isVaneFixV(pebbleSettingsstring)) {
                s_vvane = PTD_293.vaneVPositions[PTD_293.vVanePosition];
            } else {
                s_vvane = 0;
            }
        }

        dataByte[11] = 0x01;
        dataByte[12] = 0x10;
        dataByte[13] = 0x00;
        dataByte[14] = 0x40;
        dataByte[15] = 0xBF;

        dataByte[16] = 0xFF;
        dataByte[17] = 0x00;
        if (func == Constants.Function.mode_change) {
            dataByte[18] = 0xE5;
        } else if (func == Constants.Function.Power_on || func == Constants.Function.Power_off) {
            dataByte[18] = 0xE6;
        } else {
            dataByte[18] = 0xE3;
        }
        // Each odd index from 19 to 33 holds 255 minus the byte before it, e.g. 0xE5 at 18 gives
        // 0x1A at 19.
        dataByte[19] = 255 - dataByte[18];
        dataByte[20] = 0x89;
        dataByte[21] = 255 - dataByte[20];
        dataByte[22] = PTD_293.getOperationValue(func, pebbleSettingsstring);
        dataByte[23] = 255 - dataByte[22];
        dataByte[24] = 0x3F;
        dataByte[25] = 255 - dataByte[24];
        // Index 26 carries the setting that changed. For a fan change it holds the fan in the high
        // nibble over the mode, so Cool 0x06 with Med 0x02 gives 0x26. Temperature, mode and power
        // changes put the converted temperature here, and a vane change puts the vane value. Any
        // other function leaves index 26 as loaded, yet index 27 is still derived from it.
        if (func == Constants.Function.fanspd_change) {
            dataByte[26] = (s_fan << 4) + s_mode;
        } else if (func == Constants.Function.temp_change) {
            dataByte[26] = s_temp;
        } else if (func == Constants.Function.vVanes_change) {
            dataByte[26] = s_vvane;
        } else if (func == Constants.Function.mode_change) {
            dataByte[26] = s_temp;
        } else if (func == Constants.Function.Power_on || func == Constants.Function.Power_off) {
            dataByte[26] = s_temp;
        }
        dataByte[27] = 255 - dataByte[26];

        if (func == Constants.Function.mode_change) {
            dataByte[28] = (s_fan << 4) + s_mode;
            dataByte[29] = 255 - dataByte[28];

            dataByte[30] = s_vvane;
            dataByte[31] = 255 - dataByte[30];
        } else if (func == Constants.Function.Power_on || func == Constants.Function.Power_off) {
            dataByte[28] = (s_fan << 4) + s_mode;
            dataByte[29] = 255 - dataByte[28];

            dataByte[30] = 0x01;
            dataByte[31] = 255 - dataByte[30];

            // Index 32 tells power on (0x90) from power off (0xA0).
            if (func == Constants.Function.Power_on) {
                dataByte[32] = 0x90;
                dataByte[33] = 255 - dataByte[32];
            } else if (func == Constants.Function.Power_off) {
                dataByte[32] = 0xA0;
                dataByte[33] = 255 - dataByte[32];
            }
        }
        return dataByte;
    }

    /**
     * Writes fixed bytes at 11 to 19, then the local year, month, day, hour, minute and weekday at
     * 20 to 25, and a checksum at 26.
     */
    public static int[] Hitachi16ByteDataTrain(Constants.Function func, String pebbleSettingsstring) {
        int[] dataByte;
        dataByte = IRT_203.load(16);
        dataByte[11] = 0x01;
        dataByte[12] = 0x10;
        dataByte[13] = 0x30;
        dataByte[14] = 0x40;
        dataByte[15] = 0xbf;
        dataByte[16] = 0x10;
        dataByte[17] = 0xef;
        dataByte[18] = 0x22;
        dataByte[19] = 0x06;

        Calendar rightNow = Calendar.getInstance();
        // Year is stored as its offset from 2000, and month adds 1 because Calendar counts months
        // from 0; DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int year = rightNow.get(Calendar.YEAR)-2000;
        int month = rightNow.get(Calendar.MONTH)+1;
        int day = rightNow.get(Calendar.DAY_OF_MONTH);
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int minute = rightNow.get(Calendar.MINUTE);
        int dayOfWeek = rightNow.get(Calendar.DAY_OF_WEEK);
        dataByte[20] = year;        //year
        dataByte[21] = month;       //month
        dataByte[22] = day;         //day
        dataByte[23] = hour;        //hour
        dataByte[24] = minute;      //minute
        dataByte[25] = dayOfWeek;     //day of week

        //calculate the checksum
        int sum = 0;
        // Adds bytes 11 to 25, then stores 62 minus the low byte of that sum, masked to 8 bits, so
        // bytes 11 to 26 total 62 modulo 256. For example, a low byte of 0x50 gives -18, which the
        // mask turns into 0xEE.
        for(int i=0;i<15;i++) {
            sum = sum + dataByte[i + 11];
        }
        int checksum = (62 - (sum & 0x000000FF)); // & (mask) to then show only byte of value
        checksum = checksum & 0xFF;
        dataByte[26] = checksum;
        return dataByte;
    }

    /**
     * Maps the stored degrees as (t - 17) * 2 + 21, so 24 becomes 35 (0x23) and each degree adds
     * 2.
     */
    public static int getTemp(String pebbleSettingsstring) {
        int temp = Application.getTemp(pebbleSettingsstring);
        temp = (temp-17)*2;
        temp = temp + 21;
        Application.getMode(pebbleSettingsstring).equals("Auto");
        Application.getMode(pebbleSettingsstring).equals("Dry");
        Application.getMode(pebbleSettingsstring).equals("Fan");

        return temp;
    }

    /**
     * Power_on and Power_off override the stored power state; a state of 0 then gives 0x00 and any
     * other value gives 0x80.
     */
    public static int getPower(Constants.Function func, String pebbleSettingsstring) {
        int power = Application.getPowerState(pebbleSettingsstring);

        if (func == Constants.Function.Power_off) {
            power = 0;
        }

        if (func == Constants.Function.Power_on) {
            power = 1;
        }

        if (power == 0) {
            return PTD_293.POWEROFF;
        } else {
            return PTD_293.POWERON;
        }
    }

    public static int getModeValue(String pebbleSettingsstring) {
        if (Application.getMode(pebbleSettingsstring).equals("Auto")) {
            return PTD_293.MODE_AUTO;
        } else if (Application.getMode(pebbleSettingsstring).equals("Heat")) {
            return PTD_293.MODE_HEAT;
        } else if (Application.getMode(pebbleSettingsstring).equals("Cool")) {
            return PTD_293.MODE_COOL;
        } else if (Application.getMode(pebbleSettingsstring).equals("Dry")) {
            return PTD_293.MODE_DRY;
        } else if (Application.getMode(pebbleSettingsstring).equals("Fan")) {
            return PTD_293.MODE_FAN;
        }
        return PTD_293.MODE_FAN;
    }

    /**
     * Dry forces 0x03 whatever speed is stored. Otherwise a word or a digit is accepted, so "Low"
     * and "1" both give 0x01, "4" gives 0x0C and unmatched text gives 0x08.
     */
    public static int getFanValue(String pebbleSettingsstring) {
        Application.getMode(pebbleSettingsstring).equals("Auto");
        if (Application.getMode(pebbleSettingsstring).equals("Dry")) {
            return PTD_293.MODE_DRY_FANSPD;
        }

        if (Application.getFanspeed(pebbleSettingsstring).equals("Auto")) {
            return PTD_293.FAN_AUTO;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("Low") ||
                Application.getFanspeed(pebbleSettingsstring).equals("1")) {
            return PTD_293.FAN_1;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("Med") ||
                Application.getFanspeed(pebbleSettingsstring).equals("2")) {
            return PTD_293.FAN_2;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("High") ||
                Application.getFanspeed(pebbleSettingsstring).equals("3")) {
            return PTD_293.FAN_3;
        } else if (Application.getFanspeed(pebbleSettingsstring).equals("High") ||
                Application.getFanspeed(pebbleSettingsstring).equals("4")) {
            return PTD_293.FAN_4;
        }
        return PTD_293.FAN_AUTO;
    }

    /**
     * Supplies index 22 of the long train. A temperature change gives 0x09 when
     * Application.getLastTempFunction() is temp_change_up and 0x08 otherwise. Both vane functions
     * share 0x0E, and feature changes choose a code by extra-mode name. Unknown extra-mode names
     * and functions outside the switch return 0x00.
     */
    private static int getOperationValue(Constants.Function func, String pebbleSettingsstring) {
        int opValue = 0x00;

        switch(func){
            case temp_change:

                if (Application.getLastTempFunction() == Constants.Function.temp_change_up) {
                    opValue = 0x09;
                } else {
                    opValue = 0x08;
                }
                break;
            case mode_change:
                opValue = 0x04;
                break;
            case Power_on:
                opValue = 0x01;
                break;
            case Power_off:
                opValue = 0x01;
                break;
            case vVanes_change:
                opValue = 0x0E;
                break;
            case hVanes_change:
                opValue = 0x0E;
                break;
            case fanspd_change:
                opValue = 0x05;
                break;
            case feature_activate:
            case feature_deactivate:
                if (Application.getExtraMode(pebbleSettingsstring).equals("LeaveHome")) {
                    opValue = 0x12;
                } else if (Application.getExtraMode(pebbleSettingsstring).equals("Powerful")) {
                    opValue = 0x15;
                } else if (Application.getExtraMode(pebbleSettingsstring).equals("ECO")) {
                    opValue = 0x18;
                } else if (Application.getExtraMode(pebbleSettingsstring).equals("Silent")) {
                    opValue = 0x1C;
                }
                break;
        }

        return opValue;
    }
}
