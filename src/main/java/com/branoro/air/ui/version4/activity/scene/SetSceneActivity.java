/*
 * Edits one scene, a named list of devices each paired with an action. loadData turns the scene's
 * stored actions into copies of the account's devices. The grid and the power and settings dialogs
 * edit those copies in place, and save turns them back into actions with a hex control frame. This
 * screen is the request callback, so create, edit and delete all end in onSucceed, which posts an
 * event, sets RESULT_OK and closes, or in onError, which shows a toast.
 */
package com.branoro.air.ui.version4.activity.scene;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.beans.Express;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.event.MessageEvent;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.DeviceModel;
import com.branoro.air.ui.version4.beans.SceneModel;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.message.ServerPath;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One scene: its name and its devices, each with the action it gets when the scene runs (power,
 * and the setting when on). Home's add card opens it empty, a scene card with the scene (extra
 * {@link #KEY_SCENE}). Save creates or updates the scene in the cloud, delete removes a custom one;
 * both close the screen with RESULT_OK.
 */
public class SetSceneActivity extends JBaseActivity {

    /**
     * The extra must hold a Serializable SceneModel; without it the screen creates a new scene.
     */
    public static final String KEY_SCENE = "scene";

    private SceneModel mScene;
    /**
     * These are scene copies made by sceneDevice, never the account's own devices. The adapter is
     * given this same list.
     */
    private final List<Device> mDevices = new ArrayList<>();
    private SetSceneRVAdatper mAdapter;
    private EditText mNameEdit;

    @Override
    public int setLayout() {
        return R.layout.activity_set_scene;
    }

    @Override
    public void loadData() {
        // A null scene means create mode, which affects the title, the delete button and the save
        // path.
        mScene = ApiCompat.getSerializableExtraCompat(getIntent(), KEY_SCENE, SceneModel.class);
        if (mScene == null || mScene.devices == null) {
            return;
        }
        // The actions name the account's devices; one that left the account is dropped.
        for (int i = 0; i < mScene.devices.size(); i++) {
            JSONObject action = mScene.devices.getJSONObject(i);
            Device live = findDevice(action.getString("applianceId"));
            if (live != null) {
                // The copy starts from the device's current setting, and then the stored action
                // overwrites power, mode, setting and wind.
                Device device = sceneDevice(live);
                applyAction(action, device);
                mDevices.add(device);
            }
        }
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(mScene == null ? R.string.scene_add : R.string.scene_edit);
        initTopRight(true, 1, R.string.scene_save);
    }

    @Override
    public void initView() {
        mNameEdit = findViewById(R.id.et_scene_name);
        if (mScene != null) {
            // A default scene keeps the name its type gives it.
            mNameEdit.setText(mScene.isDefaultScene() ? getString(getString(R.string.scene_home_en).equals(mScene.scenarioType)
                    ? R.string.scene_home : R.string.scene_away) : mScene.scenarioName);
            // A default scene's name cannot be edited.
            mNameEdit.setEnabled(!mScene.isDefaultScene());
        }
        RecyclerView list = findViewById(R.id.rv_scene_devices);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter holds mDevices itself, so removals and additions show after
        // notifyDataSetChanged.
        mAdapter = new SetSceneRVAdatper(this, mDevices, this::showDeviceDialog);
        mAdapter.setOnDelectBtnClickListener(device -> {
            mDevices.remove(device);
            mAdapter.notifyDataSetChanged();
        });
        list.setAdapter(mAdapter);
        findViewById(R.id.tv_add_device).setOnClickListener(this);
        View delete = findViewById(R.id.tv_delete_scene);
        // Only an existing custom scene can be deleted, so mScene is never null when the delete
        // tap arrives.
        delete.setVisibility(mScene != null && !mScene.isDefaultScene() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_device: {
                // The devices already in the scene are handed to the picker as DeviceModels.
                ArrayList<DeviceModel> chosen = new ArrayList<>();
                for (Device device : mDevices) {
                    chosen.add(DeviceModel.DeviceChangeToDeviceModel(device));
                }
                Intent intent = new Intent(this, EditSelectDeviceActivity.class);
                intent.putExtra("deviceModelList", chosen);
                startActivityForResult(intent, EditSelectDeviceActivity.ON_EDITSELECTDEVICEACTIVITY_FINISH);
                break;
            }
            case R.id.layout_top_right_text:
                save();
                break;
            case R.id.tv_delete_scene:
                // The body starts empty; send adds the scenarioId.
                send(ServerPath.URL_DELECT_SCENE, new JSONObject());
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled picker or a missing intent are ignored.
        if (requestCode != EditSelectDeviceActivity.ON_EDITSELECTDEVICEACTIVITY_FINISH || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<DeviceModel> added = ApiCompat.getSerializableExtraCompat(data, "addDeviceModelList", ArrayList.class);
        if (added == null) {
            return;
        }
        for (DeviceModel model : added) {
            // A chosen device that is no longer in the account is skipped. A new entry starts
            // powered off, with the device's current setting.
            Device live = findDevice(model.applianceId);
            if (live != null) {
                mDevices.add(sceneDevice(live));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showDeviceDialog(Device device) {
        SceneSetDeviceDialog dialog = new SceneSetDeviceDialog.Builder(this).create();
        dialog.setDevice(device);
        // The dialog edits the scene copy in place, so redrawing the grid is enough to show the
        // change.
        dialog.setOnConfirmClickListener(() -> mAdapter.notifyDataSetChanged());
        dialog.show();
    }

    /**
     * A scene needs a name (a default one has its own) and a device.
     */
    private void save() {
        String name = mNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.scene_name_empty);
            return;
        }
        // An empty device list is refused, because a scene needs at least one device.
        if (mDevices.isEmpty()) {
            showToast(R.string.scene_no_device);
            return;
        }
        JSONArray actions = new JSONArray();
        for (Device device : mDevices) {
            actions.add(sceneAction(device));
        }
        JSONObject body = new JSONObject();
        body.put("scenarioName", name);
        body.put("devices", actions);
        // A new scene is created and an existing one updated. For an update, send adds the id.
        send(mScene == null ? ServerPath.URL_CREATE_SCENE : ServerPath.URL_EDIT_SCENE, body);
    }

    private void send(String path, JSONObject body) {
        if (mScene != null) {
            // In create mode there is no id to send.
            body.put("scenarioId", mScene.scenarioId);
        }
        // This is set before the request, so onSucceed gets this path as its url.
        setUrl(path);
        showLoad();
        // Passing this makes the base onComplete parse the reply and route it to onSucceed or
        // onError.
        RequestUtils.request(path, body.toJSONString(), this);
    }

    @Override
    public void onSucceed(String url, ResultModel result) {
        super.onSucceed(url, result);
        hideLoad();
        // The same event follows create, edit and delete.
        EventBus.getDefault().post(new MessageEvent(10010));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(MSmartErrorMessage errorMessage) {
        super.onError(errorMessage);
        hideLoad();
        showToast(errorMessage.getErrorMessage());
    }

    private static Device findDevice(String deviceId) {
        for (Device device : App.getInstance().getDeviceList()) {
            // Devices with a null id never match, and a null or unknown id returns null.
            if (device.getDeviceId() != null && device.getDeviceId().equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    /**
     * The account's device as a scene holds it: a copy whose status is the action (off at first,
     * with the device's current setting), without the appliance behind it, so that editing the
     * action sends the device nothing.
     */
    public static Device sceneDevice(Device live) {
        // Only the identity fields are copied; the status and Express objects are new, so editing
        // them leaves the account's device unchanged.
        Device device = new Device();
        device.setDeviceId(live.getDeviceId());
        device.setName(live.getName());
        device.setType(live.getType());
        device.setOnline(live.isOnline());
        device.setB5(live.getB5());
        if ("0xA1".equalsIgnoreCase(live.getType())) {
            DeHumidification status = new DeHumidification();
            if (live.getStatus() instanceof DeHumidification) {
                status.setMode = ((DeHumidification) live.getStatus()).setMode;
                status.humidity_set = ((DeHumidification) live.getStatus()).humidity_set;
                status.windSpeed = ((DeHumidification) live.getStatus()).windSpeed;
            }
            // Every new action starts off, whatever the live device reports.
            status.powerMode = 0;
            device.setStatus(status);
        } else {
            DeviceStatus status = new DeviceStatus();
            status.powerStatus = 0;
            device.setStatus(status);
            // An air conditioner's setting lives in Express, not in its status, and sceneAction
            // and applyAction read it from there.
            device.setExpress(new Express());
            if (live.getStatus() instanceof DeviceStatus) {
                DeviceStatus now = (DeviceStatus) live.getStatus();
                device.getExpress().setMode(now.mode);
                // The cast drops the fraction, so 26.5 becomes 26.
                device.getExpress().setTemperature((int) now.setTemperature);
                device.getExpress().setWind(Utils.changeLocalWindValue(now.fanSpeed));
            }
        }
        return device;
    }

    /**
     * What the scene sends to the device: a dehumidifier its power, mode, target humidity and fan
     * speed; an air conditioner its power and the mode, temperature and fan of its Express. "order"
     * is that control frame (hex), which the cloud hands the device when the scene runs; the other
     * fields say the same for the editor.
     */
    public static JSONObject sceneAction(Device device) {
        JSONObject action = new JSONObject();
        action.put("applianceId", device.getDeviceId());
        action.put("type", device.getType());
        byte[] order;
        // A dehumidifier is recognised by the class of its status, not by its type string.
        if (device.getStatus() instanceof DeHumidification) {
            DeHumidification status = (DeHumidification) device.getStatus();
            action.put("power", status.powerMode);
            action.put("mode", status.setMode);
            action.put("setting", status.humidity_set);
            action.put("wind", status.windSpeed);
            order = status.toBytes();
        } else {
            Express express = device.getExpress() == null ? new Express() : device.getExpress();
            DeviceStatus status = new DeviceStatus();
            // The type's hex digits after "0x" become the frame's appliance byte. Example: "0xC3"
            // gives "C3", which is 195, stored as byte -61.
            status.applianceType = (byte) Integer.parseInt(device.getType().substring(2), 16);
            // Any other status class sends power 0 (off).
            status.powerStatus = device.getStatus() instanceof DeviceStatus ? ((DeviceStatus) device.getStatus()).powerStatus : 0;
            status.mode = express.toMode();
            status.setTemperature = express.toTemperature(false);
            status.fanSpeed = (byte) express.getWindGeo();
            action.put("power", status.powerStatus);
            action.put("mode", express.getMode());
            action.put("setting", express.getTemperature());
            action.put("wind", express.getWind());
            order = status.toBytes();
        }
        // The frame's bytes are written as hex with the spaces removed, giving one unbroken
        // string.
        action.put("order", FactoryDataBody.printHexString(order).replace(" ", ""));
        return action;
    }

    /**
     * The action back into the scene's copy of the device (see sceneAction).
     */
    public static void applyAction(JSONObject action, Device device) {
        // This relies on sceneDevice having set the status class and, for non-dehumidifiers, the
        // Express object. fastjson's getIntValue gives 0 for a missing key.
        if (device.getStatus() instanceof DeHumidification) {
            DeHumidification status = (DeHumidification) device.getStatus();
            status.powerMode = action.getIntValue("power");
            status.setMode = action.getIntValue("mode");
            status.humidity_set = action.getIntValue("setting");
            status.windSpeed = action.getIntValue("wind");
        } else {
            ((DeviceStatus) device.getStatus()).powerStatus = action.getIntValue("power");
            // The setting goes back into Express as mode, temperature and wind, mirroring the keys
            // that sceneAction writes.
            device.getExpress().setMode(action.getIntValue("mode"));
            device.getExpress().setTemperature(action.getIntValue("setting"));
            device.getExpress().setWind(action.getIntValue("wind"));
        }
    }
}
