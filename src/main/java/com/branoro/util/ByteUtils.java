package com.branoro.util;

/**
 * Packs values into one byte by a pattern of eight letters, bit 7 first: "AAABCCCC" puts the
 * first value in bits 7-5, the second in bit 4 and the third in bits 3-0. Values come in the order
 * in which their letters first appear; extra values are ignored.
 */
public class ByteUtils {

    public static byte encode(String pattern, int... values) {
        String letters = letters(pattern);
        int result = 0;
        for (int i = 0; i < letters.length() && i < values.length; i++) {
            char letter = letters.charAt(i);
            int width = width(pattern, letter);
            int shift = 7 - pattern.lastIndexOf(letter);
            result |= (values[i] & ((1 << width) - 1)) << shift;
        }
        return (byte) result;
    }

    public static int[] decode(String pattern, byte data) {
        String letters = letters(pattern);
        int[] values = new int[letters.length()];
        for (int i = 0; i < letters.length(); i++) {
            char letter = letters.charAt(i);
            int shift = 7 - pattern.lastIndexOf(letter);
            values[i] = ((data & 0xFF) >> shift) & ((1 << width(pattern, letter)) - 1);
        }
        return values;
    }

    private static String letters(String pattern) {
        StringBuilder letters = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (letters.indexOf(String.valueOf(c)) < 0) {
                letters.append(c);
            }
        }
        return letters.toString();
    }

    private static int width(String pattern, char letter) {
        return pattern.lastIndexOf(letter) - pattern.indexOf(letter) + 1;
    }
}
