/*
 * Shows hobby tag groups as list rows, each with a title, a 40dp icon and a non-scrolling grid of
 * that group's tags. New rows are inflated once and their child views cached in a ViewHolder kept
 * in the view tag. addData appends to the same list object passed to the constructor and does not
 * call notifyDataSetChanged itself.
 */
package com.sydaria.adapter.home;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.GridNoScrollView;
import com.sydaria.bean.home.HobbyTagEntity;
import com.sydaria.ui.home.HomeSelectTagActivity;
import com.sydaria.utils.Fresco;

import java.util.List;

public class HomeTagAdapter extends BaseAdapter {
	Context context;
	List<HobbyTagEntity.HobbyTag> mList;
	LayoutInflater inflater ;
	public HomeTagAdapter(Context context,List<HobbyTagEntity.HobbyTag> list){
		this.context = context; 
		this.mList = list;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Appends only when CheckUtil.isValidate accepts the list; because mList is the caller's own
	 * list, the caller sees the added groups as well.
	 */
	public void addData(List<HobbyTagEntity.HobbyTag> list) {
		if(CheckUtil.isValidate(list))
			mList.addAll(list);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the HobbyTag, so code that needs the entity must read
		// it from mList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final HobbyTagEntity.HobbyTag item = mList.get(position);
		ViewHolder holder;
		// Child lookups happen only for newly inflated rows; recycled rows take the holder back
		// from the view tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.listview_item_home_selecttag, null);
			holder = new ViewHolder();
			holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.tagitem_icon);
			holder.tagitem_type = (TextView) convertView.findViewById(R.id.tagitem_type);
			holder.subGird = (GridNoScrollView) convertView.findViewById(R.id.hot_selecttag_gridview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tagitem_type.setText(item.title);
		if (CheckUtil.isValidate(item.icon)){
			Fresco.load(holder.icon, item.icon,DensityUtil.dip2px(context, 40),DensityUtil.dip2px(context, 40));
		}else{
			// Clearing the image keeps a recycled row from showing the previous group's icon when
			// this group has none.
			holder.icon.setImageURI((Uri) null);
		}
		// A new grid adapter is built on each bind with this row's tags and position, so the inner
		// grid always matches the current group.
		HomeSelectTagActivity.GridViewAdapter mGirdAdapter = new HomeSelectTagActivity.GridViewAdapter(context, item.tags,position);
		holder.subGird.setAdapter(mGirdAdapter);
		return convertView;
	}
	public static class ViewHolder{
		public SimpleDraweeView icon;
		public GridNoScrollView subGird;
		public TextView tagitem_type;
	}
	
}
