/*
 * Holds two package-name lists, one for weather and one for scenes, plus one check for each list.
 * Each check scans its list for one fixed package literal and stops at the first match. The
 * running app's package is never read. As initialized, both lists hold the same 25 entries,
 * including that literal, so both checks return true unless other code replaces the public arrays.
 */
package com.branoro.air.ui.tools;

public class DisplayUtils {

    //需要天气的设备
    public static String[] needWeatherPackages = {
            "com.branoro.aircondition",
            "com.oxygensmart.ac",
            "com.alliance.ac",
            "com.irp.ac",
            "com.branoro.perfect",
            "com.ch.air",
            "com.branoro.carrier",
            "com.aircontioner.york",
            "com.surrey",
            "com.climate.carrier",
            "com.bryant",
            "com.payne",
            "com.branoro.italtherm",
            "com.branoro.merhein",
            "com.branoro.star",
            "com.branoro.sankey",
            "com.branoro.mikasmart",
            "com.branoro.kaden",
            "com.air.mars",
            "com.air.panasonic",

            "com.olimpia.ac",
            "com.ferroli.ac",
            "com.lamborghini.ac",
            "com.air.airblp",
            "com.air.immergas"
    };

    //需要场景的设备
    public static String[] needScenePackages = {
            "com.branoro.aircondition",
            "com.oxygensmart.ac",
            "com.alliance.ac",
            "com.irp.ac",
            "com.branoro.perfect",
            "com.ch.air",
            "com.branoro.carrier",
            "com.aircontioner.york",
            "com.surrey",
            "com.climate.carrier",
            "com.bryant",
            "com.payne",
            "com.branoro.italtherm",
            "com.branoro.merhein",
            "com.branoro.star",
            "com.branoro.sankey",
            "com.branoro.mikasmart",
            "com.branoro.kaden",
            "com.air.mars",
            "com.air.panasonic",

            "com.olimpia.ac",
            "com.ferroli.ac",
            "com.lamborghini.ac",
            "com.air.airblp",
            "com.air.immergas"
    };


    /**
     * Returns true when the literal appears anywhere in needWeatherPackages and false for an empty
     * array. The field is public, static and non-final, so the result follows whatever array is
     * assigned at call time.
     */
    public static boolean isNeedShowWeather() {
        boolean needWeather = false;
        for (int i = 0; i < needWeatherPackages.length; i++) {
            // Calling equals on the literal means a null entry is skipped rather than throwing.
            if ("com.climate.carrier".equals(needWeatherPackages[i])) {
                needWeather = true;
                break;
            }
        }
        return needWeather;
    }

    /**
     * Same linear search over needScenePackages, independent of the weather list; an empty array
     * gives false.
     */
    public static boolean isNeedShowScene() {
        boolean needscene = false;
        for (int i = 0; i < needScenePackages.length; i++) {
            if ("com.climate.carrier".equals(needScenePackages[i])) {
                needscene = true;
                break;
            }
        }
        return needscene;
    }
}
