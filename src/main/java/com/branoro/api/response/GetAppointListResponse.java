package com.branoro.api.response;

import com.branoro.api.model.DeviceAppoint;
import com.branoro.bean.BaseMessage;

import java.util.List;

/**
 * Answer of BusinessApi.getAppointList: code 0 and the timers, or an error code.
 */
public interface GetAppointListResponse {

    void receiveData(BaseMessage baseMessage, List<DeviceAppoint> deviceAppoints);
}
