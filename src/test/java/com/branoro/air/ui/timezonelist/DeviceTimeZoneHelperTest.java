/*
 * Checks that DeviceTimeZoneHelper writes a device's time zone to the Cloud and reads it back, and
 * that a request made without a session ends in the error callback. Cloud restarts before each
 * test. Each callback stores its outcome in an AtomicReference, and Cloud.await blocks until one
 * is set, so the asynchronous helpers can be checked one after the other.
 */
package com.branoro.air.ui.timezonelist;

import static org.junit.Assert.assertEquals;

import com.branoro.cloud.Cloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceTimeZoneHelperTest {

    private static final String DEVICE = "150000000002";

    @Before
    public void setUp() {
        Cloud.start();
    }

    @Test
    public void theZoneSetForADeviceIsReadBack() {
        // Signing in gives the session that both the update and the read need.
        Cloud.signIn("demo@mail.example", "demo1234");
        AtomicReference<String> updated = new AtomicReference<>();
        DeviceTimeZoneHelper.updateDeviceTimeZone(DEVICE, "Europe/Rome", new DeviceTimeZoneHelper.UpdateTimeZoneListener() {
            @Override
            public void onSuccess() {
                updated.set("done");
            }

            @Override
            public void onError(String errMsg) {
                updated.set("error " + errMsg);
            }
        });
        Cloud.await(() -> updated.get() != null);
        assertEquals("done", updated.get());

        assertEquals("Europe/Rome", readZone());
    }

    @Test
    public void withoutASessionTheCloudRefusesAndTheListenerHearsIt() {
        // Null credentials leave no session, so the read ends in onError carrying the cloud's
        // message.
        Cloud.signIn(null, null);
        assertEquals("error session expired", readZone());
    }

    private String readZone() {
        // Success stores the zone id and failure stores "error " plus the message, so one string
        // reports either outcome, while null still means no answer has come yet.
        AtomicReference<String> zone = new AtomicReference<>();
        DeviceTimeZoneHelper.getDeviceTimeZone(DEVICE, new DeviceTimeZoneHelper.GetUpdateTimeZOneListener() {
            @Override
            public void onSuccess(String zoneId) {
                zone.set(zoneId);
            }

            @Override
            public void onError(String errMsg) {
                zone.set("error " + errMsg);
            }
        });
        Cloud.await(() -> zone.get() != null);
        return zone.get();
    }
}
