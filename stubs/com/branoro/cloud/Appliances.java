/*
 * Part of the cloud stand-in (see CloudServer): the appliances behind the cloud, one per type the
 * app knows (0xAC air conditioner, 0xC3 air-to-water heat pump, 0xA1 dehumidifier, 0xCD water
 * heater), and the frame they read and write. This is the appliances' own reading of the bytes,
 * written apart from the app's, so that a wrong offset on either side shows:
 *   [0] 0xAA  [1] bytes after [0]  [2] appliance type  [3..8] 0  [9] message type (2 set, 3 query)
 *   [10..] body  [last] CRC-8 (x^8+x^5+x^4+1, start 0, high bit first) of all bytes before it.
 * A frame that is not whole gets no answer (an empty reply).
 */
package com.branoro.cloud;

import java.util.Arrays;

final class Appliances {
    private Appliances() {
    }

    /** Registers one appliance stand-in per device type with the server. */
    static void registerAll() {
        // the model in a serial number (its 7th and 8th characters): "12" is a Carrier model
        CloudServer.registerAppliance("0xAC", (id, sn, entry) -> new AirConditionerAppliance(false, sn != null && sn.startsWith("12", 6)));
        CloudServer.registerAppliance("0xC3", (id, sn, entry) -> new AirConditionerAppliance(true, false));
        CloudServer.registerAppliance("0xA1", (id, sn, entry) -> new DehumidifierAppliance());
        CloudServer.registerAppliance("0xCD", (id, sn, entry) -> new WaterHeaterAppliance(
                ((Number) entry.getOrDefault("errorCode", 0L)).intValue()));
    }

    private static final int[] CRC_TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 0x80) == 0 ? c << 1 : (c << 1) ^ 0x31;
            }
            CRC_TABLE[n] = c & 0xFF;
        }
    }

    static int crc(byte[] bytes, int from, int to) {
        int c = 0;
        for (int i = from; i < to; i++) {
            c = CRC_TABLE[(c ^ bytes[i]) & 0xFF];
        }
        return c;
    }

    /** The body of a whole frame, or null. */
    static byte[] body(byte[] frame) {
        if (frame == null || frame.length < 11 || (frame[0] & 0xFF) != 0xAA || (frame[1] & 0xFF) != frame.length - 1
                || (frame[frame.length - 1] & 0xFF) != crc(frame, 0, frame.length - 1)) {
            return null;
        }
        return Arrays.copyOfRange(frame, 10, frame.length - 1);
    }

    /** The answer to a request: same appliance type and message type, this body. */
    static byte[] answer(byte[] request, byte[] body) {
        byte[] frame = new byte[body.length + 11];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) (frame.length - 1);
        frame[2] = request[2];
        frame[9] = request[9];
        System.arraycopy(body, 0, frame, 10, body.length);
        frame[frame.length - 1] = (byte) crc(frame, 0, frame.length - 1);
        return frame;
    }

    static int u(byte b) {
        return b & 0xFF;
    }

    static boolean bit(byte b, int n) {
        return (b >> n & 1) == 1;
    }

    static int flag(boolean on, int n) {
        return on ? 1 << n : 0;
    }
}
