package com.sydaria.base.widget.swipeback;

import android.os.Bundle;
import android.widget.Toast;

import com.sydaria.base.app.BaseApplication;
import com.sydaria.base.ui.BasePagerActivity;

/**
 * Root of the app's screens: a pager screen whose content can be swiped away to the right.
 * protectApp() runs when a screen is created in a process that did not start from the splash.
 */
public abstract class SwipeBackPagerActivity extends BasePagerActivity implements SwipeBackActivityBase {

	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mSwipeBackLayout = new SwipeBackLayout(this);
		mSwipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
			@Override
			public void onSwipeBack() {
				SwipeBackPagerActivity.this.onSwipeBack();
				if (!isFinishing()) {
					finish();
					overridePendingTransition(0, 0);
				}
			}
		});
		super.onCreate(savedInstanceState);
		if (BaseApplication.forceKillFlag == -1) {
			protectApp();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSwipeBackLayout.attachToActivity(this);
	}

	/** Called once the content has been swiped away, before the screen finishes. */
	protected void onSwipeBack() {
	}

	protected abstract void protectApp();

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	public void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void toast(int resId) {
		Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public int getIdentifier(String name, String defType) {
		return getResources().getIdentifier(name, defType, getPackageName());
	}
}
