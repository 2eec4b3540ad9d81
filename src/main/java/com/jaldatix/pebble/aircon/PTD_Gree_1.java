package com.jaldatix.pebble.aircon;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

/**
 * Builds Gree IR frames as int arrays. Slots 0–10 hold pulse timing and count values, and the
 * later slots hold data bytes. byte1–byte4 and both vane positions are static, so every heat pump
 * and every call shares them.
 */
public class PTD_Gree_1 {

    final static int Gree9_VER_LED = 1; //Int value for first LED on pulse
    final static int Gree9_CF_BDU = 4; //Int value for first Carrier Frequency (4-step PWM)
    final static int Gree9_LB_BO_RC = 11; //Gree value for long bar (start/end) count
    final static int Gree9_BP_1_OFF = 33; //Second Bin Packet LED off
    final static int Gree9_LO_ON = 11; //Logical 0 LED on
    final static int Gree9_LI_OFF = 59; //Logical 1
    final static int Gree9_LO_GAP = 189; //Gap between Logical 1s and 0s
    final static int Gree9_LI_ON = 82; //True Gree9Logical 1 LED on
    final static int Gree9_BP_0_OFF = 11; //First Bin Packet LED off
    final static int Gree9_BP_1_ON = 11; //Second Bin Packet LED on
    final static int Gree9_BP_0_ON = 11;  //First Bin Packet LED on

    final static int GreePreamble_VER_LED = 1; //Int value for first LED on pulse
    final static int GreePreamble_CF_BDU = 4; //Int value for first Carrier Frequency (4-step PWM)
    final static int GreePreamble_LB_BO_RC = 10; //Gree value for long bar (start/end) count
    final static int GreePreamble_BP_1_OFF = 29; //Second Bin Packet LED off
    final static int GreePreamble_LO_ON = 13; //Logical 0 LED on
    final static int GreePreamble_LI_OFF = 59; //Logical 1
    final static int GreePreamble_LO_GAP = 92; //Gap between Logical 1s and 0s
    final static int GreePreamble_LI_ON = 83; //True Gree Logical 1 LED on
    final static int GreePreamble_BP_0_OFF = 10; //First Bin Packet LED off
    final static int GreePreamble_BP_1_ON = 13; //Second Bin Packet LED on
    final static int GreePreamble_BP_0_ON = 13;  //First Bin Packet LED on

    final static int Gree_VER_LED = 1; //Int value for first LED on pulse
    final static int Gree_CF_BDU = 4; //Int value for first Carrier Frequency (4-step PWM)
    final static int Gree_LB_BO_RC = 15; //Gree value for long bar (start/end) count
    final static int Gree_BP_1_OFF = 29; //Second Bin Packet LED off
    final static int Gree_LO_ON = 13; //Logical 0 LED on
    final static int Gree_LI_OFF = 0;
    final static int Gree_LO_GAP = 134; //Gap between Logical 1s and 0s
    final static int Gree_LI_ON = 0;
    final static int Gree_BP_0_OFF = 10; //First Bin Packet LED off
    final static int Gree_BP_1_ON = 13; //Second Bin Packet LED on
    final static int Gree_BP_0_ON = 13;  //First Bin Packet LED on

    /**
     * Both 5-byte builders write these, and the Gree1stPulse4BytePacket checksum reads them. A
     * 5-byte packet must be built first, or the checksum uses values left from an earlier call (0
     * on first use).
     */
    static int byte1, byte2, byte3, byte4;
    static int vaneVPosition = 0;
    static int vaneHPosition = 0;

    /**
     * Fixed-vane codes, indexed by the position counters below.
     */
    static final int[] vaneVPositions = {0, 2, 3, 4, 5, 6};
    static final int[] vaneHPositions = {0, 2, 3, 4, 5, 6, 12};

    public static int[] Gree1stPulse5BytePacket(Constants.Function function, String heatpump) {
        // 16 slots: 11 timing header values, data bytes at 11–14, and 2 in the last slot.
        int[] Gree1stPulseDataTrain = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        Gree1stPulseDataTrain[0] = GreePreamble_VER_LED;
        Gree1stPulseDataTrain[1] = GreePreamble_CF_BDU;
        Gree1stPulseDataTrain[2] = GreePreamble_LO_ON;
        Gree1stPulseDataTrain[3] = GreePreamble_BP_1_OFF;
        Gree1stPulseDataTrain[4] = GreePreamble_BP_1_ON;
        Gree1stPulseDataTrain[5] = GreePreamble_BP_0_OFF;
        Gree1stPulseDataTrain[6] = GreePreamble_LI_ON;
        Gree1stPulseDataTrain[7] = GreePreamble_LI_OFF;
        Gree1stPulseDataTrain[8] = GreePreamble_LO_ON;
        Gree1stPulseDataTrain[9] = GreePreamble_LO_GAP;
        Gree1stPulseDataTrain[10] = GreePreamble_LB_BO_RC;

        // Power on/off command override from UI
        int power = Application.getPowerState(heatpump);
        // A Power_off or Power_on function overrides the stored power state. Any other function sends
        // the state as stored.
        if (function == Constants.Function.Power_off) {
            power = 0;
        }
        if (function == Constants.Function.Power_on) {
            power = 1;
        }
        int swingV = Application.isVaneSwingV(heatpump)?1:0;
        int SwingEnabled = swingV;
        // One swing bit covers both axes. It is set when either vertical or horizontal swing is
        // on.
        if (Application.isVaneSwingH(heatpump)) SwingEnabled = 1;
        // Extra modes are matched by substring, so one string can carry several flags.
        int SleepON = Application.getExtraMode(heatpump).contains("Sleep")?1:0;
        int functionTemp = Application.getTemp(heatpump) - 16;
        if (Application.getMode(heatpump).equals("Auto")){
            functionTemp = 25 - 16; // essentially, we send 25 as the temp regardless
        }
        Log.d("TEST GREE", "TEST GREE YAA1FB_F TEMP: " + functionTemp);
        // The value is offset from 16, scaled by 1.8, rounded, then 32 is added. Example: 24 gives
        // 8, then 14.4, which rounds to 14, so 46 is sent. Auto always gives 9, then 16.2, so 48.
        functionTemp = (int) Math.round((double) functionTemp * 1.8)+ 32;
        Log.d("TEST GREE", "TEST GREE YAA1FB_F TEMP: " + functionTemp);

        int Turbo = Application.getExtraMode(heatpump).contains("Turbo")?1:0;
        int Light = Application.getExtraMode(heatpump).contains("Light")?1:0;
        int Health = Application.getExtraMode(heatpump).contains("Health")?1:0;
        int Xfan = Application.getExtraMode(heatpump).contains("X-Fan")?1:0;
        int Scavenge = Application.getExtraMode(heatpump).contains("Scavenging")?1:0;

        Log.d("TEST GREE", "TEST GREE SwingEnabled: (SwingEnabled << 6)" + (SwingEnabled << 6));
        Log.d("TEST GREE", "TEST GREE SwingEnabled: (getFanValue(heatpump) << 4)" + (getFanValue(heatpump) << 4));
        Log.d("TEST GREE", "TEST GREE SwingEnabled: (power << 3) " + (power << 3));
        Log.d("TEST GREE", "TEST GREE SwingEnabled: getModeValue(heatpump) " + getModeValue(heatpump));
        Log.d("TEST GREE", "TEST GREE SwingEnabled: (sleep << 7) " + (SleepON << 7));

        // Bits 0–2 mode (0–4), bit 3 power, bits 4–5 fan (0–3), bit 6 swing, bit 7 sleep. Example:
        // Cool, on, fan 2, swing, no sleep = 1 + 8 + 32 + 64 = 105.
        byte1 = getModeValue(heatpump) + (power << 3) + (getFanValue(heatpump) << 4) + (SwingEnabled << 6) + (SleepON << 7);
        byte2 = functionTemp;       // in Fahrenheit!
        // Flags use bits 4–7 only, so the low nibble stays 0 and adds nothing to the checksum.
        byte3 = (Turbo << 4) + (Light << 5) + (Health << 6) + (Xfan << 7);
        byte4 = Scavenge + 80;

        Gree1stPulseDataTrain[11] = byte1;       // mode, fanspeed, SwingEnabled, power and sleep
        Gree1stPulseDataTrain[12] = byte2;       // temperature (in Fahrenheit)
        Gree1stPulseDataTrain[13] = byte3;       // turbo, light, health, Xfan
        Gree1stPulseDataTrain[14] = byte4;       // 0x50 + scavenging
        Gree1stPulseDataTrain[15] = 2;
        return Gree1stPulseDataTrain;
    }

    /**
     * Sends vane and remote settings. Its checksum covers the byte1–byte4 values left by the last
     * 5-byte build.
     */
    public static int[] Gree1stPulse4BytePacket(Constants.Function function, String heatpump) {
        // 15 slots: 11 header values, data at 11–13, checksum at 14.
        int[] Gree2ndPulseDataTrain = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        Gree2ndPulseDataTrain[0] = GreePreamble_VER_LED;
        Gree2ndPulseDataTrain[1] = GreePreamble_CF_BDU;
        Gree2ndPulseDataTrain[2] = GreePreamble_LO_ON;
        Gree2ndPulseDataTrain[3] = GreePreamble_BP_1_OFF;
        Gree2ndPulseDataTrain[4] = GreePreamble_BP_1_ON;
        Gree2ndPulseDataTrain[5] = GreePreamble_BP_0_OFF;
        Gree2ndPulseDataTrain[6] = 0;
        Gree2ndPulseDataTrain[7] = 0;
        Gree2ndPulseDataTrain[8] = GreePreamble_LO_ON;
        // Gap and count come from the Gree_ set, not the preamble set used by the other packets.
        Gree2ndPulseDataTrain[9] = Gree_LO_GAP;
        Gree2ndPulseDataTrain[10] = Gree_LB_BO_RC;

        // Vertical code goes in the low nibble and horizontal in the high nibble. Codes reach at
        // most 12, so the result stays within one byte.
        Gree2ndPulseDataTrain[11] = getVerticalVane(function, heatpump) + (getHorizontalVane(function,heatpump) << 4);
        // Remote code 2 or 0 lands in the high nibble, which feeds the checksum.
        Gree2ndPulseDataTrain[12] = getRemoteValue(heatpump) << 4;
        // Byte 13 stays 0. Checksum example: byte1 105, byte2 46, byte3 0, byte4 80, vanes 0,
        // remote 2 gives 9 + 14 + 0 + 0 + 0 + 2 + 0 + 10 = 35. The low nibble is 3, stored as 48.
        Gree2ndPulseDataTrain[13] = 0;

        // Checksum: low nibbles of the last 5-byte packet's data bytes plus high nibbles of bytes 11-13, plus 10, in the high nibble
        Gree2ndPulseDataTrain[14] = (0x0f & ((byte1 & 0xf) + (byte2 & 0xf) + (byte3 & 0xf) + (byte4 & 0xf) + ((Gree2ndPulseDataTrain[11] & 0xf0) >> 4)
                + ((Gree2ndPulseDataTrain[12] & 0xf0) >> 4) + ((Gree2ndPulseDataTrain[13] & 0xf0) >> 4) + 10)) << 4;
        return Gree2ndPulseDataTrain;
    }

    /**
     * Same layout as Gree1stPulse5BytePacket, except byte4 is based on 112 (0x70) instead of 80.
     * It also overwrites the shared byte1–byte4.
     */
    public static int[] Gree2ndPulse5BytePacket(Constants.Function function, String heatpump) {
        int[] Gree2ndPulseDataTrain = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        Gree2ndPulseDataTrain[0] = GreePreamble_VER_LED;
        Gree2ndPulseDataTrain[1] = GreePreamble_CF_BDU;
        Gree2ndPulseDataTrain[2] = GreePreamble_LO_ON;
        Gree2ndPulseDataTrain[3] = GreePreamble_BP_1_OFF;
        Gree2ndPulseDataTrain[4] = GreePreamble_BP_1_ON;
        Gree2ndPulseDataTrain[5] = GreePreamble_BP_0_OFF;
        Gree2ndPulseDataTrain[6] = GreePreamble_LI_ON;
        Gree2ndPulseDataTrain[7] = GreePreamble_LI_OFF;
        Gree2ndPulseDataTrain[8] = GreePreamble_LO_ON;
        Gree2ndPulseDataTrain[9] = GreePreamble_LO_GAP;
        Gree2ndPulseDataTrain[10] = GreePreamble_LB_BO_RC;

        // Power on/off command override from UI
        int power = Application.getPowerState(heatpump);
        if (function == Constants.Function.Power_off) {
            power = 0;
        }
        if (function == Constants.Function.Power_on) {
            power = 1;
        }
        int swingV = Application.isVaneSwingV(heatpump)?1:0;
        int SwingEnabled = swingV;
        if (Application.isVaneSwingH(heatpump)) SwingEnabled = 1;
        int SleepON = Application.getExtraMode(heatpump).contains("Sleep")?1:0;
        int functionTemp = Application.getTemp(heatpump) - 16;
        if (Application.getMode(heatpump).equals("Auto")){
            functionTemp = 25 - 16; // essentially, we send 25 as the temp regardless
        }
        functionTemp = (int) Math.round((double) functionTemp * 1.8)+ 32;

        int Turbo = Application.getExtraMode(heatpump).contains("Turbo")?1:0;
        int Light = Application.getExtraMode(heatpump).contains("Light")?1:0;
        int Health = Application.getExtraMode(heatpump).contains("Health")?1:0;
        int Xfan = Application.getExtraMode(heatpump).contains("X-Fan")?1:0;
        int Scavenge = Application.getExtraMode(heatpump).contains("Scavenging")?1:0;

        byte1 = getModeValue(heatpump) + (power << 3) + (getFanValue(heatpump) << 4) + (SwingEnabled << 6) + (SleepON << 7);
        byte2 = functionTemp;       // in Fahrenheit!
        byte3 = (Turbo << 4) + (Light << 5) + (Health << 6) + (Xfan << 7);
        // 96 + 16 = 112 = 0x70. Scavenge sets bit 0.
        byte4 = Scavenge + 96 + 16;

        Gree2ndPulseDataTrain[11] = byte1;       // mode, fanspeed, SwingEnabled, power and sleep
        Gree2ndPulseDataTrain[12] = byte2;       // temperature (in Fahrenheit)
        Gree2ndPulseDataTrain[13] = byte3;       // turbo, light, health, Xfan
        Gree2ndPulseDataTrain[14] = byte4;       // 0x70 + scavenging
        Gree2ndPulseDataTrain[15] = 2;
        return Gree2ndPulseDataTrain;
    }

    /**
     * Second press, 4-byte part: same header as Gree1stPulse4BytePacket, with the fan speed (0-5)
     * in the high nibble of byte 13. Its checksum covers the byte1-byte4 left by
     * Gree2ndPulse5BytePacket, so that must be built first.
     */
    public static int[] Gree2ndPulse4BytePacket(Constants.Function function, String heatpump) {
        // 15 slots: 11 header values, data at 11–13, checksum at 14.
        int[] Gree2ndPulseDataTrain = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        Gree2ndPulseDataTrain[0] = GreePreamble_VER_LED;
        Gree2ndPulseDataTrain[1] = GreePreamble_CF_BDU;
        Gree2ndPulseDataTrain[2] = GreePreamble_LO_ON;
        Gree2ndPulseDataTrain[3] = GreePreamble_BP_1_OFF;
        Gree2ndPulseDataTrain[4] = GreePreamble_BP_1_ON;
        Gree2ndPulseDataTrain[5] = GreePreamble_BP_0_OFF;
        Gree2ndPulseDataTrain[6] = 0;
        Gree2ndPulseDataTrain[7] = 0;
        Gree2ndPulseDataTrain[8] = GreePreamble_LO_ON;
        Gree2ndPulseDataTrain[9] = Gree_LO_GAP;
        Gree2ndPulseDataTrain[10] = Gree_LB_BO_RC;

        Gree2ndPulseDataTrain[11] = 0;
        Gree2ndPulseDataTrain[12] = 0;
        // Fan speeds 0–5 in the high nibble, which feeds the checksum.
        Gree2ndPulseDataTrain[13] = get2ndPulseFanValue(heatpump) << 4;

        // Checksum: low nibbles of the last 5-byte packet's data bytes plus high nibbles of bytes 11-13, plus 10, in the high nibble
        Gree2ndPulseDataTrain[14] = (0x0f & ((byte1 & 0xf) + (byte2 & 0xf) + (byte3 & 0xf) + (byte4 & 0xf) + ((Gree2ndPulseDataTrain[11] & 0xf0) >> 4)
                + ((Gree2ndPulseDataTrain[12] & 0xf0) >> 4) + ((Gree2ndPulseDataTrain[13] & 0xf0) >> 4) + 10)) << 4;
        return Gree2ndPulseDataTrain;
    }

    /**
     * The result 0–4 fits bits 0–2 of byte1. An unknown mode sends 0, the same as Auto.
     */
    private static int getModeValue(String heatpump) {
        String mode = Application.getMode(heatpump);
        if (mode.equals("Auto")) return 0;
        else if (mode.equals("Heat")) return 4;
        else if (mode.equals("Cool")) return 1;
        else if (mode.equals("Dry")) return 2;
        else if (mode.equals("Fan")) return 3;
        else return 0;
    }

    /**
     * Auto vane wins over swing, and swing wins over fixed. The position counter is static and
     * shared across heat pumps.
     */
    private static int getVerticalVane(Constants.Function function, String heatpump) {
        if (Application.isVaneAuto(heatpump)) return 0;
        if (Application.isVaneSwingV(heatpump)) return 1;
        if (Application.isVaneFixV(heatpump) && function == Constants.Function.vVanes_change) {
            // Each vVanes_change advances the position and wraps it to 0 once it reaches 6.
            vaneVPosition++;
            if (vaneVPosition >= 6) vaneVPosition = 0;
            return vaneVPositions[vaneVPosition];
        }
        if (Application.isVaneFixV(heatpump)) return vaneVPositions[vaneVPosition];
        return 0;
    }

    /**
     * Same precedence as getVerticalVane. Each hVanes_change wraps the position to 0 once it
     * reaches 7.
     */
    private static int getHorizontalVane(Constants.Function function, String heatpump) {
        if (Application.isVaneAuto(heatpump)) return 0;
        if (Application.isVaneSwingH(heatpump)) return 1;
        if (Application.isVaneFixH(heatpump) && function == Constants.Function.hVanes_change) {
            vaneHPosition++;
            if (vaneHPosition >= 7) vaneHPosition = 0;
            return vaneHPositions[vaneHPosition];
        }
        if (Application.isVaneFixH(heatpump)) return vaneHPositions[vaneHPosition];
        return 0;
    }

    /**
     * The listed remotes get 2. Every other remote sends 0.
     */
    private static int getRemoteValue(String heatpump) {
        switch (Application.getRemote(heatpump)) {
            case YAA1FB:
            case YAA1FB1:
            case YB1F2:
                return 2;
            default:
                return 0;
        }
    }

    private static int get2ndPulseFanValue(String heatpump) {
        String fanSpeed = Application.getFanspeed(heatpump);
        String mode = Application.getMode(heatpump);
        if ("Dry".equals(mode))
            return 1;
        if (fanSpeed.equals("Auto"))
            return 0;
        else if (fanSpeed.equals("1") || fanSpeed.equals("Low"))
            return 1;
        else if (fanSpeed.equals("2"))
            return 2;
        else if (fanSpeed.equals("3") || fanSpeed.equals("Med"))
            return 3;
        else if (fanSpeed.equals("4"))
            return 4;
        else if (fanSpeed.equals("5") || fanSpeed.equals("High"))
            return 5;
        else return 0;
    }

    /**
     * Dry forces speed 1. Speeds 4 and 5 map to 3 because the value fills bits 4–5 of byte1; 4 or
     * more would spill into the swing bit.
     */
    private static int getFanValue(String heatpump) {
        String fanSpeed = Application.getFanspeed(heatpump);
        String mode = Application.getMode(heatpump);
        if ("Dry".equals(mode))
            return 1;
        if (fanSpeed.equals("Auto"))
            return 0;
        else if (fanSpeed.equals("1") || fanSpeed.equals("Low"))
            return 1;
        else if (fanSpeed.equals("2"))
            return 2;
        else if (fanSpeed.equals("3") || fanSpeed.equals("Med"))
            return 3;
        else if (fanSpeed.equals("4"))
            return 3;
        else if (fanSpeed.equals("5") || fanSpeed.equals("High"))
            return 3;
        else return 0;
    }
}
