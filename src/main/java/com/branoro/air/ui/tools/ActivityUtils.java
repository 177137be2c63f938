package com.branoro.air.ui.tools;

import android.app.Activity;

import com.branoro.basic.BaseApplication;

import java.util.ArrayList;

/**
 * Closes the open screens of a flow by their class name, so that a later step can drop the
 * earlier ones (the screens are those of the application's activity stack).
 */
public class ActivityUtils {

    private static final ActivityUtils INSTANCE = new ActivityUtils();

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Finishes every open screen whose class has the simple name {@code name}.
     */
    public void delActivity(String name) {
        for (Activity activity : new ArrayList<>(BaseApplication.getActivityStack())) {
            if (activity.getClass().getSimpleName().equals(name) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
