// Stand-in for the emoji helper library (com.coder4.emoji): finds and strips emoji code points.
package com.coder4.emoji;

public class EmojiUtils {

    private EmojiUtils() {
    }

    /** True when the code point is an emoji, an emoji modifier or an emoji joiner/selector. */
    static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // mahjong, cards, enclosed, pictographs, emoticons, transport, supplemental
                || (cp >= 0x1FC00 && cp <= 0x1FFFF)
                || (cp >= 0xE0000 && cp <= 0xE007F) // tag characters (flag sequences)
                || (cp >= 0x2600 && cp <= 0x27BF)   // miscellaneous symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF)   // miscellaneous technical (watch, hourglass...)
                || (cp >= 0x2B00 && cp <= 0x2BFF)   // arrows and stars
                || (cp >= 0x2190 && cp <= 0x21FF)   // arrows
                || (cp >= 0x2900 && cp <= 0x297F)   // supplemental arrows
                || (cp >= 0x25A0 && cp <= 0x25FF)   // geometric shapes
                || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299
                || cp == 0x00A9 || cp == 0x00AE     // copyright, registered
                || cp == 0x203C || cp == 0x2049 || cp == 0x2122 || cp == 0x2139
                || cp == 0x24C2
                || (cp >= 0xFE00 && cp <= 0xFE0F)   // variation selectors
                || cp == 0x200D                     // zero width joiner
                || cp == 0x20E3;                    // combining enclosing keycap
    }

    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        int i = 0;
        while (i < source.length()) {
            int cp = source.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    public static String removeEmoji(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            int cp = source.codePointAt(i);
            if (!isEmoji(cp)) {
                out.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
