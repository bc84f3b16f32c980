/*
 * Feeds a list view from one HouseCircleEntity. The rows live in the entity's nested data.list:
 * getCount sizes the view from it, and addData appends later pages into that same list. Each row
 * is filled in from one HouseItemEntity: its title, its content, and a price line built as HTML so
 * that only the price is colored.
 */
package com.sydaria.adapter.house;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.house.HouseCircleEntity;
import com.sydaria.bean.house.HouseItemEntity;
import com.sydaria.utils.ImageLoader;

import java.util.List;

public class HouseCommonListAdapter extends SimpleBaseAdapter<HouseItemEntity> {
	HouseCircleEntity mData;

	ImageLoader loader;


	public HouseCommonListAdapter(Context context,
			HouseCircleEntity data) {
		super(context);

		mData = data;
		loader = ImageLoader.getInstance(context);
	}

	/**
	 * Appends another page's items to the held list. A page with no data, a null list or an empty
	 * list leaves the list unchanged. Because it writes into mData.data.list, the entity passed to
	 * the constructor must already carry a non-null data and list.
	 */
	public void addData(HouseCircleEntity data) {
		HouseCircleEntity.HouseCircleData info = data.data;
		if (info == null)
			return;

		List<HouseItemEntity> threads = info.list;
		if (threads == null || threads.size() <= 0)
			return;
		mData.data.list.addAll(threads);
	}


	/**
	 * Returns the adapter's own backing list, so changes made through it change the rows, or null
	 * when data or its list is missing.
	 */
	public List<HouseItemEntity> getData() {
		HouseCircleEntity.HouseCircleData info = mData.data;
		if (info == null || info.list == null) {
			return null;
		}
		return info.list;
	}
	/**
	 * 获取list大小
	 *
	 */
	public int getItemCount() {
		int joincircleSize = 0;
		// Counts the same rows as getCount: it returns 0 when mData or its data is null, and also
		// 0 when the list is null.
		if (null == mData || null == mData.data || null == mData)
			return joincircleSize;

		int todaySize = mData ==null ? 0 : mData.data.list == null ? 0 : mData.data.list.size();

		joincircleSize += todaySize;
		return joincircleSize;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mData == null || mData.data == null) {
			return count;
		}
		HouseCircleEntity.HouseCircleData info = mData.data;
		if (info == null)
			return count;
		if (info.list != null && info.list.size() > 0) {
			count+=info.list.size();
		}
		return count;
	}

	@Override
	public int getItemResource(int position) {
		return R.layout.listview_item_houseqiuzu_common;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		if (mData == null)
			return convertView;


		List<HouseItemEntity> threads = mData.data.list;

		// Binding errors are only logged, and the recycled view is still returned, so a row that
		// fails to bind keeps whatever it showed before instead of crashing the list.
		try {
			handleTodayItem(holder, position, threads);
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
		return convertView;
	}
	private void handleTodayItem(ViewHolder holder,
			int position, List<HouseItemEntity> threads) throws Exception {
		HouseItemEntity thread = threads.get(position);

		TextView nameTv = (TextView) holder.getView(R.id.houselistitem_title);
		nameTv.setText(thread.title);

		TextView contentTv = (TextView) holder.getView(R.id.houselistitem_type);
		contentTv.setText(thread.content);

		TextView priceTv = (TextView) holder.getView(R.id.houselistitem_price);
		// Html.fromHtml applies the font tag, so with price 2000 and unit u the text reads as the
		// label, then 2000 in the highlight color, then u in plain text.
		priceTv.setText(Html.fromHtml("期望租金：" + "<font color = '#FD605B'>" + thread.price + "</font>" + thread.unit));
	}
}
