package com.branoro.air.ui.message;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.List;

/**
 * Like NotificationInterfaceCallBack, but success also carries a raw list next to the result
 * object.
 */
public interface NotificationMessageInterfaceCallBack {

    /**
     * 成功回调
     *
     * @param bean : 正常结果
     * @param msg  : 结果列表
     */
    void onSuccess(Object bean, List msg);


    /**
     * 失败回调
     *
     * @param mSmartErrorMessage : 失败的错误信息
     */
    void onError(MSmartErrorMessage mSmartErrorMessage);
}
