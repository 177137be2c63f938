package com.branoro.air.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.branoro.air.ui.R;

/**
 * The radius of a geofence: a count (1 to {@link #MAX_COUNT}) and its unit. The unit wheel lists
 * miles first, then kilometres, and starts at unitIndex (0 miles, 1 kilometres);
 * {@link #onConfirm(int, int)} gets the count and the unit as the geofence keeps it (0 kilometres,
 * 1 miles).
 */
public abstract class GeoRangeSelectDialog {

    public static final int MAX_COUNT = 30;

    private final AlertDialog mDialog;

    public GeoRangeSelectDialog(Context context, int selectedIndex, int unitIndex) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_geo_range, null);
        final NumberPicker count = view.findViewById(R.id.geo_range_count);
        final NumberPicker unit = view.findViewById(R.id.geo_range_unit);
        count.setMinValue(1);
        count.setMaxValue(MAX_COUNT);
        count.setValue(Math.max(1, Math.min(MAX_COUNT, selectedIndex + 1)));
        unit.setDisplayedValues(new String[]{context.getString(R.string.tv_mile), context.getString(R.string.tv_kilometer)});
        unit.setMinValue(0);
        unit.setMaxValue(1);
        unit.setValue(unitIndex == 1 ? 1 : 0);
        mDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.geo_radius)
                .setView(view)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm(count.getValue(), unit.getValue() == 0 ? 1 : 0))
                .create();
    }

    public abstract void onConfirm(int count, int unit);

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
