/*
 * Builds a dialog with one TextView whose lines come from the app's current device. The lines are
 * its name, then humidity and setting when its status is a DeHumidification, then a tank line from
 * its parsed DM parameter JSON. builder() must run before show(), because show() uses the Dialog
 * that builder() creates, and each call to builder() replaces that Dialog.
 */
package com.branoro.air.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.dialog.DHSettingDialog;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.dehumidificator.DeHumidification;

/**
 * The basic information of the current dehumidifier: room humidity, its setting (mode, target
 * humidity, fan) and, for a portable one (DM), the cloud's parameters such as the tank. builder()
 * fills it from the device as it is now; show() shows it. Its close button goes to the listener of
 * setOnClickListener as well.
 */
public class DmBasicInformationDialog {
    private final Context mContext;
    private View.OnClickListener mOnClickListener;
    /**
     * Created only in builder(); show() uses it without a null check.
     */
    private Dialog mDialog;

    public DmBasicInformationDialog(Context context) {
        mContext = context;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public DmBasicInformationDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_dm_basic_information, null);
        Device device = App.getInstance().getCurrentDevice();
        StringBuilder text = new StringBuilder();
        // With no current device the text stays empty and the dialog still shows.
        if (device != null) {
            text.append(device.getName());
            if (device.getStatus() instanceof DeHumidification) {
                DeHumidification status = (DeHumidification) device.getStatus();
                // Each line is a newline, a label, ": " and a value, so a humidity of 55 gives
                // "<room humidity label>: 55%".
                text.append('\n').append(mContext.getString(R.string.dm_room_humidity)).append(": ").append(status.humidity).append('%')
                        .append('\n').append(mContext.getString(R.string.dm_setting)).append(": ")
                        .append(DHSettingDialog.settingText(mContext, status.setMode, status.humidity_set, status.windSpeed));
            }
            if (device.getDmParameter() != null) {
                JSONObject parameters = JSON.parseObject(device.getDmParameter());
                // Only a tankLitres key adds a line, holding its raw value followed by " L"; for
                // example, 12 gives "<tank label>: 12 L".
                if (parameters != null && parameters.containsKey("tankLitres")) {
                    text.append('\n').append(mContext.getString(R.string.dm_tank)).append(": ").append(parameters.get("tankLitres")).append(" L");
                }
            }
        }
        ((TextView) view.findViewById(R.id.tv_dm_information)).setText(text);
        mDialog = new Dialog(mContext, R.style.ConfigNetDialogStyle);
        mDialog.setContentView(view);
        // Dismisses first, then passes the close view itself to the outside listener as v.
        view.findViewById(R.id.tv_dm_close).setOnClickListener(v -> {
            mDialog.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
