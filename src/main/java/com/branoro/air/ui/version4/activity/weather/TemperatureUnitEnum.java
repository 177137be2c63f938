package com.branoro.air.ui.version4.activity.weather;

/**
 * The unit the temperatures are shown in.
 */
public enum TemperatureUnitEnum {
    CELSIUS,
    FAHRENHEIT
}
