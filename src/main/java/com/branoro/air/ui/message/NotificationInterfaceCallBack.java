package com.branoro.air.ui.message;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * Callback for a single fetch. onSuccess gets the result typed as T; a raw callback gets an Object
 * that the caller casts.
 */
public interface NotificationInterfaceCallBack<T> {

    /**
     * 失败回调
     *
     * @param mSmartErrorMessage : 失败的错误信息
     */
    void onError(MSmartErrorMessage mSmartErrorMessage);

    /**
     * 成功回调
     *
     * @param bean 结果对象
     */
    void onSuccess(T bean);
}
