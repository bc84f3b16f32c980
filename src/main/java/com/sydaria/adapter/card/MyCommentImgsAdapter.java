/*
 * Shows a comment's images as equal square thumbnails. getView inflates a cell once and keeps its
 * ImageView in a holder stored as the view tag, and bindView sizes that view to a side computed
 * once in the constructor before loading the image named by the entry. getItem returns the
 * position itself, not the image entry.
 */
package com.sydaria.adapter.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sydaria.R;
import com.sydaria.bean.card.MyOrderListEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.utils.ImageLoader;

import java.util.List;

/**
 * 评论图片
 */

public class MyCommentImgsAdapter extends BaseAdapter {

	private List<MyOrderListEntity.CommentImgs> mListData;

	private LayoutInflater mInflater;
	/**
	 * Rewritten by each getCount call; a null list gives 0.
	 */
	private int mItemCount;
	
	/**
	 * Side in pixels for every thumbnail: a quarter of StringUtils.getDisplayMetrics(context, 0)
	 * minus 35, using integer division; 1080 gives 270 - 35 = 235.
	 */
	int imgWidth = 0;
	ImageLoader imageLoader;
	public MyCommentImgsAdapter(Context context, List<MyOrderListEntity.CommentImgs> data) {
		this.mListData = data;
		imageLoader = ImageLoader.getInstance(context);
		imgWidth = StringUtils.getDisplayMetrics(context, 0)/4-35;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		if (mListData != null)
			mItemCount = mListData.size();
		else
			mItemCount = 0;
		return mItemCount;
	}


	@Override
	public Object getItem(int position) {
		return position;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ThreadsViewHolder threadsViewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_comment_img_listitem, null);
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
		holder.comment_img_name = (ImageView) view
				.findViewById(R.id.comment_img_name);

		return holder;
	}

	/**
	 * 绑定数据
	 * 
	 * @param position
	 * @param holder
	 */

	private void bindView(int position, ThreadsViewHolder holder) {

		final MyOrderListEntity.CommentImgs comment = mListData.get(position);

		// Width and height are set on every bind, so recycled cells stay square whatever the image
		// size.
		ViewGroup.LayoutParams params=holder.comment_img_name.getLayoutParams();
		params.height = imgWidth;
		params.width = imgWidth;
		holder.comment_img_name.setLayoutParams(params);
		// The entry's name field is what the loader receives as the image source.
		imageLoader.displayImage(comment.name, holder.comment_img_name);

	}




	public final class ThreadsViewHolder {
		public ImageView comment_img_name;

	}

}
