/*
 * Immutable event that carries only whether a schedule update succeeded, fixed at construction.
 */
package com.branoro.air.ui.version4.activity.waterheater.event;

/**
 * 更新预约信息
 *
 */

public class WHUpdateScheduleNotifyEvent {

    private boolean isSuccess;

    public WHUpdateScheduleNotifyEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

}
