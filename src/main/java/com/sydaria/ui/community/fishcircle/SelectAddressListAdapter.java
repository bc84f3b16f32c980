/*
 * Shows a list of PoiInfo rows, each with a name, an address line and a check mark that appears
 * when the row's name equals the name given at construction. The adapter keeps the caller's list
 * itself, so addData appends to that same list. Row clicks go to a single HolderItemClickListener
 * that the caller sets after construction.
 */
package com.sydaria.ui.community.fishcircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.sydaria.R;
import com.sydaria.utils.ImageLoader;

import java.util.List;

public class SelectAddressListAdapter extends BaseAdapter {
	Context context;

	List<PoiInfo> list;
	LayoutInflater inflater;
	ImageLoader loader;
	String selectName;
	/**
	 * selectname is compared with equals in fetchData, so it must be non-null for rows to be
	 * filled.
	 */
	public SelectAddressListAdapter(Context context, List<PoiInfo> quanlist, String selectname) {
		super();
		this.context = context;
		list = quanlist;
		selectName = selectname;
		inflater = LayoutInflater.from(context);
		loader = ImageLoader.getInstance(context);

	}
	public void addData(List<PoiInfo> mlist) {

		// Appends only to a non-empty list; with a null or empty list the new items are dropped.
		// The activity's first-page list always starts with its placeholder row, so later pages
		// are kept.
		if (list != null && list.size() > 0)
			list.addAll(mlist);

	}
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getCount() {
		// A null list counts as zero rows.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PoiInfo info = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item_publish_selectaddress_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// The listener is replaced on every bind because a recycled view must report the item
			// now at this position, not the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener set, clicks do nothing.
					if (null != mHolderItemClickListener) {
						mHolderItemClickListener.onHolderClick(info);
					}
				}
			});

			// Any exception while filling the row is printed, and the row is still returned as it
			// is.
			fetchData(info, holder, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void fetchData(PoiInfo serviceItem, ViewHolder holder, View view) throws Exception {
		final PoiInfo secondCircle = serviceItem;
		// The holder's views are looked up again on each bind rather than once at inflation.
		holder.nameTv = (TextView) view.findViewById(R.id.secondlistitem_name_tv);
		holder.subtitleTv = (TextView) view.findViewById(R.id.secondlistitem_descrip_tv);
		holder.circleIv = (ImageView) view.findViewById(R.id.secondlistitem_select_iv);
		// This is a reference comparison. A uid holding the same interned empty literal, as the
		// activity's placeholder row does, takes the else branch and is drawn as the highlighted
		// no-location row.
		if (serviceItem.uid != "") {
			holder.nameTv.setText(secondCircle.name);
			holder.subtitleTv.setText(secondCircle.address);
			holder.subtitleTv.setVisibility(View.VISIBLE);
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.text_color_1a1a1a));
		} else {
			holder.nameTv.setText("不显示位置");
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.blue_highlight));
			holder.subtitleTv.setVisibility(View.GONE);
		}

		if (selectName.equals(serviceItem.name)) {
			holder.circleIv.setVisibility(View.VISIBLE);
		} else {
			holder.circleIv.setVisibility(View.GONE);
		}

	}

	static class ViewHolder {
		public ImageView circleIv;
		public TextView nameTv, subtitleTv;
	}
	public interface HolderItemClickListener {
		void onHolderClick(PoiInfo info);
	}

	private HolderItemClickListener mHolderItemClickListener;

	public void setHolderOnItemClickListener(HolderItemClickListener holderClickListener) {
		this.mHolderItemClickListener = holderClickListener;
	}
}
