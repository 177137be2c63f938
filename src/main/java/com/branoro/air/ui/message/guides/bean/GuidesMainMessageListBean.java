/*
 * Holds one guide category as listed and passed, serialized, to the message list screen, which
 * reads its id for fetching and its name as the title.
 */
package com.branoro.air.ui.message.guides.bean;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branoro.air.ui.component.adapter.IBaseDiffData;

public class GuidesMainMessageListBean implements IBaseDiffData {

	/**
	 * id : 2
	 * name : 指南2
	 * icon : image
	 * sortNum : 1
	 * createTime : 2021-08-17
	 * lastUpdateTime : 2021-08-17
	 * lastUpdateTimeUTC : time utc mill
	 * deleted : 0
	 */

	public int id;
	public String name;
	public String icon;
	public String sortNum;
	public String createTime;
	public String lastUpdateTime;
	/**
	 * Kept as text; the category adapter formats it as a date.
	 */
	public String lastUpdateTimeUTC;
	public String deleted;

	/**
	 * Gives diffing no identity key and no change payload.
	 */
	@Nullable
	@Override
	public String getItemSameId() {
		return null;
	}

	@Nullable
	@Override
	public Bundle getChangePayload(@NonNull IBaseDiffData item) {
		return null;
	}

}
