/*
 * Builds time-slot commands. toInquiryCommandBytes sends group 0x02 and version 0x01 under 0xCD,
 * marked MSG_TYPE_QUERY. toBytes delegates to a newly constructed WHScheduleControlModel, with no
 * schedule passed from here.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 * <pre>
 * 时段设置指令请求包
 * </pre>
 */

public class WHScheduleControlRequest extends FactoryDataBody {


    public byte[]  toInquiryCommandBytes(){
        return addHead(new byte[]{(byte) 0x02, (byte) 0x01}, (byte) 0xCD, MSG_TYPE_QUERY);
    }

    @Override
    public byte[] toBytes() {
        return new WHScheduleControlModel().toBytes();
    }

    @Override
    public void setDataBodyStatus(DeviceBean deviceBean) {

    }

    @Override
    public Object toObject(byte[] data) {
        return null;
    }
}
