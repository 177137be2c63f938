/*
 * Carries a WHFavoriteBean together with an isNeedUpdate flag as an event object; the constructor
 * sets both values once, and the getters only read them.
 */
package com.branoro.air.ui.version4.activity.waterheater.event;

import com.branoro.air.ui.version4.activity.waterheater.WHFavoriteBean;

/**
 * 更新常用模式
 */

public class WHUpdateFavoriteEvent {

    private WHFavoriteBean favoriteBean;

    private boolean isNeedUpdate;

    public WHUpdateFavoriteEvent(WHFavoriteBean favoriteBean, boolean isNeedUpdate) {
        this.favoriteBean = favoriteBean;
        this.isNeedUpdate = isNeedUpdate;
    }

    public WHFavoriteBean getFavoriteBean() {
        return favoriteBean;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }
}
