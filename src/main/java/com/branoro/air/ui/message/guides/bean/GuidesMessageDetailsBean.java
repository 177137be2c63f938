/*
 * Holds one guide message's fields under the same names as the list item bean, but with no UTC
 * publish time. mainTitle is not among the documented sample fields.
 */
package com.branoro.air.ui.message.guides.bean;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branoro.air.ui.component.adapter.IBaseDiffData;

public class GuidesMessageDetailsBean implements IBaseDiffData {

	/**
	 * id : 10
	 * typeId : 2
	 * title : 标题1
	 * guide : 收到你非热的否
	 * summary : 你非他倌人真的是
	 * createTime : 2021/08/19
	 * realPublishTime :2021/08/20
	 * urlViewDetail : guide.example
	 * status : 0
	 * readCount : 23
	 */

	public int id;
	public int typeId;
	public String title;
	public String guide;
	public String summary;
	public String createTime;
	public String realPublishTime;
	public String urlViewDetail;
	/**
	 * status and readCount are numbers in the sample above but are kept as text.
	 */
	public String status;
	public String readCount;

	public String mainTitle;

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
