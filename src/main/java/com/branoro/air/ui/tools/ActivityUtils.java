package com.branoro.air.ui.tools;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The screens of a flow by name, so that a later step can close the earlier ones.
 */
public class ActivityUtils {

    private static final ActivityUtils INSTANCE = new ActivityUtils();

    private final Map<String, Activity> mActivities = new LinkedHashMap<>();

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    public void addActivity(String name, Activity activity) {
        mActivities.put(name, activity);
    }

    /**
     * Finishes and forgets the screen kept under {@code name}.
     */
    public void delActivity(String name) {
        Activity activity = mActivities.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
