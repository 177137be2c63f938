package com.branoro.air.ui.version4.activity.waterheater;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branoro.air.ui.component.adapter.IBaseDiffData;

/**
 * A day of the week in the water heater's day lists: its index (0 = the first entry of week_day)
 * and its label.
 */
public class WHWeekDayBean implements IBaseDiffData {

    private final int index;
    private final String label;

    public WHWeekDayBean(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    /**
     * No id: the day lists bind their rows fully each time.
     */
    @Nullable
    @Override
    public String getItemSameId() {
        return null;
    }

    @Nullable
    @Override
    public Bundle getChangePayload(@NonNull IBaseDiffData item) {
        return null;
    }
}
