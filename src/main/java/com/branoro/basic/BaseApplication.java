package com.branoro.basic;

import android.app.Activity;
import android.app.Application;

import com.branoro.util.ContextUtil;

import java.util.LinkedList;

/**
 * The base of the application: it makes its context reachable through {@link ContextUtil} and
 * keeps the stack of open screens (the top is the last element).
 */
public class BaseApplication extends Application {

    private static final LinkedList<Activity> sActivityStack = new LinkedList<>();

    public static LinkedList<Activity> getActivityStack() {
        return sActivityStack;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.init(this);
    }
}
