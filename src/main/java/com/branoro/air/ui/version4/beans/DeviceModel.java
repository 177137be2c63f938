package com.branoro.air.ui.version4.beans;

import java.io.Serializable;

/**
 * A device as a scene keeps it: which appliance.
 */
public class DeviceModel implements Serializable {

    public String applianceId;

    public static DeviceModel DeviceChangeToDeviceModel(Device device) {
        DeviceModel model = new DeviceModel();
        model.applianceId = device.getDeviceId();
        return model;
    }
}
