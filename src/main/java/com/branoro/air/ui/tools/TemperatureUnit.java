/*
 * Converts temperatures between Fahrenheit and Celsius, e.g. 212°F → (212−32)×5/9 = 100°C.
 */
package com.branoro.air.ui.tools;

/**
 * Celsius and Fahrenheit.
 */
public class TemperatureUnit {

    public static double FtoC(double f) {
        return (f - 32) * 5 / 9;
    }

    public static double CtoF(double c) {
        return c * 9 / 5 + 32;
    }
}
