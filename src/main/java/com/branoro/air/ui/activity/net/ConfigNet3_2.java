package com.branoro.air.ui.activity.net;

import com.branoro.air.ui.activity.net.config.ApConfigNet2;

/**
 * Step of the older add-device flow: joining the device's network in the system's Wi-Fi settings. The current flow does it on one page
 * (ApConfigNet2), so it is that page under the old name.
 */
public class ConfigNet3_2 extends ApConfigNet2 {
}
