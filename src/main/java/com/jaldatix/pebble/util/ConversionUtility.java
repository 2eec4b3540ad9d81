package com.jaldatix.pebble.util;

public class ConversionUtility {

    /**
     * Hex string of the value, left padded with zeros to numChars characters
     * */
    public static String intToHexStr(int val, int numChars){
        // Longer results are never truncated. For example, 10 with numChars 4 gives "000a".
        String hexStr = Integer.toHexString(val);
        while (hexStr.length() < numChars){
            hexStr = "0" + hexStr;
        }
        return hexStr;
    }

    public static String boolToString(boolean val){
        return (val)? "true":"false";
    }
}
