/*
 * Shows the user's favorites as pager tabs, with a tab strip that switches the pager. Which tabs
 * exist depends on UIHelper.checkXmFish: when it is true the titles come from a string array,
 * otherwise a single "帖子" tab is used and the strip is hidden. The title array drives the fragment
 * count and page titles, and each page index maps to a fragment type.
 */
package com.sydaria.ui.mine;

import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.ui.BasePagerFragment;
import com.sydaria.common.UIHelper;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class CollectionActivity extends BaseFishActivity {

	@BindView(R.id.mTabs) PagerSwitchTabStickyStrip tabs;
	
	private String[] tabStrArray;
	private SparseArray<BasePagerFragment> mCacheFragment = new SparseArray<>();

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_collection;
	}
	
	@Override
	public String getTopTitle() {
		return "我的收藏";
	}	

	@Override
	protected void initComponents() {
		super.initComponents();
		initPagerSlidingTabStrip();
	}

	@Override
	protected void initData() {
		if (!UIHelper.checkXmFish(mContext)) {
			tabs.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Recomputes and stores the titles on every call, so the result follows the current
	 * checkXmFish check.
	 */
	protected String[] tabStrArray() {
		if(UIHelper.checkXmFish(mContext)) {
			tabStrArray = mRes.getStringArray(R.array.mine_collection_tab_titles);
		}else {
			tabStrArray = new String[] {"帖子"};
		}
		
		return tabStrArray;
	}

	private void initPagerSlidingTabStrip() {
		tabStrArray = tabStrArray();
		// Tab clicks move the pager, and setupViewPager links the strip back to the pager.
		tabs.setItems(tabStrArray, null, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
			@Override
			public void onTabSwitched(int curTab) {
				mPager.setCurrentItem(curTab);
			}
		});
		tabs.setupViewPager(mPager);
	}
	
	@Override
	protected int getFragmentCount() {
		// Fills the titles on demand if this runs before initPagerSlidingTabStrip has set them.
		if(tabStrArray == null)
			tabStrArray = tabStrArray();
		
		return tabStrArray.length;
	}
	
	@Override
	protected CharSequence getPageTitleAtIndex(int position) {
		if(tabStrArray == null)
			tabStrArray = tabStrArray();
		
		return tabStrArray[position];
	}
	
	@Override
	protected BasePagerFragment getFragmentAtIndex(int index) {
		BasePagerFragment fragment = null;
		// Index 0 is thread favorites and 1 is service favorites; any other index leaves the
		// fragment null.
		switch (index) {
		case 0:
			fragment = new FavorThreadFragment();

			break;
		case 1:
			fragment = new FavorServiceFragment();

			break;
		}
		
		mCacheFragment.put(index, fragment);
		return fragment;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//手动销毁内存
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
}
