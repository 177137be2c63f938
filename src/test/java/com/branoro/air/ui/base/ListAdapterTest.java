/*
 * Tests how BaseAdapter.submitList reports a new list to its observers and how it dispatches
 * binds. Item gives each entry an id for pairing old and new entries and a payload only when the
 * name changed. Holder and ItemAdapter record every bind into one shared list, and Recorder turns
 * each observer callback into a short string. Each test submits a first list, clears the record
 * and compares the events of the next submission. ModeAdapter and PlainAdapter cover items without
 * an id and items that are not diff data at all.
 */
package com.branoro.air.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.component.adapter.IBaseDiffData;
import com.branoro.air.ui.version4.activity.air.adapter.ModeAdapter;
import com.branoro.air.ui.version4.activity.air.adapter.ModeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What {@link BaseAdapter#submitList(List)} tells the list: moves and partial rebinds for items
 * with the same id, inserts and removals for the others.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {

    /** An item with an id and a shown name, as the list beans are. */
    static class Item implements IBaseDiffData {
        /**
         * Compared across the old and new lists to decide that two entries are the same row.
         */
        final String id;
        final String name;

        Item(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Nullable
        @Override
        public String getItemSameId() {
            return id;
        }

        @Nullable
        @Override
        public Bundle getChangePayload(@NonNull IBaseDiffData item) {
            // Returns null when the names match, so unchanged rows get no change event. The cast
            // assumes the other entry is also an Item.
            if (name.equals(((Item) item).name)) {
                return null;
            }
            Bundle payload = new Bundle();
            // The payload carries this item's name. The recorded "Study" is the new name, so the
            // call is made on the new item with the old one as its argument.
            payload.putString("name", name);
            return payload;
        }
    }

    static class Holder extends BaseViewHolder<Item> {
        /**
         * The same list as the adapter's binds, handed over in the constructor, so the test can
         * read holder.binds.
         */
        final List<String> binds;

        Holder(View view, List<String> binds) {
            super(view);
            this.binds = binds;
        }

        @Override
        public void bindDataFully(Item data, int position, int size) {
            // Records the item with the position and list size the adapter passes, for example
            // "full Bedroom@0/2".
            binds.add("full " + data.name + "@" + position + "/" + size);
        }

        @Override
        public void bindDiffData(Item data, Bundle payload, int position, int size) {
            binds.add("diff " + payload.getString("name") + "@" + position + "/" + size);
        }
    }

    static class ItemAdapter extends BaseAdapter<Item, Holder> {
        final List<String> binds = new ArrayList<>();

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A bare View is enough, since binding only records strings.
            return new Holder(new View(parent.getContext()), binds);
        }
    }

    /** Records what the adapter tells its list. */
    static class Recorder extends RecyclerView.AdapterDataObserver {
        final List<String> events = new ArrayList<>();

        @Override
        public void onChanged() {
            // A whole-list notification, logged as "all" with no range.
            events.add("all");
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            // The payload's name is appended only when the payload is a Bundle; a change without a
            // payload logs just the range.
            events.add("changed " + positionStart + "+" + itemCount + (payload instanceof Bundle
                    ? " " + ((Bundle) payload).getString("name") : ""));
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            events.add("inserted " + positionStart + "+" + itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            events.add("removed " + positionStart + "+" + itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // The moved count is not logged; only the from and to positions are.
            events.add("moved " + fromPosition + ">" + toPosition);
        }
    }

    @Test
    public void sameIdsAreRenamedInPlaceAndOthersInsertedOrRemoved() {
        ItemAdapter adapter = new ItemAdapter();
        Recorder recorder = new Recorder();
        adapter.registerAdapterDataObserver(recorder);
        adapter.submitList(Arrays.asList(new Item("1", "Bedroom"), new Item("2", "Office")));
        // Clearing here keeps the first list's insert out of the comparison below.
        recorder.events.clear();

        adapter.submitList(Arrays.asList(new Item("1", "Bedroom"), new Item("2", "Study"), new Item("3", "Hall")));

        // Id 1 with an unchanged name gives no event. Id 2 renamed gives a change at position 1
        // with the new name. Id 3 is new and is inserted at position 2. The insert is reported
        // before the change.
        assertEquals(Arrays.asList("inserted 2+1", "changed 1+1 Study"), recorder.events);
        assertEquals(3, adapter.getItemCount());

        recorder.events.clear();
        // Only id 3 is kept, so ids 1 and 2 at positions 0 and 1 go as one removed range, 0+2.
        // Hall keeps its name and gets no change.
        adapter.submitList(Arrays.asList(new Item("3", "Hall")));
        assertEquals(Arrays.asList("removed 0+2"), recorder.events);
    }

    @Test
    public void changePayloadGoesToBindDiffDataAndNewItemsToBindDataFully() {
        ItemAdapter adapter = new ItemAdapter();
        adapter.submitList(Arrays.asList(new Item("1", "Bedroom"), new Item("2", "Office")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The holder is created directly, with no RecyclerView attached.
        Holder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.submitList(Arrays.asList(new Item("1", "Bedroom"), new Item("2", "Study")));

        List<Object> payloads = new ArrayList<>();
        Bundle payload = new Bundle();
        payload.putString("name", "Study");
        payloads.add(payload);
        // A non-empty payload list goes to bindDiffData with that Bundle, at position 1 of 2.
        adapter.onBindViewHolder(holder, 1, payloads);
        // An empty payload list means a full bind.
        adapter.onBindViewHolder(holder, 0, new ArrayList<>());

        assertEquals(Arrays.asList("diff Study@1/2", "full Bedroom@0/2"), holder.binds);
    }

    /**
     * Every bean has the same resources and differs only in its enable flag.
     */
    private static ModeBean mode(boolean enable) {
        return new ModeBean(R.drawable.main_wh_mode_e, R.drawable.main_wh_mode_h, R.color.theme_color,
                R.color.base_text_secondary, enable, R.string.wh_label_economy_mode);
    }

    @Test
    public void beansWithoutIdAreReplacedWhole() {
        ModeAdapter adapter = new ModeAdapter();
        Recorder recorder = new Recorder();
        adapter.registerAdapterDataObserver(recorder);
        ModeBean cool = mode(true);
        adapter.submitList(Arrays.asList(cool, mode(false)));
        recorder.events.clear();

        // The same contents, and the first element is the very same object as before.
        List<ModeBean> same = Arrays.asList(cool, mode(false));
        adapter.submitList(same);

        // no id: each new list is removed and inserted again, so every row is bound fully
        assertEquals(Arrays.asList("removed 0+2", "inserted 0+2"), recorder.events);
        // The adapter now shows the new list, whose first element is the reused cool bean.
        assertSame(cool, adapter.getItem(0));
    }

    /** Items without diff data, as the device list hands them (they change inside). */
    static class PlainAdapter extends BaseAdapter<StringBuilder, BaseViewHolder<StringBuilder>> {
        /**
         * Never called, because no RecyclerView is attached and nothing asks for a holder.
         */
        @NonNull
        @Override
        public BaseViewHolder<StringBuilder> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void theSubmittedListStaysTheShownOneAndKeptPlainItemsAreRebound() {
        PlainAdapter adapter = new PlainAdapter();
        Recorder recorder = new Recorder();
        adapter.registerAdapterDataObserver(recorder);
        StringBuilder bedroom = new StringBuilder("Bedroom");
        // A mutable list, so it can change in place after it has been submitted.
        List<StringBuilder> shown = new ArrayList<>(Arrays.asList(bedroom));
        adapter.submitList(shown);

        // changed in place, then submitted again (the notification list works on its list so)
        shown.add(new StringBuilder("Office"));
        // The no-argument submitList returns the list the adapter holds, and it is the caller's
        // own instance.
        assertSame(shown, adapter.submitList());
        // Submitting the instance the adapter already holds is reported as one whole-list change
        // ("all"), not as a diff.
        adapter.submitList(shown);
        // a new list keeping the same (changed) item
        bedroom.append(" (off)");
        // A new list with only the changed bedroom: Office at position 1 is removed (1+1), and
        // bedroom is reported changed at 0 with no payload.
        adapter.submitList(new ArrayList<>(Arrays.asList(bedroom)));

        assertEquals(Arrays.asList("inserted 0+1", "all", "removed 1+1", "changed 0+1"), recorder.events);
    }
}
