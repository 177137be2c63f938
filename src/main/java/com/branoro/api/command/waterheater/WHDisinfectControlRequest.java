/*
 * Turns a status model into a disinfection request by delegating to
 * WHDisinfectControlModel.toBytes. Built without a model, it encodes as an empty array, and it
 * decodes nothing.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 * <pre>
 *      消毒功能状态指令请求包(上仓)
 * </pre>
 */

public class WHDisinfectControlRequest extends FactoryDataBody {

    private WHStatusModel whStatusModel;

    public WHDisinfectControlRequest(WHStatusModel whStatusModel) {
        this.whStatusModel = whStatusModel;
    }

    @Override
    public byte[] toBytes() {

        // A null model gives zero bytes rather than a frame.
        if (whStatusModel == null) {
            return new byte[0];
        }

        return new WHDisinfectControlModel().toBytes(whStatusModel);
    }

    @Override
    public void setDataBodyStatus(DeviceBean deviceBean) {

    }

    @Override
    public Object toObject(byte[] data) {
        return null;
    }
}
