/*
 * Lays out a list of tag entries as toggleable chips spread over four horizontally scrolling rows,
 * and inserts an entry's sub tags around its chip when that entry is selected. setData clears the
 * rows, resets the shared counters parentIndex, gloIndex and subIndex, and rebuilds. initItem
 * creates one chip per entry through createItem, and each entry already marked selected is
 * expanded through addAllItem and addItem. Those place sub chips made by createSubItem at
 * positions computed by insetIndex. Clicking a chip flips its checked state and writes "1" or "0"
 * into that entry's isSelect, so mData holds the current selection; it is written to a cache file
 * when the view is detached and can be read back or cleared.
 */
package com.sydaria.ui.flowtag;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.FileUtils;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.ResIdUtils;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.flowtag.FlowTagEntity.TagInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlowTag extends HorizontalScrollView {

	/**
	 * Cache file name shared by saveCacheData, getCacheData and clearCacheData.
	 */
	public static final String fileName = "flow_tag_cache_data";

	/**
	 * Number of rows, and also the chunk size used when a long sub list is split.
	 */
	public static final int MAX_ROW = 4;

	/**
	 * Filled by initContainer; the array index is the row number that each chip stores as its view
	 * tag.
	 */
	ViewGroup mContainerViews[] = new ViewGroup[MAX_ROW];

	/**
	 * setData assigns the caller's list here, and click handlers write isSelect into its entries,
	 * so that list itself is changed.
	 */
	public List<TagInfo> mData = new ArrayList<TagInfo>();

	public FlowTag(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public FlowTag(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FlowTag(Context context) {
		super(context);
		initView();
	}

	/**
	 * The counters must be reset so that createItem starts again from the first entry and
	 * createSubItem from the first sub tag.
	 */
	public void setData(List<TagInfo> data) {
		this.mData = data;
		for (ViewGroup container : mContainerViews) {
			container.removeAllViews();
		}
		parentIndex = 0;
		gloIndex = 0;
		subIndex = 0;
		initItem();
	}

	private void initView() {
		initContainer();
	}

	private void initContainer() {
		// Inflated with no root and added as the single child, because a HorizontalScrollView
		// holds one direct child.
		View containers = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_fish_tag, null);
		for (int i = 0; i < mContainerViews.length; i++) {
			// Ids are looked up by name, so row i maps to "container" plus (i + 1), giving
			// container1 to container4.
			int resId = ResIdUtils.getIdentifier(getContext(), "container"
					+ (i + 1), "id");
			mContainerViews[i] = (ViewGroup) containers.findViewById(resId);
		}
		addView(containers);
	}

	/**
	 * Each row gets dataCount / MAX_ROW parent tags and the remainder goes to rows from index 2
	 * upward, wrapping to row 0. For example, 10 tags give 2 per row, and the last 2 go to rows 2 and 3.
	 */
	private void initItem() {
		int dataCount = mData.size();
		int rowDataCount = dataCount / MAX_ROW;

		// Rows are filled in order, so with 10 entries row 0 gets entries 0 and 1, row 1 gets
		// entries 2 and 3, and so on.
		for (int i = 0; i < MAX_ROW; i++) {
			for (int j = 0; j < rowDataCount; j++) {
				ViewGroup item = createItem(i);
				mContainerViews[i].addView(item);

				// The position is read after adding, so sub chips are inserted relative to where
				// the chip now sits.
				int itemIndex = mContainerViews[i].indexOfChild(item);

				// createItem has just set gloIndex to the entry it built, so this expands that
				// entry at once if it is stored as selected.
				if(gloIndex < mData.size() && "1".equals(mData.get(gloIndex % mData.size()).isSelect)) {
					this.addAllItem(i, itemIndex, gloIndex, mData.get(gloIndex).sub.size());
				}
			}
		}

		
		// Leftover count is 0 to 3 and is placed by getSequence.
		int residueCount = dataCount % MAX_ROW;
		int[] residueRow = getSequence(residueCount);
		for (int i = 0; i < residueCount; i++) {
			ViewGroup item = createItem(residueRow[i]);
			mContainerViews[residueRow[i]].addView(item);
			
			int itemIndex = mContainerViews[residueRow[i]].indexOfChild(item);
			
			if(gloIndex < mData.size() && "1".equals(mData.get(gloIndex % mData.size()).isSelect)) {
				this.addAllItem(residueRow[i], itemIndex, gloIndex, mData.get(gloIndex).sub.size());
			}
		}
	}
	
	/**
	 * Maps the leftovers to rows 2, 3, 0 in that order, so a remainder of 3 gives {2, 3, 0}.
	 */
	private int[] getSequence(int residueCount) {
		int[] sequence = new int[residueCount];
		for (int i = 0; i < residueCount; i++) {
			sequence[i] = (i + 2) % MAX_ROW;
		}
		return sequence;
	}

	/**
	 * Builds a random permutation of 0 to total-1 by drawing without replacement. Each draw picks
	 * one of the first length+1 slots and then moves the last unused value into the slot just
	 * taken. With {0,1,2}, drawing slot 1 yields 1 and leaves {0,2} for the next two draws.
	 */
	public int[] getRandomSequence(int total) {
		int[] resultArray = new int[total];
		int[] sourceArray = new int[total];
		for (int i = 0; i < total; i++) {
			sourceArray[i] = i;
		}
		Random rand = new Random();
		for (int i = 0, length = total - 1; i < total; i++, length--) {
			int randInt = rand.nextInt(length + 1);
			resultArray[i] = sourceArray[randInt];
			sourceArray[randInt] = sourceArray[length];
		}
		return resultArray;
	}
	
	/**
	 * Index of the entry most recently built by createItem; initItem reads it right after each
	 * call.
	 */
	int gloIndex = 0;

	/**
	 * Next entry to build; it advances once per createItem call.
	 */
	int parentIndex = 0;

	private ViewGroup createItem(final int rowIndex) {
		ViewGroup Item = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.widget_tag_item, mContainerViews[rowIndex], false);
		Item.setTag(rowIndex);
		final TagView tag = (TagView) Item.findViewById(R.id.tag_text);
		
		// Captured so that the click handler keeps referring to this chip's entry, not to the
		// counter's later value.
		final int curParentIndex = parentIndex;
		gloIndex = curParentIndex;

		
		TagInfo tagInfo = mData.get(curParentIndex % mData.size());
		
		// Stroke and fill share one color, so a checked chip is filled while an unchecked one is
		// white with a colored outline. Its text turns white when checked.
		tag.setBackground(createBgSelector(tagInfo.color , tagInfo.color));
		tag.setTextColor(createColorStateList(tagInfo.color, "#ffffff"));
		if("1".equals(tagInfo.isSelect)) {
			tag.toggle();
		}
		tag.setText(tagInfo.name);

		parentIndex++;

		Item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sub chips are inserted only on a click that checks a chip with subs while
				// isExpanded() is false. Unchecking only flips the state and isSelect, and any
				// inserted sub chips stay where they are.
				if(!tag.isChecked() && !tag.isExpanded()) {
					if (hasSub(mData.get(curParentIndex))) {
						// The row comes from the view tag set at creation. The index is found at
						// click time because earlier insertions may have moved the chip.
						int rowIndex = (Integer) v.getTag();
						int itemIndex = mContainerViews[rowIndex].indexOfChild(v);
						
						if (curParentIndex < mData.size())
							addAllItem(rowIndex , itemIndex, curParentIndex, mData.get(curParentIndex).sub.size());
					}
				}
				
				tag.toggle();
				
				// Writing the state into the entry lets saveCacheData persist it and lets a later
				// setData expand the entry again.
				if(tag.isChecked()) {
					mData.get(curParentIndex % mData.size()).isSelect = "1";
				}else {
					mData.get(curParentIndex % mData.size()).isSelect = "0";
				}
				
			}
		});

		return Item;
	}

	public boolean hasSub(TagInfo tagInfo) {
		return tagInfo != null && CheckUtil.isValidate(tagInfo.sub);
	}

	private void addAllItem(int rowIndex, int itemIndex,
			int curParentIndex, int subCount) {
		// More than four subs are split into chunks of four. For example, 10 gives repeatTimes 3
		// and chunks of 4, 4 and 2.
		if(subCount > MAX_ROW) {
			int repeatTimes;
			if(subCount % MAX_ROW == 0) {
				repeatTimes = subCount / MAX_ROW;
			}else {
				repeatTimes = subCount / MAX_ROW + 1;
			}
			
			for(int i = 0 ; i < repeatTimes ; i++) {
				// Only the first chunk resets subIndex, so later chunks carry on through the sub
				// list. Each chunk is anchored one position further right, at itemIndex + i.
				if(i + 1 == repeatTimes) {
					addItem(rowIndex, itemIndex + i, curParentIndex, subCount - i * MAX_ROW , false);
				}else if(i == 0){
					addItem(rowIndex, itemIndex + i, curParentIndex, MAX_ROW);
				}else {
					addItem(rowIndex, itemIndex + i, curParentIndex , MAX_ROW , false);
				}
			}
			
		}else {
			// Covers 1 to 4 subs; a count of 0 is ignored by addItem.
			addItem(rowIndex, itemIndex, curParentIndex, subCount);
		}
	}

	int subIndex = 0;

	private void addItem(int rowIndex, int itemIndex,
			int curParentIndex, int subCount) {
		addItem(rowIndex, itemIndex, curParentIndex, subCount, true);
	}
	
	private void addItem(int rowIndex, int itemIndex,
			int curParentIndex, int subCount,boolean newLine) {
		// An entry with no subs adds nothing.
		if (subCount == 0)
			return;

		// A new expansion starts from the first sub tag; continuation chunks keep the running
		// subIndex.
		if (newLine) {
			subIndex = 0;
		}
		
		// Four subs go two in the chip's row and two in a neighbouring row. In the chip's row, one
		// goes at itemIndex, which pushes the chip right, and one at itemIndex + 2, just after it.
		// The call order fixes which sub goes where, because each createSubItem call takes the
		// next subIndex.
		if (subCount % MAX_ROW == 0) {
			// Row 0 has no row above, so both extra chips go to row 1. The last row uses the row
			// above, and a middle row sends one chip up and one down.
			if (rowIndex == 0) {
				mContainerViews[rowIndex].addView(createSubItem(rowIndex, curParentIndex),
						insetIndex(rowIndex, itemIndex));
				mContainerViews[rowIndex + 1].addView(createSubItem(
						rowIndex + 1, curParentIndex),
						insetIndex(rowIndex + 1, itemIndex));
				mContainerViews[rowIndex].addView(createSubItem(rowIndex, curParentIndex),
						insetIndex(rowIndex, itemIndex + 2));
				mContainerViews[rowIndex + 1].addView(createSubItem(
						rowIndex + 1, curParentIndex),
						insetIndex(rowIndex + 1, itemIndex + 2));
			} else if (rowIndex == MAX_ROW - 1) {
				mContainerViews[rowIndex].addView(createSubItem(rowIndex, curParentIndex),
						insetIndex(rowIndex, itemIndex));
				mContainerViews[rowIndex - 1].addView(createSubItem(
						rowIndex - 1, curParentIndex),
						insetIndex(rowIndex - 1, itemIndex, rowIndex));
				mContainerViews[rowIndex].addView(createSubItem(rowIndex, curParentIndex),
						insetIndex(rowIndex, itemIndex + 2));
				mContainerViews[rowIndex - 1].addView(createSubItem(
						rowIndex - 1, curParentIndex),
						insetIndex(rowIndex - 1, itemIndex + 2, rowIndex));
			} else {
				mContainerViews[rowIndex].addView(createSubItem(rowIndex, curParentIndex),
						insetIndex(rowIndex, itemIndex));
				mContainerViews[rowIndex - 1].addView(createSubItem(
						rowIndex - 1, curParentIndex),
						insetIndex(rowIndex - 1, itemIndex, rowIndex));
				mContainerViews[rowIndex].addView(createSubItem(rowIndex, curParentIndex),
						insetIndex(rowIndex, itemIndex + 2));
				mContainerViews[rowIndex + 1].addView(createSubItem(
						rowIndex + 1, curParentIndex),
						insetIndex(rowIndex + 1, itemIndex, rowIndex));
			}
		} else if (subCount % MAX_ROW == 1) {
			// One sub goes just before the chip.
			mContainerViews[rowIndex].addView(createSubItem(rowIndex, curParentIndex),
					insetIndex(rowIndex, itemIndex));
		} else if (subCount % MAX_ROW == 2) {
			// Two subs go one on each side of the chip.
			mContainerViews[rowIndex].addView(createSubItem(rowIndex, curParentIndex),
					insetIndex(rowIndex, itemIndex));
			mContainerViews[rowIndex].addView(createSubItem(rowIndex, curParentIndex),
					insetIndex(rowIndex, itemIndex + 2));
		} else if (subCount % MAX_ROW == 3) {
			// Three subs go one on each side of the chip, and the third goes into a neighbouring
			// row near itemIndex + 1.
			mContainerViews[rowIndex].addView(createSubItem(rowIndex, curParentIndex),
					insetIndex(rowIndex, itemIndex));
			mContainerViews[rowIndex].addView(createSubItem(rowIndex, curParentIndex),
					insetIndex(rowIndex, itemIndex + 2));

			// The last row has no row below, so the third chip goes above instead.
			if (rowIndex == MAX_ROW - 1) {
				mContainerViews[rowIndex - 1].addView(createSubItem(
						rowIndex - 1, curParentIndex), insetIndex(rowIndex - 1,
						itemIndex + 1, rowIndex));
			} else {
				mContainerViews[rowIndex + 1].addView(createSubItem(
						rowIndex + 1, curParentIndex), insetIndex(rowIndex + 1,
						itemIndex + 1, rowIndex));
			}
		}
	}

	private ViewGroup createSubItem(int rowIndex, final int curParentIndex) {
		// Captured before subIndex is incremented, so the handler edits this sub entry. Callers
		// must keep subIndex below the sub list's size.
		final int curSubIndex = subIndex;
		ViewGroup Item = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.widget_tag_item, mContainerViews[rowIndex], false);
		Item.setTag(rowIndex);
		final TagView tag = (TagView) Item.findViewById(R.id.tag_text);
		final List<TagInfo> sub = mData.get(curParentIndex).sub;
		TagInfo tagInfo = sub.get(subIndex);
		tag.setText(tagInfo.name);
		tag.setBackground(createBgSelector(tagInfo.color, tagInfo.color));
		tag.setTextColor(createColorStateList(tagInfo.color, "#ffffff"));

		
		if("1".equals(tagInfo.isSelect)) {
			tag.toggle();
		}
		Item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tag.toggle();
				Log.i("curParentIndex: " + curParentIndex);
				Log.i("curSubIndex: " + curSubIndex);
				Log.i("subname: " + sub.get(curSubIndex).name);
				
				if(tag.isChecked()) {
					// This writes into the sub entry inside mData, so the choice is saved together
					// with the parent list.
					sub.get(curSubIndex).isSelect = "1";
				}else {
					sub.get(curSubIndex).isSelect = "0";
				}
			}
		});

		subIndex++;

		return Item;
	}

	/**
	 * Clamps the position to the row's child count, so a too-large index appends. For example, 3
	 * children and itemIndex 5 give 3.
	 */
	private int insetIndex(int rowIndex, int itemIndex) {
		int count = mContainerViews[rowIndex].getChildCount();

		return count > itemIndex ? itemIndex : count;
	}

	/**
	 * If the target row is longer than the chip's row, an in-range index is shifted right by the
	 * length difference, otherwise the result is count - 1. For example, 6 children against 4 with
	 * itemIndex 2 give 4. Otherwise it clamps like the two-argument form.
	 */
	private int insetIndex(int rowIndex, int itemIndex, int oldRowIndex) {
		int count = mContainerViews[rowIndex].getChildCount();
		int oldCount = mContainerViews[oldRowIndex].getChildCount();
		if (count > oldCount) {
			return count > itemIndex ? itemIndex + Math.abs(oldCount - count)
					: count - 1;
		} else {
			return count > itemIndex ? itemIndex : count;
		}
	}
	
	public Drawable createShape(String strokeColorStr) {
		return  this.createShape(strokeColorStr, "#ffffff");
	}
	
	public Drawable createShape(String strokeColorStr,String fileColorStr) {
		// The 1 dp stroke and 15 dp corner radius are converted to pixels for this device.
		int strokeWidth = DensityUtil.dip2px(getContext(), 1.0);
		int roundRadius = DensityUtil.dip2px(getContext(), 15.0);
		
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so tag
		// colors must be in a format it accepts, such as #rrggbb.
		int strokeColor = Color.parseColor(strokeColorStr);  
		int fillColor = Color.parseColor(fileColorStr);  

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		gd.setStroke(strokeWidth, strokeColor);

		return gd;
	}

	public StateListDrawable createBgSelector(String strokeColorStr,String fillColorStr){
		// A StateListDrawable uses the first state set that matches, so the empty catch-all set
		// must be added last.
		StateListDrawable stalistDrawable  = new StateListDrawable();
		int pressed = android.R.attr.state_pressed;
		int window_focused = android.R.attr.state_window_focused;
		int focused = android.R.attr.state_focused;
		int selected = android.R.attr.state_selected;
		int checked = android.R.attr.state_checked;
		stalistDrawable.addState(new int[]{pressed,window_focused}, createShape(strokeColorStr,fillColorStr));//按下
		stalistDrawable.addState(new int[]{pressed ,-focused},  createShape(strokeColorStr,fillColorStr));//没有获得焦点
		stalistDrawable.addState(new int[]{selected,focused},  createShape(strokeColorStr,fillColorStr));//focused
		stalistDrawable.addState(new int[]{checked},  createShape(strokeColorStr,fillColorStr));//checked
		stalistDrawable.addState(new int[]{}, createShape(strokeColorStr));//statenormal
		return stalistDrawable;
	}

	private ColorStateList createColorStateList(String normalStr,
			String checkedStr) {
		int normal = Color.parseColor(normalStr); // 非选择状态颜色
		int checked = Color.parseColor(checkedStr); // 选中状态颜色
		// The checked color is listed first because the empty state set matches every state.
		int[] colors = new int[] { checked, normal };
		int[][] states = new int[2][];
		states[0] = new int[] { android.R.attr.state_checked };
		states[1] = new int[] {};
		ColorStateList colorList = new ColorStateList(states, colors);
		
		return colorList;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Persists the current selection each time the view leaves the window.
		saveCacheData();
	}
	
	public void saveCacheData() {
		FileUtils.write(getContext(), fileName, mData);
	}
	
	public List<TagInfo> getData() {
		return mData;
	}

	@SuppressWarnings("unchecked")
	public List<TagInfo> getCacheData() {
		// Returns whatever FileUtils.read yields for the cache file, cast without a check.
		return (List<TagInfo>) FileUtils.read(getContext(), fileName);
	}
	
	public void clearCacheData() {
		// Clears the cache by overwriting it with an empty list rather than removing the file.
		FileUtils.write(getContext(), fileName, new ArrayList<TagInfo>());
	}
	
}
