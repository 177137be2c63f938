package com.branoro.air.ui.activity;

import com.branoro.air.ui.activity.net.config.ApConfigNetSuccess;

/**
 * Naming page of the older add-device flow (JumpUtils.goToDeviceNamePage). It takes the same
 * extras and does the same job as ApConfigNetSuccess, so it is that page under the old name.
 */
public class DeviceNameListActivity extends ApConfigNetSuccess {
}
