/*
 * Turns the system's connectivity broadcasts into a NetAvailableEvent on the default EventBus. It
 * posts on every broadcast that finds a connected network, which can repeat while the phone stays
 * online. Losing the network posts nothing.
 */
package com.branoro.air.ui.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branoro.air.ui.event.NetAvailableEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态监听: posts NetAvailableEvent each time the network becomes available.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both count as disconnected, so nothing is posted.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            EventBus.getDefault().post(new NetAvailableEvent());
        }
    }
}
