/*
 * Holds one guide message as listed under a category; when tapped it is sent, serialized, to
 * GuidesMessageDetailsActivity.
 */
package com.branoro.air.ui.message.guides.bean;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branoro.air.ui.component.adapter.IBaseDiffData;

public class GuidesSonMessageListBean implements IBaseDiffData {

	/**
	 * id : 10
	 * typeId : 2
	 * title : 标题1
	 * guide : 收到你非热的否
	 * summary : 你非他倌人真的是
	 * createTime : 2021/08/19
	 * realPublishTime : 2021/08/20
	 * urlViewDetail : guide.example
	 * status : 0
	 * readCount : 23
	 * realPublishTimeUTC : 1632301575706
	 */

	public int id;
	public int typeId;
	public String title;
	public String guide;
	public String summary;
	public String createTime;
	public String realPublishTime;
	public String urlViewDetail;
	public String status;
	public String readCount;
	public String realPublishTimeUTC;

	/**
	 * Not in the sample fields above; the list screen fills it with the category name just before
	 * opening the detail screen.
	 */
	public String mainTitle;

	/**
	 * Offers diffing no identity key and no change payload.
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
