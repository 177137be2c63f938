/**
 * Frames between the app and its appliances. The frame around every body (10 head bytes, the
 * body, a checksum byte) and the water heater's bodies are in FactoryDataBody and the waterheater
 * classes. The bodies of the air conditioner (0xAC), the air-to-water heat pump (0xC3), the
 * dehumidifier (0xA1) and the humidifier (0xFD) are these (body[0] group, body[1] version 01):
 * <pre>
 * status query   41 01                       query    answer: status body  C0 01 ...
 * control        40 01 [2..] as the status   control  answer: status body  C0 01 ... (new state)
 * capabilities   B5 01 crc                   query    answer: B5 01 f0
 * properties     B1 n (code 00)*n crc        query    answer: B1 n (code 00 value)*n
 * device info    A0 01                       query    answer: A0 01 flags (bit0 ionizer)
 * group data     41 21 01 g                  query    answer: C1 21 g values (below)
 * (crc: FactoryDataBody.getCRC over the bytes before it)
 *
 * Status, air conditioner and heat pump (DeviceStatus), 11 bytes:
 *   [2] power 0/1  [3] mode 1 auto, 2 cool, 3 dry, 4 heat, 5 fan
 *   [4] set temperature, whole degrees of the unit in [5]
 *   [5] bit0 +0.5 degree, bit1 Fahrenheit, bit2 8 degree heat, bit3 aux heater with heat,
 *       bit4 aux heater alone
 *   [6] fan speed 1..100, 102 auto  [7] indoor, [8] outdoor temperature (signed, degrees C;
 *   the app reads [7])
 *   [9] hot water set temperature (heat pump)  [10] target humidity % of custom dry (dry mode), 0 off
 *   A control body carries [2]..[6], [9] and [10]; the appliance ignores [7], [8].
 * Status, dehumidifier (DeHumidification) and humidifier (Humidification), 7 bytes:
 *   [2] power 0/1  [3] mode  [4] target humidity %  [5] fan 40 low, 60 medium, 80 high
 *   [6] room humidity %.  A control body carries [2]..[5].
 * Capabilities f0: air conditioner and heat pump (CmdB5): bit0 half degrees, bit1 unit can change,
 *   bit2 aux heater, bit3 self check, bit4 power calculation, bit5 power limit setting,
 *   bit6 Carrier model, bit7 has properties (B1 query);
 *   dehumidifier and humidifier (DeHumiFunctions, HumiFunctions): bit0 portable.
 * Group 1 (GroupFirstStatus): [3] compressor frequency Hz, [4] indoor, [5] outdoor, [6] indoor
 *   coil, [7] outdoor coil, [8] discharge temperature (signed, degrees C).
 * Group 7 (GroupSeventhStatus): [3] suction temperature (signed, degrees C).
 * </pre>
 */
package com.branoro.api.command;
