/*
 * Part of the cloud stand-in (see CloudServer, Appliances): an air conditioner (0xAC), or an
 * air-to-water heat pump (0xC3) with a hot-water set point. It keeps its state, applies the control
 * frames it gets and answers queries with its status:
 *   41 01 status query / 40 01 control -> C0 01 power mode set flags fan indoor outdoor dhw humidity
 *     (flags: b0 +0.5, b1 Fahrenheit, b2 8-degree heat, b3 aux heater with heat, b4 aux alone)
 *   B5 01 crc -> B5 01 capabilities (a Carrier model adds power limit and Carrier);  B1 n (code 00)*n crc -> B1 n (code 00 value)*n;
 *   B0 01 code 00 01 value ... crc (a property set) -> the same without crc;
 *   A0 01 -> A0 01 b0 ionizer;  41 21 01 g -> C1 21 g (group 1: frequency, indoor, outdoor,
 *   indoor coil, outdoor coil, discharge; group 7: suction).
 */
package com.branoro.cloud;

import static com.branoro.cloud.Appliances.bit;
import static com.branoro.cloud.Appliances.flag;
import static com.branoro.cloud.Appliances.u;

import java.util.HashMap;
import java.util.Map;

final class AirConditionerAppliance implements Appliance {
    private final boolean heatPump;
    private boolean power;
    private int mode = 2;
    private int setTemperature = 24;
    private boolean half;
    private boolean fahrenheit;
    private boolean eightDegreeHeat;
    private boolean auxWithHeat;
    private boolean auxAlone;
    private int fan = 102;
    private final int indoor = 26;
    private final int outdoor = 31;
    private int hotWaterSet = 50;
    private int humidity;
    private final Map<Integer, Integer> properties = new HashMap<>();

    /** a Carrier model: its capabilities also name power limits and the Carrier services */
    private final boolean carrier;

    AirConditionerAppliance(boolean heatPump, boolean carrier) {
        this.heatPump = heatPump;
        this.carrier = carrier;
    }

    @Override
    public synchronized byte[] answer(byte[] frame) {
        byte[] in = Appliances.body(frame);
        if (in == null || in.length < 2) {
            return new byte[0];
        }
        switch (u(in[0])) {
            case 0x40:
                if (in.length < 10) return new byte[0];
                power = bit(in[2], 0);
                mode = u(in[3]);
                setTemperature = u(in[4]);
                half = bit(in[5], 0);
                fahrenheit = bit(in[5], 1);
                eightDegreeHeat = bit(in[5], 2);
                auxWithHeat = bit(in[5], 3);
                auxAlone = bit(in[5], 4);
                fan = u(in[6]);
                if (heatPump) hotWaterSet = u(in[9]);
                if (in.length > 10) humidity = u(in[10]);
                return Appliances.answer(frame, status());
            case 0x41:
                if (in[1] == 0x21 && in.length >= 4) {
                    return Appliances.answer(frame, group(in[3]));
                }
                return Appliances.answer(frame, status());
            case 0xB5:
                if (in.length < 3 || u(in[2]) != Appliances.crc(in, 0, 2)) return new byte[0];
                // half degrees, unit change, aux heater, self check, power calculation; properties (AC)
                int caps = 0x01 | 0x02 | 0x04 | 0x08 | 0x10 | (carrier ? 0x20 | 0x40 : 0) | (heatPump ? 0 : 0x80);
                return Appliances.answer(frame, new byte[]{(byte) 0xB5, 0x01, (byte) caps});
            case 0xB0:
                // one property set: B0 01 code 00 length value ... crc
                if (in.length < 7 || u(in[in.length - 1]) != Appliances.crc(in, 0, in.length - 1)) return new byte[0];
                properties.put(u(in[2]), u(in[5]));
                return Appliances.answer(frame, java.util.Arrays.copyOf(in, in.length - 1));
            case 0xB1: {
                int n = u(in[1]);
                byte[] out = new byte[2 + 3 * n];
                out[0] = (byte) 0xB1;
                out[1] = (byte) n;
                for (int i = 0; i < n; i++) {
                    out[2 + 3 * i] = in[2 + 2 * i];
                    out[4 + 3 * i] = (byte) (int) properties.getOrDefault(u(in[2 + 2 * i]), 0);
                }
                return Appliances.answer(frame, out);
            }
            case 0xA0:
                return Appliances.answer(frame, new byte[]{(byte) 0xA0, 0x01, 0x01});
            default:
                return new byte[0];
        }
    }

    private byte[] status() {
        return new byte[]{(byte) 0xC0, 0x01, (byte) (power ? 1 : 0), (byte) mode, (byte) setTemperature,
                (byte) (flag(half, 0) | flag(fahrenheit, 1) | flag(eightDegreeHeat, 2) | flag(auxWithHeat, 3)
                        | flag(auxAlone, 4)),
                (byte) fan, (byte) indoor, (byte) outdoor, (byte) (heatPump ? hotWaterSet : 0), (byte) humidity};
    }

    private byte[] group(int g) {
        if (g == 1) {
            int frequency = power ? 58 : 0;
            return new byte[]{(byte) 0xC1, 0x21, 1, (byte) frequency, (byte) indoor, (byte) outdoor,
                    (byte) (power ? 12 : indoor), (byte) (power ? 38 : outdoor), (byte) (power ? 70 : outdoor)};
        }
        return new byte[]{(byte) 0xC1, 0x21, (byte) g, (byte) (power ? 8 : outdoor)};
    }
}
