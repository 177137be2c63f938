/*
 * Part of the cloud stand-in (see CloudServer): an appliance behind the cloud. The server hands it
 * the device frames that the app sends to one of its devices; one appliance object per device,
 * made by the factory registered for its type (CloudServer.registerAppliance).
 */
package com.branoro.cloud;

import java.util.Map;

public interface Appliance {
    /** Answers one frame (the bytes the app sent) with the device's reply frame, keeping its own state. */
    byte[] answer(byte[] frame);

    interface Factory {
        /** A new appliance for the device of the data file (or bound later) with this id, serial and entry. */
        Appliance create(String deviceId, String sn, Map<String, Object> entry);
    }
}
