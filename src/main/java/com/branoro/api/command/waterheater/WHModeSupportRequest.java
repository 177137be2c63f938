/*
 * Builds the fixed mode-support query: five constant bytes starting with 0xb5, a sixth computed by
 * getCRC over them, then addQueryB5Header under 0xCD. toObject returns null.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 * <pre>
 * 模式支持信息查询请求包
 * </pre>
 */

public class WHModeSupportRequest extends FactoryDataBody {

    @Override
    public byte[] toBytes() {
        // 发送数据如下 用于询问模式支持信息，最后一个字节为校验
        byte[] data = new byte[6];
        data[0] = (byte) 0xb5;
        data[1] = (byte) 0x01;
        data[2] = (byte) 0x11;
        data[3] = (byte) 0x00;
        data[4] = (byte) 0x00;
        // getCRC gets a copy, so nothing it does to its argument reaches data.
        data[5] = (byte) getCRC(data.clone(), 5);
        return addQueryB5Header(data, (byte) 0xCD);
    }

    @Override
    public void setDataBodyStatus(DeviceBean deviceBean) {

    }

    @Override
    public Object toObject(byte[] data) {
        return null;
    }

}
