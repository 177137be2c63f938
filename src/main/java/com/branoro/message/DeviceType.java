package com.branoro.message;

/**
 * The appliance types the app knows, as the cloud names them ("0xAC" …); implemented by the
 * app's constant class.
 */
public interface DeviceType {
}
