package com.branoro.air.ui.event;

/**
 * The network is reachable again.
 */
public class NetAvailableEvent {
}
