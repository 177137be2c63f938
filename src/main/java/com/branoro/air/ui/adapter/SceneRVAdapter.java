/*
 * Binds SceneModel items to scene cards from layout_scene_list_item; each card is either an
 * add-placeholder or a scene with a name, an icon and an execute button. Default scenes get their
 * own background and a label, and their name comes from string resources chosen by matching
 * scenarioType against the home identifier. Custom scenes show scenarioName. Every tap on a card
 * or on execute tags the tapped view with its SceneModel before handing it to the adapter's
 * listeners, so the receivers read the scene from the view tag.
 */
package com.branoro.air.ui.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.tools.DebouncingOnClickListener;
import com.branoro.air.ui.version4.beans.SceneModel;
import com.branoro.util.ContextUtil;

import java.util.List;

public class SceneRVAdapter extends BaseAdapter<SceneModel, SceneRVAdapter.ItemViewHolder> {

    /**
     * Receives taps on both the add card and the scene cards. It is called without a null check,
     * so it must be set before items can be tapped.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Optional; it is attached to execute buttons only on binds that run after it has been set.
     */
    private OnExecuteBtnClickListener onExecuteBtnClickListener;

    /**
     * Resolved once when the class loads, through the application context. Both constants are
     * compared with scenarioType to tell home default scenes from away ones.
     */
    private static final String TYPE_HOME = ContextUtil.getApplicationContext().getString(R.string.scene_home_en);

    private static final String TYPE_AWAY = ContextUtil.getApplicationContext().getString(R.string.scene_away_en);

    public SceneRVAdapter(List<SceneModel> pSceneModels) {
        this.submitList(pSceneModels);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setOnExecuteBtnClickListener(OnExecuteBtnClickListener onExecuteBtnClickListener) {
        this.onExecuteBtnClickListener = onExecuteBtnClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = getLayoutInflater(parent).inflate(R.layout.layout_scene_list_item, parent, false);
        return new ItemViewHolder(viewItem);
    }


    public interface OnExecuteBtnClickListener {
        void OnExecuteBtnClick(View view);
    }


    public class ItemViewHolder extends BaseViewHolder<SceneModel> {

        private RelativeLayout rl_add, rl_normal;

        private ImageView iv_icon;

        private TextView tv_name;

        private ImageView iv_label;

        private TextView tv_execute;

        public ItemViewHolder(View view) {
            super(view);
            rl_add = view.findViewById(R.id.rl_add);
            rl_normal = view.findViewById(R.id.rl_normal);
            tv_name = view.findViewById(R.id.tv_name);
            tv_execute = view.findViewById(R.id.tv_execute);
            iv_icon = view.findViewById(R.id.iv_icon);
            iv_label = view.findViewById(R.id.iv_label);
        }

        @Override
        public void bindDataFully(SceneModel data, int position, int size) {

            // The background is chosen before the add check, so placeholder items also get it
            // applied to their hidden normal area.
            boolean isDefaultScene = data.isDefaultScene();
            if (isDefaultScene) {
                rl_normal.setBackgroundResource(R.drawable.main_scene_defalut_item_bg);
            } else {
                rl_normal.setBackgroundResource(R.drawable.main_item_bg);
            }

            // Placeholder items show only the add area; a tap tags the view with this item before
            // forwarding it.
            if (data.isAdd) {
                rl_add.setVisibility(View.VISIBLE);
                rl_normal.setVisibility(View.GONE);


                rl_add.setOnClickListener(v -> {
                    v.setTag(data);
                    mOnClickListener.onClick(v);
                });

            } else {
                rl_add.setVisibility(View.GONE);
                rl_normal.setVisibility(View.VISIBLE);
                if (isDefaultScene) {
                    iv_label.setVisibility(View.VISIBLE);
                    // Any default scene whose type is not the home identifier is shown as away.
                    if (data.scenarioType.equals(TYPE_HOME)) {
                        iv_icon.setBackgroundResource(R.drawable.ic_scene_home);
                        tv_name.setText(ContextUtil.getApplicationContext().getString(R.string.scene_home));
                    } else {
                        iv_icon.setBackgroundResource(R.drawable.ic_scene_away);
                        tv_name.setText(ContextUtil.getApplicationContext().getString(R.string.scene_away));
                    }
                } else {
                    iv_icon.setBackgroundResource(R.drawable.ic_scene_custom);
                    iv_label.setVisibility(View.GONE);
                    tv_name.setText(data.scenarioName);
                }

                // The view is tagged at tap time rather than at bind time, so the receiver gets
                // the SceneModel this card was last bound to.
                rl_normal.setOnClickListener(v -> {
                    v.setTag(data);
                    mOnClickListener.onClick(v);
                });

                if (onExecuteBtnClickListener != null) {
                    // doClick tags the execute view with this scene before calling the listener,
                    // which receives the view and not the model.
                    tv_execute.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            v.setTag(data);
                            onExecuteBtnClickListener.OnExecuteBtnClick(v);
                        }
                    });
                }

            }
        }

        @Override
        public void bindDiffData(SceneModel data, Bundle diffBundle, int position, int size) {

        }
    }
}
