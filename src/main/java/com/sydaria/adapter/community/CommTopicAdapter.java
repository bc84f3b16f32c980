/*
 * Lists topic entries, each with a thumbnail, title, participant count and read count, and opens
 * the entry's url through UrlParse when tapped. The TopicFrom value given at construction decides
 * where the thumbnail comes from: the entry's thumb list for CIRCLE, or its img list for TOPIC.
 * addData appends another page to the same list. addData does not notify the adapter, so the
 * caller must do so before the new rows appear.
 */
package com.sydaria.adapter.community;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.common.UrlParse;
import com.sydaria.utils.Fresco;

import java.util.List;

public class CommTopicAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	// 类型
	private TopicFrom from;

	private List<CommonTheme.ListItem> mList;

	public CommTopicAdapter(Context context, List<CommonTheme.ListItem> ca,
			TopicFrom mfrom) {
		this.context = context;
		// The caller's list is kept rather than copied, so addData and getData work on it
		// directly, and addData needs it to be non-null.
		this.mList = ca;
		inflater = LayoutInflater.from(context);
		from = mfrom;
	}

	public void addData(List<CommonTheme.ListItem> list) {
		// A list that fails CheckUtil.isValidate is ignored.
		if (CheckUtil.isValidate(list)) {
			mList.addAll(list);
		}
	}

	public List<CommonTheme.ListItem> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the entry; use getData().get(position) to get the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommonTheme.ListItem item = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.listview_item_commtopic_item, null);
			holder = new ViewHolder();
			holder.commtopic_item_iv = (SimpleDraweeView) convertView
					.findViewById(R.id.commtopic_item_iv);
			holder.commtopic_item_name_tv = (TextView) convertView
					.findViewById(R.id.commtopic_item_name_tv);
			holder.commtopic_item_partcount_tv = (TextView) convertView
					.findViewById(R.id.commtopic_item_partcount_tv);
			holder.commtopic_item_readcount_tv = (TextView) convertView
					.findViewById(R.id.commtopic_item_readcount_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.commtopic_item_name_tv.setText(item.title);
		// Counts are shown as they arrive; for example, an mnum of 25 shows 25人参与.
		holder.commtopic_item_partcount_tv.setText(item.mnum + "人参与");
		holder.commtopic_item_readcount_tv.setText(item.hits + "人阅读");
		// Only the first image is used. When the chosen list fails the check, the image view is
		// left cleared on this bind.
		holder.commtopic_item_iv.setImageURI((Uri) null);
		// from must be non-null, since a switch on a null enum throws.
		switch (from) {
		case CIRCLE:
			if (CheckUtil.isValidate(item.thumb))
				Fresco.load(holder.commtopic_item_iv,item.thumb.get(0).toString(),
						100,100);
			break;
		case TOPIC:
			if (CheckUtil.isValidate(item.img))
				Fresco.load(holder.commtopic_item_iv,item.img.get(0).toString(),
						100,100);
			break;
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The entry's url is resolved by UrlParse at click time, using this adapter's
				// context.
				UrlParse.parseUrl(item.url,
						context);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		public TextView commtopic_item_name_tv;
		public SimpleDraweeView commtopic_item_iv;
		public TextView commtopic_item_partcount_tv;
		public TextView commtopic_item_readcount_tv;
	}

	public enum TopicFrom {
		TOPIC, CIRCLE;
	}
}
