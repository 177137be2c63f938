package com.branoro.api.command.humidificator;

import com.branoro.api.command.dehumidificator.DeHumidification;

/**
 * Status of a humidifier: the dehumidifier's body (com.branoro.api.command package-info) under the
 * humidifier's type.
 */
public class Humidification extends DeHumidification {

    @Override
    protected byte applianceType() {
        return (byte) 0xFD;
    }

    @Override
    public Humidification getDeviceBean(byte[] body) {
        super.getDeviceBean(body);
        return this;
    }
}
