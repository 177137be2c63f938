/*
 * Lists scanned Wi-Fi networks and lets the user pick the home network for device setup. refresh
 * runs a scan through ApConfigHelper and hands the list to the adapter on the UI thread; a scan
 * failure shows its message. A tap copies the chosen network into Content, the DataBase config
 * bean and the ConfigManger bean, then closes the page.
 */
package com.branoro.air.ui.activity.net;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.activity.net.config.ApConfigHelper;
import com.branoro.air.ui.activity.net.config.adapter.WifiAdapter;
import com.branoro.air.ui.beans.Wifi;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.Content;

import java.util.List;

/**
 * The home networks around (2.4 GHz, device hotspots left out): a tap makes one the network the
 * device being added is to join, and closes the page.
 */
public class WifiListActivity extends JBaseActivity {

    private BaseRecyclerView mRecyclerView;
    private WifiAdapter mWifiAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_wifi_list;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.ap_config_wifi_dialog_title2);
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mWifiAdapter = new WifiAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mWifiAdapter);
        // The position indexes the adapter's current list, so a tap refers to the list last
        // submitted.
        mRecyclerView.setOnItemClickListener((RecyclerView parent, View view, int position, long id) -> {
            Wifi wifi = mWifiAdapter.submitList().get(position);
            // Each holder gets a different share: Content gets the SSID only, the DataBase bean
            // adds the security capabilities, and the ConfigManger bean also stores the frequency.
            Content.FAMiLY_SSID = wifi.getScanResult().SSID;
            DataBase.getInstance().getDeviceConfigBean().setRouterSSID(wifi.getScanResult().SSID);
            DataBase.getInstance().getDeviceConfigBean().setCapabilities(wifi.getScanResult().capabilities);
            ConfigManger.getInstance().getConfigBean().setHomeWifi(wifi);
            finish();
        });
        refresh();
    }

    @Override
    public void refresh() {
        ApConfigHelper.scanWifiList(true, null, new ApConfigHelper.WifiScanListener() {
            @Override
            public void onSuccess(List<Wifi> list) {
                // The listener may be called off the main thread, and a RecyclerView adapter must
                // be changed on it.
                RxSchedulerHelper.runOnUIThread(() -> mWifiAdapter.submitList(list));
            }

            @Override
            public void onFail(String msg) {
                postShowToast(msg);
            }
        });
    }
}
