/*
 * Holds the ButterKnife binding made in onCreateView and releases it in onDestroyView, so bound
 * fields are valid only between those two calls. initComponents runs on the new view, and initData
 * runs after it, once the activity exists.
 */
package com.sydaria.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base dialog fragment: inflates and binds getMainContentViewId(), then runs
 * initComponents(View) and, once the activity is created, initData().
 */
public abstract class BaseFishDialogFragment extends DialogFragment {

	public Context mContext;
	public Activity mActivity;

	private Unbinder unbinder;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// mContext is the activity itself, not the application context, so it is valid only while
		// attached.
		mActivity = getActivity();
		mContext = mActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getMainContentViewId(), container, false);
		// Binding before initComponents lets subclasses use bound fields there.
		unbinder = ButterKnife.bind(this, view);
		initComponents(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The guard covers a view that was never created; clearing the unbinder prevents a second
		// unbind, which would throw.
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}

	public abstract int getMainContentViewId();

	public void initComponents(View view) {
	}

	public abstract void initData();

	public Drawable getDrawableById(int drawableId) {
		// Negative ids return null without a lookup.
		return drawableId < 0 ? null : ContextCompat.getDrawable(mContext, drawableId);
	}
}
