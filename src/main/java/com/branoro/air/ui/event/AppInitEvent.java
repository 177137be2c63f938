package com.branoro.air.ui.event;

/**
 * The user agreed to the privacy terms: the app may start its services (App.init).
 */
public class AppInitEvent {
}
