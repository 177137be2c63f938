package com.branoro.air.ui.component.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * An item that {@link BaseAdapter} can diff: items with the same non-null id are one item, and
 * its change payload (null when nothing changed) is handed to the view holder's bindDiffData.
 */
public interface IBaseDiffData extends Serializable {

    /**
     * The id that stays the same while the item changes; null when the item has none, which makes
     * each new list a full rebind.
     */
    @Nullable
    String getItemSameId();

    /**
     * What changed from {@code item} (the old item with the same id) to this one; null when they
     * show the same.
     */
    @Nullable
    Bundle getChangePayload(@NonNull IBaseDiffData item);
}
