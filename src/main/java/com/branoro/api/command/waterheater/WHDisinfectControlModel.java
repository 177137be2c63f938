/*
 * Encodes and decodes the disinfection frame. toBytes(WHStatusModel) writes a 6-byte body: group
 * 0x06, version 0x01, then the enable flag and the weekly auto-disinfect day, hour and minute. It
 * wraps that body with addHead under 0xCD. toModel strips the head and checksum and copies body
 * bytes 2 to 5 into the fields.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import java.util.Arrays;

/**
 * <pre>
 *      消毒功能状态指令(上仓)
 * </pre>
 */

public class WHDisinfectControlModel extends FactoryDataBody {

    private static final String TAG = "WHDisinfectControlModel";

    // 消毒功能启用
    public byte disinfectFuncEnable;

    // 自动消毒星期
    public byte autoDisinfectWeekSet;

    // 自动消毒小时
    public byte autoDisinfectHourSet;

    // 自动消毒分钟
    public byte autoDisinfectMinSet;


    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    @Override
    public void setDataBodyStatus(DeviceBean deviceBean) {

    }

    @Override
    public Object toObject(byte[] data) {
        return null;
    }

    public byte[] toBytes(WHStatusModel whStatusModel) {

        byte[] body = new byte[6];

        int index = 0;
        body[index++] = (byte) 0x06;    // 分组
        body[index++] = (byte) 0x01;    // 版本
        // Enable travels as bit 7 of its byte: 0x80 for on and 0x00 for off.
        body[index++] = whStatusModel.getDisinfectFuncEnable() ? (byte) 0x80 : (byte) 0x00;

        body[index++] = (byte) whStatusModel.getAutoDisinfectWeekSet();
        body[index++] = (byte) whStatusModel.getAutoDisinfectHourSet();
        body[index++] = (byte) whStatusModel.getAutoDisinfectMinSet();

        return addHead(body, (byte) 0xCD, false);
    }

    /**
     * Needs at least HEAD_LENGTH plus 7 bytes. disinfectFuncEnable keeps the raw byte, so an
     * enabled reply stores (byte) 0x80, which is -128, not 1.
     */
    public WHDisinfectControlModel toModel(byte[] data) {

        L.i(TAG, "  data0 = " + printHexString(data));
        // 去掉头10字节和末尾校验字节
        byte[] data1 = Arrays.copyOfRange(data, FactoryDataBody.HEAD_LENGTH, data.length - 1);
        L.i(TAG, "  data1 = " + printHexString(data1));

        disinfectFuncEnable = data1[2];
        autoDisinfectWeekSet = data1[3];
        autoDisinfectHourSet = data1[4];
        autoDisinfectMinSet = data1[5];

        return this;
    }

}
