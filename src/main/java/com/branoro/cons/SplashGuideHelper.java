/*
 * Reports the guide feature as enabled; the answer is always true.
 */
package com.branoro.cons;

public class SplashGuideHelper {
    public static boolean enableGuideFeature() {
        return true;
    }
}
