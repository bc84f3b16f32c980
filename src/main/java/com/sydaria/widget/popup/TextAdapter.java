package com.sydaria.widget.popup;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Text rows of a filter menu. The selected row has the selected background and, at its right,
 * the selected picture; rows that open a sub menu (true in the sub map) show the sub picture
 * instead when selected. A tap selects the row and tells the listener.
 */
public class TextAdapter extends BaseAdapter {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private final Context mContext;
	private final List<String> mData;
	private final int mSelectedDrawable;
	private final int mNormalDrawable;
	private int mSelectedPosition = -1;
	private int mSelectedBg;
	private int mNormalBg;
	private float mTextSize = 14;
	private int mSubSelectDrawableId;
	private Map<Integer, Boolean> mSubMap;
	private OnItemClickListener mListener;

	public TextAdapter(Context context, List<String> data, int selectedDrawable, int normalDrawable) {
		mContext = context;
		mData = data;
		mSelectedDrawable = selectedDrawable;
		mNormalDrawable = normalDrawable;
	}

	public void setViewBackgroud(int selectedBg, int normalBg) {
		mSelectedBg = selectedBg;
		mNormalBg = normalBg;
	}

	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	public void setSelectedPositionNoNotify(int position) {
		mSelectedPosition = position;
	}

	public void setSubSelectDrawableId(int drawableId) {
		mSubSelectDrawableId = drawableId;
	}

	/** Which rows open a sub menu; mode is kept for the caller's bookkeeping. */
	public void setSubMap(Map<Integer, Boolean> subMap, int mode) {
		mSubMap = subMap;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		view.setText(mData.get(position));
		boolean selected = position == mSelectedPosition;
		view.setBackgroundColor(selected ? mSelectedBg : mNormalBg);
		int right = selected ? mSelectedDrawable : mNormalDrawable;
		if (selected && mSubMap != null && Boolean.TRUE.equals(mSubMap.get(position)) && mSubSelectDrawableId > 0) {
			right = mSubSelectDrawableId;
		}
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, Math.max(0, right), 0);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectedPosition = position;
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}
}
