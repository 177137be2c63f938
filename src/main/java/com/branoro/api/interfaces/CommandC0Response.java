package com.branoro.api.interfaces;

import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;

/**
 * Answer of a group query (BusinessApi.transportCmd41ForGroup): the parsed group, or an error
 * with the group that was asked for.
 */
public interface CommandC0Response {

    void notifyData(DeviceBean bean);

    void notifyErrorData(BaseMessage message, DeviceBean sourceCmdBean);
}
