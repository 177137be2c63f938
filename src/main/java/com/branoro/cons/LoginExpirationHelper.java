/*
 * Handles a lost or failed login session. It shows blocking error dialogs that send the user to
 * sign in, retries a login with stored account credentials, and restores a saved session into the
 * SDK and global state. A credential retry runs loginWithAccount and then getUserInfo, which fills
 * Content.userInfo, Content.currUser and Content.SessionID and saves the user info through
 * UserInfoHelper. Any failure on that path falls back to reLogin(), which opens the login page.
 * setUpUserInfo rebuilds the same Content fields from what UserInfoHelper has saved, without a
 * network call.
 */
package com.branoro.cons;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.LoginActivity;
import com.branoro.air.ui.event.SetupUserInfoEvent;
import com.branoro.air.ui.report.LogReportHelper;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.DeviceIDUtils;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.api.model.User;
import com.branoro.api.model.UserInfo;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.fcm.MyFirebaseMessagingService;
import com.branoro.iot.sdk.openapi.MSmartRequestManager;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import org.greenrobot.eventbus.EventBus;

public class LoginExpirationHelper {
    public static final String TAG = LoginExpirationHelper.class.getSimpleName();
    /**
     * This is non-null while the expired-session dialog is open. showExpiredDialog uses it to
     * avoid stacking a second copy, and the button handler clears it.
     */
    public static CustomDialog sCustomDialog;
    /**
     * This guards the 3004 dialog the same way but separately from sCustomDialog, so both dialogs
     * can be open at once.
     */
    public static CustomDialog s3004CustomDialog;

    public static void showExpiredDialog() {

        // Dialogs are built and shown on the UI thread, so the work is posted there.
        RxSchedulerHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Context context = ActivityStackHelper.getTopActivity();
                    // No dialog is shown when there is no top activity, when the user is already
                    // on the login screen, or when App.isLogin() is false.
                    if (context == null) {
                        return;
                    }
                    if (context instanceof LoginActivity) {
                        return;
                    }
                    if (!App.isLogin()) {
                        return;
                    }

                    // A second call while the dialog is still open does nothing.
                    if (sCustomDialog == null) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setTitle(R.string.appear_error)
                                .setMessage(R.string.unable_verify_account)
                                .setNeutralButton(R.string.ok_2, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The reference is cleared before leaving, so a later
                                        // expiry can show a fresh dialog.
                                        if (null != sCustomDialog) {
                                            sCustomDialog.cancel();
                                            sCustomDialog = null;
                                        }
                                        LoginActivity.toSignInActivity(context);
                                    }
                                });
                        sCustomDialog = builder.create();
                        // Neither back nor an outside tap dismisses it, so the button, which also
                        // clears the reference, is the only way out.
                        sCustomDialog.setCancelable(false);
                        sCustomDialog.setCanceledOnTouchOutside(false);
                        sCustomDialog.show();
                        L.e(TAG, "showExpiredDialog");
                    }

                } catch (Exception e) {
                    // Any failure while building or showing the dialog is only logged.
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }
            }
        });

    }

    /**
     * This follows the same flow as showExpiredDialog, with its own message and guard field.
     */
    public static void show3004ExceptionDialog() {
        RxSchedulerHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Context context = ActivityStackHelper.getTopActivity();
                    if (context == null) {
                        return;
                    }
                    if (context instanceof LoginActivity) {
                        return;
                    }
                    if (!App.isLogin()) {
                        return;
                    }

                    if (s3004CustomDialog == null) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setTitle(R.string.appear_error)
                                .setMessage(R.string.appear_error_msg_3004)
                                .setNeutralButton(R.string.ok_2, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (null != s3004CustomDialog) {
                                            s3004CustomDialog.cancel();
                                            s3004CustomDialog = null;
                                        }
                                        LoginActivity.toSignInActivity(context);
                                    }
                                });
                        s3004CustomDialog = builder.create();
                        s3004CustomDialog.setCancelable(false);
                        s3004CustomDialog.setCanceledOnTouchOutside(false);
                        s3004CustomDialog.show();
                        L.e(TAG, "show3004ExceptionDialog");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }
            }
        });

    }

    public static void reLogin() {
        // With no activity on the stack the request is dropped.
        Activity currentActivity = ActivityStackHelper.getTopActivity();
        if (currentActivity == null) {
            return;
        }
        JumpUtils.goToLoginPage(currentActivity);
    }

    /**
     * @param needGotoHome 是否需要跳转到应用首页
     */
    public static void reLogin(boolean needGotoHome, Context activityContext, LoginSuccessListener loginSuccessListener) {
        // Stored credentials are empty when missing, and the login is attempted with whatever
        // is stored.
        if (activityContext == null) {
            return;
        }
        // Each preference read falls back to "0", and whatever is read is used as is for the login
        // call.
        String email = SharedPreferencesTool.getStringBySharedPreferences(activityContext, "userLogin", "0");
        String password = SharedPreferencesTool.getStringBySharedPreferences(activityContext, "userLoginpass", "0");
        String loginType = SharedPreferencesTool.getStringBySharedPreferences(activityContext, "login_type", "0");
        // third-party logins cannot be renewed with stored credentials
        if (loginType != null && (loginType.equals(String.valueOf(LoginActivity.FACEBOOK_SRC)) || loginType.equals(String.valueOf(LoginActivity.TWITTER_SRC)))) {
            reLogin();
            return;
        }

        MSmartUserManager userManager = MSmartSDKHelper.getUserManager();
        // The push token saved under token_id, the fixed push type 4 and a terminal id are passed
        // to the SDK along with the login.
        String token = SharedPreferencesTool.get(App.getInstance().getApplicationContext(), "token_id");
        L.i(TAG, "LoginActivity login Refreshed cache token: " + token);
        Bundle pushBundle = new Bundle();
        pushBundle.putString("pushToken", token);
        pushBundle.putString("pushType", "4");
        // This stays empty below KitKat or when reading the device id throws, and the login goes
        // ahead without it.
        String terminalId = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                terminalId = DeviceIDUtils.getDeviceId(activityContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushBundle.putString("terminalId", terminalId);
        // Success does not finish the work here: onComplete chains into getUserInfo, which fills
        // the global state and does the navigation.
        userManager.loginWithAccount(email, password, pushBundle, new MSmartCallback() {
            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                L.i(TAG, errorMessage.toString());
                LogReportHelper.reportLog("LOGIN loginWithAccount error: " + errorMessage.getErrorCode() + " " + errorMessage.getSubErrorCode() + " " + errorMessage.getErrorMessage(), "LOGIN_ACTION");
                // Any login failure falls back to the manual login page instead of retrying.
                LoginExpirationHelper.reLogin();
            }

            @Override
            public void onComplete() {
                getUserInfo(email, password, needGotoHome, activityContext, loginSuccessListener);
            }
        });
    }

    /**
     * Runs from reLogin after loginWithAccount completes and reads the user id and login session
     * from the SDK. On success it rebuilds the user globals. Only when needGotoHome is true does
     * it also register the push token, open the home page and notify the listener.
     */
    public static void getUserInfo(String email, String password, boolean needGotoHome, Context activityContext, LoginSuccessListener loginSuccessListener) {
        MSmartSDKHelper.getUserManager().getUserInfo(new MSmartDataCallback<Bundle>() {

            @Override
            public void onComplete(Bundle bundle) {
                L.i(TAG, "getUserInfo onComplete " + bundle);
                // A null profile ends the flow silently: no globals change, there is no navigation
                // and the listener is not called.
                if (bundle == null) {
                    return;
                }

                UserInfo userInfoCache = new UserInfo();
                userInfoCache.setProfilePicUrl(bundle.getString("profilePicUrl"));
                userInfoCache.setId(bundle.getString("userID"));
                userInfoCache.setEmail(bundle.getString("userEmail"));
                userInfoCache.setNickName(bundle.getString("userNickName"));
                userInfoCache.setMobile(bundle.getString("userMobile"));
                userInfoCache.setSex(bundle.getString("userSex"));
                userInfoCache.setAge(bundle.getString("userAge"));
                userInfoCache.setAddress(bundle.getString("userAddress"));
                userInfoCache.setRegisterTime(bundle.getString("userRegisterTime"));
                userInfoCache.setPhone(bundle.getString("userPhone"));
                L.i(TAG, "Head url " + userInfoCache.getProfilePicUrl());
                // Content.userInfo now holds this same object, so the session fields set below
                // show up there too.
                Content.userInfo = userInfoCache;
                SharedPreferencesTool.put(ContextUtil.getApplicationContext(), "USER_HEAD_ICON_PATH_CACHE", userInfoCache.getProfilePicUrl());

                User user = new User();
                // The id comes from the SDK user manager, not from the profile bundle's userID.
                user.setUserId(MSmartSDKHelper.getUserManager().getUserID());
                user.setNickname((String) bundle.get("userNickName"));
                Content.currUser = user;

                // The manager is looked up by its string key and cast. The session, key and IV
                // read here are what setUpUserInfo later hands back to the SDK.
                MSmartRequestManager mSmartRequestManager = (MSmartRequestManager) MSmartSDK.getInstance().getSDKManager("requestManager");
                Content.SessionID = mSmartRequestManager.getLoginSession();

                userInfoCache.setSessionId(Content.SessionID);
                userInfoCache.setSessionDataKey(mSmartRequestManager.getLoginSessionDataKey());
                userInfoCache.setSessionDataKeyIV(mSmartRequestManager.getLoginSessionDataIV());

                // The session fields must be on the object before this save, because setUpUserInfo
                // restores the SDK session from the saved copy.
                UserInfoHelper.setUserInfo(userInfoCache);

                // When needGotoHome is false the caller stays where it is and loginSuccessListener
                // is never called.
                if (needGotoHome) {

                    MyFirebaseMessagingService.sendRegistrationToServer(SharedPreferencesTool.get(App.getInstance().getApplicationContext(), "token_id"));
                    JumpUtils.goToHomePage(activityContext);
                    if (loginSuccessListener != null) {
                        loginSuccessListener.onSuccess();
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                L.i(TAG, errorMessage.toString());
                LogReportHelper.reportLog("LOGIN getUserInfo error: " + errorMessage.getErrorCode() + " " + errorMessage.getSubErrorCode() + " " + errorMessage.getErrorMessage(), "LOGIN_ACTION");
                // A profile failure after a successful login also ends at the login page.
                LoginExpirationHelper.reLogin();
            }
        });
    }


    public static void setUpUserInfo() {
        // Expects a saved user, since its fields are read below with no null check.
        final UserInfo userInfo = UserInfoHelper.getUserInfo();

        // Only the SDK session restore is handed to the IO thread. The Content fields and the
        // event below are set on the calling thread right away.
        RxSchedulerHelper.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                MSmartSDK.getInstance().setLoginSession(userInfo.getEmail(), userInfo.getSessionId(), userInfo.getId(), userInfo.getSessionDataKey(), userInfo.getSessionDataKeyIV());
            }
        });

        Content.userInfo = userInfo;
        User user = new User();
        user.setUserId(userInfo.getId());
        user.setNickname(userInfo.getNickName());
        Content.currUser = user;

        Content.SessionID = userInfo.getSessionId();
        // Subscribers are notified after Content.userInfo, currUser and SessionID have been set.
        EventBus.getDefault().post(new SetupUserInfoEvent());
    }

    /**
     * getUserInfo calls this after opening the home page, and only when needGotoHome is true.
     */
    public interface LoginSuccessListener {
        void onSuccess();
    }
}
