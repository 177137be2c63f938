package com.branoro.air.ui.activity.net;

import com.branoro.air.ui.activity.net.config.ApConfigNet2;

/**
 * Step of the older add-device flow: joining the device's network picked from the list. The current flow does it on one page
 * (ApConfigNet2), so it is that page under the old name.
 */
public class ConfigNet3_1 extends ApConfigNet2 {
}
