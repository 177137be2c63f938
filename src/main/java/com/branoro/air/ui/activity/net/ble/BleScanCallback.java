/*
 * Receives BLE scan results and errors from the SDK and passes them to the shared ConfigManger,
 * which decides whether each device joins its list. When a device is newly added, or when the scan
 * reports an error, every registered CallBack gets onBleScanDone. It also gets onScanDone once
 * both the BLE-scanned and Wi-Fi-scanned flags are set. Listeners are iterated while holding the
 * ConfigManger class lock, and exceptions are printed rather than propagated to the SDK.
 */
package com.branoro.air.ui.activity.net.ble;

import com.branoro.iot.sdk.business.internal.bluetooth.model.BleScanInfo;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

class BleScanCallback implements MSmartDataCallback<BleScanInfo> {
    final ConfigManger configManger;

    BleScanCallback(ConfigManger manger)
    {
        configManger = manger;
    }

    @Override
    public void onComplete(BleScanInfo data)
    {
        try {
            // Only a result that addBleData newly appends sets the BLE-scanned flag and notifies
            // listeners. Repeated names, weak signals, configured devices and unsupported types
            // return false and notify nobody.
            if(configManger.addBleData(data)) {
                configManger.setBleScanned(true);
                if (configManger.getCallBacks() != null
                        && !configManger.getCallBacks().isEmpty()
                ) {
                    synchronized (ConfigManger.class) {
                        for (CallBack call : configManger.getCallBacks()) {
                            call.onBleScanDone();
                            if (configManger.isBleScanned() && configManger.isWifiScanned()) {
                                call.onScanDone();
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onError(MSmartErrorMessage errorMessage) {

        try {
            configManger.printLog(errorMessage);

            if (configManger.getCallBacks() != null) {
                synchronized (ConfigManger.class) {
                    for (CallBack call : configManger.getCallBacks()) {
                        // A BLE scan error notifies listeners through onBleScanDone. onScanDone
                        // is sent only if both flags were already set.
                        call.onBleScanDone();
                        if (configManger.isBleScanned() && configManger.isWifiScanned()) {
                            call.onScanDone();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
