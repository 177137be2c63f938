/*
 * Renders each ModeBean as a tile with an icon, a label and an underline, picking the enabled or
 * disabled icon and text colour by the bean's flag. The holder reads the adapter's shared item
 * width at bind time, so setItemWidth takes effect only on tiles bound after it is called. A width
 * of zero leaves the layout's own width.
 */
package com.branoro.air.ui.version4.activity.air.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;

public class ModeAdapter extends BaseAdapter<ModeBean, ModeAdapter.ItemViewHolder> {
    /**
     * Width in pixels forced onto each tile's container; 0 is the unset value.
     */
    private int mItemWidth;

    public void setItemWidth(int mItemWidth) {
        this.mItemWidth = mItemWidth;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the view itself, while inflating against
        // the parent still applies its layout params.
        View view = getLayoutInflater(parent).inflate(R.layout.item_ac_mode_layout, parent, false);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends BaseViewHolder<ModeBean> {

        private ImageView mImg;
        private TextView mText;
        private View mLine;
        private View mContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            mText = itemView.findViewById(R.id.txt);
            mLine = itemView.findViewById(R.id.line);
            mContainer = itemView.findViewById(R.id.container);
        }

        @Override
        public void bindDataFully(ModeBean modeBean, int position, int listSize) {
            // Skipped at 0 so the XML width is kept; writing 0 would collapse the tile.
            if (mItemWidth != 0) {
                ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
                layoutParams.width = mItemWidth;
                mContainer.setLayoutParams(layoutParams);
            }
            // flagRes is a string resource id and is resolved to the label text here.
            mText.setText(mText.getContext().getResources().getString(modeBean.getFlagRes()));
            if (modeBean.isEnable()) {
                mImg.setImageResource(modeBean.getEnableImgRes());
                mText.setTextColor(mText.getContext().getResources().getColor(modeBean.getEnableTxtColorRes()));
                // The underline shows only for the enabled mode and is removed from layout
                // otherwise.
                mLine.setVisibility(View.VISIBLE);
            } else {
                mImg.setImageResource(modeBean.getDisableImgRes());
                mText.setTextColor(mText.getContext().getResources().getColor(modeBean.getDisableTxtColorRes()));
                mLine.setVisibility(View.GONE);
            }
        }

        /**
         * Partial rebinding does nothing; this matches ModeBean returning no change payload, so
         * every update goes through bindDataFully.
         */
        @Override
        public void bindDiffData(ModeBean modeBean, Bundle bundle, int position, int listSize) {

        }
    }
}
