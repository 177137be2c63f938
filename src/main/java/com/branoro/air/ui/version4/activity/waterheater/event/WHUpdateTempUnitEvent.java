/*
 * Immutable event telling receivers whether temperature is now shown in Celsius; the constructor
 * sets the flag once.
 */
package com.branoro.air.ui.version4.activity.waterheater.event;

/**
 * 更新温度单位
 *
 */

public class WHUpdateTempUnitEvent {

    private boolean isCelsiusUnit;

    public WHUpdateTempUnitEvent(boolean isCelsiusUnit) {
        this.isCelsiusUnit = isCelsiusUnit;
    }

    public boolean isCelsiusUnit() {
        return isCelsiusUnit;
    }
}
