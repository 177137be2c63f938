/*
 * Callback pair through which a status query delivers either a parsed device bean or an error
 * message.
 */
package com.branoro.api.command.waterheater;

import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;

/**
 * 热水器状态查询接口
 */
public interface IWHStatusInquiry {

    void notifyData(final DeviceBean deviceBean);

    void notifyErrorData(final BaseMessage messageInfo);

}
