/*
 * Builds one equal-width tab per text, ties each tab to the view at the same index, and shows that
 * view in a PopupWindow dropped below this row. mShownIndex records which tab's popup is open.
 * toggle always closes the open one before deciding what to do, so at most one popup shows, and a
 * second tap on the same tab only closes it. The listener hears about openings, not closings.
 */
package com.sydaria.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * Row of filter tabs; tapping one drops its menu view down under the row, tapping it again (or
 * back) closes it. Each menu view gets its tab index as id.
 */
public class ExpandTabView extends LinearLayout {

	public interface OnButtonClickListener {
		void onClick(View view, int selectPosition);
	}

	private final ArrayList<RadioButton> mTabs = new ArrayList<RadioButton>();
	private ArrayList<View> mViews = new ArrayList<View>();
	private OnButtonClickListener mListener;
	private PopupWindow mPopup;
	/**
	 * -1 means no popup is open; onPressBack resets it to -1 on every call.
	 */
	private int mShownIndex = -1;

	public ExpandTabView(Context context) {
		super(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(ArrayList<String> texts, ArrayList<View> views) {
		removeAllViews();
		mTabs.clear();
		// views needs an entry for each text, or views.get(i) throws; extra views get no tab.
		mViews = views;
		for (int i = 0; i < texts.size(); i++) {
			final int index = i;
			views.get(i).setId(i);
			RadioButton tab = new RadioButton(getContext());
			// A transparent button drawable hides the radio circle, so only the text shows.
			tab.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			tab.setGravity(Gravity.CENTER);
			tab.setText(texts.get(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(index);
				}
			});
			mTabs.add(tab);
			// A width of 0 with weight 1 shares the row width equally among the tabs.
			addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private void toggle(int index) {
		// This is read before onPressBack, because onPressBack sets mShownIndex to -1.
		boolean same = index == mShownIndex;
		onPressBack();
		if (same) {
			return;
		}
		View view = mViews.get(index);
		// A view has one parent at a time, so it is taken out of its previous parent, such as an
		// earlier popup, before a new PopupWindow takes it.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopup.showAsDropDown(this);
		mShownIndex = index;
		mTabs.get(index).setChecked(true);
		if (mListener != null) {
			mListener.onClick(mTabs.get(index), index);
		}
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mListener = listener;
	}

	/** Closes the open menu; false when none was open. */
	public boolean onPressBack() {
		// The bounds check covers an index left over from before setValue rebuilt the tabs.
		if (mShownIndex >= 0 && mShownIndex < mTabs.size()) {
			mTabs.get(mShownIndex).setChecked(false);
		}
		// It returns true only if a popup was actually showing, but the index is cleared either
		// way.
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
			mShownIndex = -1;
			return true;
		}
		mShownIndex = -1;
		return false;
	}

	public String getTitle(int position) {
		// An index outside the tabs gives an empty string.
		return position >= 0 && position < mTabs.size() ? mTabs.get(position).getText().toString() : "";
	}

	public void setTitle(String title, int position) {
		if (position >= 0 && position < mTabs.size()) {
			mTabs.get(position).setText(title);
		}
	}

	/** Puts all tabs back unselected, without their arrows. */
	public void resetUI() {
		for (RadioButton tab : mTabs) {
			tab.setChecked(false);
			tab.setCompoundDrawables(null, null, null, null);
		}
	}
}
