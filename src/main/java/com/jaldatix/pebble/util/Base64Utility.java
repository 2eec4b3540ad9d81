package com.jaldatix.pebble.util;

import android.util.Base64;

/**
 * Base64 with the flags of android.util.Base64; callers pass URL_SAFE | NO_WRAP.
 */
public class Base64Utility {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    /**
     * Throws IllegalArgumentException when str is not valid Base64 for the given flags.
     */
    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
