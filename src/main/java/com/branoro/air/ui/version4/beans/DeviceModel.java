package com.branoro.air.ui.version4.beans;

import java.io.Serializable;

/**
 * A device as a scene keeps it: which appliance, its name and type.
 */
public class DeviceModel implements Serializable {

    public String applianceId;
    public String name;
    public String type;

    public static DeviceModel DeviceChangeToDeviceModel(Device device) {
        DeviceModel model = new DeviceModel();
        model.applianceId = device.getDeviceId();
        model.name = device.getName();
        model.type = device.getType();
        return model;
    }
}
