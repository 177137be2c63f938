/*
 * Shows a plain-text readout of running values for the app's current device. initView binds the
 * text view and calls fetchData. fetchData sends a group-one query at once and a group-seven query
 * 200 ms later on the UI thread, each through BusinessApi with its own callback. A matching
 * response is stored in a field and triggers refresh, which rebuilds the whole text from whichever
 * statuses have arrived, so replies may come in either order. An error on either query shows its
 * message as a toast.
 */
package com.branoro.air.ui.carrier;

import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.GroupFirstStatus;
import com.branoro.api.command.GroupSeventhStatus;
import com.branoro.api.interfaces.CommandC0Response;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;

public class CarrierTechnicalAssistanceActivity extends JBaseActivity {

    /**
     * Bound in initView; refresh checks it for null before writing to it.
     */
    private TextView mContentText;

    /**
     * Each status stays null until its query answers; refresh prints only the sections whose
     * status is set.
     */
    private GroupFirstStatus mGroupFirstStatus;
    private GroupSeventhStatus mGroupSeventhStatus;

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.technical_assistance);
    }

    @Override
    public void initView() {
        mContentText = findViewById(R.id.text);
        fetchData();
    }

    /**
     * Left empty: the queries start from initView instead.
     */
    @Override
    public void loadData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_device_technical_assistance_carrier;
    }

    @Override
    public void refresh() {
        // Whichever response arrives first hides the loading indicator that fetchData showed.
        hideLoad();

        StringBuilder sb = new StringBuilder();
        if (mGroupFirstStatus != null) {
            sb.append(getString(R.string.technical_assistance_compressor_frequency)).append(" = ").append(mGroupFirstStatus.getCompressorFrequency()).append(" Hz").append("\n");
            sb.append(getString(R.string.technical_assistance_temperature_indoor)).append(" = ").append(mGroupFirstStatus.getTemperatureIndoor()).append(" ℃").append("\n");
            sb.append(getString(R.string.technical_assistance_temperature_outdoor)).append(" = ").append(mGroupFirstStatus.getTemperatureOutdoor()).append(" ℃").append("\n");
            sb.append(getString(R.string.technical_assistance_temperature_idu_coil)).append(" = ").append(mGroupFirstStatus.getTemperatureIDUCoil()).append(" ℃").append("\n");
            sb.append(getString(R.string.technical_assistance_temperature_odu_coil)).append(" = ").append(mGroupFirstStatus.getTemperatureODUCoil()).append(" ℃").append("\n");
            sb.append(getString(R.string.technical_assistance_temperature_odu_discharge)).append(" = ").append(mGroupFirstStatus.getTemperatureODUDischarge()).append(" ℃").append("\n");
        }

        // Suction temperature is the last line, so it has no trailing newline, and unlike the
        // lines above it has no unit.
        if (mGroupSeventhStatus != null) {
            sb.append(getString(R.string.technical_assistance_temperature_odu_suction)).append(" = ").append(mGroupSeventhStatus.getTemperatureODUSuction());
        }

        if (mContentText != null) {
            mContentText.setText(sb.toString());
        }
    }

    /**
     * Read from the App singleton on each query, including the delayed one.
     */
    private Device getDevice() {
        return App.getInstance().getCurrentDevice();
    }

    private void fetchData() {
        showLoad();
        BusinessApi.getInstance().transportCmd41ForGroup(getDevice().getApplianceInfo(), FactoryDataBody.queryGroupFirstRequest().toBytes(), new CommandC0Response() {
            @Override
            public void notifyData(DeviceBean bean) {
                // Responses of any other type are ignored, leaving the field and the text
                // unchanged.
                if (bean != null && bean instanceof GroupFirstStatus) {
                    mGroupFirstStatus = (GroupFirstStatus) bean;
                    refresh();
                }
            }

            @Override
            public void notifyErrorData(BaseMessage errorMessage, DeviceBean sourceCmdBean) {
                // Hides the loading indicator so a failed first query does not leave it showing.
                hideLoad();
                postShowToast(errorMessage.getMessage());
            }
        });

        // Sends the second query 200 ms after the first instead of both at once.
        RxSchedulerHelper.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                BusinessApi.getInstance().transportCmd41ForGroup(getDevice().getApplianceInfo(), FactoryDataBody.queryGroupSeventhRequest().toBytes(), new CommandC0Response() {
                    @Override
                    public void notifyData(DeviceBean bean) {
                        if (bean != null && bean instanceof GroupSeventhStatus) {
                            mGroupSeventhStatus = (GroupSeventhStatus) bean;
                            refresh();
                        }
                    }

                    @Override
                    public void notifyErrorData(BaseMessage errorMessage, DeviceBean sourceCmdBean) {
                        // Shows the error but does not hide the loading indicator, which only the
                        // first query's callbacks and refresh do.
                        postShowToast(errorMessage.getMessage());
                    }
                });
            }
        }, 200);
    }
}
