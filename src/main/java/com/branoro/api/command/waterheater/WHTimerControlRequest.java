package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;

/**
 * <pre>
 * 定时查询请求包: asks a water heater for its timers (group 0x03, like the schedule inquiry).
 * </pre>
 */
public class WHTimerControlRequest {

    public byte[] toInquiryCommandBytes() {
        return FactoryDataBody.addHead(new byte[]{(byte) 0x03, (byte) 0x01}, (byte) 0xCD, FactoryDataBody.MSG_TYPE_QUERY);
    }
}
