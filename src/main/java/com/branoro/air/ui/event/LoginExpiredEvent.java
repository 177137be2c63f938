package com.branoro.air.ui.event;

/**
 * The cloud answered that the login session has expired.
 */
public class LoginExpiredEvent {
}
