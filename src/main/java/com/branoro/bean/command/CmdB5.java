/*
 * Models a device's capability answer as eight flags and builds the query that asks for it.
 * toBytes passes the appliance type to the request builder. getDeviceBean fills this object's
 * public fields from the answer body and returns the same object, so one instance serves as both
 * request and parsed result.
 */
package com.branoro.bean.command;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 * What an air conditioner or heat pump can do, from its capability answer (B5; layout:
 * com.branoro.api.command package-info).
 */
public class CmdB5 extends DeviceBean {

    public boolean isHavePoint;
    public boolean tempUnitChangeable;
    public boolean auxHeat;
    public boolean selfcheck;
    public boolean powerCal;
    public boolean powerCalSetting;
    public boolean customForCarrier;
    public boolean hasProperties;

    /**
     * This is used as is by the no-argument constructor; the other constructor sets the appliance
     * type the query asks about.
     */
    private byte applianceType = (byte) 0xAC;

    public CmdB5() {
    }

    public CmdB5(byte applianceType) {
        this.applianceType = applianceType;
    }

    public boolean isContainAuxOrAuxHeat() {
        return auxHeat;
    }

    public boolean isCustomForCarrier() {
        return customForCarrier;
    }

    /** The capability query. */
    @Override
    public byte[] toBytes() {
        return FactoryDataBody.queryB5Request(applianceType);
    }

    @Override
    public CmdB5 getDeviceBean(byte[] body) {
        // All eight flags come from the third body byte, from bit 0 upward. For example, 0x05 sets
        // isHavePoint and auxHeat and clears the other six. The body must hold at least three
        // bytes.
        int f = body[2] & 0xFF;
        isHavePoint = (f & 0x01) != 0;
        tempUnitChangeable = (f & 0x02) != 0;
        auxHeat = (f & 0x04) != 0;
        selfcheck = (f & 0x08) != 0;
        powerCal = (f & 0x10) != 0;
        powerCalSetting = (f & 0x20) != 0;
        customForCarrier = (f & 0x40) != 0;
        hasProperties = (f & 0x80) != 0;
        return this;
    }

    @Override
    public String toString() {
        return "CmdB5{point=" + isHavePoint + ", unit=" + tempUnitChangeable + ", aux=" + auxHeat + ", selfcheck="
                + selfcheck + ", powerCal=" + powerCal + ", powerCalSetting=" + powerCalSetting + ", carrier="
                + customForCarrier + ", B1=" + hasProperties + "}";
    }
}
