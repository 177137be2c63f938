/*
 * Application subclass that applies language, dark mode and an EventBus subscription on every
 * start, then does the heavier setup in init: crash reporting, image loading, geofencing, a
 * network receiver, the device SDK, and social and push SDKs on an IO thread. init runs either
 * straight from onCreate or later when an AppInitEvent arrives. Once logged in, queryDeviceList
 * fetches the device list and starts two self-reposting loops on the main-thread handler, one
 * reloading the list and one polling the current device's status, both ending in handleMsg. Each
 * fetch turns SDK bundles into ApplianceInfo objects, updates the matching Device objects and
 * replaces the stored lists. Other EventBus handlers react to network availability, log reports
 * and language changes.
 */
package com.branoro.air.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.geo.GeoNetAvailableIntentService;
import com.branoro.air.ui.activity.geo.GeofenceManager;
import com.branoro.air.ui.customer.UnicornHelper;
import com.branoro.air.ui.event.AppInitEvent;
import com.branoro.air.ui.event.LoginExpiredEvent;
import com.branoro.air.ui.event.NetAvailableEvent;
import com.branoro.air.ui.event.SwitchLanguageEvent;
import com.branoro.air.ui.event.WeatherRequestUpdateEvent;
import com.branoro.air.ui.log.LogEnableHelper;
import com.branoro.air.ui.oemserver.OemServerDomainHelper;
import com.branoro.air.ui.oemserver.deviceconfig.DeviceConfigHelper;
import com.branoro.air.ui.recevier.NetworkStatusReceiver;
import com.branoro.air.ui.report.LogReportHelper;
import com.branoro.air.ui.review.BoxHelper;
import com.branoro.air.ui.service.LogDumpService;
import com.branoro.air.ui.tools.AppUtil;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.DesktopCornerUtil;
import com.branoro.air.ui.tools.DrakModeHelper;
import com.branoro.air.ui.tools.ImageLoaderUtils;
import com.branoro.air.ui.tools.LanguageUtil;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.application.MethodCollection;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.api.model.User;
import com.branoro.api.model.UserInfo;
import com.branoro.basic.BaseApplication;
import com.branoro.basic.log.MLoggerHelper;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.cons.Content;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.cons.PrivacyAndTermsLinkHelper;
import com.branoro.cons.ServerConfigHelper;
import com.branoro.cons.UserInfoHelper;
import com.branoro.event.ReportEvent;
import com.branoro.fcm.MyFirebaseMessagingService;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;
import com.branoro.util.LanguageUtils;
import com.squareup.leakcanary.LeakCanary;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ReportsCrashes(mailTo = "support@mail.example")
public class App extends MethodCollection {
    public static final String TAG = "App";
    /**
     * Set in onCreate; getInstance returns null before that, and initSlk depends on it through
     * MLoggerHelper.init.
     */
    private static App instance;
    /**
     * Null until the first successful device fetch, then replaced wholesale by each later one.
     */
    private List<ApplianceInfo> deviceInfos;
    /**
     * Message code for the list loop, handled in handleMsg.
     */
    private static final int ACTION_REFRESH_DEVICE_LIST = 103;
    /**
     * 60 * 1000 - 5000 = 55000 ms between list reloads.
     */
    private static final int ACTION_REFRESH_DEVICE_LIST_PER_TIME = 60 * 1000 - 5000;
    private static final int ACTION_REFRESH_DEVICE_STATUS = 104;
    /**
     * 20 * 1000 - 1000 = 19000 ms between status polls.
     */
    private static final int ACTION_REFRESH_DEVICE_STATUS_PER_TIME = 20 * 1000 - 1000;
    /**
     * Created in onCreate on the main thread, so its messages and posted runnables run on the main
     * looper.
     */
    private Handler mHandler;
    /**
     * Built by initGlide; stays null until init completes in the main process.
     */
    public RequestOptions mGlideOptions; //glide配置

    public static boolean isShowWaterFullDialog = false;
    public static boolean isShowWaterTankSkewDialog = false;

    /**
     * Runs on the handler's thread for both loop messages. A list message reloads devices only
     * while HomeActivity is on top. A status message polls only while some other activity is on
     * top and a current device is set, so the two loops split their work by screen.
     */
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case ACTION_REFRESH_DEVICE_LIST:
                if (ActivityStackHelper.getTopActivity() instanceof HomeActivity) {
                    updateSDKDeviceList();
                }
                break;

            case ACTION_REFRESH_DEVICE_STATUS:
                // With no device list there is nothing to poll; returning still leaves
                // mStatusRunnable reposting itself.
                if (getDeviceList() == null) {
                    return;
                }
                if (ActivityStackHelper.getStackLength() > 0
                        && !(ActivityStackHelper.getTopActivity() instanceof HomeActivity)
                        && getCurrentDevice() != null) {
                    for (final Device device : getDeviceList()) {
                        // Devices are matched by reference, so only the exact object returned by
                        // getCurrentDevice is queried and every other entry is skipped.
                        if (device != getCurrentDevice()) {
                            continue;
                        }
                        // Polling is skipped for offline devices and while isControlling reports
                        // true.
                        if (device != null && device.isOnline() && !isControlling()) {
                            device.queryStatusData();
                            // B5 data is requested only while it is missing, 300 ms after the
                            // status query; B1 follows at 500 ms when the device asks for it, and
                            // DM data is queried at once.
                            if (device.getB5() == null) {
                                RxSchedulerHelper.runOnUIThreadDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        device.queryB5Data();
                                    }
                                }, 300);
                            }
                            if (device.needQueryB1()) {
                                RxSchedulerHelper.runOnUIThreadDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        device.queryStatusDataB1();
                                    }
                                }, 500);
                            }
                            if (device.isDM()) {
                                device.queryDMData();
                            }
                        }
                    }
                    // Sent after the loop whether or not any query was issued, so receivers get a
                    // red-point update on every poll that reaches this branch.
                    LocalBroadcastManager.getInstance(getApplicationContext())
                            .sendBroadcast(new Intent("ACTION_RED_POINT_UPDATE"));
                }
                break;
        }
    }

    /**
     * Finishes every activity in the list returned by getActivityStack and then ends the process;
     * with a null or empty list nothing happens, not even System.exit.
     */
    public static void exit() {
        if (getActivityStack() != null) {
            if (!getActivityStack().isEmpty()) {
                for (Activity activity : getActivityStack()) {
                    activity.finish();
                }
                System.exit(0);
            }
        }
    }

    /**
     * Set once by startTimerToRefreshDeviceList and never cleared in this class, so the loops
     * start at most once per process.
     */
    boolean isTimerStared = false;
    /**
     * Each run first posts the next run 55000 ms later through refreshDeviceDisplay, then asks
     * handleMsg to reload the list, giving a fixed-period loop.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            refreshDeviceDisplay();
            getHandler().sendEmptyMessage(ACTION_REFRESH_DEVICE_LIST);
        }
    };

    /**
     * Same pattern for status: reposts itself every 19000 ms through refreshDeviceStatus, then
     * sends ACTION_REFRESH_DEVICE_STATUS.
     */
    Runnable mStatusRunnable = new Runnable() {
        @Override
        public void run() {
            refreshDeviceStatus();
            getHandler().sendEmptyMessage(ACTION_REFRESH_DEVICE_STATUS);
        }
    };

    /**
     * Low-priority, center-cropped options that bypass the memory cache and keep both source and
     * transformed images in the disk cache.
     */
    private void initGlide() {
        mGlideOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.LOW)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate can load classes from them.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "onCreate");
        // Set here as well as in initSlk so the app id is available even while init is deferred.
        Constant.APPID = getResources().getString(R.string.appId);

        instance = this;
        LanguageUtil.saveLocalLanguage();
        Content.language = LanguageUtils.getACServerLan();
        initHandler();
        ServerConfigHelper.fetchConfigData();
        PrivacyAndTermsLinkHelper.init();

        // Registered before init so an AppInitEvent posted later can reach onReceiveInitEvent. The
        // IS_SHOW_POLICY_TIPS preference defaults to true, so on first launch init waits for that
        // event after the privacy prompt is confirmed.
        EventBus.getDefault().register(this);
        //假如是首次启动app，此处等待用户隐私协议弹框确认后再初始化
        if (!(boolean) SharedPreferencesTool.getObj(getApplicationContext(), "IS_SHOW_POLICY_TIPS", true))
            init();
        // Language and night mode are applied on every start, even when init is deferred.
        setLanguage();
        // Without dark-mode support the app is forced to light mode whatever preference was saved.
        if (DrakModeHelper.hasDrakMode())
            setDrakMode();
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private void setDrakMode() {
        // Reads the saved choice, defaulting to light mode.
        boolean isDrakMode = (boolean) SharedPreferencesTool.getObj(App.this, "IS_DRAK_MODE", false);
        AppCompatDelegate.setDefaultNightMode(isDrakMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    private void setLanguage() {
        String lang = (String) SharedPreferencesTool.getObj(App.this, "STR_SET_LANGUAGE", "");
        String country = (String) SharedPreferencesTool.getObj(App.this, "STR_SET_COUNTRY", "");
        LanguageUtil.changeLanguage(App.this, lang, country);
    }

    /**
     * synchronized plus mHasCallInit make the main-process setup run once, even if both onCreate
     * and an AppInitEvent call it. Secondary processes only set up UnicornHelper and return before
     * the flag check, so each call there repeats that step. The flag is set last, so if a step
     * throws, a later call starts over from the top.
     */
    private synchronized void init() {
        boolean isMain = AppUtil.isMainProcess(this);
        if (!isMain) {
            UnicornHelper.getInstance().init(App.this, HomeActivity.class);
            return;
        }
        if (mHasCallInit)
            return;
        L.d(TAG, "init");
        //初始化区域信息
        DeviceConfigHelper.initZoneData();
        //初始化界面生命周期监听
        registerActivityLifecycleCallbacks();
        //初始化box评论
        BoxHelper.init(App.this, false);
        //初始化内存泄漏检测
        LeakCanary.install(this);
        initUM();
        // A failure in the crash reporter is logged and swallowed so the remaining setup still
        // runs.
        try {
            ACRA.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开启日志缓存
        bindService(new Intent(this, LogDumpService.class), new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                L.i("onServiceConnected", "onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
        //初始化图片加载
        ImageLoaderUtils.initImageLoader(this);
        //初始化Glide
        initGlide();
        //初始化Geofence
        GeofenceManager.init(this);
        //初始化网络状态监听
        registerNetworkReceiver();
        DesktopCornerUtil.init(AppUtil.getPackageName(this), LoginActivity.class.getCanonicalName(), this);
        //初始化SDK
        initSlk();
        //耗时的第三方SDK初始化放到IO线程
        RxSchedulerHelper.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                // These run off the main thread, so they may still be in progress after init
                // returns and mHasCallInit is already true.
                initFacebook();
                initTwitter();
                initMeiSDK();
                initFirebase();
                UnicornHelper.getInstance().init(App.getInstance(), HomeActivity.class);
            }
        });
        mHasCallInit = true;
    }

    private void initFirebase() {
        // Firebase is set up only when Play services report SUCCESS; otherwise no token is
        // requested or sent.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ContextUtil.getApplicationContext()) == ConnectionResult.SUCCESS) {
            FirebaseApp.initializeApp(getApplicationContext());
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // On failure an empty string is still sent as the token; on success
                            // the token is first saved under token_id, then sent.
                            if (!task.isSuccessful()) {
                                MyFirebaseMessagingService.sendRegistrationToServer("");
                                return;
                            }
                            // Get new FCM registration token
                            String token = task.getResult();
                            SharedPreferencesTool.put(App.getInstance().getApplicationContext(), "token_id", token);
                            L.i(TAG, "FirebaseInstanceId token received");
                            MyFirebaseMessagingService.sendRegistrationToServer(token);
                        }
                    });
        }
    }

    private void initHandler() {
        if (mHandler == null) {
            // A Handler built without a looper binds to the calling thread's looper; the first
            // call comes from onCreate on the main thread.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    App.this.handleMsg(msg);
                }
            };
        }
    }

    private void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
    }

    private void initTwitter() {
        // Consumer key and secret are read from string resources.
        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getResources().getString(R.string.twitter_key),
                        getResources().getString(R.string.twitter_secret)))//pass the app Consumer Key and Secret
                .debug(true)//enable debug mode
                .build();

        //initialize twitter
        Twitter.initialize(config);
    }


    private void registerActivityLifecycleCallbacks() {
        // Keeps BaseApplication's activity stack in step with the lifecycle: an activity is added
        // on create and removed on destroy, and the other callbacks only log.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                BaseApplication.getActivityStack().add(activity);
                L.d(TAG, "onActivityCreated: " + activity.getLocalClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                L.d(TAG, "onActivityStarted: " + activity.getLocalClassName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                L.d(TAG, "onActivityResumed: " + activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                L.d(TAG, "onActivityPaused: " + activity.getLocalClassName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                L.d(TAG, "onActivityStopped: " + activity.getLocalClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                L.d(TAG, "onActivitySaveInstanceState: " + activity.getLocalClassName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                BaseApplication.getActivityStack().remove(activity);
                L.d(TAG, "onActivityDestroyed: " + activity.getLocalClassName());
            }
        });
    }

    private void initMeiSDK() {
    }

    /**
     * Logged in means the SDK has finished initializing and holds a non-empty user id; every
     * device call below checks this first.
     */
    public static boolean isLogin(){
      if (MSmartSDK.getInstance().mInitialized
              && StringUtils.isNotEmpty(com.branoro.cons.MSmartSDKHelper.getUserManager().getUserID()))
            return true;
      else
          return false;
    }

    /**
     * Fetches once right away, then starts the periodic loops; does nothing while logged out.
     */
    public void queryDeviceList() {
        if (!isLogin())
            return;
        updateSDKDeviceList();
        startTimerToRefreshDeviceList();
    }

    /**
     * The callback may be null. onComplete rebuilds the stored lists and then forwards the raw
     * bundles to the callback.
     */
    public void updateSDKDeviceList(final MSmartDataCallback<List<Bundle>> mSmartDataCallback) {
        if (!isLogin()) {
            L.d(TAG, "updateSDKDeviceList return");
            return;
        }
        MSmartSDKHelper.getUserDeviceManager().getAllDeviceList(new MSmartDataCallback<List<Bundle>>() {
            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                // Errors are forwarded, logged and checked for the three sub codes only when a
                // caller passed a callback; the loop path passes null, so its errors produce no
                // LoginExpiredEvent.
                if (mSmartDataCallback != null) {
                    mSmartDataCallback.onError(errorMessage);
                    L.e(TAG, errorMessage.toString());
                    // Any of these three sub codes posts LoginExpiredEvent.
                    if (errorMessage.getSubErrorCode() == 3106
                            || errorMessage.getSubErrorCode() == 3105
                            || errorMessage.getSubErrorCode() == 4353) {
                        EventBus.getDefault().post(new LoginExpiredEvent());
                    }
                }
            }

            @Override
            public void onComplete(List<Bundle> result) {
                try {
                    ApplianceInfo info;
                    // Fresh lists on every call, so a null or empty result stores empty lists and
                    // sets device_size to 0.
                    List<ApplianceInfo> mInfos = new ArrayList<>();
                    List<Device> mDevices = new ArrayList<>();
                    if (result != null) {
                        if (!result.isEmpty()) {//获取到设备列表
                            for (Bundle mBundle : result) {
                                info = new ApplianceInfo();
                                info.setApplianceId(mBundle.getString("deviceID"));
                                info.setName(mBundle.getString("deviceName"));
                                info.setOnlineStatus(mBundle.getBoolean("isOnline"));
                                info.setApplianceType(mBundle.getString("deviceType"));
                                info.setApplianceSN(mBundle.getString("deviceSN"));
                                info.setActiveStatus(mBundle.getBoolean("isActivated"));
                                info.setDeviceOwner(mBundle.getBoolean("isDeviceOwner"));
                                mInfos.add(info);

                                // Device objects come from getDeviceById and are updated in place;
                                // if it returned null, the NullPointerException would be caught
                                // below and the stored lists left as they were.
                                final Device device = getDeviceById(info.getApplianceId());
                                device.setDeviceId(mBundle.getString("deviceID"));
                                device.setName(mBundle.getString("deviceName"));
                                device.setOnline(mBundle.getBoolean("isOnline"));
                                device.setType(mBundle.getString("deviceType"));
                                device.setSn(mBundle.getString("deviceSN"));
                                device.setActive(mBundle.getBoolean("isActivated"));
                                device.setOwner(mBundle.getBoolean("isDeviceOwner"));
                                //给info赋值设备状态，供Content.java取值用
                                if (device.getApplianceInfo() == null)
                                    device.setApplianceInfo(info);
                                else {
                                    // Copying into the existing ApplianceInfo keeps any reference
                                    // already held to it current instead of swapping in the new
                                    // object.
                                    device.getApplianceInfo().setApplianceId(info.getApplianceId());
                                    device.getApplianceInfo().setName(info.getName());
                                    device.getApplianceInfo().setOnlineStatus(info.isOnlineStatus());
                                    device.getApplianceInfo().setApplianceType(info.getApplianceType());
                                    device.getApplianceInfo().setApplianceSN(info.getApplianceSN());
                                    device.getApplianceInfo().setActiveStatus(info.isActiveStatus());
                                    device.getApplianceInfo().setDeviceOwner(info.isDeviceOwner());
                                }
                                // Only online devices are queried: status at once, A0 after 200 ms
                                // for type 0xAC when getEnableIONByA0Label is empty, B5 at 400 ms,
                                // B1 at 600 ms, then express, DM and firmware data at once.
                                if (device.isOnline()) {
                                    device.queryStatusData();
                                    if ("0xAC".equals(device.getType())) {
                                        if (TextUtils.isEmpty(device.getEnableIONByA0Label())) {
                                            RxSchedulerHelper.runOnUIThreadDelay(new Runnable() {
                                                @Override
                                                public void run() {
                                                    device.queryDeviceA0();
                                                }
                                            }, 200);
                                        }
                                    }
                                    RxSchedulerHelper.runOnUIThreadDelay(new Runnable() {
                                        @Override
                                        public void run() {
                                            device.queryB5Data();
                                        }
                                    }, 400);
                                    RxSchedulerHelper.runOnUIThreadDelay(new Runnable() {
                                        @Override
                                        public void run() {
                                            device.queryStatusDataB1();
                                        }
                                    }, 600);
                                    device.queryExpress();
                                    device.queryDMData();
                                    device.queryFirmwareVersion();
                                }
                                // Each device in the result is added, whether online or not.
                                mDevices.add(device);
                            }
                        }
                    }
                    // Lists are stored only after every bundle is processed; an exception midway
                    // skips this and keeps the previous lists.
                    setDeviceInfos(mInfos);
                    updateDeviceList(mDevices);
                    Content.device_size = mInfos.size();
                    L.d(TAG, "Device List size = " + mDevices.size());
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }
                // The caller's callback receives the raw result even when processing threw.
                if (mSmartDataCallback != null)
                    mSmartDataCallback.onComplete(result);
            }
        }, true);
    }

    /**
     * Variant used by the list loop and queryDeviceList, with no callback.
     */
    private void updateSDKDeviceList() {
        if (!isLogin()) {
            return;
        }
        updateSDKDeviceList(null);
    }

    /**
     * Reads the app id, key and source from resources through ContextUtil, then initializes the
     * SDK with or without the saved session.
     */
    public static void initSlk() {
        L.d(TAG, "initSlk");
        Constant.APPID = ContextUtil.getApplicationContext().getResources().getString(R.string.appId);
        Constant.APPKEY = ContextUtil.getApplicationContext().getResources().getString(R.string.appKey);
        Constant.SRC = ContextUtil.getApplicationContext().getResources().getString(R.string.src);
        try {
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            // Without saved user info the SDK starts with no session; with it, the session is
            // restored on the SDK and Content.userInfo and Content.currUser are filled from it.
            if (userInfo == null) {
                MSmartSDK.getInstance().initSDKWithAppID(ContextUtil.getApplicationContext(),
                        Constant.APPID, Constant.APPKEY, Constant.SRC, null);
            } else {
                MSmartSDK.getInstance().initSDKWithAppID(ContextUtil.getApplicationContext(),
                        Constant.APPID, Constant.APPKEY, Constant.SRC, userInfo.getSessionId(), null);
                MSmartSDK.getInstance().setLoginSession(userInfo.getEmail(),
                        userInfo.getSessionId(),
                        userInfo.getId(),
                        userInfo.getSessionDataKey(),
                        userInfo.getSessionDataKeyIV());
                Content.userInfo = userInfo;
                User user = new User();
                user.setUserId(userInfo.getId());
                user.setNickname(userInfo.getNickName());
                Content.currUser = user;
            }

            String domain = null;
            L.d(TAG, "cache domain : " + domain);
            if (TextUtils.isEmpty(domain)) {
                MSmartSDK.getInstance().setServerHost("mapp.example");
            } else {
                MSmartSDK.getInstance().setServerHost(domain);
            }
            //同时获取oem服务器的域名
            OemServerDomainHelper.fetchLocalDomain();
        } catch (SecurityException e) {
            e.printStackTrace();
            L.e("initSlk", e);
        }
        LogEnableHelper.initLogEnable();
        MSmartSDK.getInstance().setNeedActiveEmail(true);
        MSmartSDK.getInstance().setSSIDPrefix("(net|midea)");
        // Passes App.getInstance(), so this must run after onCreate has set instance.
        MLoggerHelper.init(App.getInstance(), true, false);
    }

    private void registerNetworkReceiver() {
        NetworkStatusReceiver netReceiver = new NetworkStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //ConnectivityManager.CONNECTIVITY_ACTION 监听网络状态改变
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the overload taking a flag is used, with RECEIVER_EXPORTED; older
            // versions use the two-argument form.
            registerReceiver(netReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(netReceiver, filter);
        }
    }


    public static App getInstance() {
        return instance;
    }

    public void setDeviceInfos(List<ApplianceInfo> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    public List<ApplianceInfo> getDeviceInfos() {
        return deviceInfos;
    }

    public Handler getHandler() {
        // Recreates the handler if it was cleared, for example by setHandler(null); the new
        // handler binds to the caller's looper.
        if (mHandler == null) {
            initHandler();
        }
        return mHandler;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Returns at once after the first start. Both runnables are posted delayed, so the first list
     * reload comes 55000 ms and the first status poll 19000 ms after this call.
     */
    private void startTimerToRefreshDeviceList() {
        if (isTimerStared)
            return;
        stopTimerToRefreshDeviceList();
        if (getHandler() != null) {
            getHandler().postDelayed(mRunnable, ACTION_REFRESH_DEVICE_LIST_PER_TIME);
            getHandler().postDelayed(mStatusRunnable, ACTION_REFRESH_DEVICE_STATUS_PER_TIME);
        }
        isTimerStared = true;
    }

    private void stopTimerToRefreshDeviceList() {
        if (getHandler() != null) {
            getHandler().removeCallbacks(mRunnable);
        }
    }

    private void refreshDeviceDisplay() {
        if (getHandler() != null) {
            getHandler().postDelayed(mRunnable, ACTION_REFRESH_DEVICE_LIST_PER_TIME);
        }
    }

    private void refreshDeviceStatus() {
        if (getHandler() != null) {
            getHandler().postDelayed(mStatusRunnable, ACTION_REFRESH_DEVICE_STATUS_PER_TIME);
        }
    }

    /**
     * 判断设备是否需要更新版本
     */
    public synchronized boolean isHaveFirmwareUpdateVersion(){
        // False for a missing or empty list; otherwise true at the first non-null device whose
        // firmware reminder is due, and false if none is.
        if (getDeviceList() == null || getDeviceList().isEmpty()){
            return false;
        }
        for (Device device : getDeviceList()) {
            if (device != null) {
                if(device.isFirmwareUpdateNeedRemind()){
                    return true;
                }
            }
        }
        return false;
    }

    //接受网络变成可用后的广播事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNetworkAvailableEvent(NetAvailableEvent event) {
        // Ignored while logged out; otherwise refetches the OEM domain and starts
        // GeoNetAvailableIntentService, logging any exception instead of letting it propagate.
        if (event != null) {
            if (!isLogin()) {
                return;
            }
            try {
                OemServerDomainHelper.fetchLocalDomain();//请求oem域名方法
                startService(new Intent(App.this, GeoNetAvailableIntentService.class));
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, e.getMessage());
            }
        }
    }

    //接受上报事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveReportEvent(ReportEvent event) {
        if (event != null) {
            // Reports are dropped while logged out.
            if (!isLogin()) {
                return;
            }
            LogReportHelper.reportLog(event.getMsg(), event.getPathAction());
        }
    }

    //接受初始化事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveInitEvent(AppInitEvent event) {
        if (event != null) {
            // Second way into init, used when onCreate deferred it for the privacy prompt; in the
            // main process, repeats return early on the flag.
            init();
        }
    }

    //接受修改语言事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchLanguageEvent(SwitchLanguageEvent event) {
        // The new language goes to UnicornHelper and the app context, then the cached weather data
        // is removed and WeatherRequestUpdateEvent requests a fresh fetch.
        UnicornHelper.getInstance().setLocalLanguage(event.getLanguage(), event.getCountry());
        LanguageUtil.changeLanguage(this, event.getLanguage(), event.getCountry());
        SharedPreferencesTool.remove(ContextUtil.getApplicationContext(), "WEATHER_DATA_BEAN");//清除缓存的天气API数据
        EventBus.getDefault().post(new WeatherRequestUpdateEvent());
    }

    private void initUM() {

    }

    /**
     * Set true at the end of a completed main-process init and checked at its start.
     */
    private volatile boolean mHasCallInit = false;
}
