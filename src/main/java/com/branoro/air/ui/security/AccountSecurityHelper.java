/*
 * Runs two confirmed account actions from an Activity. Export reads the saved login e-mail, asks
 * for confirmation, and registers a one-shot ExportResult on the default EventBus before starting
 * the OEM server call. The result event shows a success or failure toast and then unregisters the
 * subscriber. Delete asks for confirmation and calls the SDK's user manager. On success it opens
 * the sign-in screen, clears saved user data and the device list, and finishes the activity. On
 * failure it shows a toast with the error.
 */
package com.branoro.air.ui.security;

import android.app.Activity;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.LoginActivity;
import com.branoro.air.ui.oemserver.OemServerApiHelper;
import com.branoro.air.ui.security.event.ExportProfileEvent;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.cons.UserInfoHelper;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The account's own data: export the profile to the account's e-mail, delete the account. Each
 * asks first.
 */
public class AccountSecurityHelper {

    /**
     * The OEM server sends the profile to the signed-in e-mail; its answer comes as an
     * ExportProfileEvent, shown as a toast.
     */
    public static void exportProfile(Activity activity) {
        // Empty when no login was saved, so the dialog then shows an empty address.
        final String email = SharedPreferencesTool.getStringBySharedPreferences(activity, "userLogin", "");
        new CustomDialog.Builder(activity)
                .setMessage(activity.getString(R.string.account_export_confirm, email))
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // Registered before the request starts, so an answer that arrives quickly
                    // still finds a subscriber.
                    EventBus.getDefault().register(new ExportResult(email));
                    OemServerApiHelper.doExportProfileBusiness(email);
                })
                .create().show();
    }

    /** One export's answer; it unregisters itself. */
    public static class ExportResult {
        /**
         * The address shown in the success text.
         */
        private final String mEmail;

        ExportResult(String email) {
            mEmail = email;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onExportProfile(ExportProfileEvent event) {
            // Unregisters on the first event, so a later ExportProfileEvent no longer reaches this
            // instance.
            EventBus.getDefault().unregister(this);
            // Code 0 shows the sent text. Any other code, such as -1, shows the failed text. The
            // application context lets the toast appear even after the activity is gone.
            ToastUtil.show(ContextUtil.getApplicationContext(), event.getCode() == 0
                    ? ContextUtil.getApplicationContext().getString(R.string.account_export_sent, mEmail)
                    : ContextUtil.getApplicationContext().getString(R.string.account_export_failed));
        }
    }

    /**
     * The cloud deletes the account; then nothing of it stays here and the login screen tells
     * that it is deleted.
     */
    public static void deleteAccount(final Activity activity) {
        new CustomDialog.Builder(activity)
                .setTitle(R.string.account_delete)
                .setMessage(R.string.account_delete_confirm)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) ->
                        MSmartSDKHelper.getUserManager().deleteAccount(new MSmartCallback() {
                            @Override
                            public void onComplete() {
                                // Must come before finish, because it starts the sign-in screen
                                // from this activity.
                                LoginActivity.toSignInActivityByDeleteAccount(activity);
                                UserInfoHelper.deleteUserInfo();
                                // Clears the app-wide device list, so none of the deleted
                                // account's devices stay in memory.
                                App.getInstance().getDeviceList().clear();
                                activity.finish();
                            }

                            @Override
                            public void onError(MSmartErrorMessage errorMessage) {
                                // Shows the SDK error as readable text and leaves the account and
                                // screen as they were.
                                ToastUtil.show(activity, StringUtils.handleErrorMessage(errorMessage));
                            }
                        }))
                .create().show();
    }
}
