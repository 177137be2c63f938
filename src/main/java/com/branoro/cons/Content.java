/*
 * Holds process-wide mutable state as public static fields that screens and helpers read and write
 * directly. This covers the logged-in user and session, the selected device with its latest status
 * and function commands, sleep curves, schedules, Wi-Fi details and settings for virtual mode.
 * Nothing here enforces an order of writes, and each field stays null or at its default until
 * other code assigns it.
 */
package com.branoro.cons;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.ScanResult;

import com.branoro.air.ui.beans.SleepCurveModel;
import com.branoro.air.ui.beans.Wifi;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.config.fragment.DeviceConfigBean;
import com.branoro.air.ui.region.RegionBean;
import com.branoro.air.ui.version4.activity.weather.TemperatureUnitEnum;
import com.branoro.air.ui.version4.beans.AccessTokenBean;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.B0Status;
import com.branoro.api.command.B1Status;
import com.branoro.api.command.DeHumiFunctions;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.HumiFunctions;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.api.command.humidificator.Humidification;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.api.model.CurveSleep;
import com.branoro.api.model.DeviceAppoint;
import com.branoro.api.model.User;
import com.branoro.api.model.UserInfo;
import com.branoro.bean.AirBean;
import com.branoro.bean.command.CmdB5;

public class Content {
    public static AccessTokenBean accessTokenBean;
    /**
     * DataBase's instance; DataBase sets it again when it starts a new one.
     */
    public static DeviceConfigBean mNetBean = DataBase.getInstance().getDeviceConfigBean();
    public static B0Status b0status;
    public static B1Status b1status;
    public static CmdB5 funcs;
    public static CmdB5 currFuncs;
    public static DeviceStatus currstatus;
    public static DeHumiFunctions currDeHumis;
    public static HumiFunctions currHumis;
    public static DeHumidification currdeHumi;
    public static Humidification currHumi;
    public static int device_size;
    /**
     * LoginExpirationHelper writes this from the SDK login session after a fresh login, or from
     * the stored UserInfo when a saved session is restored.
     */
    public static String SessionID;
    public static ApplianceInfo currDevice;
    /**
     * LoginExpirationHelper builds this with only the user id and nickname.
     */
    public static User currUser;
    /**
     * After a fresh login this is the same object that is saved through UserInfoHelper, including
     * its session key fields.
     */
    public static UserInfo userInfo;
    public static Wifi userSelectWifi;
    public static ScanResult currDeviceScanResult;
    public static Device mCurrentDevice;

    public static CurveSleep currCurve;    //全局变量当前选择曲线

    public static CurveSleep set_currCurve;    //编辑中  全局变量当前选择曲线

    public static CurveSleep[] curves;       //所有DIY曲线

    public static String AccessToken;
    public static RegionBean mRegion;
    public static String filepath;

    public static boolean isfunctionback = false;
    public static String longitudeAndLatitude;
    public static String homeGroupID;
    public static boolean isVirtual = false;
    /**
     * These are the starting values for the virtual-mode controls: power on, mode 1, fan 3, and
     * every toggle off.
     */
    public static boolean isVirtual_power = true;
    public static int isVirtual_mode = 1;
    public static int isVirtual_fan = 3;
    public static boolean isVirtual_tubro = false;
    public static boolean isVirtual_leftright = false;
    public static boolean isVirtual_updown = false;
    public static boolean isVirtual_eco = false;
    public static boolean isVirtual_fa = false;
    public static boolean isVirtual_8heat = false;
    public static DeviceAppoint on_appoint;
    public static DeviceAppoint off_appoint;
    public static SleepCurveModel newCurve;
    public static String on_week;
    public static String off_week;
    public static String set_on_week;
    public static String set_off_week;
    public static CurveSleep isVirtual_editCurve;
    public static CurveSleep isVirtual_childrenCurve;
    public static CurveSleep isVirtual_youngCurve;
    public static CurveSleep isVirtual_olderCurve;
    public static Bitmap bitmap;
    /**
     * These start empty rather than null, so they can be compared or concatenated before any SSID
     * is known.
     */
    public static String FAMiLY_SSID = "";
    public static String DEVICE_SSID = "";
    public static String language;
    public static boolean isFamilyId5G = false;
    public static TemperatureUnitEnum temperatureUnitEnum = TemperatureUnitEnum.FAHRENHEIT;
    public static AirBean airbean;
    public static int mUnreadCount = 0;
    public static boolean mMessageReceiveSwitch = false;
    public static String mNeedAuthorizationAction = null;

    public static Uri mAlexaUriCache = null;
}
