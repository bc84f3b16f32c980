/*
 * Supplies a pinned-section list in which each section is a circle category, shown under a header
 * with its name, and each item is one of that category's circles. Item rows hide the join button
 * and show the select mark only on the circle whose qid equals the id passed to the constructor.
 * Taps are forwarded as a section and position pair to the HolderItemClickListener. That listener
 * must be registered through setHolderOnItemClickListener before any row is clicked, because the
 * row handler calls it with no null check.
 */
package com.sydaria.adapter.community;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.utils.Fresco;
import com.sydaria.widget.pinnedlist.SectionedBaseAdapter;

import java.util.List;

public class CircleSelectSecondAdapter extends SectionedBaseAdapter {

	Context context;
	LayoutInflater layoutInflater;
	List<AllCircle> allcircle;
	Activity mActivity;
	/**
	 * Set from the constructor's position argument and compared against each circle's qid, so
	 * callers pass the selected circle's id.
	 */
	int mSelectid;
	// 最大高度
	private int targetHeight;
	// 最大宽度
	private int targetWidht;

	// 选中监听
	private HolderItemClickListener mHolderItemClickListener;

	public CircleSelectSecondAdapter(Context context, List<AllCircle> op,
			int position, Activity activity) {
		mActivity = activity;
		this.context = context;
		this.allcircle = op;
		// 所选圈子的id
		mSelectid = position;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		targetHeight = DensityUtil.dip2px(context, 50);
		targetWidht = targetHeight;
	}

	@Override
	public Object getItem(int section, int position) {
		// section indexes the categories, and position indexes that category's quanlist.
		return allcircle.get(section).quanlist.get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return this.allcircle == null ? 0 : this.allcircle.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Unlike getSectionCount, this assumes the list and every section's quanlist are non-null.
		return this.allcircle.get(section).quanlist.size();
	}

	@Override
	public View getItemView(final int section, final int position,
			View convertView, ViewGroup parent) {
		final int mposition = position;
		final int msection = section;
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
		AllCircle.SecondCircle circle = allcircle.get(section).quanlist.get(position);
		viewHolder.subtitleTv.setText(circle.descrip);


		Fresco.loadAsRoundedCorner(viewHolder.circleIv,circle.icon, 100, 100);

		//设置不能关注
		viewHolder.ifjoinIv.setVisibility(View.GONE);
		// The mark is made visible here, and the qid check below then decides its final state.
		viewHolder.selectIv.setVisibility(View.VISIBLE);
		if(circle.ifbbs!=0){
			String circleStr = circle.qname;
			viewHolder.nameTv.setText(circleStr);
		}else {
			viewHolder.nameTv.setText(circle.qname);
		}

		// For example, with mSelectid 12 only the row whose qid is 12 keeps the select mark. Every
		// other row hides it, including a recycled row that showed it before.
		if (circle.qid == mSelectid) {
			viewHolder.selectIv.setVisibility(View.VISIBLE);
		} else {
			
			viewHolder.selectIv.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so the reported section and position match what
		// this row now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHolderItemClickListener.onHolderClick(msection, mposition);
			}
		});
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;

		// Reuses the given header view or inflates allcircle_header_item with the parent's
		// context. The cast assumes the layout's root is a LinearLayout.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.allcircle_header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		// On every call the header is set non-clickable and its text is set to the category name.
		layout.setClickable(false);
		((TextView) layout.findViewById(R.id.allcircle_header_tv))
				.setText(allcircle.get(section).name);
		return layout;
	}

	public static class ViewHolder {
		public TextView nameTv;
		public TextView subtitleTv;
		public SimpleDraweeView circleIv;
		public TextView ifjoinIv;
		public ImageView selectIv;
	}

	public interface HolderItemClickListener {
		public void onHolderClick(int msection, int mposition);
	}

	public void setHolderOnItemClickListener(
			HolderItemClickListener holderClickListener) {
		this.mHolderItemClickListener = holderClickListener;
	}
}
