/*
 * Decodes a basic-control reply. toObject hands the whole received frame, head and checksum
 * included, to a new WHBasicControlModel's toModel and returns that model; encoding yields an
 * empty array.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 *<pre>
 *      基本功能控制指令回应包
 *</pre>
 */

public class WHBasicControlResponse extends FactoryDataBody {

    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    @Override
    public void setDataBodyStatus(DeviceBean deviceBean) {

    }

    @Override
    public Object toObject(byte[] data) {
        WHBasicControlModel whBasicControlModel = new WHBasicControlModel();
        whBasicControlModel.toModel(data);
        return whBasicControlModel;
    }
}
