/*
 * Feeds an ExpandableListView with groups of choosable methods, each holding child methods. Group
 * rows show the group name, with an arrow turned by the expanded state and a taller, divided
 * layout after the first group. Child rows show a name and an image loaded with Glide. Each child
 * row reports its method id to the OnChildClickListener given at construction. Both row kinds are
 * inflated fresh on every call and ignore convertView, and the group list is read on each call, so
 * changes to it show on the next refresh.
 */
package com.branoro.air.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.branoro.air.ui.R;
import com.branoro.air.ui.beans.ChooseMethodChildBean;
import com.branoro.air.ui.beans.ChooseMethodGroupBean;
import com.branoro.air.ui.tools.DensityUtil;

import java.util.List;

public class ChooseMethodExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, not copied.
     */
    private List<ChooseMethodGroupBean> chooseMethodGroupBeanList;
    private OnChildClickListener onChildClickListener;

    public ChooseMethodExpandableAdapter(Context context, List<ChooseMethodGroupBean> chooseMethodGroupBeanList, OnChildClickListener onChildClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.chooseMethodGroupBeanList = chooseMethodGroupBeanList;
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public int getGroupCount() {
        return chooseMethodGroupBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chooseMethodGroupBeanList.get(groupPosition).getChooseMethodChildBeanList().size();
    }

    @Override
    public ChooseMethodGroupBean getGroup(int groupPosition) {
        return chooseMethodGroupBeanList.get(groupPosition);
    }

    @Override
    public ChooseMethodChildBean getChild(int groupPosition, int childPosition) {
        return chooseMethodGroupBeanList.get(groupPosition).getChooseMethodChildBeanList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false. Child ids repeat across groups,
        // because only childPosition is used.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated with a null root on every call, so a recycled convertView is never reused.
        convertView = inflater.inflate(R.layout.choose_method_group_item, null);
        LinearLayout cl_parent = convertView.findViewById(R.id.ll_parent);
        View divider = convertView.findViewById(R.id.view_divider);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        ImageView iv_arrow = convertView.findViewById(R.id.iv_arrow);
        ViewGroup.LayoutParams layoutParams = cl_parent.getLayoutParams();
        // The first group is 52dp tall with no divider. Every later group is 60dp tall and shows
        // the divider above its content.
        if (groupPosition == 0) {
            divider.setVisibility(View.GONE);
            layoutParams.height = DensityUtil.dip2px(context, 52);
            cl_parent.setLayoutParams(layoutParams);
        } else {
            divider.setVisibility(View.VISIBLE);
            layoutParams.height = DensityUtil.dip2px(context, 60);
            cl_parent.setLayoutParams(layoutParams);
        }
        // The arrow turns 270 degrees when the group is expanded and 90 when collapsed.
        if (isExpanded) {
            iv_arrow.setRotation(270);
        } else {
            iv_arrow.setRotation(90);
        }
        tv_name.setText(chooseMethodGroupBeanList.get(groupPosition).getMethod_group_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.choose_method_child_item, null);
        ImageView iv_icon = convertView.findViewById(R.id.iv_icon);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        ConstraintLayout cl_parent = convertView.findViewById(R.id.cl_parent);
        // The click reads the child bean from the view tag when the click happens, so it gets the
        // bean set just below. If no listener was given, the click does nothing.
        cl_parent.setOnClickListener(v -> {
            if (onChildClickListener != null) {
                ChooseMethodChildBean childBean = (ChooseMethodChildBean) v.getTag();
                onChildClickListener.onChildClick(childBean.getMethod_child_id());
            }
        });
        ChooseMethodChildBean childBean = chooseMethodGroupBeanList.get(groupPosition).getChooseMethodChildBeanList().get(childPosition);
        cl_parent.setTag(childBean);
        tv_name.setText(childBean.getMethod_child_name());
        // Glide ties the image load to the given context and loads it asynchronously into the
        // icon.
        Glide.with(context).load(childBean.getMenthod_child_img()).into(iv_icon);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps ExpandableListView from treating children as clickable, so child
        // clicks go only through the cl_parent listener above.
        return false;
    }

    /**
     * Receives the method_child_id of the tapped child.
     */
    public interface OnChildClickListener {
        void onChildClick(int child_id);
    }
}
