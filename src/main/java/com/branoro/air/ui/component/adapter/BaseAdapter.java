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
 * A RecyclerView adapter over a list. {@link #submitList(List)} compares the new list with the
 * shown one: items of {@link IBaseDiffData} with the same id are moved or partly rebound with their
 * change payload ({@link BaseViewHolder#bindDiffData}); the others are inserted and bound fully.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    private List<T> mList = new ArrayList<>();

    /**
     * The shown list. Changing its items in place needs a notifyDataSetChanged.
     */
    public List<T> submitList() {
        return mList;
    }

    public void submitList(List<T> list) {
        final List<T> oldList = mList;
        final List<T> newList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return isSameItem(oldList.get(oldPosition), newList.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return changePayload(oldList.get(oldPosition), newList.get(newPosition)) == null;
            }

            @Override
            public Object getChangePayload(int oldPosition, int newPosition) {
                return changePayload(oldList.get(oldPosition), newList.get(newPosition));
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
        return oldItem == newItem;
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
