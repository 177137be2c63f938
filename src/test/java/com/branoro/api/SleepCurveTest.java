/*
 * Checks that getSleepCurveStatus reports a curve as running (status 2) only between a
 * startSleepCurve and a stopSleepCurve for the same curve id on device AC. running() and send()
 * each wrap one asynchronous BusinessApi call: the callback fills a one-element array that
 * Cloud.await polls, and the answer is then asserted. The test stops curve 103 first, so the
 * starting state does not depend on anything done before it.
 */
package com.branoro.api;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.api.model.CurveSleep;
import com.branoro.cloud.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The sleep curve status of a device follows the curve started and stopped on it. */
@RunWith(RobolectricTestRunner.class)
public class SleepCurveTest {

    /**
     * The single device every call addresses.
     */
    private static final String AC = "150000000001";

    /** The ids of the device's curves that run, as the status query reports them. */
    private static List<String> running() {
        List<String> out = new ArrayList<>();
        CurveSleep[][] curves = {null};
        // The callback's message code must be 0 before its curve array is accepted.
        BusinessApi.getInstance().getSleepCurveStatus(AC, 2, (message, answer) -> {
            assertEquals(0, message.getCode());
            curves[0] = answer;
        });
        Cloud.await(() -> curves[0] != null);
        // The device reports exactly four curves, running or not. A curve counts as running only
        // when its status is 2.
        assertEquals(4, curves[0].length);
        for (CurveSleep c : curves[0]) {
            if (c.getCurveStatus() == 2) out.add(c.getCurveId());
        }
        return out;
    }

    /**
     * Sends a start or stop for one curve, waits for the raw JSON answer, and parses it into a
     * ResultModel. An errCode of "0" means the call was accepted.
     */
    private static void send(boolean start, String curveId) {
        String[] answer = {null};
        if (start) {
            BusinessApi.getInstance().startSleepCurve(curveId, AC, "sn", "8", "2026-01-05 22:00:00", "10001", d -> answer[0] = d);
        } else {
            BusinessApi.getInstance().stopSleepCurve(curveId, AC, "sn", "8", "2026-01-05 22:00:00", "10001", d -> answer[0] = d);
        }
        Cloud.await(() -> answer[0] != null);
        assertEquals("0", JSON.parseObject(answer[0], ResultModel.class).getErrCode());
    }

    @Test
    public void theStatusFollowsStartAndStop() {
        Cloud.start();
        Cloud.signIn("demo@mail.example", "demo1234");
        // Stopping first makes the empty starting list independent of any curve left running
        // before.
        send(false, "103");
        assertEquals(List.of(), running());
        send(true, "103");
        assertEquals(List.of("103"), running());
        send(false, "103");
        assertEquals(List.of(), running());
    }
}
