/*
 * Sets up a pull-to-refresh, load-more XListView for paged list fragments and supplies paging
 * counters and full-screen empty-view helpers. initComponents runs the parent setup first and then
 * initListView, so mListView is only set after that call. The empty-view methods rely on mListView
 * being non-null and held in a ViewGroup parent. Every emptyView overload ends in the six-argument
 * form, which builds the view itself when none is passed in.
 */
package com.sydaria.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;

/**
 * Fish带下拉刷新及加载更多的ListView Fragment基类
 */
public abstract class BaseFishPagerListFragment extends BaseFishPagerFragment
		implements XListView.IXListViewListener {
	
	/** 当前分页页码 */
	public int curPage = 1;
	/** 数据列表总页数 */
	public int totalPage;
	/** 数据列表总数 */
	public int totoalCount = 0;
	/** 默认使用的ListView View */
	public XListView mListView;

	@Override
	public void initComponents(View mRoot) {
		super.initComponents(mRoot);
		initListView(mRoot);
	}

	/**
	 * 初始化ListView,默认使用XListView
	 * 
	 * @param veiw
	 */
	protected void initListView(View veiw) {
		mListView = findXListView(veiw);
		if (mListView != null) {
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(true);
			mListView.setXListViewListener(this);
			mListView.hideLoadMore();
			// The listener pauses image loading while the user drags the list but keeps loading
			// during a fling.
			mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader.getImageLoader(),true , false));
		}
	}

	/**
	 * 统计返回回来总数据量下的具体页数(每页20条)
	 * 
	 * @param totoalCount
	 *            数据总数
	 */
	public void setPageSize(int totoalCount) {
		// Rounds the page count up: with a page size of 20, 40 items give 2 pages, 41 give 41/20+1
		// = 3, and 0 items give 0.
		if (totoalCount % FishConstants.PAGE_SIZE == 0)
			totalPage = totoalCount / FishConstants.PAGE_SIZE;
		else
			totalPage = totoalCount / FishConstants.PAGE_SIZE + 1;
	}

	/**
	 * 获得全屏状态的空白或出错链接(没有按钮和字符串)
	 */
	public View getEmptyView(String desc, int defaultRes) {
		// The view is built here without a button, then handed to emptyView so it is attached to
		// the list's parent before being returned.
		View emptyView = UIHelper.emptyReturnView(mContext, desc, defaultRes,
				null, null, null);
		emptyView(desc, defaultRes, null, null, null, emptyView);
		return emptyView;
	}

	/**
	 * 获得全屏状态的空白或出错链接(没有按钮和字符串)
	 */
	public void emptyView(String desc, int defaultRes) {
		emptyView(desc, defaultRes, null, null, null, null);
	}
	
	public void emptyView(String desc, int defaultRes, String btnDesc,
			String btnUrl, View.OnClickListener onClickListener) {
		emptyView(desc, defaultRes, btnDesc, btnUrl, onClickListener, null);
	}

	/**
	 * 获得全屏状态的空白或出错链接
	 * 
	 * @param desc
	 *            文本描述
	 * @param defaultRes
	 *            图标
	 * @param btnDesc
	 *            按钮文本
	 */
	public void emptyView(String desc, int defaultRes, String btnDesc,
			String btnUrl, View.OnClickListener onClickListener, View emptyView) {
		if (emptyView == null) {
			emptyView = UIHelper.emptyReturnView(mContext, desc, defaultRes,
					btnDesc, btnUrl, onClickListener);
		}
		// Each call adds one more full-size child to the list's parent, so the empty view fills
		// that parent.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		((ViewGroup) mListView.getParent()).addView(emptyView, params);
		mListView.setEmptyView(emptyView);
	}
}
