/*
 * Singleton that holds the provisioning state: the chosen BLE device, the filtered BLE and Wi-Fi
 * lists, the ConfigBean of router and device parameters, the scan flags and a list of CallBack
 * listeners. startScanBleDevices and startScanWifiList fill the two lists, and listeners hear
 * onBleScanDone and onWifiScanDone per scan. They hear onScanDone when isBleScanned and
 * isWifiScanned are both true. A caller then picks a device with setBleInfo and fills the
 * ConfigBean. After that, startConfig stops scanning, hands the router credentials and device
 * identity to the SDK, and forwards step, error and completion events to every listener.
 */
package com.branoro.air.ui.activity.net.ble;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.beans.Wifi;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.oemserver.deviceconfig.DeviceConfigHelper;
import com.branoro.air.ui.timezonelist.DeviceTimeZoneHelper;
import com.branoro.air.ui.tools.DeviceConnectUtil;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.tools.WifiSearcher;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.cons.Content;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.business.internal.bluetooth.model.BleScanInfo;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙配网管理器
 * 向外界提供配网需要的接口及参数，例如WIFI名称和密码，设备名称等，
 * 负责扫描蓝牙设备和WIFI列表，并发起配网
 */
public class ConfigManger {

    public static final String TAG = "ConfigManger";

    // 单例对象
    private static ConfigManger instance;

    // 配网程序使用的参数
    private ConfigBean mConfigBean;

    // 蓝牙信号源
    private BleScanInfo mBleInfo;

    // 设备信号源
    private List<BleScanInfo> mBleInfoList;
    /**
     * Rebuilt by each successful startScanWifiList. It keeps networks that DeviceConnectUtil does
     * not classify as 5 GHz, that have a non-empty SSID and a level above MIN_LEVEL, and it keeps
     * one entry per SSID.
     */
    private List<Wifi> mWifiList;

    /**
     * Wi-Fi must be strictly above -85, so a level of -85 is rejected. BLE only needs rssi >= -75,
     * so -75 is kept and -76 is dropped.
     */
    private final static int MIN_LEVEL = -85;               // wifi信号门槛值
    private final static int MIN_BLE_LEVEL = -75;           // 蓝牙信号门槛值

    // 设置获取wifi的类型，默认为家庭wifi
    public static final String TYPE_HOME_WIFI = "HOME";
    public static final String TYPE_MIDEA_WIFI = "MIDEA";
    /**
     * Only TYPE_HOME_WIFI lets startScanWifiList add networks; with any other value the Wi-Fi list
     * is cleared and stays empty after a successful scan.
     */
    private String mWifiType = TYPE_HOME_WIFI;

    // 是否正在扫描蓝牙设备
    private boolean isBleScanning = false;

    // 是否已完成蓝牙扫描
    boolean isBleScanned = false;

    // 是否已完成wifi扫描
    boolean isWifiScanned  = false;

    // 扫描及配网过程的回调
    private List<CallBack> mCallBacks;

    /**
     * Created lazily by getDeviceManager and then reused for scanning, stopping and configuring.
     */
    private MSmartUserDeviceManager mDeviceManager;

    public static ConfigManger getInstance() {
        if (instance == null) {
            instance = new ConfigManger();
        }
        return instance;
    }

    /**
     * Never returns null: on first access a fresh ConfigBean is stored and returned.
     */
    public ConfigBean getConfigBean() {
        if(mConfigBean == null){
            setConfigBean(new ConfigBean());
        }
        return mConfigBean;
    }

    public void setConfigBean(ConfigBean configBean) {
        this.mConfigBean = configBean;
    }

    public BleScanInfo getBleInfo() {
        return mBleInfo;
    }

    /**
     * 设置蓝牙配网时的通信对象,根据蓝牙的扫描结果确定
     *
     * @param bleInfo 蓝牙配网时的通信对象
     */
    public void setBleInfo(BleScanInfo bleInfo) {
        mBleInfo = bleInfo;

        // Example: device type AC with last four 1A2B gives device name AC_1A2B and device SSID
        // net_AC_1A2B. If bleInfo is null or either part is empty, the ConfigBean names keep their
        // earlier values.
        if (getBleInfo() != null && StringUtils.isNotEmpty(getBleInfo().getDeviceType())
                && StringUtils.isNotEmpty(getBleInfo().getLastFourForSn())) {

            String deviceName = getBleInfo().getDeviceType() + "_" + getBleInfo().getLastFourForSn();

            getConfigBean().setDeviceName(deviceName);

            getConfigBean().setDeviceSSID("net_" + getBleInfo().getDeviceType() + "_" + getBleInfo().getLastFourForSn());
        }
    }

    public List<BleScanInfo> getBleInfoList() {
        // Never returns null; the same list object is cleared and refilled by startScanBleDevices
        // and edited by addBleData.
        if(mBleInfoList == null){
            setBleInfoList(new ArrayList<>());
        }
        return mBleInfoList;
    }

    /**
     * 设置可被蓝牙搜索到的设备
     */
    public void setBleInfoList(List<BleScanInfo> bleInfoList) {
        mBleInfoList = bleInfoList;
    }


    public List<Wifi> getWifiList() {
        // Lazily creates an empty list, so the scan code can clear and add to it without a null
        // check.
        if(mWifiList == null){
            setWifiList(new ArrayList<>());
            List<Wifi> mideaWifiList = new ArrayList<>();
        }
        return mWifiList;
    }

    /**
     * 设置可被搜索到的wifi
     */
    public void setWifiList(List<Wifi> wifiList) {
        this.mWifiList = wifiList;
    }

    public String getWifiType() {
        return mWifiType;
    }

    public void setWifiType(String wifiType) {
        mWifiType = wifiType;
    }

    public boolean isBleScanning() {
        return isBleScanning;
    }

    public void setBleScanning(boolean bleScanning) {
        isBleScanning = bleScanning;
    }

    public boolean isBleScanned() {
        return isBleScanned;
    }

    public void setBleScanned(boolean bleScanned) {
        isBleScanned = bleScanned;
    }

    public boolean isWifiScanned() {
        return isWifiScanned;
    }

    public void setWifiScanned(boolean wifiScanned) {
        isWifiScanned = wifiScanned;
    }

    public List<CallBack> getCallBacks() {
        // Returns the live list, so the notifiers and removeAllCallbacks all work on the same list
        // object.
        if(mCallBacks == null){
            setCallBacks(new ArrayList<>());
        }
        return mCallBacks;
    }

    public void setCallBacks(List<CallBack> callBacks) {
        mCallBacks = callBacks;
    }

    /**
     * 判断是否把扫描到的设备添加到列表中,同名设备只保留一次
     *
     * @return 是否新添加了设备
     */
    final boolean addBleData(BleScanInfo info){
        // Returns true only when info is appended. If the name is already listed, the stored entry
        // is removed when the new reading is below -75 or reports configured; otherwise the older
        // entry is kept. Example: a new AC device at -70 is added (true), the same name later at
        // -80 removes it (false), and a later -70 reading adds it again (true).
        BleScanInfo serverBle = findBleData(info);
        if(serverBle != null){
            //前面已经扫到这个设备,需要判断是否有效,如果无效则移除
            if(info.rssi < MIN_BLE_LEVEL || info.isConfiged()) {
                getBleInfoList().remove(serverBle);
            }
        }else{
            // 添加一个新的设备,首先判断信号强度,再判断设备类型
            if(info.rssi >= MIN_BLE_LEVEL && !info.isConfiged() && isBleDeviceTypeValid(info) ) {
                getBleInfoList().add(info);
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts four device-type codes regardless of case. These match the four net_ SSID prefixes
     * that startScanWifiList excludes from the router list.
     */
    private boolean isBleDeviceTypeValid(BleScanInfo bleData) {
        return "AC".equals(bleData.getDeviceType().toUpperCase())
                || "A1".equals(bleData.getDeviceType().toUpperCase())
                || "C3".equals(bleData.getDeviceType().toUpperCase())
                || "CD".equals(bleData.getDeviceType().toUpperCase());
    }


    /**
     * Returns the first listed entry whose non-empty name equals info's name, with case-sensitive
     * matching, or null when none matches.
     */
    private BleScanInfo findBleData(BleScanInfo info){
        if(getBleInfoList() !=null){
            for(BleScanInfo ble:getBleInfoList()){
                if(ble != null && info != null && StringUtils.isNotEmpty(ble.getName())){
                    if(ble.getName().equals(info.getName())){
                        return ble;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Runs on demand, from the timeout Handler, and at the start of every scan and every config,
     * so listeners can get onBleScanStop even when no scan was running. The SDK scan stops first,
     * then the pending timeout is cancelled and isBleScanning is cleared.
     */
    public void stopScanBleDevices() {
        getDeviceManager().stopScan();
        if (getCallBacks() != null) {
            for (CallBack call : getCallBacks()) {
                call.onBleScanStop();
            }
        }
        stopScanBleDevicesTimer();
    }

    /**
     * Cancels any earlier timeout before posting, so only one timeout is pending per scan.
     */
    private void startScanBleDevicesTimer() {
        stopScanBleDevicesTimer();
        mHandler.postDelayed(mRunnable,OUT_TIME*1000);
        setBleScanning(true);

    }

    private void stopScanBleDevicesTimer() {
        // Passing null drops every pending runnable and message on mHandler, both the delayed
        // mRunnable and an already queued stop message.
        mHandler.removeCallbacksAndMessages(null);
        setBleScanning(false);
    }

    /**
     * In seconds. The value goes to the SDK scan as is and is multiplied by 1000 for the Handler
     * delay, so 180 gives 180000 ms.
     */
    private final static int OUT_TIME = 180;

    /**
     * Any message it receives stops the BLE scan; only mRunnable sends one, so it fires when the
     * scan times out.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopScanBleDevices();
        }
    };
    /**
     * Sends a message instead of stopping directly, so the stop runs in mHandler's handleMessage.
     */
    private Runnable mRunnable = ()->{
        mHandler.sendEmptyMessage(0);
    };


    /**
     * 开始扫描蓝牙设备
     */
    public void startScanBleDevices() {

        // The whole sequence runs on a new thread, so this method returns before scanning begins.
        // The old scan and timer are stopped and the flag and list are reset before the SDK scan
        // starts, so new results land in an empty list. Listeners get onBleScanStop, then
        // onBleScanStart, and the timer starts last.
        new Thread(()->{
            ConfigManger.this.stopScanBleDevices();
            ConfigManger.this.setBleScanned(false);
            getBleInfoList().clear();
            getDeviceManager().startScan(OUT_TIME, new BleScanCallback(ConfigManger.this));
            if (getCallBacks() != null) {
                for (CallBack call : getCallBacks()) {
                    call.onBleScanStart();
                }
            }
            // 开始计时
            ConfigManger.this.startScanBleDevicesTimer();
        }).start();
    }


    /**
     * 开始配置设备
     */
    public void startConfig() {

        // Stopping the scan first also sends onBleScanStop to listeners.
        stopScanBleDevices();

        if (getConfigBean() == null) {
            return;
        }

        // Without a device chosen through setBleInfo, the method returns silently and no listener
        // is told.
        if (getBleInfo() == null) {
            return;
        }

        printLog("startConfig");

        try {
            printLog("getConfigBean  =" + getConfigBean().toString());

            // The name Utils derives from the current device SSID travels to the SDK in the extra
            // map under the deviceName key.
            String deviceNameOld = Utils.obtainDeviceName(App.getInstance().getApplicationContext(), getConfigBean().getDeviceSSID());

            printLog("deviceName old =" + deviceNameOld);

            Map<String, String>  maps = new HashMap<String, String>() {{
                put("deviceName", deviceNameOld);
            }};

            // The router SSID, password, capabilities and frequency come from the ConfigBean, and
            // the name, MAC and protocol version come from the chosen BLE device. The literal 6103
            // is passed unchanged.
            getDeviceManager().startConfigureDevice(getConfigBean().getRouterSSID(),
                    getConfigBean().getWifiPd(),
                    getConfigBean().getCapabilities(),
                    6103,
                    getBleInfo().getName(),
                    getBleInfo().getMac(),
                    getConfigBean().getFrequency(),
                    getBleInfo().getProVersion(),
                    new MSmartStepDataCallback<Bundle>() {

                        @Override
                        public void onStepChanged(int totalStep, int currentStep, Bundle extraData) {
                            printLog("onStepChanged totalStep=" + totalStep + "   currentStep=" + currentStep   + "  extraData=" + extraData);
                            // 配网状态
                            if (getCallBacks() != null) {
                                for (CallBack call : getCallBacks()) {
                                    // SDK progress is forwarded unchanged to every listener, along
                                    // with the extra Bundle.
                                    call.onStepChanged(totalStep, currentStep, extraData);
                                }
                            }
                        }

                        @Override
                        public void onError(MSmartErrorMessage msmartErrorMessage) {
                            printLog(msmartErrorMessage);
                            if (getCallBacks() != null) {
                                // Each listener gets onConfigError with the SDK message and then
                                // onConfigFail.
                                for (CallBack call : getCallBacks()) {
                                    call.onConfigError(msmartErrorMessage);
                                    call.onConfigFail();
                                }
                            }
                        }

                        @Override
                        public void onComplete(Bundle data) {

                            // 配网状态
                            if (getCallBacks() != null) {
                                for (CallBack call : getCallBacks()) {
                                    // Sends onStepChanged with totalStep 7, currentStep 8 and null
                                    // extras before the result is read, so listeners get a
                                    // progress event ahead of onConfigDone.
                                    call.onStepChanged(7, 8, null);
                                }
                            }

                            printLog("onComplete data=" + data);

                            // A missing string key in the result Bundle yields null, and a missing
                            // isOnline key yields false.
                            String deviceId =   data.getString("deviceID");
                            String deviceSn =   data.getString("deviceSN");
                            String deviceName =   data.getString("deviceName");

                            printLog("deviceName new =" + deviceName);

                            String deviceSsid =   data.getString("deviceSSID");
                            ApplianceInfo applianceInfo = new ApplianceInfo();
                            applianceInfo.setApplianceId(deviceId);
                            applianceInfo.setName(deviceName);
                            if (getConfigBean() != null) {
                                getConfigBean().setDeviceName(deviceName);
                            }
                            applianceInfo.setOnlineStatus(data.getBoolean("isOnline"));
                            applianceInfo.setApplianceType(data.getString("deviceType"));
                            applianceInfo.setApplianceSN(deviceSn);
                            // Replaces the device SSID that setBleInfo derived with the one
                            // reported by the device, and stores the new ApplianceInfo for later
                            // screens.
                            getConfigBean().setDeviceSSID(deviceSsid);
                            getConfigBean().setApplianceInfo(applianceInfo);

                            // 存储时区
                            try {
                                // A time-zone update failure is logged and caught here, so
                                // onConfigDone is still delivered.
                                DeviceTimeZoneHelper.updateDeviceTimeZone(applianceInfo.getApplianceId(), DeviceConfigHelper.getCurrentZone().getId(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.e(TAG, e.getMessage());
                            }

                            printLog("onConfigDone");

                            if (getCallBacks() != null) {
                                // Sent only after the ConfigBean holds the new ApplianceInfo, so
                                // listeners can read it from getConfigBean.
                                for (CallBack call : getCallBacks()) {
                                    call.onConfigDone();
                                }
                            }
                        }

                    }, maps);
        } catch (Exception e) {
            // Exceptions thrown while starting are printed, and listeners receive onConfigFail.
            e.printStackTrace();
            if (getCallBacks() != null) {
                for (CallBack call : getCallBacks()) {
                    call.onConfigFail();
                }
            }
        }
    }

    public void stopConfig() {

        // Uses the same guards as startConfig. An SDK failure here is only printed, and listeners
        // get no event.
        if (getConfigBean() == null) {
            return;
        }

        if (getBleInfo() == null) {
            return;
        }

        printLog("stopConfig");

        try {

            getDeviceManager().stopConfigureDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private MSmartUserDeviceManager getDeviceManager() {
        if(mDeviceManager == null){
            // Fetched once from MSmartSDKHelper and cached for every later call.
            mDeviceManager = MSmartSDKHelper.getUserDeviceManager();
        }
        return mDeviceManager;
    }

    public void printLog(String msg) {
        printLog(TAG, msg);
    }

    public void printLog(MSmartErrorMessage errorMessage) {
        L.d(TAG, "onError");
        // Logs the error code, sub-code and message at debug level, one line each.
        L.d(TAG, "onError ErrorCode=" + errorMessage.getErrorCode());
        L.d(TAG, "onError SubErrorCode=" + errorMessage.getSubErrorCode());
        L.d(TAG, "onError ErrorMessage=" + errorMessage.getErrorMessage());
    }

    public void printLog(String tag, String msg) {
    }

    public void startScanWifiList() {

        // The flag is cleared first, so a failed search leaves it false. Listeners then get
        // onWifiScanDone but never onScanDone from the failure path.
        setWifiScanned(false);
        new WifiSearcher(App.getInstance().getBaseContext(), new WifiSearcher.SearchWifiListener() {
            @Override
            public void onSearchWifiFailed(WifiSearcher.ErrorType errorType) {
                printLog("onSearchWifiFailed");

                if (getCallBacks() != null) {
                    for (CallBack call : getCallBacks()) {
                        call.onWifiScanDone();
                        if(isBleScanned && isWifiScanned ){
                            call.onScanDone();
                        }
                    }
                }
            }

            @Override
            public void onSearchWifiSuccess(List<ScanResult> scanResults) {
                printLog("onSearchWifiSuccess");
                // Each success rebuilds the list from scratch, dropping networks that are no
                // longer seen.
                getWifiList().clear();
                for (ScanResult result : scanResults) {
                    // 只保留2.4G且信号强度高于门槛值的wifi
                    if (!DeviceConnectUtil.isWifi5G(result.frequency) && result.level > MIN_LEVEL && StringUtils.isNotEmpty(result.SSID)) {
                        Wifi wifi = new Wifi();
                        wifi.setScanResult(result);
                        // Among scan results with the same SSID, only the first one in scan order
                        // is kept.
                        if (!hasSSID(getWifiList(), wifi)) {
                            if (TYPE_HOME_WIFI.equals(getWifiType())) {
                                // Excludes SSIDs in the net_<type> form that setBleInfo uses for
                                // device SSIDs, so those networks are not offered as routers.
                                if (!isMideaSSID(result.SSID)) {
                                    getWifiList().add(wifi);
                                    // When the scan contains the router SSID already stored in the
                                    // ConfigBean (exact match), that network is written to
                                    // Content.FAMiLY_SSID, the DataBase config bean and the
                                    // ConfigBean home Wi-Fi.
                                    if (StringUtils.isNotEmpty(ConfigManger.getInstance().getConfigBean().getRouterSSID())) {
                                        if (result.SSID.equals(ConfigManger.getInstance().getConfigBean().getRouterSSID())) {
                                            Content.FAMiLY_SSID = wifi.getScanResult().SSID;
                                            DataBase.getInstance().getDeviceConfigBean().setRouterSSID(wifi.getScanResult().SSID);
                                            ConfigManger.getInstance().getConfigBean().setHomeWifi(wifi);
                                            printLog(Content.FAMiLY_SSID);
                                        }
                                    }
                                    printLog(wifi.toString());
                                }
                            }
                        }
                    }
                }

                // 设置为扫描完成
                setWifiScanned(true);

                // The flag was set just before this, so onScanDone fires here whenever the BLE
                // scan had already finished.
                if (getCallBacks() != null) {
                    for (CallBack call : getCallBacks()) {
                        call.onWifiScanDone();
                        if(isBleScanned && isWifiScanned ){
                            call.onScanDone();
                        }
                    }
                }
            }

        }).search();
    }

    /**
     * Matches by exact SSID equality. A null list or a Wi-Fi without a scan result counts as not
     * present.
     */
    private boolean hasSSID(List<Wifi> list, Wifi wifi) {
        if (list != null && wifi != null && wifi.getScanResult() != null) {
            for (Wifi wifiScan : list) {
                if (wifi.getScanResult().SSID.equals(wifiScan.getScanResult().SSID)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns true when the SSID starts with net_ac_, net_a1_, net_c3_ or net_cd_, ignoring case.
     * Example: NET_AC_1A2B matches, while net_ac1A2B does not, because the underscore after the
     * type is required.
     */
    private boolean isMideaSSID(String mRouterSSID) {

        boolean isMidea = false;
        try{
            if(isMideaSSID(mRouterSSID,"net_ac_")){
                isMidea = true;
            }else if(isMideaSSID(mRouterSSID,"net_a1_")){
                isMidea = true;
            }else if(isMideaSSID(mRouterSSID,"net_c3_")){
                isMidea = true;
            }else if(isMideaSSID(mRouterSSID,"net_cd_")){
                isMidea = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isMidea;
    }

    private boolean isMideaSSID(String mRouterSSID , String prefix ) {

        boolean isMidea = false;
        try{
            if(StringUtils.isNotEmpty(mRouterSSID) && StringUtils.isNotEmpty(prefix)) {
                // Both strings are upper-cased and trimmed before startsWith, so leading spaces in
                // the SSID are ignored. An empty SSID or prefix gives false.
                if (mRouterSSID.toUpperCase().trim().startsWith(prefix.trim().toUpperCase())) {
                    isMidea = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isMidea;
    }

    public void removeAllCallbacks(){
        if(getCallBacks() !=null){
            // Removes by index from the last element down to zero, leaving the shared listener
            // list empty but still the same object.
            for(int i = getCallBacks().size()-1; i >= 0; i--){
                getCallBacks().remove(i);
            }
        }
    }
}
