/*
 * Checks rules of the scene code without any screen: what SetSceneActivity.sceneAction encodes as
 * a hex control frame for a dehumidifier and for an air conditioner, and that applyAction puts
 * such an action back onto a fresh device. It also checks how DHSettingDialog.stepHumidity bounds
 * and steps the humidity. Devices are built by sceneDevice from a bare Device of the given type.
 */
package com.branoro.air.ui.version4.activity.scene;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.branoro.air.ui.dialog.DHSettingDialog;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.dehumidificator.DeHumidification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a scene sends to each device type, and the dehumidifier's setting range. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {

    /**
     * Only the id and the type are set; sceneDevice supplies the status and express objects the
     * tests then change.
     */
    private static Device device(String type) {
        Device live = new Device();
        live.setDeviceId("1");
        live.setType(type);
        return SetSceneActivity.sceneDevice(live);
    }

    /** The body of the hex control frame: after the 10 bytes of the head, without the CRC. */
    private static String body(JSONObject action) {
        String order = action.getString("order");
        // Each byte is two hex characters, so the 10 head bytes take 20 characters and the last 2
        // characters are the one-byte CRC. For a 40-character frame, the body is characters 20 to
        // 37.
        return order.substring(20, order.length() - 2);
    }

    @Test
    public void aDehumidifierGetsPowerModeHumidityAndFanAndAnAirConditionerItsExpress() {
        Device dehu = device("0xA1");
        // The default dehumidifier action, before any field is changed.
        assertEquals("4001000132" + "3C00", body(SetSceneActivity.sceneAction(dehu)));
        DeHumidification status = (DeHumidification) dehu.getStatus();
        status.powerMode = 1;
        status.setMode = 3;
        status.humidity_set = 55;
        status.windSpeed = 80;
        JSONObject action = SetSceneActivity.sceneAction(dehu);
        // Characters 4 and 5 form the frame's third byte, which holds the device type: A1 here, AC
        // further down.
        assertEquals("A1", action.getString("order").substring(4, 6));
        // The body now carries the values set above; humidity 55 and fan 80 appear as hex 37 and
        // 50.
        assertEquals("40010103375000", body(action));
        Device again = device("0xA1");
        // Applying the action to a new device must give a status whose toString equals that of the
        // status the action was made from.
        SetSceneActivity.applyAction(action, again);
        assertEquals(status.toString(), again.getStatus().toString());

        // an air conditioner: on, cool 26 °C, high fan (80); auto fan is 102
        Device ac = device("0xAC");
        ((DeviceStatus) ac.getStatus()).powerStatus = 1;
        ac.getExpress().setMode(2);
        ac.getExpress().setTemperature(26);
        ac.getExpress().setWind(3);
        action = SetSceneActivity.sceneAction(ac);
        assertEquals("AC", action.getString("order").substring(4, 6));
        // power, mode, temperature, flags, fan (what follows is the appliance's own)
        assertEquals("400101021A0050", body(action).substring(0, 14));
        ac.getExpress().setWind(4);
        // Wind 4 changes only the fan byte, from hex 50 to hex 66, which is 102 in decimal.
        assertEquals("400101021A0066", body(SetSceneActivity.sceneAction(ac)).substring(0, 14));
        Device acAgain = device("0xAC");
        SetSceneActivity.applyAction(action, acAgain);
        // The round trip gives back wind 3 and power on.
        assertEquals(3, acAgain.getExpress().getWind());
        assertEquals(1, ((DeviceStatus) acAgain.getStatus()).powerStatus);
    }

    @Test
    public void theDehumidifiersHumidityStaysWithin35And85InStepsOf5() {
        // The bounds hold at each end: 85 plus 5 stays 85, and 35 minus 5 stays 35.
        assertEquals(85, DHSettingDialog.stepHumidity(85, 5));
        assertEquals(35, DHSettingDialog.stepHumidity(35, -5));
        assertEquals(55, DHSettingDialog.stepHumidity(50, 5));
        // A step of 0 only normalises the value: 52 becomes 50, 10 rises to 35, and 99 falls to
        // 85.
        assertEquals(50, DHSettingDialog.stepHumidity(52, 0));
        assertEquals(35, DHSettingDialog.stepHumidity(10, 0));
        assertEquals(85, DHSettingDialog.stepHumidity(99, 0));
    }
}
