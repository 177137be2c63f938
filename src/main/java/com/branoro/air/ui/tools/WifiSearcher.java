package com.branoro.air.ui.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * One Wi-Fi scan: asks the system to scan and hands the networks it found to the listener once,
 * on the main thread. When the system refuses a new scan (it throttles them) the last results are
 * used; when no results come within the timeout, the last results are used too, and the search
 * fails with SEARCH_WIFI_TIMEOUT if there are none.
 */
public class WifiSearcher {

    private static final long TIMEOUT_MS = 10_000;

    public enum ErrorType {
        SEARCH_WIFI_TIMEOUT,
        NO_WIFI_FOUND
    }

    public interface SearchWifiListener {
        void onSearchWifiFailed(ErrorType errorType);

        void onSearchWifiSuccess(List<ScanResult> results);
    }

    private final Context mContext;
    private final SearchWifiListener mListener;
    private final WifiManager mWifiManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDone;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish(false);
        }
    };

    private final Runnable mTimeout = () -> finish(true);

    public WifiSearcher(Context context, SearchWifiListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public void search() {
        mHandler.post(() -> {
            mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            mHandler.postDelayed(mTimeout, TIMEOUT_MS);
            boolean started = false;
            try {
                started = mWifiManager != null && mWifiManager.startScan();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (!started) {
                finish(false);
            }
        });
    }

    private void finish(boolean timeout) {
        if (mDone) {
            return;
        }
        mDone = true;
        mHandler.removeCallbacks(mTimeout);
        mContext.unregisterReceiver(mReceiver);
        List<ScanResult> results = null;
        try {
            results = mWifiManager == null ? null : mWifiManager.getScanResults();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (mListener == null) {
            return;
        }
        if (results != null && !results.isEmpty()) {
            mListener.onSearchWifiSuccess(results);
        } else {
            mListener.onSearchWifiFailed(timeout ? ErrorType.SEARCH_WIFI_TIMEOUT : ErrorType.NO_WIFI_FOUND);
        }
    }
}
