package com.branoro.air.ui.component.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A RecyclerView adapter over a list. {@link #submitList(List)} compares a new list with the
 * shown one: items of {@link IBaseDiffData} with the same id are moved, and partly rebound with their
 * change payload ({@link BaseViewHolder#bindDiffData}) when it is not null; other items that stay
 * are rebound fully, and the rest are inserted or removed.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    private List<T> mList = new ArrayList<>();

    /**
     * The shown list: the one last submitted. A screen may change it in place and call
     * notifyDataSetChanged.
     */
    public List<T> submitList() {
        return mList;
    }

    /**
     * Shows {@code list} (it becomes the shown list). The same list again, changed in place, is
     * rebound whole; another list is compared with what is shown.
     */
    public void submitList(List<T> list) {
        final List<T> newList = list == null ? new ArrayList<>() : list;
        if (newList == mList) {
            notifyDataSetChanged();
            return;
        }
        final List<T> oldList = new ArrayList<>(mList);
        final List<T> newItems = new ArrayList<>(newList);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return isSameItem(oldList.get(oldPosition), newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                Object oldItem = oldList.get(oldPosition);
                Object newItem = newItems.get(newPosition);
                // other items may have changed inside: they are rebound
                return oldItem instanceof IBaseDiffData && newItem instanceof IBaseDiffData
                        && changePayload(oldItem, newItem) == null;
            }

            @Override
            public Object getChangePayload(int oldPosition, int newPosition) {
                return changePayload(oldList.get(oldPosition), newItems.get(newPosition));
            }
        });
        mList = newList;
        result.dispatchUpdatesTo(this);
    }

    private static boolean isSameItem(Object oldItem, Object newItem) {
        if (oldItem instanceof IBaseDiffData && newItem instanceof IBaseDiffData) {
            String oldId = ((IBaseDiffData) oldItem).getItemSameId();
            return oldId != null && oldId.equals(((IBaseDiffData) newItem).getItemSameId());
        }
        return oldItem == newItem || (oldItem != null && oldItem.equals(newItem));
    }

    private static Bundle changePayload(Object oldItem, Object newItem) {
        if (oldItem instanceof IBaseDiffData && newItem instanceof IBaseDiffData) {
            return ((IBaseDiffData) newItem).getChangePayload((IBaseDiffData) oldItem);
        }
        return null;
    }

    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public LayoutInflater getLayoutInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bindDataFully(mList.get(position), position, mList.size());
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        Bundle merged = new Bundle();
        for (Object payload : payloads) {
            if (payload instanceof Bundle) {
                merged.putAll((Bundle) payload);
            }
        }
        holder.bindDiffData(mList.get(position), merged, position, mList.size());
    }
}
