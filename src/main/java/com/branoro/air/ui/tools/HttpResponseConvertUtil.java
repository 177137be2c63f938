package com.branoro.air.ui.tools;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.ResultModel;

import java.util.List;

/**
 * Reads the cloud's answer envelope {@link ResultModel} (errCode, errMsg, result) from what a
 * request hands back: the reply Bundle of the SDK (the envelope as JSON under "data"), the JSON
 * text of a direct request, or the envelope itself. The typed forms parse {@code result} of a
 * successful answer (errCode "0") and give null for anything else.
 */
public class HttpResponseConvertUtil {

    public static final String SUCCESS = "0";
    public static final String KEY_DATA = "data";

    public static ResultModel convert(Object response) {
        try {
            if (response instanceof ResultModel) {
                return (ResultModel) response;
            }
            String json = null;
            if (response instanceof Bundle) {
                json = ((Bundle) response).getString(KEY_DATA);
            } else if (response instanceof String) {
                json = (String) response;
            }
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return JSON.parseObject(json, ResultModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static String successResult(Object response) {
        ResultModel model = convert(response);
        if (model == null || !SUCCESS.equals(model.getErrCode()) || TextUtils.isEmpty(model.getResult())) {
            return null;
        }
        return model.getResult();
    }

    public static <T> T convertObject(Class<T> clazz, Object response) {
        String result = successResult(response);
        if (result == null) {
            return null;
        }
        try {
            return JSON.parseObject(result, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> convertArray(Class<T> clazz, Object response) {
        String result = successResult(response);
        if (result == null) {
            return null;
        }
        try {
            return JSON.parseArray(result, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
