package com.branoro.api.command;

import com.branoro.bean.base.DeviceBean;

/**
 * A frame that goes to or comes from an appliance, and the rules that build one.
 * <pre>
 * Frame = 10 head bytes + body + 1 checksum byte (replies are read with
 * Arrays.copyOfRange(frame, 10, frame.length - 1)).
 *
 *   [0]     0xAA          start of a frame
 *   [1]     length        bytes after [0], checksum included (frame length - 1)
 *   [2]     appliance     0xAC air conditioner, 0xA1 dehumidifier, 0xCD water heater, ...
 *   [3..8]  0x00          reserved
 *   [9]     message type  0x02 control (set), 0x03 query
 *   [10..]  body          body[0] is the group (0x01 basic, 0x02 schedule, 0x06 disinfection,
 *                         0xB5 capabilities, ...), body[1] the version
 *   [last]  checksum      getCRC over every byte before it
 * </pre>
 * A body may carry its own check byte too (the B5 query: getCRC over its first five bytes).
 */
public abstract class FactoryDataBody {

    public static final byte FRAME_START = (byte) 0xAA;
    public static final int HEAD_LENGTH = 10;
    public static final byte MSG_TYPE_CONTROL = 0x02;
    public static final byte MSG_TYPE_QUERY = 0x03;

    public abstract byte[] toBytes();

    public void setDataBodyStatus(DeviceBean deviceBean) {
    }

    /**
     * The older command classes (DataBodyDevNew) take their device as a BaseDevice.
     */
    public void setDataBodyStatus(BaseDevice device) {
    }

    /**
     * A second frame of a command that needs two; none by default.
     */
    public byte[] toBytesSecond() {
        return new byte[0];
    }

    public abstract Object toObject(byte[] data);

    /**
     * Frames a body: a query when isQuery, else a control.
     */
    public static byte[] addHead(byte[] body, byte applianceType, boolean isQuery) {
        return addHead(body, applianceType, isQuery ? MSG_TYPE_QUERY : MSG_TYPE_CONTROL);
    }

    /**
     * Frames a body with the given message type.
     */
    public static byte[] addHead(byte[] body, byte applianceType, byte messageType) {
        byte[] frame = new byte[HEAD_LENGTH + body.length + 1];
        frame[0] = FRAME_START;
        frame[1] = (byte) (frame.length - 1);
        frame[2] = applianceType;
        frame[9] = messageType;
        System.arraycopy(body, 0, frame, HEAD_LENGTH, body.length);
        frame[frame.length - 1] = (byte) getCRC(frame, frame.length - 1);
        return frame;
    }

    /**
     * Frames a control body of an air conditioner (the property controls, B0).
     */
    public static byte[] addHead(byte[] body) {
        return addHead(body, (byte) 0xAC, false);
    }

    /**
     * Frames a B5 capability query (a query like any other).
     */
    public static byte[] addQueryB5Header(byte[] data, byte applianceType) {
        return addHead(data, applianceType, MSG_TYPE_QUERY);
    }

    /**
     * Whether a frame that came back is whole: the start byte, the length in [1] and the
     * checksum agree. A frame that fails is not read.
     */
    public static boolean checkFrame(byte[] frame) {
        return frame != null && frame.length > HEAD_LENGTH && frame[0] == FRAME_START
                && (frame[1] & 0xFF) == frame.length - 1
                && (frame[frame.length - 1] & 0xFF) == getCRC(frame, frame.length - 1);
    }

    /**
     * The status query of an air conditioner, heat pump, dehumidifier or humidifier (41 01).
     */
    public static byte[] queryStatusRequest(byte applianceType) {
        return addHead(new byte[]{0x41, 0x01}, applianceType, true);
    }

    /**
     * The capability query (B5 01 crc) of the same appliances.
     */
    public static byte[] queryB5Request(byte applianceType) {
        byte[] body = {(byte) 0xB5, 0x01, 0x00};
        body[2] = (byte) getCRC(body, 2);
        return addQueryB5Header(body, applianceType);
    }

    /**
     * The query of group 1 (compressor and temperatures) of an air conditioner.
     */
    public static GroupFirstStatus queryGroupFirstRequest() {
        return new GroupFirstStatus();
    }

    /**
     * The query of group 7 (suction temperature) of an air conditioner.
     */
    public static GroupSeventhStatus queryGroupSeventhRequest() {
        return new GroupSeventhStatus();
    }

    static byte[] queryGroupRequest(int group) {
        return addHead(new byte[]{0x41, 0x21, 0x01, (byte) group}, (byte) 0xAC, true);
    }

    /**
     * CRC-8 (polynomial x^8 + x^5 + x^4 + 1, 0x31, initial value 0, high bit first) of the first
     * len bytes of data; 0..255.
     */
    public static int getCRC(byte[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x31) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return crc;
    }

    /**
     * The bytes as upper-case hex pairs separated by spaces ("AA 0C CD"); "" for null.
     */
    public static String printHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", data[i] & 0xFF));
        }
        return builder.toString();
    }
}
