/*
 * Decodes a disinfection reply. toObject passes the full frame to a new WHDisinfectControlModel,
 * whose toModel strips the head and checksum, and returns that populated model; encoding yields an
 * empty array.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 *<pre>
 *      消毒功能状态指令回应包
 *</pre>
 */

public class WHDisinfectControlResponse extends FactoryDataBody {
    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    @Override
    public void setDataBodyStatus(DeviceBean deviceBean) {

    }

    @Override
    public Object toObject(byte[] data) {
        WHDisinfectControlModel whDisinfectControlModel = new WHDisinfectControlModel();
        whDisinfectControlModel.toModel(data);
        return whDisinfectControlModel;
    }
}
