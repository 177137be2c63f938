package com.branoro.api.response;

import com.branoro.api.model.CurveSleep;
import com.branoro.bean.BaseMessage;

/**
 * Answer of BusinessApi.getSleepCurveStatus: code 0 and the curves, or an error code.
 */
public interface GetSleepCurveStatusResponse {

    void receiveData(BaseMessage baseMessage, CurveSleep[] curves);
}
