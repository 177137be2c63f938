/*
 * Builds a basic-control request frame whose body is only the group byte 0x01 and the version byte
 * 0x01, wrapped by addHead under 0xCD with the flag false. It decodes nothing, as toObject returns
 * null.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 * <pre>
 *      基本功能控制指令请求包(上仓)
 *  </pre>
 */

public class WHBasicControlRequest extends FactoryDataBody {

    private WHStatusModel whStatusModel;

    public WHBasicControlRequest() {
    }

    public WHBasicControlRequest(WHStatusModel whStatusModel) {
        this.whStatusModel = whStatusModel;
    }


    @Override
    public byte[] toBytes() {

        byte[] body = new byte[2];
        body[0] = (byte) 0x01;
        body[1] = (byte) 0x01;

        return addHead(body, (byte) 0xCD, false);
    }

    @Override
    public void setDataBodyStatus(DeviceBean deviceBean) {

    }

    @Override
    public Object toObject(byte[] data) {
        return null;
    }
}
