/*
 * Base for pager screens. onCreate gathers shared handles into public fields: context, resources,
 * fragment manager, a fragment transaction and the action bar. It then sets the layout and wires a
 * ViewPager if the layout has one, before handing off to subclass hooks. The hooks run in a fixed
 * order: initActionBar only when an action bar exists, then initComponents, then initData. So
 * every field, and mPager when present, is set before any hook runs. The inner adapter stores no
 * pages itself; each call reads the activity's overridable getters.
 */
package com.sydaria.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base screen: sets the layout of getMainContentViewId(), then runs initComponents() and
 * initData(). When the layout holds a ViewPager with the id "mPager", its pages come from
 * getFragmentCount(), getFragmentAtIndex() and getPageTitleAtIndex().
 */
public abstract class BasePagerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

	public Context mContext;
	public Activity mActivity;
	public Resources mRes;
	public FragmentManager mFragmentManager;
	public FragmentTransaction mFragmentTransaction;
	public ActionBar mActionBar;
	public ViewPager mPager;
	public GeneralPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		mRes = getResources();
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mActionBar = getSupportActionBar();
		// Zero skips setContentView; the pager lookup below then finds no view and mPager stays
		// null.
		if (getMainContentViewId() != 0) {
			setContentView(getMainContentViewId());
		}
		// The id is resolved by name at runtime, so layouts without an "mPager" id still work; 0
		// means no such id exists.
		int pagerId = getResources().getIdentifier("mPager", "id", getPackageName());
		// Both checks are needed, because a view carrying that id might not be a ViewPager; in
		// either failing case mPager and mAdapter stay null.
		if (pagerId != 0 && findViewById(pagerId) instanceof ViewPager) {
			mPager = (ViewPager) findViewById(pagerId);
			mAdapter = new GeneralPagerAdapter(mFragmentManager);
			mPager.setAdapter(mAdapter);
			// The activity itself listens; its three callbacks below are empty here for subclasses
			// to override.
			mPager.addOnPageChangeListener(this);
		}
		if (mActionBar != null) {
			initActionBar();
		}
		initComponents();
		initData();
	}

	protected abstract int getMainContentViewId();

	protected abstract void initData();

	protected void initComponents() {
	}

	protected abstract void initActionBar();

	/**
	 * Defaults give a pager with zero pages.
	 */
	protected int getFragmentCount() {
		return 0;
	}

	protected BasePagerFragment getFragmentAtIndex(int index) {
		return null;
	}

	protected abstract CharSequence getPageTitleAtIndex(int position);

	/**
	 * Null when the layout had no "mPager" ViewPager.
	 */
	public ViewPager getViewPager() {
		return mPager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Pages of the screen's ViewPager, asked of the outer activity each time.
	 */
	public class GeneralPagerAdapter extends FragmentPagerAdapter {

		public GeneralPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return getFragmentAtIndex(position);
		}

		@Override
		public int getCount() {
			return getFragmentCount();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getPageTitleAtIndex(position);
		}
	}
}
