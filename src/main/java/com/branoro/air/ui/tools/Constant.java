/*
 * Holds app-wide constants: a few mutable static identifiers, string names grouped by feature, two
 * int values for a 12- and 24-hour choice, region code strings, a request code, and two URL
 * strings, one of them a format template. The code only declares values and has no methods or
 * logic.
 */
package com.branoro.air.ui.tools;

/**
 * 常量
 */
public class Constant {

    /**
     * APPID and SRC are not final, so any code can reassign them at runtime and readers see the
     * current value rather than a compiled-in copy.
     */
    public static String APPID = "1017";

    public static String SRC = "17";

    /**
     * Starts as null and stays null until some code assigns it.
     */
    public static String APPKEY;

    /**
     * Mutable flag that starts true.
     */
    public static boolean ISDEFALUT = true;

    //通用
    public final static String COUNT = "count";

    /**
     * The final String constants here are compile-time constants, so callers keep a copy of the
     * value; changing one needs callers to be recompiled to see it.
     */
    public static final String TIME_SYSTEM_TYPE = "time_system_type";
    /**
     * The two values are distinct and neither is 0.
     */
    public static final int TIME_SYSTEM_12 = 1;
    public static final int TIME_SYSTEM_24 = 2;

    //返利
    public static final String HAS_ENTER_REBATE_PROGRAM = "has_enter_rebate_program";
    public static final String REBATE_URL = "https://rebate.example";

    //语言
    public static final String IS_LANGUAGE_FOLLOW_SYSTEM = "IS_LANGUAGE_FOLLOW_SYSTEM";
    public static final String STR_LOCAL_COUNTRY = "STR_LOCAL_COUNTRY";          //国家
    public static final String STR_LOCAL_LANGUAGE = "STR_LOCAL_LANGUAGE";        //语言
    public static final String STR_SET_COUNTRY = "STR_SET_COUNTRY";
    public static final String STR_SET_LANGUAGE = "STR_SET_LANGUAGE";

    //登录
    public static final String LOGIN_USERNAME = "userLogin";
    public static final String LOGIN_PASSWORD = "userLoginpass";
    public static final String LOGIN_AUTO_KEY = "login_auto";
    public static final String LOGIN_TYPE_KEY = "login_type";

    //token
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";

    /**
     * Lower-case names are used as they stand; the value of sn is the upper-case "SN", so the name
     * and the stored string differ in case.
     */
    public static final String deviceID = "deviceID";                //设备id
    public static final String sn = "SN";                           //sn

    /**
     *::::::::::::::::::::::::::: 空调使用相关 :::::::::::::::::::::::::::::
     */
    public static final String GUIDE_CURRENT_VERSION = "GUIDE_CURRENT_VERSION_V1";   //新功能引导版本号
    public static final String GUIDE_READ_RECORD = "GUIDE_READ_RECORD";               //用于控制主页更多的引导
    public static final String FUNCTION_DESCRIPTION_READ_RECORD = "FUNCTION_DESCRIPTION_READ_RECORD"; //绑定成功功能介绍的引导

    public static final String IS_SHOW_PRIVACY_POLICY_DIALOG = "IS_SHOW_PRIVACY_POLICY_DIALOG"; //是否展示隐私政策dialog，也用于控制隐私政策
    public static final String PRIVACY_VERSION = "PRIVACY_VERSION";
    /**
     * Unlike most entries here, this value does not match its constant name.
     */
    public static final String LOG_CLOUD_SWITCH="logCloudSwitch";  // 是否开启远程日志
    public static final String LOG_LOCAL_SWITCH="LOG_LOCAL_SWITCH";  // 是否开启本地记录日志

    //天气
    public static final String WEATHER_DATA_BEAN = "WEATHER_DATA_BEAN";
    public static final String IS_SHOW_WEATHER_WINDOW_VIEW = "IS_SHOW_WEATHER_WINDOW_VIEW";
    public static final String WEATHER_LOCATION_MANUAL = "WEATHER_LOCATION_MANUAL";//手动定位
    public static final String WEATHER_UNIT = "WEATHER_UNIT";

    //模式
    public final static String CURVETYPE = "CURVETYPE";
    public final static String CURVEMODE = "CURVEMODE";              //自动还是手动
    public static final String CURVESTATUS = "CURVESTATUS";          //曲线状态  打开还是关闭

    //夜静
    public static final String SLEEPSTATUS = "SLEEPSTATUS";          //夜静  打开还是关闭
    public static final String CUSTOMSTATUS = "CUSTOMSTATUS";        //自定义   打开还是关闭
    public static final String SLEEPSTATUS_NEW = "SLEEPSTATUS_NEW";


    //设备信息
    public final static String deviceSSID = "deviceSSID";
    public final static String deviceName = "deviceName";
    public final static String deviceType = "deviceType";

    //set界面个人信息图标路径
    public final static String USER_HEAD_ICON_PATH_CACHE = "USER_HEAD_ICON_PATH_CACHE";

    public final static String curDeviceId = "curDeviceId";
    public final static String preDeviceId = "preDeviceId";


    public final static String isOnline = "isOnline";

    /**
     * Holds a name string only; the version code it refers to is stored elsewhere.
     */
    public final static String NOT_UPDATE_VERSION_CODE = "NOT_UPDATE_VERSION_CODE"; // 不更新的版本号

    /**
     * Ten names numbered 0 to 9 whose values equal their constant names.
     */
    public final static String VIRTUAL_0 = "VIRTUAL_0";
    public final static String VIRTUAL_1 = "VIRTUAL_1";
    public final static String VIRTUAL_2 = "VIRTUAL_2";
    public final static String VIRTUAL_3 = "VIRTUAL_3";
    public final static String VIRTUAL_4 = "VIRTUAL_4";
    public final static String VIRTUAL_5 = "VIRTUAL_5";
    public final static String VIRTUAL_6 = "VIRTUAL_6";
    public final static String VIRTUAL_7 = "VIRTUAL_7";
    public final static String VIRTUAL_8 = "VIRTUAL_8";
    public final static String VIRTUAL_9 = "VIRTUAL_9";

    /**
     * A second set of ten, 0 to 9, again with each value equal to its name.
     */
    public final static String VALUE_0 = "VALUE_0";
    public final static String VALUE_1 = "VALUE_1";
    public final static String VALUE_2 = "VALUE_2";
    public final static String VALUE_3 = "VALUE_3";
    public final static String VALUE_4 = "VALUE_4";
    public final static String VALUE_5 = "VALUE_5";
    public final static String VALUE_6 = "VALUE_6";
    public final static String VALUE_7 = "VALUE_7";
    public final static String VALUE_8 = "VALUE_8";
    public final static String VALUE_9 = "VALUE_9";

    public static final String NOTIFICATION_SWITCH_STATUS  = "NOTIFICATION_SWITCH_STATUS"; //通知的总开关
    public static final String NOTIFICATION_BEAN_LIST_DATA = "NOTIFICATION_BEAN_LIST_DATA"; //通知的消息数据
    public static final String NOTIFICATION_UNREAD_COUNT   = "NOTIFICATION_UNREAD_COUNT"; //通知的未读数量

    public static final String CUSTOMER_SERVICE_ENABLE = "CUSTOMER_SERVICE_ENABLE";
    /**
     * Holds a single %s placeholder at the end, so it must go through String.format with exactly
     * one argument before use; the other query values are fixed in the string.
     */
    public static final String CUSTOMER_SERVICE_LINK = "https://support.example/client?k=YOUR_SERVICE_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&shuntId=0&language=en&u=%s";
    //内部方
    public final static String DM_CHOOSE_MODEL_RECORD = "DM_CHOOSE_MODEL_RECORD";  //绑定成功 内部方选择型号的时候的记录

    //first login
    public static final String IS_SHOW_POLICY_TIPS = "IS_SHOW_POLICY_TIPS";
    public static final String IS_SHOW_PERMISSION_TIPS = "IS_SHOW_PERMISSION_TIPS"; //是否弹出权限提醒弹窗
    public static final String IS_AGREE_LOCATION = "IS_AGREE_LOCATION";
    public static final String IS_REMARK_THIRD_PARTY_TIPS="IS_REMARK_THIRD_PARTY_TIPS";
    /**
     * The name is used as it stands; the stored string matches it letter for letter, including the
     * spelling.
     */
    public static final String IS_DRAK_MODE = "IS_DRAK_MODE"; //全局的系统暗黑模式
    public static final String IS_THIRD_LOGIN = "IS_THIRD_LOGIN"; //判断是否第三方登录

    //AboutActivity
    public static final String IS_SHOW_ABOUT_NEW = "IS_SHOW_ABOUT_NEW"; //关于有没有new
    public static final String IS_SHOW_CHECK_FOR_UPDATES_NEW = "IS_SHOW_CHECK_FOR_UPDATES_NEW"; //检查版本有没有new
    public static final String IS_SHOW_LANGUAGE_SWITCH_NEW = "IS_SHOW_LANGUAGE_SWITCH_NEW"; //语言切换有没有new

    //地区编码
    public static final String CANADA_REGION_CODE  = "12400000"; //加拿大cityCode
    /**
     * Region codes are kept as eight-character strings, so any leading characters and their width
     * are kept exactly as written.
     */
    public static final String EGYPT_REGION_CODE   = "81800000"; //埃及cityCode
    public static final String UAE_REGION_CODE     = "78400000"; //UAE cityCode
    public static final String UNITED_STATES_REGION_CODE = "84000000"; //美国cityCode
    /**
     * An int request code; it must stay distinct from any other request code used with the same
     * screen.
     */
    public final static int REQUEST_CODE_REGION_LIST_ACTIVITY = 10001; //进入区域选择按钮type

    //CommonConfigActivity
    public static final String FACEBOOK_LOGIN_ENABLE = "FACEBOOK_LOGIN_ENABLE";
    /**
     * Each login provider has an enable name and a matching disable-tip name.
     */
    public static final String FACEBOOK_LOGIN_DISABLE_TIP = "FACEBOOK_LOGIN_DISABLE_TIP";
    public static final String TWITTER_LOGIN_ENABLE = "TWITTER_LOGIN_ENABLE";
    public static final String TWITTER_LOGIN_DISABLE_TIP = "TWITTER_LOGIN_DISABLE_TIP";
}
