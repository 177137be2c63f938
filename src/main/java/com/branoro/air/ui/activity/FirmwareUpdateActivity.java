/*
 * Shows the firmware (OTA) state of one appliance and lets the user start or retry an upgrade,
 * abandon one, or switch automatic upgrades on or off. loadData reads the appliance id and type
 * from the intent, then asks the server to refresh the id and to report the OTA status. It also
 * starts a poll on the base-class handler: mRunnable sends ACTION_REFRESH_STATUS after 10 s, and
 * each time handleMsg receives that message it queries again and schedules the next one. Status
 * replies arrive in onSucceed, which parses them into mFirmware, and refresh then redraws the
 * screen from status codes 0 to 3. Status 2 opens a loading dialog and a five-minute countdown,
 * and when that countdown runs out the screen closes.
 */
package com.branoro.air.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.Firmware;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

public class FirmwareUpdateActivity extends JBaseActivity
{
    public static final String TAG = "FirmwareUpdateActivity";
    
    private TextView mButtonTxt;
    
    private View mButton;
    
    private ImageView mSwitchButton;
    
    private Button mButtonCancel;
    
    private View mCurrentParent;
    
    private TextView mCurrentVersion;
    
    private TextView mLatestVersion;
    
    private TextView mCurrentLabel;
    
    private TextView mLatestLabel;
    
    private TextView mCurrentDesTxt;
    
    private String applianceId;
    
    private String applianceType;
    
    private Firmware mFirmware;
    
    /**
     * Intent extra keys read in loadData; without an applianceId the screen finishes at once.
     * refresh upper-cases the value stored under APPLIANCE_TYPE_KEY for statuses 1 and 2, so a
     * type must be supplied whenever those statuses can arrive.
     */
    public static final String APPLIANCE_ID_KEY = "applianceId";
    
    public static final String APPLIANCE_TYPE_KEY = "applianceType";
    
    /**
     * Created once in initView. It is shown when status 2 is seen or after startOTA succeeds, and
     * dismissed in refresh (on status 0 or 3 while isUpdateing) and in finish.
     */
    private Dialog mMyUpdateLoadingDialog;
    
    /**
     * True once an update is seen in progress (status 2 or a successful startOTA). refresh
     * dismisses the dialog and countdown on status 0 or 3 only while this is set.
     */
    private boolean isUpdateing = false;
    
    /**
     * Built lazily by startTiming and reused for the life of the activity.
     */
    private CountDownTimer countDownTimer;
    
    private TextView mFirmwareTipTxt;
    
    private ImageView mIconImg;
    
    /**
     * Set only by the countdown's onFinish, so that finish shows the download-failed toast instead
     * of the background-update toast.
     */
    private boolean isCountDownTimeFinished = false;
    
    /**
     * Retry count for queryWifiVersion errors. It is never reset, so there are at most four
     * retries per activity instance: counts 0, 1, 2 and 3 retry, and at 4 it stops.
     */
    private int counter = 0;
    
    /**
     * Message code for the status poll; sent both by mRunnable and by refreshDeviceStatus.
     */
    private static final int ACTION_REFRESH_STATUS = 0x0006D;
    
    /**
     * Milliseconds before the first poll and between later polls (10 s).
     */
    private static final int ACTION_REFRESH_STATUS_PER_TIME = 10000;
    
    /**
     * Removes only the pending kick-off runnable. Poll messages already queued by
     * refreshDeviceStatus stay in place, which is why onDestroy also removes ACTION_REFRESH_STATUS
     * messages.
     */
    private void stopTimerToRefreshDeviceList()
    {
        if (getHandler() != null)
        {
            getHandler().removeCallbacks(mRunnable);
            isTimerStared = false;
        }
    }
    
    /**
     * Keeps repeated start calls from posting a second kick-off runnable.
     */
    boolean isTimerStared = false;
    
    /**
     * Returns early if the poll is already started. Otherwise it clears any stale runnable and
     * posts a new one 10 s out. The flag is set even when no handler exists.
     */
    private void startTimerToRefreshDeviceList()
    {
        if (isTimerStared)
        {
            return;
        }
        stopTimerToRefreshDeviceList();
        if (getHandler() != null)
        {
            getHandler().postDelayed(mRunnable, ACTION_REFRESH_STATUS_PER_TIME);
        }
        isTimerStared = true;
    }
    
    /**
     * One-shot kick-off only. Once it fires, handleMsg keeps the loop going through
     * refreshDeviceStatus.
     */
    Runnable mRunnable = () -> getHandler().sendEmptyMessage(ACTION_REFRESH_STATUS);
    
    @Override
    public int setLayout()
    {
        return R.layout.activity_firmware_update;
    }
    
    /**
     * Each poll requests the status again and queues the next poll. Traced from loadData at t=0:
     * polls run at 10 s, 20 s, 30 s and so on, until onDestroy removes the queued messages.
     */
    @Override
    public void handleMsg(Message msg)
    {
        super.handleMsg(msg);
        if (msg.what == ACTION_REFRESH_STATUS)
        {
            queryOtaVersion();
            refreshDeviceStatus();
        }
    }
    
    private void refreshDeviceStatus()
    {
        if (getHandler() != null)
        {
            getHandler().sendEmptyMessageDelayed(ACTION_REFRESH_STATUS, ACTION_REFRESH_STATUS_PER_TIME);
        }
    }
    
    @Override
    public void initBar()
    {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.me_firmware_update);
        initTopRight(false, 0, 0);
    }
    
    /**
     * super.finish runs first, then cleanup. Leaving while status is 2 tells the user the update
     * continues in the background, unless the countdown expired. The timer is cancelled so that
     * its onFinish cannot call finish again later.
     */
    @Override
    public void finish()
    {
        super.finish();
        if (mFirmware != null && mFirmware.getStatus() == 2 && !isCountDownTimeFinished)
        {
            showToast(getString(R.string.the_firmware_update_process_takes_place_in_the_background));
        }
        if (mMyUpdateLoadingDialog != null && mMyUpdateLoadingDialog.isShowing())
        {
            mMyUpdateLoadingDialog.dismiss();
        }
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }
    
    @Override
    public void initView()
    {
        mSwitchButton = (ImageView)findViewById(R.id.switch_button);
        mCurrentParent = findViewById(R.id.new_version_parent);
        mCurrentVersion = (TextView)findViewById(R.id.current_version);
        mLatestVersion = (TextView)findViewById(R.id.latest_version);
        mCurrentLabel = (TextView)findViewById(R.id.firmware_txt);
        mLatestLabel = (TextView)findViewById(R.id.latest_version_firmware_txt);
        mCurrentDesTxt = (TextView)findViewById(R.id.current_version_des);
        mButton = findViewById(R.id.button);
        mButtonCancel = (Button)findViewById(R.id.button_cancel);
        mIconImg = (ImageView)findViewById(R.id.icon);
        mButton.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);

        // The label is looked up inside mButton because it is a child of that view.
        mButtonTxt = (TextView)mButton.findViewById(R.id.button_txt);
        mFirmwareTipTxt = (TextView)findViewById(R.id.firmwareTips);

        // Guarded so the dialog is created only once even if initView runs again.
        if (mMyUpdateLoadingDialog == null)
        {
            mMyUpdateLoadingDialog = createLoadingDialog(this, this.getString(R.string.firmware_upgrade_tips));
        }
    }
    
    @Override
    public void loadData()
    {
        if (getIntent() != null)
        {
            applianceId = getIntent().getStringExtra(APPLIANCE_ID_KEY);
            applianceType = getIntent().getStringExtra(APPLIANCE_TYPE_KEY);
        }
        // The screen closes when StringUtils.isNotEmpty rejects the id. Otherwise showLoad opens
        // the loading state, which onSucceed or onError of the status query hides.
        if (!StringUtils.isNotEmpty(applianceId))
        {
            finish();
        }
        else
        {
            showLoad();
            queryWifiVersion();
            queryOtaVersion();
            startTimerToRefreshDeviceList();
        }
    }


    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // The main button acts only for status 1 (update available) or 3 (failed, retry). It
        // disables itself before the request so a second tap has no effect. Cancel acts only
        // during status 2.
        switch (v.getId())
        {
            case R.id.button:
                if (mFirmware != null && (mFirmware.getStatus() == 1 || mFirmware.getStatus() == 3))
                {
                    changeToUpdateingStatus();
                    startOTA();
                }
                break;
            case R.id.button_cancel:
                if (mFirmware != null && mFirmware.getStatus() == 2)
                {
                    cancelOTA();
                }
                break;
            case R.id.switch_button:
                if (mFirmware != null)
                {
                    // Any auto value other than 1 counts as off and is switched to 1. The local
                    // copy is changed and redrawn at once, without waiting for the server.
                    if (mFirmware.getAuto() == 1)
                    {
                        setOtaAuto(0);
                        mFirmware.setAuto(0);
                    }
                    else
                    {
                        setOtaAuto(1);
                        mFirmware.setAuto(1);
                    }
                    refresh();
                }
                break;
        }
    }
    
    /**
     * Redraws the whole screen from mFirmware, so nothing changes until the first status reply has
     * been parsed. Status codes other than 0 to 3 only update the auto switch.
     */
    @Override
    public void refresh()
    {
        super.refresh();
        if (mFirmware != null)
        {
            // The null check on mCurrentVersion stands for "views are bound" before any of them is
            // touched.
            if (mCurrentVersion != null)
            {
                // The cancel button is hidden on every redraw, and none of the branches below
                // shows it.
                mButtonCancel.setVisibility(View.GONE);
                // Status 0: a single-version layout marked as installed, with the action button
                // hidden.
                if (mFirmware.getStatus() == 0)
                {
                    mCurrentParent.setVisibility(View.GONE);
                    mLatestVersion.setText("V" + mFirmware.getVersion());
                    mLatestLabel.setText(getString(R.string.latest_version_installed));
                    
                    mButton.setVisibility(View.GONE);
                    mIconImg.setImageResource(R.drawable.firmware_update_done);
                    mIconImg.setBackground(null); //为了清除setBackgroundResource();所作用的。如果都采用setImageResource();不需要这一行
                    
                    // An update that was running has ended. The countdown stops, the dialog closes
                    // and the flag clears, so a later status 3 will not repeat this.
                    if (isUpdateing)
                    {
                        if (countDownTimer != null)
                        {
                            countDownTimer.cancel();
                        }
                        // A failed dismiss is only logged, so the redraw can continue.
                        try
                        {
                            if (mMyUpdateLoadingDialog != null && mMyUpdateLoadingDialog.isShowing())
                            {
                                mMyUpdateLoadingDialog.dismiss();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            L.e(TAG, e.getMessage());
                        }
                        isUpdateing = false;
                    }
                    mCurrentDesTxt.setVisibility(View.GONE);
                    mFirmwareTipTxt.setVisibility(View.VISIBLE);
                }
                else if (mFirmware.getStatus() == 1)
                {
                    mCurrentParent.setVisibility(View.VISIBLE);
                    mCurrentVersion.setText("V" + mFirmware.getVersion());
                    mCurrentLabel.setText(getString(R.string.current_version));
                    mLatestVersion.setText("V" + mFirmware.getUpdateVersion());
                    mLatestLabel.setText(getString(R.string.new_version));
                    mCurrentDesTxt.setText(mFirmware.getUpdateVersionDesc());
                    mButton.setVisibility(View.VISIBLE);
                    mButtonTxt.setText(getString(R.string.update));
                    
                    //区分设备
                    mIconImg.setBackgroundResource(R.drawable.firmware_updating);
                    // Types are compared upper-cased on both sides. For example, "0xc3" becomes
                    // "0XC3", which matches and picks the atw image. Any type other than A1 or C3
                    // gets the ac image.
                    if ("0xA1".toUpperCase().equals(applianceType.toUpperCase()))
                    {
                        mIconImg.setImageResource(R.drawable.firmware_device_du);
                    }
                    else if ("0xC3".toUpperCase().equals(applianceType.toUpperCase()))
                    {
                        mIconImg.setImageResource(R.drawable.firmware_device_atw);
                    }
                    else
                    {
                        mIconImg.setImageResource(R.drawable.firmware_device_ac);
                    }
                    
                    changeToUpdateStatus();
                    mCurrentDesTxt.setVisibility(View.VISIBLE);
                    // The tip text takes the place of the description only when the description is
                    // empty.
                    if (TextUtils.isEmpty(mFirmware.getUpdateVersionDesc()))
                    {
                        mFirmwareTipTxt.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mFirmwareTipTxt.setVisibility(View.GONE);
                    }
                }
                else if (mFirmware.getStatus() == 2)
                {
                    mCurrentParent.setVisibility(View.VISIBLE);
                    mCurrentVersion.setText("V" + mFirmware.getVersion());
                    mCurrentLabel.setText(getString(R.string.current_version));
                    mLatestVersion.setText("V" + mFirmware.getUpdateVersion());
                    mLatestLabel.setText(getString(R.string.new_version));
                    mCurrentDesTxt.setText(mFirmware.getUpdateVersionDesc());
                    mButton.setVisibility(View.VISIBLE);
                    mButtonTxt.setText(getString(R.string.updating));
                    
                    //区分设备
                    mIconImg.setBackgroundResource(R.drawable.firmware_updating);
                    if ("0xA1".toUpperCase().equals(applianceType.toUpperCase()))
                    {
                        mIconImg.setImageResource(R.drawable.firmware_device_du);
                    }
                    else if ("0xC3".toUpperCase().equals(applianceType.toUpperCase()))
                    {
                        mIconImg.setImageResource(R.drawable.firmware_device_atw);
                    }
                    else
                    {
                        mIconImg.setImageResource(R.drawable.firmware_device_ac);
                    }
                    changeToUpdateingStatus();
                    isUpdateing = true;
                    // isFinishing is checked so the dialog is never shown on an activity that is
                    // closing.
                    if (mMyUpdateLoadingDialog != null && !mMyUpdateLoadingDialog.isShowing()
                        && !isFinishing())
                    {
                        mMyUpdateLoadingDialog.show();
                    }
                    // The timer starts only if none exists. Later status-2 polls therefore do not
                    // reset the five minutes, and neither does an existing timer from startOTA.
                    if (countDownTimer == null)
                    {
                        startTiming();
                    }
                    mCurrentDesTxt.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(mFirmware.getUpdateVersionDesc()))
                    {
                        mFirmwareTipTxt.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mFirmwareTipTxt.setVisibility(View.GONE);
                    }
                }
                else if (mFirmware.getStatus() == 3)
                {
                    mCurrentParent.setVisibility(View.GONE);
                    mLatestVersion.setText("V" + mFirmware.getVersion());
                    mLatestLabel.setText(getString(R.string.update_failed));
                    mButton.setVisibility(View.VISIBLE);
                    mButtonTxt.setText(getString(R.string.Retry));
                    mIconImg.setImageResource(R.drawable.firmware_update_failed);
                    mIconImg.setBackground(null); //为了清除setBackgroundResource();所作用的。如果都采用setImageResource();不需要这一行
                    changeToUpdateStatus();
                    if (isUpdateing)
                    {
                        if (countDownTimer != null)
                        {
                            countDownTimer.cancel();
                        }
                        try
                        {
                            if (mMyUpdateLoadingDialog != null && mMyUpdateLoadingDialog.isShowing())
                            {
                                mMyUpdateLoadingDialog.dismiss();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            L.e(TAG, e.getMessage());
                        }
                        isUpdateing = false;
                    }
                    mCurrentDesTxt.setVisibility(View.GONE);
                    mFirmwareTipTxt.setVisibility(View.VISIBLE);
                }
            }
            // The switch image follows auto on every redraw, whatever the status code.
            if (mSwitchButton != null)
            {
                mSwitchButton.setImageResource(mFirmware.getAuto() == 1 ? R.drawable.switch_new_on
                    : R.drawable.switch_new_off);
            }
        }
    }

    /**
     * Posts {"applianceId":"<id>"} to the refresh endpoint and ignores the reply. On error it
     * retries after 1 s while counter is below 4.
     */
    private void queryWifiVersion() {
        if (Content.userInfo != null) {
            String url = "/refreshId/";
            String body = "{" + "\"applianceId\":\"" + applianceId + "\"" + "}";
            RequestUtils.request(url, body, new MSmartDataCallback<Bundle>() {
                @Override
                public void onComplete(Bundle result) {
                    Log.e("zzb", "onComplete: ");
                }

                @Override
                public void onError(MSmartErrorMessage error) {
                    Log.e("zzb", "onComplete: count = " + counter);
                    if (counter < 4) {
                        counter++;
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryWifiVersion();
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

    /**
     * Sends the auto flag as an unquoted number, for example "auto":0. If the reply contains
     * "data", the status is queried again, and onSucceed then replaces mFirmware. On error the
     * value flipped in onClick stays until the next status reply overwrites it.
     */
    private void setOtaAuto(final int auto) {
        if (Content.userInfo != null) {
            String url = "/ota/setAutoUpgradeWifi";
            String body =
                    "{" + "\"applianceId\":\"" + applianceId + "\"," + "\"userId\":\"" + Content.userInfo.getId() + "\"," + "\"auto\":" + auto + "}";
            RequestUtils.request(url, body, new MSmartDataCallback<Bundle>() {
                @Override
                public void onComplete(Bundle result) {
                    if (result != null) {
                        for (String key : result.keySet()) {
                            printLog("Key=" + key + ", content=" + result.getString(key));
                        }
                        if (result.containsKey("data")) {
                            queryOtaVersion();
                        }
                    }
                }

                @Override
                public void onError(MSmartErrorMessage error) {
                    hideLoad();
                    printLog("setOtaAuto onError ErrorCode=" + error.getErrorCode());
                    printLog("setOtaAuto onError SubErrorCode=" + error.getSubErrorCode());
                    printLog("setOtaAuto onError ErrorMessage=" + error.getErrorMessage());
                    showToast(error.getErrorMessage());
                }
            });
        }
    }

    /**
     * Passes the activity itself as the callback, so its overrides handle the reply: onSucceed
     * redraws, and onError closes the screen.
     */
    private void queryOtaVersion() {
        if (Content.userInfo != null) {
            String url = "/ota/queryOtaStaus";
            String body = "{" + "\"applianceId\":\"" + applianceId + "\"," + "\"userId\":\"" + Content.userInfo.getId() + "\"" + "}";
            RequestUtils.request(url, body, this);
        }
    }
    
    /**
     * The countdown starts or restarts before the request is sent. It keeps running whatever the
     * outcome; refresh cancels it only when status 0 or 3 arrives while isUpdateing is set.
     */
    private void startOTA()
    {
        if (Content.userInfo != null)
        {
            startTiming();
            showLoad();
            String url = "/ota/upgradeWifi";
            String body =
                "{" + "\"applianceId\":\"" + applianceId + "\"," + "\"userId\":\"" + Content.userInfo.getId() + "\""
                    + "}";
            RequestUtils.request(url, body, new MSmartDataCallback<Bundle>()
            {
                @Override
                public void onComplete(Bundle result)
                {
                    hideLoad();
                    // isUpdateing is set on any completion, so the next status 0 or 3 will dismiss
                    // the dialog and stop the countdown.
                    isUpdateing = true;
                    if (result != null)
                    {
                        for (String key : result.keySet())
                        {
                            printLog("Key=" + key + ", content=" + result.getString(key));
                        }
                        // The dialog is shown only when the reply carries "data", and a status
                        // query follows so the screen moves to the updating view.
                        if (result.containsKey("data"))
                        {
                            queryOtaVersion();
                            if (mMyUpdateLoadingDialog != null && !mMyUpdateLoadingDialog.isShowing()
                                && !isFinishing())
                            {
                                mMyUpdateLoadingDialog.show();
                            }
                        }
                        
                    }
                }
                
                @Override
                public void onError(MSmartErrorMessage error)
                {
                    hideLoad();
                    printLog("startOTA onError ErrorCode=" + error.getErrorCode());
                    printLog("startOTA onError SubErrorCode=" + error.getSubErrorCode());
                    printLog("startOTA onError ErrorMessage=" + error.getErrorMessage());
                    showToast(error.getErrorMessage());
                }
            });
        }
    }
    
    /**
     * Asks the server to abandon the running upgrade. The screen closes only when the reply
     * contains "data", and errors are just logged.
     */
    private void cancelOTA()
    {
        if (Content.userInfo != null)
        {
            String url = "/ota/abandonUpgradeWifi";
            String body =
                "{" + "\"applianceId\":\"" + applianceId + "\"," + "\"userId\":\"" + Content.userInfo.getId() + "\""
                    + "}";
            RequestUtils.request(url, body, new MSmartDataCallback<Bundle>()
            {
                @Override
                public void onComplete(Bundle result)
                {
                    if (result != null)
                    {
                        for (String key : result.keySet())
                        {
                            printLog("Key=" + key + ", content=" + result.getString(key));
                        }
                        if (result.containsKey("data"))
                        {
                            finish();
                        }
                      
                    }
                }
                
                @Override
                public void onError(MSmartErrorMessage error)
                {
                    printLog("cancelOTA onError ErrorCode=" + error.getErrorCode());
                    printLog("cancelOTA onError SubErrorCode=" + error.getSubErrorCode());
                    printLog("cancelOTA onError ErrorMessage=" + error.getErrorMessage());
                    
                }
            });
        }
    }
    
    /**
     * Each reply replaces mFirmware completely. runOnUiThread runs refresh directly when already
     * on the UI thread and posts it otherwise. hideLoad runs even when parsing gives null.
     */
    @Override
    public void onSucceed(String url, ResultModel resultModel)
    {
        super.onSucceed(url, resultModel);
        mFirmware = JSON.parseObject(resultModel.getResult(), Firmware.class);
        if (mFirmware != null)
        {
            printLog(mFirmware.toString());
            runOnUiThread(() -> refresh());
        }
        hideLoad();
    }
    
    /**
     * Any error delivered here closes the screen, including errors from the periodic status poll.
     */
    @Override
    public void onError(MSmartErrorMessage error)
    {
        super.onError(error);
        
        hideLoad();
        finish();
    }
    
    /**
     * Removes queued poll messages and the pending kick-off runnable so the handler stops querying
     * after destruction.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (getHandler() != null)
        {
            getHandler().removeMessages(ACTION_REFRESH_STATUS);
        }
        stopTimerToRefreshDeviceList();
    }
    
    /**
     * Disables the main button while an update is requested or running; changeToUpdateStatus
     * re-enables it for status 1 and 3.
     */
    private void changeToUpdateingStatus()
    {
        mButton.setEnabled(false);
    }
    
    private void changeToUpdateStatus()
    {
        mButton.setEnabled(true);
    }
    
    /**
     * The timer lasts 5*60*1000 = 300000 ms with 1000 ms ticks, and the ticks do nothing. When it
     * expires it shows a failure toast, marks isCountDownTimeFinished so finish skips the
     * background toast, and closes the screen.
     */
    private void startTiming()
    {
        if (countDownTimer == null)
        {
            countDownTimer = new CountDownTimer(5 * 60 * 1000, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    
                }
                
                @Override
                public void onFinish()
                {
                    showToast(getString(R.string.download_failed));
                    isCountDownTimeFinished = true;
                    finish();
                }
            };
        }
        // cancel stops any run already in progress, so each call restarts the full five minutes
        // instead of running two chains.
        countDownTimer.cancel();
        countDownTimer.start();
    }
}
