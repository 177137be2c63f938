/*
 * Wraps PackageManager, Intent and Bundle calls whose signatures changed at API level 33, so
 * callers use one method on every version. Each method checks Build.VERSION.SDK_INT at call time.
 * From 33 on, it calls the overload that takes a flags object or a Class. Below 33, it calls the
 * older int-flag or untyped overload.
 */
package com.branoro.basic.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class ApiCompat {


    /**
     * 获取PackageInfo
     * 通过PackageManager获取应用信息
     *
     * @param context
     * @param packageName
     * @param flags
     * @return
     * @throws PackageManager.NameNotFoundException
     */
    public static PackageInfo getPackageInfoCompat(PackageManager context, String packageName, int flags) throws PackageManager.NameNotFoundException {
        // PackageInfoFlags.of wraps the same int flags in the typed object that the API 33
        // overload expects. The other two PackageManager wrappers do the same with their own flag
        // types.
        if (Build.VERSION.SDK_INT >= 33) {
            return context.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags));
        } else {
            // Throws NameNotFoundException when no package with that name is installed, on either
            // branch.
            return context.getPackageInfo(packageName, flags);
        }
    }

    /**
     * 获取ApplicationInfo
     *
     * @param context
     * @param packageName
     * @param flags
     * @return
     * @throws PackageManager.NameNotFoundException
     */
    public static ApplicationInfo getApplicationInfoCompat(PackageManager context, String packageName, int flags) throws PackageManager.NameNotFoundException {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags));
        } else {
            return context.getApplicationInfo(packageName, flags);
        }
    }

    /**
     * 查找满足条件的activity，主要条件为intent，其次为flags，通过 intent 启动 activity 增加了 flags 的考量。
     *
     * @param context
     * @param intent
     * @param flags
     * @return
     */
    public static ResolveInfo resolveActivityCompat(PackageManager context, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(flags));
        } else {
            // On either branch, the result is null when no activity matches the intent.
            return context.resolveActivity(intent, flags);
        }
    }


    public static <T extends Parcelable> T getParcelableExtraCompat(Intent intent, String name, Class<T> clazz) {
        if (Build.VERSION.SDK_INT >= 33) {
            return intent.getParcelableExtra(name, clazz);
        } else {
            // Below 33, clazz is not passed on, so the stored value is returned unchecked as T.
            return intent.getParcelableExtra(name);
        }
    }

    public static <T extends Serializable> T getSerializableExtraCompat(Intent intent, String name, Class<T> clazz) {
        if (Build.VERSION.SDK_INT >= 33) {
            return intent.getSerializableExtra(name, clazz);
        } else {
            // The cast is erased at runtime. A value of another type therefore passes through here
            // and fails with ClassCastException only where the caller first uses it as T.
            return (T) intent.getSerializableExtra(name);
        }
    }

    public static <T extends Parcelable> T getParcelableCompat(Bundle bundle, String name, Class<T> clazz) {
        if (Build.VERSION.SDK_INT >= 33) {
            return bundle.getParcelable(name, clazz);
        } else {
            return bundle.getParcelable(name);
        }
    }

    public static <T extends Serializable> T getSerializableCompat(Bundle bundle, String name, Class<T> clazz) {
        if (Build.VERSION.SDK_INT >= 33) {
            return bundle.getSerializable(name, clazz);
        } else {
            // Same erased cast as getSerializableExtraCompat, applied to a Bundle entry.
            return (T) bundle.getSerializable(name);
        }
    }
}
