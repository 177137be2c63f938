/*
 * Builds command frames for a device. The constructor stores a command type and two payload bytes,
 * and toBytes picks a fixed byte layout by that type. It then fills the last byte from getCRC over
 * the bytes before it and passes the array to addHead. The smart-wind on and off commands give a
 * 7-byte body, and the five single-feature controls each give an 8-byte body. REQUEST_B1 gives a
 * 15-byte query that goes through a different addHead overload.
 */
package com.example.mideaoem.data;

import com.branoro.api.command.BaseDevice;
import com.branoro.api.command.FactoryDataBody;

public class DataBodyDevNew extends FactoryDataBody {
    /**
     * Compared against the constants below to choose the layout in toBytes; it is not
     * range-checked.
     */
    private int type;
    private byte soundByte;
    private byte typeValue;
    public static final int REQUEST_B1 = 0xB1;//B1 property query
    public static final int SMART_WIND_ON = 99;//智风
    public static final int SMART_WIND_OFF = 100;//关智风
    public static final int DIANLIANG_ON = 101;//点亮
    public static final int DIANLIANG_OFF = 102;//退出点亮
    public static final int YULENGYURE_ON = 103;//余冷余热启动
    public static final int YULENGYURE_OFF = 104;//结束余冷余热
    public static final int CONTROL_BLOWING = 50;//吹风
    public static final int CONTROL_SMART_EYE = 48;//智眼
    public static final int NO_WIND_ON_ME = 66;//不对我吹风
    public static final int SELF_CLEAN = 57;//自清洁
    public static final int CONTROL_AVOID = 51;//避风

    /**
     * Slot 5 of each 8-byte frame gets typeValue and slot 6 gets soundByte; the smart-wind and
     * REQUEST_B1 frames ignore both.
     */
    public DataBodyDevNew(int type, byte typeValue, byte soundByte) {
        this.type = type;
        this.typeValue = typeValue;
        this.soundByte = soundByte;
    }

    @Override
    public byte[] toBytes() {
        // Both smart-wind types share one 7-byte layout; only slot 5 differs, with 1 for
        // SMART_WIND_ON and 0 for SMART_WIND_OFF.
        if (type == SMART_WIND_ON || type == SMART_WIND_OFF) {
            byte[] bodyData = new byte[7];
            bodyData[0] = (byte) 0xB0;
            bodyData[1] = (byte) 0x01;
            bodyData[2] = (byte) 0x02;
            bodyData[3] = (byte) 0x02;
            bodyData[4] = (byte) 0x01;
            if (type == SMART_WIND_ON) {
                bodyData[5] = (byte) 0x01;
            } else {
                bodyData[5] = (byte) 0x00;
            }

            // getCRC is given the array and 6, the count of bytes before this slot, and its result
            // fills the final slot.
            bodyData[6] = (byte) getCRC(bodyData, bodyData.length - 1);
            return addHead(bodyData);

        } else if (type == CONTROL_BLOWING) {
            byte[] bodyData = new byte[8];
            bodyData[0] = (byte) 0xB0;
            bodyData[1] = (byte) 0x01;
            // Slot 2 holds the branch's own type constant in hex: 0x32 is 50, CONTROL_BLOWING. The
            // later branches follow the same rule, so 0x33 is 51, 0x39 is 57, 0x42 is 66 and 0x30
            // is 48.
            bodyData[2] = 0x32;
            bodyData[3] = 0x00;
            bodyData[4] = 0x01;
            bodyData[5] = typeValue;
            bodyData[6] = soundByte;
            bodyData[7] = (byte) getCRC(bodyData, bodyData.length - 1);
            return addHead(bodyData);
        } else if (type == CONTROL_AVOID) {
            byte[] bodyData = new byte[8];
            bodyData[0] = (byte) 0xB0;
            bodyData[1] = (byte) 0x01;
            bodyData[2] = 0x33;
            bodyData[3] = 0x00;
            bodyData[4] = 0x01;
            bodyData[5] = typeValue;
            bodyData[6] = soundByte;
            bodyData[7] = (byte) getCRC(bodyData, bodyData.length - 1);
            return addHead(bodyData);
        } else if (type == SELF_CLEAN) {
            byte[] bodyData = new byte[8];
            bodyData[0] = (byte) 0xB0;
            bodyData[1] = (byte) 0x01;
            bodyData[2] = 0x39;
            bodyData[3] = 0x00;
            bodyData[4] = 0x01;
            bodyData[5] = typeValue;
            bodyData[6] = soundByte;
            bodyData[7] = (byte) getCRC(bodyData, bodyData.length - 1);
            return addHead(bodyData);
        } else if (type == NO_WIND_ON_ME) {
            byte[] bodyData = new byte[8];
            bodyData[0] = (byte) 0xB0;
            bodyData[1] = (byte) 0x01;
            bodyData[2] = 0x42;
            bodyData[3] = 0x00;
            bodyData[4] = 0x01;
            bodyData[5] = typeValue;
            bodyData[6] = soundByte;
            bodyData[7] = (byte) getCRC(bodyData, bodyData.length - 1);
            return addHead(bodyData);
        } else if (type == CONTROL_SMART_EYE) {
            byte[] bodyData = new byte[8];
            bodyData[0] = (byte) 0xB0;
            bodyData[1] = (byte) 0x01;
            bodyData[2] = 0x30;
            bodyData[3] = 0x00;
            bodyData[4] = 0x01;
            bodyData[5] = typeValue;
            bodyData[6] = soundByte;
            bodyData[7] = (byte) getCRC(bodyData, bodyData.length - 1);
            return addHead(bodyData);
        } else if (type == REQUEST_B1) {
            byte[] send = new byte[15];
            send[0] = (byte) 0xB1;
            // Slot 1 is 6, the number of two-byte pairs in slots 2 to 13, and each pair ends in
            // 0x00. Five of the leading bytes match the control constants, so the count and the
            // array length must change together.
            send[1] = (byte) 0x06;
            send[2] = (byte) 0x32;
            send[3] = (byte) 0x00;
            send[4] = (byte) 0x33;
            send[5] = (byte) 0x00;
            send[6] = (byte) 0x39;
            send[7] = (byte) 0x00;
            send[8] = (byte) 0x42;
            send[9] = (byte) 0x00;
            send[10] = (byte) 0x15;
            send[11] = (byte) 0x00;
            send[12] = (byte) 0x30;
            send[13] = (byte) 0x00;
            send[14] = (byte) getCRC(send, send.length - 1);
            // Unlike the other branches, this query uses the addHead overload that also takes 0xAC
            // and true.
            return addHead(send, (byte) 0xAC, true);
        }
        // Any type not matched above gets no frame, so callers must handle a null result.
        return null;
    }

    @Override
    public byte[] toBytesSecond() {
        return new byte[0];
    }

    @Override
    public void setDataBodyStatus(BaseDevice bean) {

    }

    @Override
    public Object toObject(byte[] bytes) {
        return null;
    }
}
