package com.branoro.air.ui.event;

/**
 * The weather shown must be fetched again.
 */
public class WeatherRequestUpdateEvent {
}
