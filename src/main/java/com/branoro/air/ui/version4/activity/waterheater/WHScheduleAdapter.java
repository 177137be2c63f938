/*
 * Binds a list of WHSchedule entries into RecyclerView rows. Each row shows the start–end time, a
 * mode icon and label with the target temperature and unit, and an enable checkbox. setData
 * replaces the list and refreshes all rows. setIsCelsiusUnit only changes the unit suffix used by
 * later binds, so it should be called before setData or followed by a refresh. Toggling a checkbox
 * flips the enable flag on the schedule object itself, then reports the row's position to the
 * CheckBoxChangeListener.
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
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.api.command.waterheater.WHSchedule;
import com.branoro.api.command.waterheater.WHStatusModel;

import java.util.List;

public class WHScheduleAdapter extends RecyclerView.Adapter {

    private CheckBoxChangeListener mCheckBoxChangeListener;

    public interface CheckBoxChangeListener{
        void onChange(int index);
    }

    public void setCheckBoxChangeListener(CheckBoxChangeListener checkBoxChangeListener) {
        mCheckBoxChangeListener = checkBoxChangeListener;
    }

    private List<WHSchedule> mData;

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * This only chooses the unit label. The stored temperature is shown unconverted.
     */
    private boolean mIsCelsiusUnit = true;  // 当前温度单位

    public WHScheduleAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<WHSchedule> map) {
        this.mData = map;
        notifyDataSetChanged();
    }

    public void setIsCelsiusUnit(boolean isCelsiusUnit){
        mIsCelsiusUnit = isCelsiusUnit;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_schedule_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row's data is looked up by the holder's current adapter position rather than the
        // position argument.
        WHSchedule data = getItem(holder.getAdapterPosition());
        if (data == null || holder == null) {
            return;
        }
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        // Hour and minute are joined without padding, for example 7 and 5 become "7:5", before
        // TimerUtil.formatTime produces the displayed text.
        String strStartTime = TimerUtil.formatTime(String.format("%s:%s", data.getStartTimeHour(), data.getStartTimeMin()));
        String strEndTime = TimerUtil.formatTime(String.format("%s:%s", data.getEndTimeHour(), data.getEndTimeMin()));
        viewHolder.mTimeText.setText(String.format("%s - %s", strStartTime, strEndTime));

        //显示模式文字与图标
        String strMode = "";

        // Every mode other than economy or electric heating, including hybrid and unknown values,
        // is shown with the hybrid label and icon.
        switch (data.getMode()){
            case WHStatusModel.MODE_ECONOMY:
                strMode = mContext.getString(R.string.wh_label_economy_mode);
                viewHolder.mImg.setImageResource(R.drawable.main_wh_mode_e);
                break;
            case WHStatusModel.MODE_E_HEATING:
                strMode = mContext.getString(R.string.wh_label_eheating_mode);
                viewHolder.mImg.setImageResource(R.drawable.main_wh_mode_heat);
                break;
            default:
                strMode = mContext.getString(R.string.wh_label_hybrid_mode);
                viewHolder.mImg.setImageResource(R.drawable.main_wh_mode_h);
                break;
        }

        String strUnit = mContext.getString(R.string.celsius_label);
        if (!mIsCelsiusUnit){
            strUnit = mContext.getString(R.string.fahrenheit_label);
        }
        // For example, economy mode with a set temperature of 55 in Celsius reads as the economy
        // label, a space, then "55" followed by the Celsius label.
        strMode += " " + String.format("%s%s", data.getTempSet(), strUnit);
        viewHolder.mModeText.setText(strMode);

        viewHolder.mCheckBox.setChecked(data.isEnable());
        // The schedule is kept as the checkbox tag so the click handler changes the object
        // currently bound to this row.
        viewHolder.mCheckBox.setTag(data);
        viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WHSchedule schedule = (WHSchedule)v.getTag();
                // The CheckBox has already toggled its own checked state; this keeps the model in
                // step, and the listener decides whether to send the change anywhere.
                schedule.setEnable(!schedule.isEnable());
                if (mCheckBoxChangeListener != null){
                    // The position is read at click time, so it stays correct if rows have moved
                    // since binding.
                    mCheckBoxChangeListener.onChange(holder.getAdapterPosition());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across inserts or removals.
        return position;
    }

    public WHSchedule getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        private View mContainer;
        private ImageView mImg;
        private TextView mTimeText;
        private TextView mModeText;
        private CheckBox mCheckBox;

        public ItemViewHolder(View view){
            super(view);
            mContainer = view.findViewById(R.id.container);
            mImg = view.findViewById(R.id.img);
            mTimeText = view.findViewById(R.id.timeText);
            mModeText = view.findViewById(R.id.modeText);
            mCheckBox = view.findViewById(R.id.cb);
        }
    }
}
