package com.branoro.air.ui.activity.net;

import com.branoro.air.ui.activity.net.config.ApConfigNet2;

/**
 * Step of the older add-device flow: the phone joins the device's Wi-Fi network. The current flow does it on one page
 * (ApConfigNet2), so it is that page under the old name.
 */
public class ConfigNet3 extends ApConfigNet2 {
}
