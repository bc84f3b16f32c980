/*
 * Feeds an expandable list in which each group is a circle category from list, headed by its name,
 * and each child is one circle from that category's quanlist. A child row shows the circle's icon,
 * name and description. Child rows reuse the same second-level circle layout as the recommend list
 * but always hide its join button. The adapter attaches no click handlers, so the list's own
 * child-click callbacks handle taps, which isChildSelectable enables for every child.
 */
package com.sydaria.adapter.community;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.utils.Fresco;

import java.util.List;

public class CircleSelectJoinAdapter extends BaseExpandableListAdapter {

	Context context;
	LayoutInflater layoutInflater;
	List<AllCircle> list;
	Activity mActivity;
	// 最大高度
	private int targetHeight;
	// 最大宽度
	private int targetWidht;


	public CircleSelectJoinAdapter(Context context, List<AllCircle> op,
			Activity activity) {
		mActivity = activity;
		this.context = context;
		this.list = op;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 50dp is converted to pixels for this screen, and the width is set to the same value,
		// giving a square bound.
		targetHeight = DensityUtil.dip2px(context, 50);
		targetWidht = targetHeight;
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list, a null group or a null quanlist each count as zero children, so a category
		// without circles expands to nothing.
		return list == null || list.get(groupPosition) == null
				|| list.get(groupPosition).quanlist == null ? 0 : list.get(
				groupPosition).quanlist.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list == null || list.get(groupPosition) == null ? null : list
				.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null instead of failing when the list, group, quanlist or child entry is
		// missing. An index out of range still throws from List.get.
		return list == null
				|| list.get(groupPosition) == null
				|| list.get(groupPosition).quanlist == null
				|| list.get(groupPosition).quanlist.get(childPosition) == null ? null
				: list.get(groupPosition).quanlist.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child index only, so children in different groups share ids, and
		// hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.listitem_select_joincircle,
					null);
			groupHolder = new GroupHolder();
			groupHolder.circle_tag = (TextView) convertView
					.findViewById(R.id.circle_tag);

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		// The group label is the category name. Unlike the count methods, this line reads list
		// with no null checks and relies on being called only for groups that getGroupCount
		// reported.
		groupHolder.circle_tag.setText(list.get(groupPosition).name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		// Reads quanlist directly. This is only reached for indexes within getChildrenCount, which
		// is zero when quanlist is null.
		final AllCircle.SecondCircle secondCircle = list.get(groupPosition).quanlist
				.get(childPosition);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.listview_item_circle_classify_second, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.secondlistitem_name_tv);
			viewHolder.subtitleTv = (TextView) convertView
					.findViewById(R.id.secondlistitem_subtitle_tv);
			viewHolder.circleIv = (SimpleDraweeView) convertView
					.findViewById(R.id.secondlistitem_iv);
			viewHolder.ifjoinIv = (TextView) convertView
					.findViewById(R.id.secondlistitem_join_iv);
			viewHolder.selectIv = (ImageView) convertView
					.findViewById(R.id.secondlistitem_select_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 赋值
		viewHolder.subtitleTv.setText(secondCircle.descrip);

		Fresco.loadAsRoundedCorner(viewHolder.circleIv,secondCircle.icon, 100,100);
		//设置不能关注
		viewHolder.ifjoinIv.setVisibility(View.GONE);
		if(secondCircle.ifbbs!=0){
			String circleStr = secondCircle.qname;
			viewHolder.nameTv.setText(circleStr);
		}else {
			viewHolder.nameTv.setText(secondCircle.qname);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the expandable list deliver child-click events for every circle row.
		return true;
	}

	public static class ViewHolder {
		public TextView nameTv;
		public TextView subtitleTv;
		public SimpleDraweeView circleIv;
		public TextView ifjoinIv;
		public ImageView selectIv;
	}
	public static class GroupHolder {
		TextView circle_tag;
	}
}
