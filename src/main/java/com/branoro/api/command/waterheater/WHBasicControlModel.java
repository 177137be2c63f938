/*
 * Encodes and decodes the basic-control frame. toBytes(WHStatusModel) fills a 22-byte body from
 * the status model, a new DateInfoUtil and this object's force and td fields, then wraps it with
 * addHead under 0xCD. toModel strips the head and trailing checksum and copies the body's bytes
 * and bits back into the fields. tr and td are static, so the values decoded by any instance are
 * what every later encode sends.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.basic.utils.DateInfoUtil;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import java.util.Arrays;

/**
 * <pre>
 * 基本功能控制指令(上仓)
 * </pre>
 */

public class WHBasicControlModel extends FactoryDataBody {

    private static final String TAG = "WHBasicControlModel";

    public byte forcePump;  // 强制回水，字节8 bit0
    public byte forceCondenserRecycle;  // 字节8 bit1
    public byte forceEHeating;  // 强制电热，字节6
    public byte forceManualDefrost; // 手动除霜，字节8 bit2
    public byte muteEnable; // 静音使能，字节8 bit3
    public byte tdEnable;   // 字节8 bit6
    public byte tempUnit; // 温度单位，字节8 bit7

    public byte vacationEnable;


    // 字节5
    public static byte tr;

    // 字节7
    public static byte td;
    public byte power;

    public byte mode;

    // 字节4  温度设置
    public byte ts;

    public byte vacationDayHighByte;    // 假日天数高位
    public byte vacationDayLowByte;    // 假日天数低位

    public byte vacationStartYear;
    public byte vacationStartMonth;
    public byte vacationStartDay;
    public byte vacationTempSet;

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

        byte[] body = new byte[22];

        int index = 0;
        body[index++] = (byte) 0x01;    // 分组
        body[index++] = (byte) 0x01;    // 版本

        body[index++] = whStatusModel.getPower() ? (byte) 0x01 : (byte) 0x00;

        body[index++] = (byte) whStatusModel.getModeSet();

        body[index++] = (byte) whStatusModel.getTempSet();

        // tr is static: it holds whatever the last toModel on any instance decoded, or 0 before
        // any has run.
        body[index++] = tr;

        body[index++] = (byte) 0x00;        //  强制电热
        body[index++] = td;

        // 字节8：强制回水、强制防冻结、手动除霜、静音、假日、温度单位
        byte byte8 = 0x00;
        // The force fields are ORed in as stored. toModel leaves them masked in place
        // (forceCondenserRecycle holds 0x02), so decoded bits re-encode unchanged.
        byte8 = (byte) (byte8 | forcePump | forceCondenserRecycle | forceManualDefrost);

        int muteBit = whStatusModel.getMute() ? 0x01 : 0x00;
        byte8 = (byte) (byte8 | (muteBit << 3));

        int vacationEnableBit = whStatusModel.getVacationEnable() ? 0x01 : 0x00;
        byte8 = (byte) (byte8 | (vacationEnableBit << 4));
        // tdEnable also goes in as stored, landing on bit 6 when it came from toModel.
        byte8 = (byte) (byte8 | tdEnable);

        // 摄氏为 0，华氏为 1
        int tempUnitBit = whStatusModel.isCelsiusUnit() ? 0x01 : 0x00;
        // The ~ inverts the Celsius flag before the shift. Celsius gives ~1 = -2, and -2 << 7 has
        // low byte 0x00, so bit 7 stays clear. Fahrenheit gives -1 << 7, whose low byte is 0x80,
        // so bit 7 is set.
        byte8 = (byte) (byte8 | ((~tempUnitBit) << 7));
        body[index++] = byte8;  // 字节8
        body[index++] = whStatusModel.getVacationDayHighByte(); // 字节9  假日天数高位
        body[index++] = whStatusModel.getVacationDayLowByte(); //  字节10  假日天数低位


        // Bytes 11 to 17 come from a fresh DateInfoUtil: the year as century and remainder (a year
        // ending in 07 sends 7 in byte 12), then month, day, weekday, hour and minute.
        DateInfoUtil dateInfoUtil = new DateInfoUtil();
        L.d(TAG, dateInfoUtil.toString());
        //  字节11 为年除 100
        // 12 字节为年模 100
        body[index++] = (byte) (dateInfoUtil.getYear() / 100);
        body[index++] = (byte) (dateInfoUtil.getYear() % 100);
        body[index++] = (byte) (dateInfoUtil.getMonth());
        body[index++] = (byte) (dateInfoUtil.getDay());
        body[index++] = (byte) (dateInfoUtil.getWeekInCustom());
        body[index++] = (byte) (dateInfoUtil.getHour());
        body[index++] = (byte) (dateInfoUtil.getMinute());

        body[index++] = (byte) whStatusModel.getVacationStartYear();
        body[index++] = (byte) whStatusModel.getVacationStartMonth();
        body[index++] = (byte) whStatusModel.getVacationStartDay();
        body[index++] = (byte) whStatusModel.getVacationTempSet();


        // 设置指令的第一个字节是0xCD
        return addHead(body, (byte) 0xCD, false);
    }

    /**
     * Needs at least HEAD_LENGTH plus 23 bytes, which is 22 body bytes and a checksum; shorter
     * input throws.
     */
    public WHBasicControlModel toModel(byte[] data) {

        L.i(TAG, "  data0 = " + printHexString(data));
        // 去掉头10字节和末尾校验字节
        byte[] data1 = Arrays.copyOfRange(data, FactoryDataBody.HEAD_LENGTH, data.length - 1);
        L.i(TAG, "  data1 = " + printHexString(data1));

        power = data1[2];
        mode = data1[3];
        ts = data1[4];
        tr = data1[5];
        forceEHeating = data1[6];
        td = data1[7];
        // The flags keep their masked values, not 0 or 1. With byte 8 = 0x88, muteEnable becomes
        // 0x08 and tempUnit becomes (byte) 0x80, which is -128.
        forcePump = (byte) (data1[8] & 0x01);
        forceCondenserRecycle = (byte) (data1[8] & 0x02);
        forceManualDefrost = (byte) (data1[8] & 0x04);
        muteEnable = (byte) (data1[8] & 0x08);
        vacationEnable = (byte) (data1[8] & 0x10);
        tdEnable = (byte) (data1[8] & 0x40);
        tempUnit = (byte) (data1[8] & 0x80);
        vacationDayHighByte = data1[9];
        vacationDayLowByte = data1[10];

        vacationStartYear = data1[18];
        vacationStartMonth = data1[19];
        vacationStartDay = data1[20];
        vacationTempSet = data1[21];

        return this;
    }
}
