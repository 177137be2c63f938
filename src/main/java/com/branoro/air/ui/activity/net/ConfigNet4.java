package com.branoro.air.ui.activity.net;

import com.branoro.air.ui.activity.net.config.ApConfigNet2;

/**
 * Step of the older add-device flow: the home Wi-Fi sent to the device, and the device added to the account. The current flow does it on one page
 * (ApConfigNet2), so it is that page under the old name.
 */
public class ConfigNet4 extends ApConfigNet2 {
}
