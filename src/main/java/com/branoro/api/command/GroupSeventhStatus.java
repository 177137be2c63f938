package com.branoro.api.command;

import com.branoro.bean.base.DeviceBean;

/**
 * Group 7 of an air conditioner: the suction temperature (layout: package-info).
 */
public class GroupSeventhStatus extends DeviceBean {

    public static final int GROUP = 7;

    private int temperatureODUSuction;

    /** The query of this group. */
    @Override
    public byte[] toBytes() {
        return FactoryDataBody.queryGroupRequest(GROUP);
    }

    @Override
    public GroupSeventhStatus getDeviceBean(byte[] body) {
        temperatureODUSuction = body[3];
        return this;
    }

    public int getTemperatureODUSuction() {
        return temperatureODUSuction;
    }
}
