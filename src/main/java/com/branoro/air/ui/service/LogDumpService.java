package com.branoro.air.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.branoro.util.L;

/**
 * 日志缓存: the bound service that keeps the app's process alive for the log cache while the app
 * runs. App binds it at start.
 */
public class LogDumpService extends Service {
    private final IBinder mBinder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        L.i("LogDumpService", "onBind");
        return mBinder;
    }
}
