package com.branoro.util;

/**
 * Helpers of the status bit fields.
 */
public class Utils {

    public static int parseBoolean2Byte(boolean value) {
        return value ? 1 : 0;
    }
}
