/*
 * RecyclerView adapter for WHTimer rows. Each row shows a formatted start–end time, a mode label
 * with its icon, the set temperature with a unit, and an enable checkbox. The unit is read once,
 * when the adapter is built, from the current device's status. A checkbox click flips the timer's
 * enable flag in the held list and then reports the adapter position to the listener, which leaves
 * it to the owner to act on the change.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.command.waterheater.WHTimer;

import java.util.List;

/**
 * 预约定时指令设置界面的定时的Adapter
 */
public class WHTimerAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference, so checkbox toggles change the caller's WHTimer
     * objects directly.
     */
    private List<WHTimer> mData;
    private CheckBoxChangeListener mCheckBoxChangeListener;//checkBox状态改变回调

    private boolean mIsCelsiusUnit = true;//是否是摄氏温度，默认是摄氏温度

    private Context mContext;


    public WHTimerAdapter(Context context) {
        mContext = context;
        // the unit of the current device, as WHScheduleListActivity gives it to WHScheduleAdapter
        if (App.getInstance().getCurrentDevice() != null && App.getInstance().getCurrentDevice().getStatus() instanceof WHStatusModel) {
            mIsCelsiusUnit = ((WHStatusModel) App.getInstance().getCurrentDevice().getStatus()).isCelsiusUnit();
        }
    }

    public void setData(List<WHTimer> data) {
        this.mData = data;
        // Redraws every row; no item-level diffing is done.
        notifyDataSetChanged();
    }

    public void setCheckBoxChangeListener(CheckBoxChangeListener checkBoxChangeListener) {
        this.mCheckBoxChangeListener = checkBoxChangeListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_schedule_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is looked up by the holder's current adapter position rather than the position
        // argument.
        WHTimer model = getItem(holder.getAdapterPosition());
        if (model == null || holder == null) {
            return;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Hour and minute are joined with a colon before formatting; for example, values 7 and 5
        // give "7:5" as the input to TimerUtil.formatTime.
        String formatStartTime = TimerUtil.formatTime(String.format("%s:%s", model.getStartTimeHour(), model.getStartTimeMin()));
        String formatEndTime = TimerUtil.formatTime(String.format("%s:%s", model.getEndTimeHour(), model.getEndTimeMin()));
        itemViewHolder.mTimeText.setText(String.format("%s - %s", formatStartTime, formatEndTime));

        String mode;
        // Any mode other than economy and electric heating, including unknown values, is shown as
        // hybrid.
        switch (model.getMode()) {
            case WHStatusModel.MODE_ECONOMY://节能
                mode = mContext.getString(R.string.wh_label_economy_mode);
                itemViewHolder.mImg.setImageResource(R.drawable.main_wh_mode_e);
                break;
            case WHStatusModel.MODE_E_HEATING://电热
                mode = mContext.getString(R.string.wh_label_eheating_mode);
                itemViewHolder.mImg.setImageResource(R.drawable.main_wh_mode_heat);
                break;
            default://混合
                mode = mContext.getString(R.string.wh_label_hybrid_mode);
                itemViewHolder.mImg.setImageResource(R.drawable.main_wh_mode_h);
                break;
        }
        String c = mContext.getString(R.string.celsius_label);
        String f = mContext.getString(R.string.fahrenheit_label);
        String unit = mIsCelsiusUnit ? c : f;
        // The temperature is printed as stored, with only the unit label appended and no
        // conversion; for example, 50 in Celsius gives "50" followed by the Celsius label.
        String temp = String.format("%s%s", model.getTempSet(), unit);
        itemViewHolder.mModeText.setText(String.format("%s %s", mode, temp));

        itemViewHolder.mCheckBox.setChecked(model.isEnable());
        // The tag carries the bound model, so a click on a recycled holder acts on the timer bound
        // most recently.
        itemViewHolder.mCheckBox.setTag(model);
        itemViewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WHTimer wh = (WHTimer) v.getTag();
                // Toggles the model in place before notifying. The checkbox has already toggled
                // its own checked state on the click.
                wh.setEnable(!wh.isEnable());
                if (mCheckBoxChangeListener != null) {
                    // The position is read at click time, so it reflects moves since the row was
                    // bound.
                    mCheckBoxChangeListener.onChange(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }

    }

    public WHTimer getItem(int position) {
        if (mData == null) {
            return null;
        } else {
            // List.get throws for positions outside the list.
            return mData.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when items move.
        return position;
    }

    /**
     * CheckBox状态改变的回调
     */
    public interface CheckBoxChangeListener {
        void onChange(int adapterPosition);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private View mContainer;
        private ImageView mImg;
        private TextView mTimeText, mModeText;
        private CheckBox mCheckBox;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.container);
            mImg = itemView.findViewById(R.id.img);
            mTimeText = itemView.findViewById(R.id.timeText);
            mModeText = itemView.findViewById(R.id.modeText);
            mCheckBox = itemView.findViewById(R.id.cb);
        }
    }
}
