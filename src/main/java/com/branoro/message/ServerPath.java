/*
 * Holds the server endpoint strings that the app's network code refers to, as compile-time String
 * constants on one interface. Most entries are host-relative paths starting with a slash, some are
 * complete HTTPS addresses (often in pairs whose names end in SIT and UAT), and three are bare
 * host names. Nothing here builds or sends a request; callers read a constant and combine relative
 * paths with a host themselves. Because the values are compile-time constants, Java inlines them
 * into the classes that use them, so changing one requires recompiling those classes too.
 */
package com.branoro.message;

/**
 * Every field of an interface is implicitly public, static and final, so entries that omit those
 * modifiers behave exactly like the ones that spell them out.
 */
public interface ServerPath {
    String GET_DISCOVER_URL = "/product/getMainPage";
    String QUERY_FAQ_PAGE = "/faq/getPage";
    String QUERY_OTA_VERSION = "/ota/version";
    String QUERY_OTA_STATUS = "/ota/queryOtaStaus";
    String GET_LASTED_VERSION = "/overseaVersion/getLastedVersion";
    String SET_AUTO_OTA = "/ota/setAutoUpgradeWifi";
    String START_OTA = "/ota/upgradeWifi";
    /**
     * QUERY_PRIVACY_STATUS and QUERY_PRIVACY_AGREE hold the same path, as do UPDATE_PRIVACY_STATUS
     * and UPDATE_PRIVACY_AGREE, so editing one constant of a pair leaves its twin on the old
     * value.
     */
    String QUERY_PRIVACY_STATUS = "/privacy/queryAgree";
    String UPDATE_PRIVACY_STATUS = "/privacy/insertAgree";
    String QUERY_PRIVACY_AGREE = "/privacy/queryAgree";
    String UPDATE_PRIVACY_AGREE = "/privacy/insertAgree";
    /**
     * Unlike the other relative paths, this one ends in a slash, so a value appended directly
     * after it forms a further path segment without an added separator.
     */
    String REFRESH_WIFI="/refreshId/";
    String CANCEL_OTA = "/ota/abandonUpgradeWifi";
    //扫码问答
    public static final String Q_A_DETAILS_1 ="https://help.vendor.example/orac-appmsg-web/static/appView.html?id=79";
    public static final String Q_A_DETAILS_2 ="https://help.vendor.example/orac-appmsg-web/static/appView.html?id=76";

    public static final String Q_A_DETAILS_APCONFIG_NEW ="https://help.vendor.example/orac-appmsg-web/static/appView.html?id=88";
    public static final String Q_A_APCONFIG_FAIL_TIP ="https://help.vendor.example/orac-appmsg-web/static/appView.html?id=87";

    /**
     * The SERVICE_HOST entries hold no scheme and no path, so a scheme and one of the relative
     * paths must be added before they address anything.
     */
    public static final String SERVICE_HOST_US = "us-app.vendor.example";

    public static final String SERVICE_HOST_EU = "eu-app.vendor.example";

    /**
     * Nothing in this interface chooses among the three hosts.
     */
    public static final String SERVICE_HOST_EU_SIT = "eu-dev.vendor.example";

    /**
     * The check endpoints come in pairs: one path starts a check and the other fetches its details
     * or result.
     */
    public static final String CHECK_DEVICE = "/acCheck/startACCheck";
    public static final String CHECK_DETAILS = "/acCheck/acCheckDetails";
    //carrier ac扫码带
    public static final String CHECK_DEVICE_CARRIER = "/orac-airapp/carrier/check";
    public static final String CHECK_DETAILS_CARRIER = "/orac-airapp/carrier/checkResult";



    //定时
    public static final String APPOINT_START = "/applianceappoint/startApplianceAppoint";
    public static final String APPOINT_ADD = "/applianceappoint/addApplianceAppoint";
    public static final String APPOINT_CLOSE = "/applianceappoint/closeApplianceAppoint";
    public static final String APPOINT_UPDATE = "/applianceappoint/updateApplianceAppoint";
    public static final String APPOINT_LIST = "/applianceappoint/getApplianceAppointList";
    //电量
    public static final  String ENERGY_QUERY= "/electricity/queryElec";
    //用电限制
    public static final  String ENERGY_LIMIT_QUERY= "/electricityLimit/queryLimit";
    public static final  String ENERGY_LIMIT_QUERY_RANGE= "/electricityLimit/queryRatio";

    public static final  String ENERGY_OPEN= "/electricityLimit/startLimit";
    public static final  String ENERGY_CLOSE= "/electricityLimit/stopLimit";

    /**
     * This versioned path and GET_LASTED_VERSION near the top are separate endpoints under
     * different prefixes.
     */
    public static final String URL_VERSION_LATEST = "/orac-appmsg/v1/client/version/latest";

    //睡眠曲线
    public static final String CURVE_START = "/sleepcurve/startSleepCurve";
    public static final String CURVE_STOP = "/sleepcurve/closeSleepCurve";
    public static final String SLEEP_UPDATE = "/sleepcurve/updateSleepCurve";
    public static final String SLEEP_GET = "/sleepcurve/getSleepCurveStatus";

    /**
     * alexa
     */
    public static final String ALEXA_DEVICE_NAME_LIST = "/alexa/deviceNameList";

    /**
     * Message endpoints use two prefixes: the /message paths and the versioned client paths; a
     * change to one set does not carry over to the other.
     */
    public static final String URL_FETCH_MESSAGE_LIST = "/message/list";
    public static final String URL_FETCH_GUIDE_CATEGORY_LIST = "/orac-appmsg/v1/client/guide/types";
    public static final String URL_FETCH_CATEGORY_MESSAGE_LIST = "/orac-appmsg/v1/client/guide/type/messages";
    public static final String URL_FETCH_GUIDE_MESSAGE_DETAIL = "/orac-appmsg/v1/client/guide/message/detail";
    public static final String URL_FETCH_NOTIFICATION_LIST = "/orac-appmsg/v1/client/notice/pull/notices";
    public static final String URL_FETCH_NOTIFICATION_DETAIL = "/orac-appmsg/v1/client/notice/detail";
    public static final String URL_SETUP_NOTIFICATION_SETTING = "/orac-appmsg/v1/client/notice/setting/pushEnable";
    public static final String URL_SETUP_MESSAGE_SETTING = "/message/setting";
    public static final String URL_SETUP_MESSAGE_READ = "/message/read";
    public static final String URL_SETUP_NOTIFICATION_READ = "/orac-appmsg/v1/client/notice/read/report";
    public static final String URL_REVOKE_ACK = "/orac-appmsg/v1/client/notice/revoke/ack";
    public static final String URL_FETCH_ACK = "/orac-appmsg/v1/client/notice/pull/ack";
    public static final String URL_FEEDBACK = "/orac-appmsg/v1/client/feedback/add";
/**********************scene***********************************/
public static final String URL_GET_LIST = "/scenario/oversea/app/scenario/list";
    public static final String URL_GET_LIST_V2 = "/scenario/oversea/app/scenario/listV2";
public static final String URL_GET_REGION_LIST = "/region/oversea/app/region/list";
    /**
     * Each WITHOUT_SDK pair carries the same path behind two different hosts, and the SIT and UAT
     * values must be edited together to stay in step.
     */
    public static final String URL_GET_REGION_LIST_WITHOUT_SDK_SIT = "https://test.vendor.example/region/oversea/app/region/list";
    public static final String URL_GET_REGION_LIST_WITHOUT_SDK_UAT = "https://api.vendor.example/region/oversea/app/region/list";
    public static final String URL_SETUP_USER_REGION = "/deviceinfo/oversea/app/region/set";
    public static final String URL_SETUP_USER_REGION_WITHOUT_SDK_SIT = "https://test.vendor.example/deviceinfo/oversea/app/region/set";
    public static final String URL_SETUP_USER_REGION_WITHOUT_SDK_UAT = "https://api.vendor.example/deviceinfo/oversea/app/region/set";
public static final  String URL_CREATE_SCENE = "/scenario/oversea/app/scenario/create";
public  static final String  URL_EDIT_SCENE = "/scenario/oversea/app/scenario/update";
public static final String URL_DELECT_SCENE = "/scenario/oversea/app/scenario/del";
public static  final String URL_START_SCENE = "/scenario/oversea/app/scenario/action";
public static  final String URL_START_DEFAULT_SCENE = "/scenario/oversea/app/scenario/defaultSceneAction";
/**********************scene***********************************/
    public static final String URL_EXPORt_PERSONAL_INFO= "/user/export2email";
    public static final String URL_GET_APPLIANCE_TIMEZONE = "/orac-airapp/applianceSettings/tz/get";
    public static final String URL_UPDATE_APPLIANCE_TIMEZONE = "/orac-airapp/applianceSettings/tz/update";
    public static final String URL_REBATE_CHECK = "/rebate/oversea/app/rebate/check";
    public static final String URL_REMOVE_REGION_WITHOUT_SDK_SIT = "https://test.vendor.example/deviceinfo/oversea/app/region/remove";
    public static final String URL_REMOVE_REGION_WITHOUT_SDK_UAT = "https://api.vendor.example/deviceinfo/oversea/app/region/remove";
    public static final String URL_LOG_ANALYZE_WITHOUT_SDK_SIT = "https://test.vendor.example/log/analize/add";
    public static final String URL_LOG_ANALYZE_WITHOUT_SDK_UAT = "https://api.vendor.example/log/analize/add";
    public static final String URL_UPLOAD_FILE_SIT = "https://test.vendor.example/upload/applogs";
    public static final String URL_UPLOAD_FILE_UAT = "https://api.vendor.example/upload/applogs";
    public static final String URL_UPLOAD_IMAGE_UAT = "https://api.vendor.example/upload/image";
    public static final String URL_UPLOAD_IMAGE_SIT = "https://test.vendor.example/upload/image";
    public static final String URL_LOGIN_LIMIT_WITHOUT_SDK_UAT = "https://api.vendor.example/orac-airapp/app/config/query/switch/status";
    public static final String URL_LOGIN_LIMIT_WITHOUT_SDK_SIT = "https://sit.vendor.example/orac-airapp/app/config/query/switch/status";
    public static final String URL_PRIVACY_QUERYAGREE_UAT = "https://api.vendor.example/privacy/queryAgree";
    public static final String URL_PRIVACY_QUERYAGREE_SIT = "https://test.vendor.example/privacy/queryAgree";
    public static final String URL_GET_DM_WATER_LEVEL = "/appliance/computeDmWaterLevel";
    public static final String URL_GET_DM_DATA = "/appliance/getDmParameter";
    public static final String URL_SET_DM_DATA = "/appliance/setDmParameter";

    public static final String URL_GET_LBS_DEVICE_CONFIG = "/lbs/getDeviceConfig";
    public static final String URL_SET_LBS_DEVICE_CONFIG = "/lbs/setDeviceConfig";
    public static final String URL_LBS_EXECUTE = "/lbs/execute";

    /**
     * The schedule paths differ only in their last segment, so the shared prefix has to change in
     * all seven at once.
     */
    public static final String URL_GET_SCHEDULE_LIST = "/schedule/getList";
    public static final String URL_SCHEDULE_ADD = "/schedule/add";
    public static final String URL_SCHEDULE_UPDATE = "/schedule/update";
    public static final String URL_SCHEDULE_REMOVE = "/schedule/remove";
    public static final String URL_SCHEDULE_OPEN = "/schedule/open";
    public static final String URL_SCHEDULE_CLOSE = "/schedule/close";
    public static final String URL_SCHEDULE_DELETE_ALL_BY_APPLIANCE = "/schedule/deleteAllByAppliance";

    public static final String URL_GET_PRIVACY_TERMS_LINK_UAT = "https://api.vendor.example/orac-airapp/privacy/getPrivacyUrl";
    public static final String URL_GET_PRIVACY_TERMS_LINK_SIT = "https://test.vendor.example/orac-airapp/privacy/getPrivacyUrl";

    public static final String URL_GET_USER_REGION_WITHOUT_SDK_UAT = "https://api.vendor.example/deviceinfo/oversea/app/region/get";
    public static final String URL_GET_USER_REGION_WITHOUT_SDK_SIT = "https://test.vendor.example/deviceinfo/oversea/app/region/get";

    public static final String URL_GET_SETTINGS_USERPREFERENCES ="/settings/userPreferences/get";
    public static final String URL_SET_SETTINGS_USERPREFERENCES = "/settings/userPreferences/set";

    public static final String URL_REPORT_B5 = "/deviceinfo/functions/set";

    public static final String URL_GET_EXPRESS = "/expressRun/get";
    public static final String URL_UPDATE_EXPRESS = "/expressRun/update";
    public static final String URL_DEL_EXPRESS = "/expressRun/remove";

    public static final String QUERY_DEVICE_DIS_PAGE = "/appliance/aboutDeviceDescription";

    public static final String SLEEP_CURVE_RECOMMEND = "/orac-airapp/sleep/curve/recommend";
    public static final String SLEEP_CURVE_MODIFY = "/orac-airapp/sleep/curve/modify";
    public static final String SLEEP_CURVE_RUN = "/orac-airapp/sleep/curve/run";
    public static final String SLEEP_CURVE_STOP = "/orac-airapp/sleep/curve/stop";
    public static final String SLEEP_CURVE_DETAIL = "/orac-airapp/sleep/curve/detail";
}
