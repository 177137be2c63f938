package com.branoro.bean;

/**
 * An air conditioner as the app keeps it aside (Content.airbean); nothing more is read of it.
 */
public class AirBean {
}
