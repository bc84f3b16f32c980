/*
 * Feeds a three-column card grid from a list of module items. getCount pads the size up to a full
 * row, getView inflates a cell once and keeps its views in a holder stored as the view tag, and
 * bindView fills each cell from the item at that position or blanks it when the position is
 * padding. A null list gives no cells, while a list of zero to two items still gives one row of
 * three.
 */
package com.sydaria.adapter.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.bean.card.CardHomeEntity;
import com.sydaria.utils.ImageLoader;

import java.util.List;

public class CardIndexAdapter extends BaseAdapter{

	private List<CardHomeEntity.ModuleItem> mData;
	private LayoutInflater mInflater = null;
	/**
	 * Last item bound by bindView; it is overwritten on every bind and holds nothing beyond that
	 * call.
	 */
	private CardHomeEntity.ModuleItem card;
	ImageLoader loader;
	
	
	public CardIndexAdapter(Context context,List<CardHomeEntity.ModuleItem> data) {
		this.mData = data;
		this.mInflater = LayoutInflater.from(context);
		loader = ImageLoader.getInstance(context);
	}
	

	@Override
	public int getCount() {
		// pad the count up to a full row of three cells
		int count = 3;
		if (mData != null) {
			// Example: 7 items give 7 % 3 = 1, so 7 + (3 - 1) = 9 cells; 6 items stay 6; fewer
			// than 3 keep the default of 3.
			if (mData.size() >= 3)
				count = (mData.size() % 3 == 0) ? mData.size() : (mData
						.size() + (3 - mData.size() % 3));
		} else {
			count = 0;
		}

		return count;
		
	}

	@Override
	public Object getItem(int position) {
		// Valid only for positions below the data size; the padding positions counted by getCount
		// have no item.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreadsViewHolder threadsViewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cardindex_sub_girditem,
					null);

			threadsViewHolder = newViewHolder(convertView);

			convertView.setTag(threadsViewHolder);
		} else {
			threadsViewHolder = (ThreadsViewHolder) convertView.getTag();
		}

		bindView(position, threadsViewHolder);
		return convertView;
	}

	/**
	 * 初始化Holder
	 * 
	 * @param view
	 * @return
	 */
	private ThreadsViewHolder newViewHolder(View view) {
		ThreadsViewHolder holder = new ThreadsViewHolder();
		holder.cardimg = (ImageView) view
				.findViewById(R.id.iv_goodssub_girdview_imageview);
		holder.textView = (TextView) view
				.findViewById(R.id.tv_goodssub_girdview_name);

		return holder;
	}

	/**
	 * 绑定数据
	 * 
	 * @param position
	 * @param holder
	 */

	private void bindView(int position, ThreadsViewHolder holder) {
		// Padding positions past the data are cleared and stay blank.
		if (position < mData.size()) {
			card = mData.get(position);
			String name = card.name == null ? null : card.name.toString();
			if (name != null && !name.equals(""))
				holder.textView.setText(name);
			else
				holder.textView.setText("");

			loader.displayImage(card.img, holder.cardimg);
		} else {
			holder.textView.setText("");
			holder.cardimg.setImageDrawable(null);
		}

	}

	public final class ThreadsViewHolder {
		ImageView cardimg;
		TextView textView;
	}
}
