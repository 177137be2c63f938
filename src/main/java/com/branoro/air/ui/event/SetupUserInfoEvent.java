package com.branoro.air.ui.event;

/**
 * The user info was read anew and is ready to show.
 */
public class SetupUserInfoEvent {
}
