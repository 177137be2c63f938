package com.branoro.air.ui.tools;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dimensions to pixels of the screen.
 */
public class UnitHelper {

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
