/*
 * Decodes a status reply by passing the whole frame to a new WHStatusModel's toModel and returning
 * the model. toBytes returns null here, not an empty array.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 * <pre>
 * 状态查询回应包(上仓功能)
 * </pre>
 */

public class WHStatusInquiryResponse extends FactoryDataBody {

    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    public void setDataBodyStatus(DeviceBean deviceBean) {

    }

    @Override
    public Object toObject(byte[] data) {
        WHStatusModel whStatusModel = new WHStatusModel();
        whStatusModel.toModel(data);
        return whStatusModel;
    }

}
