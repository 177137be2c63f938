package com.branoro.air.ui.tools;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.air.ui.R;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;

/**
 * Text checks, and the words the user sees for the cloud's error codes.
 */
public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return !isNotEmpty(s);
    }

    /**
     * The text for an error code of the cloud: a known code gets its own words, any other one the
     * general failure text with the code.
     */
    public static String errorCodeToString(int code) {
        Context context = ContextUtil.getApplicationContext();
        switch (code) {
            case 3105:
            case 3106:
            case 3205:
            case 4103:
            case 4353:
                return context.getString(R.string.error_login_expired);
            case 6000:
                return context.getString(R.string.error_account_not_verified);
            case 3101:
            case 3102:
                return context.getString(R.string.error_account_or_password);
            case 3103:
                return context.getString(R.string.error_account_exists);
            case -1:
                return context.getString(R.string.error_network);
            default:
                return context.getString(R.string.error_code_general, code);
        }
    }

    /**
     * The text of a failed SDK call: the words of a known sub-code, else the message of the cloud,
     * else the general failure text with the code.
     */
    public static String handleErrorMessage(MSmartErrorMessage error) {
        if (error == null) {
            return errorCodeToString(-1);
        }
        int code = error.getSubErrorCode() != 0 ? error.getSubErrorCode() : error.getErrorCode();
        String known = errorCodeToString(code);
        if (!known.equals(ContextUtil.getApplicationContext().getString(R.string.error_code_general, code))) {
            return known;
        }
        return TextUtils.isEmpty(error.getErrorMessage()) ? known : error.getErrorMessage();
    }
}
