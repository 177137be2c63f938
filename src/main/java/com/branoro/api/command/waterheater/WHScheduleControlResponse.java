/*
 * Decodes a time-slot reply by handing the full frame to a new WHScheduleControlModel. It returns
 * toModel's own result rather than the model object.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 * <pre>
 * 时段设置指令回应包
 * </pre>
 */

public class WHScheduleControlResponse extends FactoryDataBody {
    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    @Override
    public void setDataBodyStatus(DeviceBean deviceBean) {

    }

    @Override
    public Object toObject(byte[] data) {
        WHScheduleControlModel whScheduleModel = new WHScheduleControlModel();
        return whScheduleModel.toModel(data);
    }
}
