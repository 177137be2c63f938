/*
 * Part of the cloud stand-in (see CloudServer, Appliances): a portable dehumidifier (0xA1). It
 * keeps its state, applies control frames and answers queries with its status:
 *   41 01 status query / 40 01 control -> C0 01 power mode target-humidity fan room-humidity
 *   B5 01 crc -> B5 01 capabilities (b0 portable).
 */
package com.branoro.cloud;

import static com.branoro.cloud.Appliances.bit;
import static com.branoro.cloud.Appliances.u;

final class DehumidifierAppliance implements Appliance {
    private boolean power;
    private int mode = 1;
    private int targetHumidity = 50;
    private int fan = 60;
    private final int roomHumidity = 63;

    @Override
    public synchronized byte[] answer(byte[] frame) {
        byte[] in = Appliances.body(frame);
        if (in == null || in.length < 2) {
            return new byte[0];
        }
        switch (u(in[0])) {
            case 0x40:
                if (in.length < 6) return new byte[0];
                power = bit(in[2], 0);
                mode = u(in[3]);
                targetHumidity = u(in[4]);
                fan = u(in[5]);
                // falls through: the answer is the new status
            case 0x41:
                return Appliances.answer(frame, new byte[]{(byte) 0xC0, 0x01, (byte) (power ? 1 : 0), (byte) mode,
                        (byte) targetHumidity, (byte) fan, (byte) roomHumidity});
            case 0xB5:
                if (in.length < 3 || u(in[2]) != Appliances.crc(in, 0, 2)) return new byte[0];
                return Appliances.answer(frame, new byte[]{(byte) 0xB5, 0x01, 0x01});
            default:
                return new byte[0];
        }
    }
}
