/*
 * Shows the devices that App holds as a two-column grid of cards, with a horizontal row of scene
 * cards and a row of entries to other screens. Each onResume redraws the grid from App's list,
 * asks App to update its SDK list (and redraws again when that is done), and reloads the scenes.
 * showDevices makes this activity a status listener on each shown Device, so any state change
 * rebuilds the grid through onStatusChange. mShownDevices is the shared state: card clicks index
 * it, listener registration follows it, and running a scene asks each device in it for its status
 * again.
 */
package com.branoro.air.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.ChooseMethodActivityV2;
import com.branoro.air.ui.adapter.MainRVAdapter;
import com.branoro.air.ui.adapter.SceneRVAdapter;
import com.branoro.air.ui.message.guides.GuidesMainMessageListActivity;
import com.branoro.air.ui.message.notification.NotificationListActivity;
import com.branoro.air.ui.message.notification.event.NotificationUnreadEvent;
import com.branoro.air.ui.alexa.AlexaWizardActivity;
import com.branoro.air.ui.event.LoginExpiredEvent;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.dehu.DMMoreActivity;
import com.branoro.air.ui.version4.activity.scene.SetSceneActivity;
import com.branoro.air.ui.version4.activity.waterheater.WHMainActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.beans.SceneModel;
import com.branoro.api.command.DeviceStatus;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cons.Content;
import com.branoro.cons.LoginExpirationHelper;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.message.ServerPath;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the signed-in account's devices, one card each, as App's device list holds them. App's
 * refresh loops keep the devices' states fresh; each state change redraws the list.
 */
public class HomeActivity extends JBaseActivity implements OnStatusChangeListener {
    private MainRVAdapter mAdapter;
    private View mEmptyView;
    /**
     * Holds the devices now on the grid, in grid order. Card positions index into it, and it
     * records which Devices have this activity as a listener, so it is cleared only after those
     * listeners are removed.
     */
    private final List<Device> mShownDevices = new ArrayList<>();
    private SceneRVAdapter mSceneAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_home;
    }

    @Override
    public void initBar() {
        initTitle(R.string.home_title);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        mEmptyView = findViewById(R.id.home_empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // A card's power switch is handled by onPowerClick, which reads the Device from the view's
        // tag.
        mAdapter = new MainRVAdapter(this, new ArrayList<>(), this::onPowerClick);
        mAdapter.setOnItemClickListener(new MainRVAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // The position maps into mShownDevices because the list given to the adapter is a
                // copy in the same order.
                onDeviceClick(mShownDevices.get(position));
            }

            @Override
            public boolean OnLongClick(int position) {
                // A long press is not consumed.
                return false;
            }
        });
        recyclerView.setAdapter(mAdapter);
        RecyclerView sceneList = findViewById(R.id.home_scenes);
        sceneList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSceneAdapter = new SceneRVAdapter(new ArrayList<>());
        mSceneAdapter.setOnClickListener(v -> {
            SceneModel scene = (SceneModel) v.getTag();
            Intent intent = new Intent(this, SetSceneActivity.class);
            // The add card opens SetSceneActivity with no scene extra; a kept scene is passed
            // under KEY_SCENE.
            if (!scene.isAdd) {
                intent.putExtra(SetSceneActivity.KEY_SCENE, scene);
            }
            navigate(intent);
        });
        mSceneAdapter.setOnExecuteBtnClickListener(v -> executeScene((SceneModel) v.getTag()));
        sceneList.setAdapter(mSceneAdapter);
        // Every entry in the row uses this activity as its click handler, and the switch in
        // onClick sorts them out.
        for (int id : new int[]{R.id.home_add_device, R.id.home_messages, R.id.home_guides,
                R.id.home_account, R.id.home_about, R.id.home_alexa}) {
            findViewById(id).setOnClickListener(this);
        }
        // Asks App once for the account's device list when the view is built.
        App.getInstance().queryDeviceList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDevices();
        // showDevices has already drawn what App holds; it runs again once App reports that its
        // SDK list was updated.
        App.getInstance().updateSDKDeviceList(result -> showDevices());
        loadScenes();
    }

    /**
     * The scene cards: the add card, then the account's scenes as the cloud keeps them (the
     * default home and away scenes first).
     */
    private void loadScenes() {
        // An empty JSON object is sent as the body.
        RequestUtils.request(ServerPath.URL_GET_LIST, "{}", new SceneCallback() {
            @Override
            void onResult(ResultModel result) {
                List<SceneModel> scenes = new ArrayList<>();
                SceneModel add = new SceneModel();
                add.isAdd = true;
                // The add card always goes to index 0, so an account with no scenes still gets one
                // card.
                scenes.add(add);
                List<SceneModel> kept = JSON.parseArray(result.getResult(), SceneModel.class);
                // kept is null when the result parses to no array, and then only the add card is
                // shown.
                if (kept != null) {
                    scenes.addAll(kept);
                }
                mSceneAdapter.submitList(scenes);
            }
        });
    }

    /**
     * The cloud runs the scene: each of its devices gets its action; their states are then asked
     * for again.
     */
    private void executeScene(SceneModel scene) {
        JSONObject body = new JSONObject();
        body.put("scenarioId", scene.scenarioId);
        body.put("scenarioType", scene.scenarioType);
        // isDefaultScene picks the path: default scenes go to their own start path, and all others
        // go to URL_START_SCENE.
        RequestUtils.request(scene.isDefaultScene() ? ServerPath.URL_START_DEFAULT_SCENE : ServerPath.URL_START_SCENE,
                body.toJSONString(), new SceneCallback() {
                    @Override
                    void onResult(ResultModel result) {
                        showToast(R.string.scene_executed);
                        // Each shown device is asked for its status again, so its card reflects
                        // what the scene changed.
                        for (Device device : mShownDevices) {
                            device.queryStatusData();
                        }
                    }
                });
    }

    /** A scene request's answer: its result, or the cloud's message shown. */
    private abstract class SceneCallback implements MSmartDataCallback<Bundle> {
        /**
         * Called only for an answer whose errCode is "0".
         */
        abstract void onResult(ResultModel result);

        @Override
        public void onComplete(Bundle bundle) {
            ResultModel result = JSON.parseObject(bundle.getString("data"), ResultModel.class);
            // An answer that does not parse (null) shows nothing, while any other errCode shows
            // the cloud's errMsg.
            if (result != null && "0".equals(result.getErrCode())) {
                onResult(result);
            } else if (result != null) {
                showToast(result.getErrMsg());
            }
        }

        @Override
        public void onError(MSmartErrorMessage errorMessage) {
            showToast(errorMessage.getErrorMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listeners so that the Devices stop calling into this activity after it is
        // destroyed.
        for (Device device : mShownDevices) {
            device.removeStatusChangeListener(this);
        }
    }

    /**
     * Shows App's devices and listens to the state of each.
     */
    private void showDevices() {
        // Listeners are removed before the list is replaced, so a Device that has left App's list
        // no longer calls back here.
        for (Device device : mShownDevices) {
            device.removeStatusChangeListener(this);
        }
        mShownDevices.clear();
        mShownDevices.addAll(App.getInstance().getDeviceList());
        for (Device device : mShownDevices) {
            device.addStatusChangeListener(this);
        }
        // The empty view shows only when App holds no devices.
        mEmptyView.setVisibility(mShownDevices.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter gets its own copy, so later changes to mShownDevices do not reach it
        // directly.
        mAdapter.submitList(new ArrayList<>(mShownDevices));
        // Rebinds every card, so a state change on a Device that is already in the list is redrawn
        // too.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStatusChange(DeviceBean bean) {
        // The status change may arrive off the UI thread; the whole grid is rebuilt on the UI
        // thread for each change.
        runOnUiThread(this::showDevices);
    }

    /**
     * The row of entries: add a device, messages, guides, the account, about, Alexa.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_add_device:
                navigate(ChooseMethodActivityV2.class);
                break;
            case R.id.home_messages:
                navigate(NotificationListActivity.class);
                break;
            case R.id.home_guides:
                navigate(GuidesMainMessageListActivity.class);
                break;
            case R.id.home_account:
                navigate(AboutMeActivity.class);
                break;
            case R.id.home_about:
                navigate(AboutActivity.class);
                break;
            case R.id.home_alexa:
                navigate(AlexaWizardActivity.class);
                break;
            // Views that are not in the entry row go to the base class handler.
            default:
                super.onClick(v);
        }
    }

    /**
     * A card's power switch: the Device is in the view's tag.
     */
    private void onPowerClick(View v) {
        Device device = (Device) v.getTag();
        // An offline card, or one whose status has not arrived yet, ignores the switch.
        if (device == null || !device.isOnline() || device.getStatus() == null) {
            return;
        }
        // Sends the opposite of the power state the device now reports.
        device.setPower(!device.isPowerOn());
    }

    /**
     * A card makes its device the current one and opens that device's screen.
     */
    private void onDeviceClick(Device device) {
        // The chosen device is set in App and in Content's static fields. Other screens read
        // Content.currDevice, as EnergyActivity and LimitPowerActivity do here.
        App.getInstance().setCurrentDevice(device);
        Content.mCurrentDevice = device;
        Content.currDevice = device.getApplianceInfo();
        // currstatus becomes null when the device's status is not a DeviceStatus.
        Content.currstatus = device.getStatus() instanceof DeviceStatus ? (DeviceStatus) device.getStatus() : null;
        String type = device.getType();
        // The type is compared without regard to case. Only 0xC3, 0xAC, 0xA1 and 0xCD open a
        // screen; any other type only becomes the current device.
        if ("0xC3".equalsIgnoreCase(type)) {
            JumpUtils.goToC3ControlPage(this);
        } else if ("0xAC".equalsIgnoreCase(type)) {
            navigate(AirConditionActivity.class);
        } else if ("0xA1".equalsIgnoreCase(type)) {
            navigate(DMMoreActivity.class);
        } else if ("0xCD".equalsIgnoreCase(type)) {
            // WHMainActivity gets the device's index in App's list under DEVICE_INDEX_KEY; the
            // index is -1 if App's list no longer holds that device.
            startActivity(new Intent(this, WHMainActivity.class)
                    .putExtra("DEVICE_INDEX_KEY", App.getInstance().getDeviceList().indexOf(device)));
        }
    }

    /**
     * The notification list counted its unread ones: the messages entry carries the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnread(NotificationUnreadEvent event) {
        TextView messages = findViewById(R.id.home_messages);
        // The number shown comes from Content.mUnreadCount, not from the event, and the event only
        // decides whether a number is shown.
        messages.setText(event.isUnread() ? getString(R.string.home_messages_unread, Content.mUnreadCount)
                : getString(R.string.home_messages));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginExpired(LoginExpiredEvent event) {
        // An expired sign-in on this screen brings up LoginExpirationHelper's dialog.
        LoginExpirationHelper.showExpiredDialog();
    }
}
