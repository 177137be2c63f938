/*
 * Binds each step of adding a device to one list row showing the step text, a state label and a
 * retry view. The style of each row is chosen from the item's add state. Rows in the in-progress
 * state all show the one progress string held by the adapter, so callers set it with setProgress
 * and then rebind the rows. Inflated rows are reused through a ViewHolder kept in each row's tag,
 * which is why every branch below resets colours, typefaces and retry visibility instead of
 * relying on the layout defaults.
 */
package com.branoro.air.ui.activity.net.config.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.config.AddDeviceBean;

import java.util.List;

public class AddDeviceStepAdapter extends ArrayAdapter<AddDeviceBean> {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Shared by every row whose item is in STATE_IN_PROGRESS. It is read on each bind, so a new
     * value appears only when the rows are bound again.
     */
    private String mProgress;

    public String getProgress() {
        return mProgress;
    }

    public void setProgress(String progress) {
        mProgress = progress;
    }

    /**
     * The textViewResourceId only reaches ArrayAdapter, because getView below inflates its own row
     * layout instead.
     */
    public AddDeviceStepAdapter(Context context, int textViewResourceId,
                                List<AddDeviceBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Caches the three views looked up on first inflation, so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView mConnectStep;
        public TextView mConnectState;
        public TextView mConnectRetry;
    }

    /**
     * @Title: getView
     * @Description: 根据连接设备的进度，刷新UI显示
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A null item is returned as given, without inflating or binding anything.
        AddDeviceBean entity = getItem(position);
        if (null == entity) {
            return convertView;
        }
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row take its layout params from the
            // list without being added to it here.
            convertView = mInflater.inflate(
                    R.layout.widget_apconfig_connect_step, parent, false);
            holder = new ViewHolder();
            holder.mConnectStep = (TextView) convertView
                    .findViewById(R.id.add_device_connect_step);
            holder.mConnectState = (TextView) convertView
                    .findViewById(R.id.add_device_connect_state);
            holder.mConnectRetry = (TextView) convertView
                    .findViewById(R.id.add_device_connect_retry);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was stored by setTag when it was
            // first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // The retry listener is attached on every bind, so a recycled row runs the current item's listener.
        holder.mConnectRetry.setOnClickListener(entity.getRetryListener());
        // 状态为等待中/进行中/失败/成功
        switch (entity.getDeviceAddState()) {
            // Waiting: the step and state both use grey normal text and the retry view is hidden
            // but keeps its space.
            case AddDeviceBean.STATE_WAITING:
                holder.mConnectState.setText(R.string.net_config_waiting);
                holder.mConnectState.setTextColor(context.getResources().getColor(R.color.grey_8a8a8f));
                holder.mConnectStep.setTextColor(context.getResources().getColor(R.color.grey_8a8a8f));
                holder.mConnectStep.setTypeface(null, Typeface.NORMAL);
                holder.mConnectState.setTypeface(null, Typeface.NORMAL);
                holder.mConnectRetry.setVisibility(View.INVISIBLE);
                break;
            // In progress: the label is the adapter-wide progress string, not a per-item value, so
            // two in-progress rows show the same text.
            case AddDeviceBean.STATE_IN_PROGRESS:
                holder.mConnectState.setText(getProgress());
                holder.mConnectStep.setTextColor(context.getResources().getColor(R.color.grey_8a8a8f));
                holder.mConnectState.setTextColor(context.getResources().getColor(R.color.grey_8a8a8f));
                holder.mConnectStep.setTypeface(null, Typeface.NORMAL);
                holder.mConnectState.setTypeface(null, Typeface.NORMAL);
                holder.mConnectRetry.setVisibility(View.INVISIBLE);
                break;
            // Failed: the step and state use the failure colour. The retry view is still set
            // INVISIBLE here, as in every other listed state.
            case AddDeviceBean.STATE_FAILED:
                holder.mConnectState.setText(R.string.net_config_failed);
                holder.mConnectStep.setTextColor(context.getResources().getColor(R.color.add_device_step_failure));
                holder.mConnectState.setTextColor(context.getResources().getColor(R.color.add_device_step_failure));
                holder.mConnectStep.setTypeface(null, Typeface.NORMAL);
                holder.mConnectState.setTypeface(null, Typeface.NORMAL);
                holder.mConnectRetry.setVisibility(View.INVISIBLE);
                break;
            // Done is the only state that bolds the text, with black for the step and green for
            // the state. The other branches must reset the typeface to NORMAL, or a recycled done
            // row would stay bold.
            case AddDeviceBean.STATE_DONE:
                holder.mConnectState.setText(R.string.net_config_done);
                holder.mConnectStep.setTextColor(context.getResources().getColor(R.color.black));
                holder.mConnectState.setTextColor(context.getResources().getColor(R.color.green_color_FF22AB38));
                holder.mConnectStep.setTypeface(null, Typeface.BOLD);
                holder.mConnectState.setTypeface(null, Typeface.BOLD);
                holder.mConnectRetry.setVisibility(View.INVISIBLE);
                break;
        }
        // Step and retry texts are set for every item after the switch, whatever its state,
        // including one not listed above.
        holder.mConnectStep.setText(entity.getDeviceAddStep());
        holder.mConnectRetry.setText(entity.getDeviceAddRetry());
        return convertView;
    }

}
