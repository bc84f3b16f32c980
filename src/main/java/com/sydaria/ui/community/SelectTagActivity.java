/*
 * Shows a tag list from the launching Intent as wrapping check boxes and returns the list when a
 * box changes. initData reads the TagEntity and calls addView once per tag in order, so each box's
 * index in checkBoxes matches its tag's index in mTagEntity.data.list, which setClickenable
 * depends on. selectcount counts the tags that arrive checked; at four, the boxes of unchecked
 * tags are made unclickable, and touching an unchecked box shows a toast.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.community.TagEntity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.widget.AutoNewLineLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectTagActivity extends BaseFishActivity
implements View.OnClickListener{
	@BindView(R.id.selecttag_autolin)
    AutoNewLineLinearLayout mAutoLin;
	TagEntity mTagEntity;
	/**
	 * One box per tag, in the same order as mTagEntity.data.list.
	 */
	List<CheckBox> checkBoxes;
	/**
	 * Number of tags that arrived checked; later taps do not change it.
	 */
	int selectcount;
	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_select_tag;
	}

	@Override
	protected void initComponents(){
		super.initComponents();
	}

	@Override
	protected void initData() {
		mTagEntity = (TagEntity)getIntent().getSerializableExtra("mTagEntity");
		// Without a tag list, nothing is drawn.
		if(mTagEntity == null || mTagEntity.data == null || mTagEntity.data.list == null)
		{
			return;
		}
		List<TagEntity.CircleTag> tagList = mTagEntity.data.list;
		new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		checkBoxes = new ArrayList<CheckBox>();
		// Reset before the loop, because addView increments it for each pre-checked tag.
		selectcount = 0;
		for(int i = 0;i<tagList.size();i++)
		{
			addView(tagList,i);
		}
	}

	private void selectRightTitle(){
		if(selectcount == 0 )
			TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, "下一步");
		else
			TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, R.string.save);
	}


    private View addView(final List<TagEntity.CircleTag> tagList,int posotion){

        final int mPosition = posotion;
        LayoutInflater inflater3 = LayoutInflater.from(mContext);
        // The display width minus 12*16 pixels is split four ways; for example, on a 1080-pixel
        // display each box is (1080 - 192) / 4 = 222 pixels wide.
        int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth()-12*16;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenWidth/4,LinearLayout.LayoutParams.MATCH_PARENT);
        View view = inflater3.inflate(R.layout.widget_item_select_tag, null,
                false);
        final CheckBox t = (CheckBox) view.findViewById(R.id.selecttag_cb);
        t.setText(tagList.get(posotion).name);
        t.setLayoutParams(params);
        mAutoLin.addView(view);
        // The checked state is set before the listener is attached, so restoring it does not call
        // setFinish.
        t.setChecked(tagList.get(mPosition).ifchecked == 1);
        // Every tag starts out as the caller sent it; checked tags count toward the limit.
        if(tagList.get(mPosition).ifchecked == 1)
            selectcount++;
        t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                mTagEntity.data.list.get(mPosition).ifchecked = 1;
                setFinish();
            }
        });
        t.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // At four selected tags, touching an unchecked box shows the limit toast;
                // returning false leaves the touch to the box's own handling.
                if(selectcount ==4 && !t.isChecked())
                    toast("发帖时您最多可选择4个标签");
                return false;
            }
        });
        checkBoxes.add(t);
        if( tagList.get(mPosition).ifchecked == 1 && selectcount == 4 ){
            setClickenable();
        }
        return view;
    }

	@Override
	public String getTopTitle() {
		return "选择标签";
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Walks checkBoxes and the tag list by their shared index and makes every box whose tag has
	 * ifchecked == 0 unclickable.
	 */
	private void setClickenable(){
		for(int i=0;i<checkBoxes.size();i++){
			if(mTagEntity.data.list.get(i).ifchecked == 0){
				checkBoxes.get(i).setClickable(false);
			}
		}
	}

	private void setClickable(){
		for(int i=0;i<checkBoxes.size();i++){
			if(mTagEntity.data.list.get(i).ifchecked == 0){
				checkBoxes.get(i).setClickable(true);
			}
		}
	}

	private void setFinish(){
		Intent intent = new Intent();
		// Returns the same TagEntity that was received, with its ifchecked values as they now
		// stand.
		intent.putExtra("mTagEntity", mTagEntity);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
}
