/*
 * Hosts two coupon tabs in the base activity's pager and keeps their data fresh after a result
 * returns. getFragmentAtIndex creates each fragment and caches it by index in mCacheFragment,
 * while mRefreshStatus holds one pending-refresh flag per tab. refreshData marks every tab stale,
 * refreshes the visible fragment at once and clears its flag. onPageSelected then refreshes any
 * other tab the first time it is shown afterwards.
 */
package com.sydaria.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.ui.BasePagerFragment;
import com.sydaria.base.widget.PagerSlidingTabStrip;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.card.detail.CouponFragment;

public class CardPackageActivity extends BaseFishActivity {

	@BindView(R.id.mTabs)
	PagerSlidingTabStrip tabs;
	/**Tab标题数组*/
	private String[] tabStrArray;
	/**缓存的Fragment*/
    private SparseArray<BasePagerFragment> mCacheFragment = new SparseArray<>();
    /**Tab状态*/
	private SparseArray<Boolean> mRefreshStatus=new SparseArray<>();

	@Override
	protected int getMainContentViewId() {// 使用子类布局layout
		return R.layout.activity_couponpackage;
	}

	@Override
	public String getTopTitle() {
		return "卡券";
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		setReturnBtnEnable(true);
		initPagerSlidingTabStrip();
	}

	private void initPagerSlidingTabStrip() {
		// Re-fetches the tab strip that @BindView also fills, then attaches it to the base class's
		// mPager with the page listener below.
		tabs=(PagerSlidingTabStrip) findViewById(R.id.mTabs);
		tabStrArray=mRes.getStringArray(R.array.minecard_cardpackage_tab_titles);
		tabs.setViewPager(mPager);
		tabs.setOnPageChangeListener(tabChangeListener);
	}

	ViewPager.OnPageChangeListener tabChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Refreshes only when the tab's flag is true, then clears the flag so that a later
			// selection does not reload the tab again. The flags are Boolean objects, so this
			// relies on initData having stored a value for each tab.
			switch (position) {
			case 0:
				if(mRefreshStatus.get(0)){
					BasePagerFragment fragment = mCacheFragment.get(0);
					if (fragment instanceof BuyCouponFragment) {
						((BuyCouponFragment) fragment).onRefresh();
						mRefreshStatus.put(0, false);
					}
				}
				break;
			case 1:
				if(mRefreshStatus.get(1)){
					BasePagerFragment fragment = mCacheFragment.get(1);
					if (fragment instanceof CouponFragment) {
						((CouponFragment) fragment).onRefresh();
						mRefreshStatus.put(1, false);
					}
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Starts every tab as not needing a refresh, with one entry per title.
	 */
	@Override
	protected void initData() {
		for (int i = 0; i < tabStrArray.length; i++) {
			mRefreshStatus.put(i, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(RESULT_OK==resultCode){
			switch(requestCode){
			// Request code 100 with RESULT_OK triggers refreshData; other codes are ignored.
			case 100:
				refreshData();
				break;
			}
		}
	}

	@Override
	protected int getFragmentCount() {
		// Titles are loaded here if needed, so this does not depend on initPagerSlidingTabStrip
		// having run first.
		if(null == tabStrArray){
			tabStrArray=mRes.getStringArray(R.array.minecard_cardpackage_tab_titles);
		}
		return tabStrArray.length;
	}

	@Override
	protected CharSequence getPageTitleAtIndex(int position) {
		if(null == tabStrArray){
			tabStrArray=mRes.getStringArray(R.array.minecard_cardpackage_tab_titles);
		}
		return tabStrArray[position];
	}

	@Override
	protected BasePagerFragment getFragmentAtIndex(int index) {
		BasePagerFragment fragment = null;
		Bundle data = new Bundle();
		switch (index) {
			case 0:
				fragment = new BuyCouponFragment();
				// The footer flag is 1 for the first tab and 0 for the second. An index beyond 1
				// leaves fragment null, and that null is cached and returned.
				data.putInt("ifShowFooter", 1);
				fragment.setArguments(data);
				break;
			case 1:
				fragment = new CouponFragment();
				data.putInt("ifShowFooter", 0);
				fragment.setArguments(data);
				break;
		}
		mCacheFragment.put(index, fragment);	//将对象缓存起来
		return fragment;
	}

	public void refreshData() {
		//各类变量置为刷新状态
		for (int i = 0; i < tabStrArray.length; i++) {
			mRefreshStatus.put(i, true);
		}
		//当前类刷新、其他类不刷新
		int index=getViewPager().getCurrentItem();
		// Example: with tab 1 visible, its CouponFragment is refreshed and flag 1 is reset, while
		// flag 0 stays true until tab 0 is selected. If nothing is cached for the current index,
		// all flags stay true.
		BasePagerFragment fragment = mCacheFragment.get(index);
		if (null == fragment) {
			return;
		} else if (fragment instanceof BuyCouponFragment) {
			((BuyCouponFragment) fragment).onRefresh();
			mRefreshStatus.put(index, false);
		}
		if (fragment instanceof CouponFragment) {
			((CouponFragment) fragment).onRefresh();
			mRefreshStatus.put(index, false);
		}
	}
}
