/*
 * Builds the status query frame: a body of group 0x01 and version 0x01, wrapped by addHead under
 * 0xCD with the flag true, where the basic-control request passes false.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 * <pre>
 * 状态查询请求包(上仓功能)
 * </pre>
 */

public class WHStatusInquiryRequest extends FactoryDataBody {

    @Override
    public byte[] toBytes() {
        byte[] body = new byte[2];

        body[0] = (byte) 0x01;
        body[1] = (byte) 0x01;

        return addHead(body, (byte) 0xCD,true);
    }

    @Override
    public void setDataBodyStatus(DeviceBean deviceBean) {

    }

    @Override
    public Object toObject(byte[] data) {
        return null;
    }
}
