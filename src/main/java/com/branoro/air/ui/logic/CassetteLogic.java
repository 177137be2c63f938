package com.branoro.air.ui.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;

import com.branoro.api.BusinessApi;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.waterheater.IWHStatusInquiry;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.message.ServerPath;

import java.util.Arrays;

/**
 * Switches the temperature unit of the current air conditioner (Content.currDevice) when no device
 * object holds its status (FunctionActivity): sends the status with the other unit and posts the
 * appliance's answer to the screen's handler, DEVICE_RESULT with the new DeviceStatus or RETURN_FAIL with a BaseMessage
 * (FunctionActivity.DEVISCE_RESULT, RETURN_FAILE). Also asks the cloud for the privacy agreement
 * the user gave last (LoginActivity).
 */
public class CassetteLogic {

    public static final int RETURN_FAIL = 730;
    public static final int DEVICE_RESULT = 731;

    private final Handler mHandler;

    /**
     * Answers go to the screen's handler (the screen is passed as context and activity).
     */
    public CassetteLogic(Context context, Handler handler, Activity activity) {
        mHandler = handler;
    }

    /**
     * Works on a copy: the status in use changes only when the appliance has answered.
     */
    public void adjustTempUnit(DeviceStatus current) {
        if (Content.currDevice == null || current == null) {
            mHandler.obtainMessage(RETURN_FAIL, new BaseMessage(-1, "no device")).sendToTarget();
            return;
        }
        byte[] control = current.toBytes();
        DeviceStatus wanted = new DeviceStatus().getDeviceBean(
                Arrays.copyOfRange(control, FactoryDataBody.HEAD_LENGTH, control.length - 1));
        wanted.applianceType = current.applianceType;
        wanted.tempUnit = current.tempUnit == 1 ? (byte) 0 : (byte) 1;
        BusinessApi.getInstance().queryDevice(Content.currDevice, wanted.toBytes(), new IWHStatusInquiry() {
            @Override
            public void notifyData(DeviceBean deviceBean) {
                if (deviceBean instanceof DeviceStatus) {
                    mHandler.obtainMessage(DEVICE_RESULT, deviceBean).sendToTarget();
                } else {
                    mHandler.obtainMessage(RETURN_FAIL, new BaseMessage(-1, "no status")).sendToTarget();
                }
            }

            @Override
            public void notifyErrorData(BaseMessage messageInfo) {
                mHandler.obtainMessage(RETURN_FAIL, messageInfo).sendToTarget();
            }
        });
    }

    /**
     * The agreement kept in the cloud for the signed-in user; the handler gets the answer's
     * envelope (errCode, errMsg, result) as text, also when the call failed.
     */
    public static void queryPrivacyAgree(Context context, final ResponseHandler handler) {
        RequestUtils.request(ServerPath.QUERY_PRIVACY_AGREE, "{}", new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                handler.DataReceive(bundle.getString("data"));
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                ResultModel result = new ResultModel();
                result.setErrCode(String.valueOf(errorMessage.getSubErrorCode()));
                result.setErrMsg(errorMessage.getErrorMessage());
                handler.DataReceive(JSON.toJSONString(result));
            }
        });
    }
}
