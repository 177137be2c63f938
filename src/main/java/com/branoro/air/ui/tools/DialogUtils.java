/*
 * Builds and shows modal dialogs: a one-button message dialog through CustomDialog.Builder, and
 * three dialogs inflated from layouts into a Dialog with the mystyle theme and made
 * non-cancelable. The BLE failure dialog pre-fills the router SSID and Wi-Fi password from the
 * ConfigManger singleton. On retry it writes the edited password back to both DataBase and
 * ConfigManger, then hands off to ConfigNetDialog.tryAgainDialog. A static flag lets only one BLE
 * failure dialog exist at a time: it is set on entry and cleared in the dismiss listener, so every
 * way out of that dialog must go through dismiss.
 */
package com.branoro.air.ui.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.LoginActivity;
import com.branoro.air.ui.activity.SignUpActivity;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.activity.net.ble.ConfigNetDialog;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.message.guides.GuidesMessageDetailsActivity;
import com.branoro.air.ui.message.guides.bean.GuidesMessageDetailsBean;
import com.branoro.air.ui.version4.activity.feedback.FeedBackActivity;
import com.branoro.basic.utils.ActivityStackHelper;

public class DialogUtils {
    /**
     * Set when the BLE error dialog is shown and cleared only by its dismiss listener; while true,
     * every further call to showBleErrorDialog returns without showing anything. Static, so shared
     * by all callers.
     */
    public static boolean isBleErrorShowed = false;

    public DialogUtils() {
    }

    /**
     * Both ids are resource ids. With a null listener the button only dismisses; with a listener,
     * closing is up to that listener, because setCancelable(false) below blocks back press and
     * outside touches.
     */
    public static void showDialog(Context context, int messageId, int buttonId, DialogInterface.OnClickListener positiveButtonClickListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(messageId);
        if (positiveButtonClickListener != null) {
            builder.setPositiveButton(buttonId, positiveButtonClickListener);
        } else {
            builder.setPositiveButton(buttonId, (dialog, which) -> dialog.dismiss());
        }
        CustomDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Non-cancelable tip whose OK button dismisses first and then asks the sign-up activity to
     * navigate to LoginActivity.
     */
    public static void showRegisterTipsDialog(final SignUpActivity activity) {

        LayoutInflater inflater = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        final Dialog dialog = new Dialog(activity, R.style.mystyle);
        dialog.setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_activate_tips, null);
        view.findViewById(R.id.btnOk).setOnClickListener(v -> {
            dialog.dismiss();
            activity.navigate(LoginActivity.class);
        });
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 更多问题请点击此按钮
     */
    public static void showConfigNetDialog(final Activity activity) {

        // Same inflate-and-show steps as the register tip, but OK only dismisses and nothing else
        // happens.
        LayoutInflater inflater = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        final Dialog dialog = new Dialog(activity, R.style.mystyle);
        dialog.setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_config_net_question, null);
        view.findViewById(R.id.btnOk).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 蓝牙联网失败弹窗
     */
    public static void showBleErrorDialog(final Context context) {
        if (isBleErrorShowed) {
            return;
        }
        // Set before any inflation, so a call that arrives while this dialog is open is ignored;
        // the reset lives in the dismiss listener added further down.
        isBleErrorShowed = true;
        LayoutInflater inflater = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        final Dialog dialog = new Dialog(context, R.style.mystyle);
        dialog.setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_ble_error, null);
        TextView tvSsid = view.findViewById(R.id.tvWifiName);
        EditText etPsd = view.findViewById(R.id.etPsw);
//更多疑问请添加问答
        TextView tvErrorDetail = view.findViewById(R.id.textView7);
        if (tvErrorDetail != null) {
            // The config_fail_4_2 text is inserted into the config_fail_4_1 format and then found
            // again with indexOf so it can be colored. Example: if the result is "More questions?
            // Q&A" and the inserted part is "Q&A", indexCoin is 16 and length 3, so characters 16
            // to 18 get the theme color. indexOf returns the first match, so an earlier copy of
            // the phrase in the template would be the one colored.
            String price = context.getString(R.string.config_fail_4_2);
            String content = String.format(context.getString(R.string.config_fail_4_1), price);
            int length = price.length();
            int indexCoin = content.indexOf(price);

            SpannableString spannableString = new SpannableString(content);
            // Only index -1 (not found) leaves the text uncolored.
            if (indexCoin >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)),
                        indexCoin, indexCoin + length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tvErrorDetail.setText(spannableString);
            // Tapping anywhere on the text opens the guides detail page from ActivityStackHelper's
            // top activity rather than from the given context. The dialog is not dismissed, so the
            // flag stays set.
            tvErrorDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuidesMessageDetailsBean guidesMessageDetailsBean = new GuidesMessageDetailsBean();
                    guidesMessageDetailsBean.urlViewDetail = "https://help.example/orac-appmsg-web/static/appView.html?id=87";
                    guidesMessageDetailsBean.mainTitle = "Q&A";
                    GuidesMessageDetailsActivity.startAct(ActivityStackHelper.getTopActivity(), guidesMessageDetailsBean);
                }
            });

        }

        // The SSID is written only when non-empty; otherwise the layout's default text stays, and
        // the retry check below reads that text.
        if (tvSsid != null && StringUtils.isNotEmpty(ConfigManger.getInstance().getConfigBean().getRouterSSID())) {
            tvSsid.setText(ConfigManger.getInstance().getConfigBean().getRouterSSID());
        }
        if (etPsd != null) {
            // The password is pre-filled whatever its value, including an empty one.
            etPsd.setText(ConfigManger.getInstance().getConfigBean().getWifiPd());
        }
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Dismissing first triggers the dismiss listener, which clears the flag; FeedBackActivity
        // is then started from the context passed in.
        view.findViewById(R.id.llFeedback).setOnClickListener(v -> {
            dialog.dismiss();
            context.startActivity(new Intent(context, FeedBackActivity.class));
        });
        view.findViewById(R.id.btnTryAgain).setOnClickListener(v -> {
            // Only the SSID text is tested; an empty password passes and is stored as an empty
            // string.
            if (StringUtils.isNullOrEmpty(tvSsid.getText().toString()) || StringUtils.isNullOrEmpty(tvSsid.getText().toString())) {
                ToastUtil.show(context, R.string.config_four_content1);
                return;
            }
            // The trimmed password goes into both DataBase's device config and ConfigManger's
            // config bean, so both hold the same value for the retry.
            String psd = etPsd.getText().toString().trim();
            DataBase.getInstance().getDeviceConfigBean().setWifiPd(psd);
            ConfigManger.getInstance().getConfigBean().setWifiPd(psd);

            dialog.dismiss();
            // The retry dialog is opened with the context of the dialog that was just dismissed.
            ConfigNetDialog.tryAgainDialog(dialog.getContext());
        });
        // The only place the flag is reset; the cancel, feedback and retry buttons all close the
        // dialog through dismiss.
        dialog.setOnDismissListener(dialog1 -> {
            isBleErrorShowed = false;
        });
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        dialog.show();
        // Runs each time this dialog is actually built and shown; calls rejected by the guard
        // return before reaching it.
        ConfigManger.getInstance().stopConfig();
    }
}
