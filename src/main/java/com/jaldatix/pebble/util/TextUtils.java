/*
 * Normalises a display name by removing emoji and digits, lowercasing it and capitalising only its
 * first letter.
 */
package com.jaldatix.pebble.util;

import com.coder4.emoji.EmojiUtils;

public class TextUtils {

    public static String formatPebbleName(String name){
        if (name.length() == 0){
            return "";
        }
        if (EmojiUtils.containsEmoji(name)){
            name = EmojiUtils.removeEmoji(name);
        }
        // remove all digits
        name = name.replaceAll("\\d", "");
        // Example: "LIVING room2" becomes "Living room", and a name made only of digits ends up as
        // "".
        name = name.toLowerCase();
        try {
            if (name.length() != 0){
                name = name.substring(0, 1).toUpperCase() + name.substring(1);
            }
        } catch (Exception e){

        }
        return name;
    }
}
