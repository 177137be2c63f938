package com.branoro.air.ui.activity.net;

import com.branoro.air.ui.activity.net.config.ApConfigNet2;

/**
 * Step of the older add-device flow: the device in network mode and its Wi-Fi network. The current flow does it on one page
 * (ApConfigNet2), so it is that page under the old name.
 */
public class ConfigNet2 extends ApConfigNet2 {
}
