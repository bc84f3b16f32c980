package com.sydaria.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;

/**
 * Screen built around the XListView with id mGeneralListView: pull-down refresh, load-more and
 * paging at 20 items a page. curPage 1 stands for a refresh, higher pages for load-more.
 */
public abstract class BaseFishListActivity extends BaseFishActivity implements XListView.IXListViewListener {

	public XListView mListView;
	public int curPage = 1;
	public int totalPage;
	public int totoalCount = 0;
	/** Row a pending send belongs to, kept for screens that update it when the answer comes. */
	public int position_a;

	@Override
	protected void initComponents() {
		super.initComponents();
		initListView();
	}

	protected void initListView() {
		mListView = findXListView();
		if (mListView != null) {
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(true);
			mListView.setXListViewListener(this);
			mListView.hideLoadMore();
			mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader.getImageLoader(), true, false));
		}
	}

	/** Ends the refresh (page 1) or the load-more; before the last page load-more is on again. */
	protected void refreshXListView() {
		if (curPage == 1) {
			mListView.stopRefresh();
			mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
		} else {
			mListView.stopLoadMore();
		}
		if (getAdapter() != null) {
			if (curPage >= totalPage) {
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
			}
		}
	}

	/** Pages of 20: 45 items give 3 pages, 40 give 2, 0 give 0. */
	protected void setPageSize(int totalCount) {
		if (totalCount % FishConstants.PAGE_SIZE == 0) {
			totalPage = totalCount / FishConstants.PAGE_SIZE;
		} else {
			totalPage = totalCount / FishConstants.PAGE_SIZE + 1;
		}
	}

	protected BaseAdapter getAdapter() {
		return null;
	}

	/** Shows a full-screen empty view with desc and picture while the list has no rows. */
	public void emptyView(String desc, int defaultRes) {
		View emptyView = UIHelper.emptyReturnView(mContext, desc, defaultRes, null, null, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		((ViewGroup) mListView.getParent()).addView(emptyView, params);
		mListView.setEmptyView(emptyView);
	}
}
