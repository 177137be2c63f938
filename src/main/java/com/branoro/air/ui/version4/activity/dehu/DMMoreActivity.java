/*
 * The More screen of a dehumidifier: its rows open device check, schedule, about, time zone and
 * share screens, and two dialogs edit settings. The current device is read from App on each call,
 * and its Express bean is created lazily. The express dialog edits a Schedule built from that
 * bean, and its confirm comes back to onClick and is uploaded. The settings dialog writes mode,
 * humidity and fan into the device status and sends them. The time zone label is fetched again on
 * every onResume and handed to the list screen.
 */
package com.branoro.air.ui.version4.activity.dehu;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ac.oversea.beans.Express;
import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.AboutDHActivity;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.DeviceCheckActivity;
import com.branoro.air.ui.activity.ShareDeviceQRCodeDetailsActivity;
import com.branoro.air.ui.dialog.ACSettingDialog;
import com.branoro.air.ui.dialog.DHSettingDialog;
import com.branoro.air.ui.timer.ScheduleListDHActivity;
import com.branoro.air.ui.timezonelist.DeviceTimeZoneHelper;
import com.branoro.air.ui.timezonelist.TimeZoneListActivity;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.view.DmBasicInformationDialog;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.cons.Content;

public class DMMoreActivity extends JBaseActivity {

    private ACSettingDialog mACSettingDialog;
    /**
     * Built once in initView; builder() runs on each tap of the information row.
     */
    private DmBasicInformationDialog MDmBasicInformationDialog;
    private TextView mTimeZoneTxt;


    private RelativeLayout mRltInformation;


    @Override
    public void initView() {
        mTimeZoneTxt = (TextView) findViewById(R.id.timezoneTxt);
        findViewById(R.id.rl_timezone).setOnClickListener(this);
        mRltInformation = (RelativeLayout) findViewById(R.id.rlt_information);
        mRltInformation.setOnClickListener(this);
        MDmBasicInformationDialog = new DmBasicInformationDialog(this);
        // The dialog's clicks come to this activity's onClick.
        MDmBasicInformationDialog.setOnClickListener(this);

        // The share row is shown only to the owner; with no current device the layout's visibility
        // stays.
        if(Content.currDevice!=null)
            findViewById(R.id.rl_share_device).setVisibility(Content.currDevice.isDeviceOwner()?View.VISIBLE:View.GONE);
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.dm_back);
        // The colour passed here is then overridden: the title text is forced to black and the
        // action bar is made transparent.
        initTitle(getResources().getString(R.string.More), R.color.dm_title_color);

        ((TextView) findViewById(R.id.layout_top_title)).setTextColor(Color.BLACK);
        findViewById(R.id.function_action_bar).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume so that a zone picked in the time zone list shows on return.
        getTimeZoneData();
    }

    @Override
    public void loadData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_dm_more;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.check_function:
                navigate(DeviceCheckActivity.class);
                break;
            case R.id.express_item:
                // With no express or no device status the screen closes instead of opening the
                // dialog.
                if (getExpressBean() == null || getDevice().getStatus() == null) {
                    finish();
                } else {
                    // The unit flag comes from the live status: tempUnit == 1 passes true, and any
                    // other value (or no air-conditioner status) passes false.
                    getExpressBean().toTemperature(Content.currstatus != null && Content.currstatus.tempUnit == 1);
                    showSettingsDialog();
                }
                break;
            case R.id.schedule_item:
                navigate(ScheduleListDHActivity.class);
                break;
            case R.id.rl_about:
                navigate(AboutDHActivity.class);
                break;
            case R.id.rl_timezone:
                gotoTimeZoneList();
                break;
            case R.id.rl_share_device:
                navigate(ShareDeviceQRCodeDetailsActivity.class);
                break;
            case R.id.dm_setting_item:
                showDHSettingDialog();
                break;
            case R.id.confirm_btn:
                // The quick settings dialog's confirm: the express goes to the cloud.
                getExpressBean().update(getACSettingDialog().getSchedule());
                // The appliance id is copied from the current device before each upload.
                getExpressBean().setApplianceId(getDevice().getDeviceId());
                RequestUtils.request("/expressRun/update", getExpressBean(), this);
                getACSettingDialog().getDialog().dismiss();
                break;
            case R.id.rlt_information:
                if (MDmBasicInformationDialog != null) {
                    MDmBasicInformationDialog.builder().show();
                }
                break;
            default:
                break;
        }

    }


    public Device getDevice(){
        return App.getInstance().getCurrentDevice();
    }

    public Express getExpressBean(){
        // Creates a blank Express when the device has none; when there is no device at all the
        // setter does nothing and null is returned.
        if(getDevice()==null||getDevice().getExpress()==null) {
            setExpressBean(new Express());
        }
        return getDevice()!=null?getDevice().getExpress():null;
    }

    private void setExpressBean(Express expressBean){ if (getDevice()!=null) { getDevice().setExpress(expressBean); } }

    /**
     * The dialog is created once and reused. Each show wraps the current express bean in a new
     * Schedule, and the confirm label is set on the view that builderDialog built; confirm comes
     * to onClick.
     */
    private void showSettingsDialog() {
        if (getACSettingDialog() == null) {
            setACSettingDialog(new ACSettingDialog(this));
        }

        getACSettingDialog().setOnClickListener(this);
        getACSettingDialog().setSchedule(new Schedule(getExpressBean()));
        getACSettingDialog().builderDialog();
        TextView confirmBtn = getACSettingDialog().getView().findViewById(R.id.confirm_btn);
        confirmBtn.setText(R.string.confirm);

    }

    /**
     * The dehumidifier's mode, target humidity and fan, sent to it through the device.
     */
    private void showDHSettingDialog() {
        // Returns silently unless the status is a DeHumidification, which also guards the cast
        // below.
        if (getDevice() == null || !(getDevice().getStatus() instanceof DeHumidification)) {
            return;
        }
        DeHumidification status = (DeHumidification) getDevice().getStatus();
        DHSettingDialog dialog = new DHSettingDialog(this, getDevice());
        // Device wind speed is converted to the dialog's scale with changeLocalWindValue and
        // converted back with changeWindValueLocal on confirm.
        dialog.setSchedule(new Schedule(status.humidity_set, status.setMode, Utils.changeLocalWindValue(status.windSpeed)));
        dialog.setOnClickListener(v -> {
            // the status held at confirm: the refresh loop may have replaced it meanwhile
            DeHumidification now = (DeHumidification) getDevice().getStatus();
            now.setMode = dialog.getSchedule().getMode();
            // The schedule's temperature field carries the humidity target in this dialog.
            now.humidity_set = dialog.getSchedule().getTemperature();
            now.windSpeed = Utils.changeWindValueLocal(dialog.getSchedule().getWind());
            getDevice().sendCmd40();
            dialog.getDialog().dismiss();
        });
        // Built only after the schedule and the listener are set.
        dialog.builderDialog();
    }

    public ACSettingDialog getACSettingDialog() {
        return mACSettingDialog;
    }

    public void setACSettingDialog(ACSettingDialog ACSettingDialog) {
        this.mACSettingDialog = ACSettingDialog;
    }

    private void getTimeZoneData() {
        // Any exception, such as having no current device, is printed and the label keeps its
        // text.
        try {
            DeviceTimeZoneHelper.getDeviceTimeZone(App.getInstance().getCurrentDevice().getDeviceId(), new DeviceTimeZoneHelper.GetUpdateTimeZOneListener() {
                @Override
                public void onSuccess(String string) {
                    // The view is null only if the callback arrives before initView has run.
                    if (mTimeZoneTxt != null) {
                        mTimeZoneTxt.setText(string);
                    }
                }

                // On error the previous label stays.
                @Override
                public void onError(String error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoTimeZoneList() {
        // A missing current device throws here and is printed, and the list screen is then not
        // opened.
        try {
            Intent intent = new Intent(this, TimeZoneListActivity.class);
            // The zone currently shown is passed as the starting value, together with the device
            // id.
            intent.putExtra("KEY_TIMEZONE", mTimeZoneTxt.getText());
            intent.putExtra("KEY_DEVICE_ID", App.getInstance().getCurrentDevice().getDeviceId());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
