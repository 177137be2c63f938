/*
 * Finishes, finds and counts activities in a list shared with BaseApplication, treating index 0 as
 * the bottom and the last element as the top. Every method works on the same static list. The pop
 * methods first gather their targets into a separate list and only then call finish() on each.
 * Indexed reads wrap with modulo size. Failures end in an early return, a null or -1 result, or a
 * caught and printed exception.
 */
package com.branoro.basic.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.branoro.basic.BaseApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityStackHelper {

    /**
     * Read once when the class is loaded, so every method works on that one list object. The
     * guards treat a null list the same as an empty one.
     */
    private static LinkedList<Activity> activityStack = BaseApplication.getActivityStack();

    /**
     * pop between stack top and stack bottom
     */
    public static void popBetweenStackTopAndStackBottom() {
        try {
            int stackLength = getStackLength();
            List<Activity> needToPopList = new ArrayList<>();
            for (int index = 0; index < stackLength; index++) {
                // stack top -> stack  bottom
                // stackLength - index - 1
                int finalIndex = stackLength - index - 1 - 1;
                if (finalIndex <= 0) { //stack bottom
                    break;
                }
                needToPopList.add(activityStack.get(finalIndex % activityStack.size()));
            }
            for (Activity a : needToPopList) {
                if (a == null) continue;
                a.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes up to count activities, starting from the top. For example, count 2 on a stack of 5
     * finishes indices 4 and 3. A count larger than the stack finishes them all. On an empty
     * stack, stackLength is 0, so the loop breaks at once.
     */
    public static void popCount(int count, boolean anim) {
        if (count <= 0) return;
        try {
            int stackLength = getStackLength();
            List<Activity> needToPopList = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                // stack top -> stack  bottom
                // stackLength - index - 1
                int finalIndex = stackLength - index - 1;
                if (finalIndex < 0) {
                    break;
                }
                needToPopList.add(activityStack.get(finalIndex % activityStack.size()));
            }
            for (Activity a : needToPopList) {
                if (a == null) continue;
                a.finish();
                if (anim) {
                    a.overridePendingTransition(android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The index wraps by the stack size, so index 4 on a stack of 3 picks index 1. A negative
     * index stays negative after %, and the resulting exception is caught and printed.
     */
    public static void pop(int index, boolean anim) {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }

        try {
            Activity a = activityStack.get(index % activityStack.size());
            if (a != null) {
                a.finish();
                if (anim) {
                    a.overridePendingTransition(android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finishes every entry, walking from the top down to index 0.
     */
    public static void popToTop() {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }

        for (int index = 0; index < activityStack.size(); index++) {
            Activity a = activityStack.get(activityStack.size() - index - 1);
            a.finish();
        }
    }

    /**
     * Returns the highest index whose class has the same canonical name as clazz. Returns -1 when
     * the stack is empty, nothing matches, or clazz has no canonical name, as with anonymous and
     * local classes.
     */
    public static int lastIndexOf(Class clazz) {
        if (activityStack == null || activityStack.isEmpty()) {
            return -1;
        }

        if (TextUtils.isEmpty(clazz.getCanonicalName())) {
            return -1;
        }

        for (int index = activityStack.size() - 1; index >= 0; index--) {
            Activity a = activityStack.get(index);
            if (a == null || a.getClass().getCanonicalName() == null) {
                continue;
            }

            if (a.getClass().getCanonicalName().equals(clazz.getCanonicalName())) {
                return index;
            }
        }
        return -1;
    }


    public static int getStackLength() {
        if (activityStack == null || activityStack.isEmpty()) {
            return 0;
        }
        return activityStack.size();
    }


    public static Activity getActivity(int index) {
        if (activityStack == null || activityStack.isEmpty()) return null;
        return activityStack.get(index % activityStack.size());
    }

    public static Activity getTopActivity() {
        if (activityStack == null || activityStack.isEmpty()) return null;
        return activityStack.getLast();
    }

    /**
     * Matches come back in bottom-to-top order. A null result means an empty stack or an unnamed
     * class, while an empty list means nothing matched.
     */
    public static List<Activity> getActivityByClass(Class clazz) {
        if (activityStack == null || activityStack.isEmpty()) return null;
        if (clazz == null || TextUtils.isEmpty(clazz.getCanonicalName())) return null;
        List<Activity> resultList = new ArrayList<>();
        for (int index = 0; index < activityStack.size(); index++) {
            Activity a = activityStack.get(index);
            if (a != null && TextUtils.equals(clazz.getCanonicalName(),
                    a.getClass().getCanonicalName())) {
                resultList.add(a);
            }
        }
        return resultList;
    }

    /**
     * The name is compared with Class.toString(), so it must read like "class
     * com.example.MainActivity". The search starts one below the top, so the top activity is never
     * finished here. The break stops at the nearest match, so at most one activity is finished.
     */
    public static void finishActivityByClass(String activityClassName) {
        if (activityStack == null || activityStack.isEmpty()) {//堆栈为空
            return;
        }
        int length = activityStack.size();
        boolean finsh = false;
        int i = length - 2;
        List<Activity> needFinishActivity = new ArrayList<>();
        for (; i > -1; i--) {
            Activity activity2 = activityStack.get(i);
            if (activity2 != null
                    && TextUtils.equals(activityClassName, activity2.getClass().toString())) {
                finsh = true;
                needFinishActivity.add(activity2);
                break;
            }

        }
        int count = needFinishActivity.size();
        if (finsh) {
            for (int k = 0; k < count; k++) {
                needFinishActivity.get(k).finish();
            }
        }
    }


}
