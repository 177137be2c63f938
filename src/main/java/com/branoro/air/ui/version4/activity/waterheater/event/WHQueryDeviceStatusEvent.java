package com.branoro.air.ui.version4.activity.waterheater.event;

/**
 * 热水器本地设备查询
 */

public class WHQueryDeviceStatusEvent {
}
