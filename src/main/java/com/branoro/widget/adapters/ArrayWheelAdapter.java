/*
 * Wraps a fixed array as wheel items drawn in black text. An item's text is the item itself when
 * it is a CharSequence, otherwise its toString(). Indexes outside the array yield null.
 */
package com.branoro.widget.adapters;

import android.content.Context;

import com.branoro.air.ui.R;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T items[];

	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		this.items = items;
		setTextColor(context.getResources().getColor(R.color.black));
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
