/*
 * Immutable event that carries only whether a favourite-mode update succeeded, set once in the
 * constructor.
 */
package com.branoro.air.ui.version4.activity.waterheater.event;

/**
 * 更新常用模式
 */

public class WHUpdateFavoriteNotifyEvent {

    private boolean isSuccess;

    public WHUpdateFavoriteNotifyEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

}
