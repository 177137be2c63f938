package com.branoro.air.ui.activity.net.ble;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.StringUtils;

/**
 * Asks for the password of the home Wi-Fi of the Bluetooth set-up (the network in
 * ConfigManger's ConfigBean): the app's message dialog with a password field.
 */
public final class InputDialog {

    private InputDialog() {
    }

    public static class Builder extends CustomDialog.Builder {
        private final EditText mInput;

        public Builder(Context context) {
            super(context);
            ConfigBean bean = ConfigManger.getInstance().getConfigBean();
            setTitle(context.getString(R.string.config_net_enter_password,
                    StringUtils.isNotEmpty(bean.getRouterSSID()) ? bean.getRouterSSID() : ""));
            mInput = new EditText(context);
            mInput.setId(R.id.etPsw);
            mInput.setSingleLine(true);
            mInput.setHint(R.string.please_enter_password);
            mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            if (bean.getWifiPd() != null) {
                mInput.setText(bean.getWifiPd());
            }
            setContentView(mInput);
        }

        /** The typed password. */
        public String getMessage() {
            return mInput.getText().toString();
        }
    }
}
