package com.branoro.api.command.waterheater;

import com.branoro.bean.BaseMessage;

/**
 * 热水器主界面控制回调接口
 */
public interface IWHCallback {

    /**
     * 返回热水器状态信息
     * @param object 状态数据
     */
    void notifyData(final Object object);

    /**
     * 返回异常信息
     * @param messageInfo
     */
    void notifyErrorData(final BaseMessage messageInfo);
}
