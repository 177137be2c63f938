/*
 * String constants for the water-heater menu: one shared prefix and six item keys, from favorite
 * through maintenance.
 */
package com.branoro.air.ui.version4.activity.waterheater;

public class WHConstantMenu {
    public static final String MENU = "wh_menu_";
    public static final String FAVORITE = "favorite";
    public static final String HOLIDAY = "holiday";
    public static final String DISINFECTION = "disinfection";
    public static final String SCHEDULE = "schedule";
    public static final String TIMER = "timer";
    public static final String MAINTENANCE = "maintenance";
}
