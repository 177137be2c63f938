package com.branoro.air.ui.activity.net;

import com.branoro.air.ui.activity.net.config.ApConfigNet1;

/**
 * First step of the older add-device flow (home network and password). The step is the same as
 * in the current flow, so it is ApConfigNet1 under the old name.
 */
public class ConfigNet1 extends ApConfigNet1 {
}
