/*
 * Binds the fixed popular-region list to grid cells and reports a tapped cell's RegionBean through
 * the listener passed to the constructor. Each cell shows the English name, falls back to nameCn
 * and then to empty text. The cell whose code equals the selected code is marked with an arrow and
 * a selected background, and every other cell gets the normal background.
 */
package com.branoro.air.ui.region;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;

import java.util.List;

/**
 * 国家列表数据适配器
 */
public class RegionTopAdapter extends BaseAdapter<RegionBean, RegionTopAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Starts empty, so no cell is highlighted until setSelectedRegionCode is called; a null code
     * has the same effect because binding checks it with TextUtils.isEmpty.
     */
    private String mSelectedRegionCode = "";
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void OnItemClick(RegionBean regionBean);
    }

    public RegionTopAdapter(Context context, List<RegionBean> list,OnItemClickListener listener){
        mContext = context;
        submitList(list);
        this.onItemClickListener = listener;
    }

    public void setSelectedRegionCode(String regionCode) {
        this.mSelectedRegionCode = regionCode;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = getLayoutInflater(parent).inflate(R.layout.layout_region_list_grid_item, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends BaseViewHolder<RegionBean> {
        private RelativeLayout rl_root;
        private TextView tv_content;
        private ImageView iv_arrow;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rl_root = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        @Override
        public void bindDataFully(RegionBean data, int position, int totalCount) {
             // The listener is set on every bind, so a recycled cell always reports the bean it
             // currently shows.
             rl_root.setOnClickListener(v -> onItemClickListener.OnItemClick(data));
             if (!TextUtils.isEmpty(data.getName())){
                 tv_content.setText(data.getName());
             }else if (!TextUtils.isEmpty(data.getNameCn())){
                 tv_content.setText(data.getNameCn());
             }else {
                 // The text is cleared explicitly because cells are recycled and would otherwise
                 // keep a previous region's name.
                 tv_content.setText("");
             }

            if (!TextUtils.isEmpty(mSelectedRegionCode) && mSelectedRegionCode.equals(data.getRegionCode())){
                iv_arrow.setVisibility(View.VISIBLE);
                tv_content.setBackgroundResource(R.drawable.region_item_bg_sel);
            }else {
                // Both branches set visibility and background, so a recycled cell never keeps an
                // old highlight.
                iv_arrow.setVisibility(View.GONE);
                tv_content.setBackgroundResource(R.drawable.region_item_bg_nor);
            }
        }

        /**
         * Partial updates that carry a payload change nothing; only a full bind refreshes a cell.
         */
        @Override
        public void bindDiffData(RegionBean data, Bundle payload, int position, int totalCount) {

        }

    }

}
