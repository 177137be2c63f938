package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 *<pre>
 * 模式支持信息回应包
 *</pre>
 */

public class WHModeSupportResponse extends FactoryDataBody {

    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    @Override
    public void setDataBodyStatus(DeviceBean deviceBean) {

    }

    @Override
    public Object toObject(byte[] data) {
        WHModeSupportModel whModeSupportModel = new WHModeSupportModel();
        // BusinessApi passes the bytes after the group and version bytes; toModel reads only the first.
        whModeSupportModel.toModel(data);

        return whModeSupportModel;
    }
}
