/*
 * Shows a circle's tags in a grid and lets the user pick one, returning the whole list with only
 * that tag's ifchecked set to 1. initData takes the TagEntity from the launching Intent and hands
 * its list to TagAdapter. Each cell's click calls setFinish, which rewrites every tag's flag by
 * tagid and finishes with RESULT_OK. The top text button leaves by finishing without setting a
 * result.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.community.TagEntity;
import com.sydaria.ui.base.BaseFishActivity;

import java.util.List;

public class SelectTagV2Activity extends BaseFishActivity {
	@BindView(R.id.hot_selecttag_gridview)
	GridView mGridView;
	TagEntity mTagEntity;
	TagAdapter mAdapter;
	private String mCurSelectedCityId;
	List<TagEntity.CircleTag> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null){
			mCurSelectedCityId = getIntent().getStringExtra("cityId");
		}
	}

	@Override
	public String getTopTitle() {
		return "选择文章标签";
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_selecttag_v2;
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		setSwipeBackEnable(false);
		setReturnBtnEnable(false);
		// Replaces the back arrow with a text cancel button and turns off swipe-back, so the
		// on-screen way out is the text button bound to doClikeBack.
		TopUtil.showView(mActivity,R.id.fish_top_tv_return);
		TopUtil.updateLeftTitle(mActivity,R.id.fish_top_tv_return, R.string.cancle);
		TopUtil.updateTextViewSize(mActivity,R.id.fish_top_tv_return,14);
		findViewById(R.id.fish_top_btn_return).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		mTagEntity = (TagEntity) getIntent().getSerializableExtra("mTagEntity");
		if (mTagEntity == null
				|| mTagEntity.data == null
				|| mTagEntity.data.list == null){
			return;
		}
		// When CheckUtil.isValidate rejects the list, the grid gets no adapter.
		if (mTagEntity == null
				|| mTagEntity.data == null
				|| !CheckUtil.isValidate(mTagEntity.data.list)){
			return;
		}else{
			// mList and mTagEntity.data.list are the same list, so setFinish and the adapter can
			// index either one.
			mList = mTagEntity.data.list;
			mAdapter = new TagAdapter(mContext,mList);
			mGridView.setAdapter(mAdapter);
		}
	}

	private void setFinish(TagEntity.CircleTag tag){
		// Matches by tagid rather than position, so every tag sharing the tapped tagid is marked;
		// for example, with tagids 3, 5, 7 and 5 tapped, the flags become 0, 1, 0.
		for (int i = 0;i<mList.size();i++){
			if(mList.get(i).tagid == tag.tagid){
				mTagEntity.data.list.get(i).ifchecked = 1;
			}else {
				mTagEntity.data.list.get(i).ifchecked = 0;
			}

		}
		Intent intent = new Intent();
		intent.putExtra("mTagEntity", mTagEntity);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	class TagAdapter extends SimpleBaseAdapter<TagEntity.CircleTag>{
		public TagAdapter(Context context, List<TagEntity.CircleTag> data) {
			super(context, data);
		}
		@Override
		public int getItemResource(int position) {
			return R.layout.gridview_item_selecttag;
		}
		@Override
		public View getItemView(final int position, View convertView,
								SimpleBaseAdapter<TagEntity.CircleTag>.ViewHolder viewHolder) {
			try {
				final int mPosition = position;
				// data is the list given to the constructor, mList, so position also indexes
				// mTagEntity.data.list.
				final TagEntity.CircleTag tag = data.get(position);
				TextView cityTv = (TextView) viewHolder.getView(R.id.item_select_tag);
				cityTv.setText(tag.name);
				// Checked tags are drawn with white text on the checked background; the others use
				// the unchecked text and background colors.
				if(mTagEntity.data.list.get(mPosition).ifchecked == 1)
				{
					cityTv.setTextColor(getResources().getColor(R.color.white));
					cityTv.setBackgroundColor(getResources().getColor(R.color.text_color_09aded));
				}
				else{
					cityTv.setTextColor(getResources().getColor(R.color.text_color_1a1a1a));
					cityTv.setBackgroundColor(getResources().getColor(R.color.bg_color_f6f6f6));
				}
				cityTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The flag is set here first, though setFinish then recomputes every flag
						// from the tag's tagid.
						mTagEntity.data.list.get(mPosition).ifchecked = 1;
						setFinish(tag);
					}
				});
			} catch (Exception e) {
				// An error while filling a cell is only logged, and the cell is returned as it is.
				Log.e(e.getMessage(), e);
			}
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	@Nullable
	@OnClick(R.id.fish_top_tv_return)
	public void doClikeBack(){
		// Finishing without setResult gives the caller RESULT_CANCELED, which
		// SelectJoinCircleActivity ignores, so its screen stays open.
		finish();
	}
}
