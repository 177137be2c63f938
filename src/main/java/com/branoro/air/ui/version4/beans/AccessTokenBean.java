package com.branoro.air.ui.version4.beans;

import java.io.Serializable;

/**
 * The access token the app holds for the OEM server.
 */
public class AccessTokenBean implements Serializable {
}
