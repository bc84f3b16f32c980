/*
 * List-fragment base that sets up an XListView with pull-to-refresh, load-more, an empty-data view
 * and image-load pausing while scrolling, and registers itself as the list's refresh/load
 * listener. Subclasses track curPage, call setPageSize with the total item count, and call
 * refreshListView after each load to stop the right indicator and decide whether more pages
 * remain.
 */
package com.sydaria.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sydaria.R;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.widget.xlistview.XListView;

/**
 * listview列表布局
 *
 */

/**
 * @description 适用于带有listview的Fragment
 */
public abstract class BaseFishListFragment extends BaseFishFragment implements XListView.IXListViewListener {
	public XListView mListView;// 列表

	/**
	 * 1-based; page 1 is treated as a refresh in refreshListView.
	 */
	public int curPage = 1;// 当前页面
	public int totalPage;//共多少页
	public int totoalCount = 0;// 获取总共的条数

	@Override
	public void initComponents(View view) {
		initListView(view);
	}

	/** 初始化列表 **/
	protected void initListView(View view) {
		// If the layout has no such list, all the setup below is skipped.
		mListView = findXListView(view);
		if (mListView != null) {
			mListView.setPullLoadEnable(true);//设置上拉加载是否可用
			mListView.setPullRefreshEnable(true);//设置下拉刷新是否可用
			mListView.setXListViewListener(this);
			mListView.hideLoadMore();
			// Pauses image loading while the list is dragged but not while it flings.
			mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader.getImageLoader(),true,false));
			initEmptyView();
		}
	}

	/** 初始化空数据视图 **/
	protected void initEmptyView(){
		View emptyViewFrame = View.inflate(mContext, R.layout.widget_no_data, null);
		android.widget.LinearLayout.LayoutParams mLayoutParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		((ViewGroup)mListView.getParent()).addView(emptyViewFrame, mLayoutParams);
		mListView.setEmptyView(emptyViewFrame);
	}

	/** 统一设置刷新完成标识 **/
	protected void refreshListView(){
		// Page 1 means a pull-to-refresh finished, so the header stops and shows the time; any
		// other page ends a load-more.
		if (curPage == 1) {
			mListView.stopRefresh();
			mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
		} else{
			mListView.stopLoadMore();
		}
		if(getAdapter()!=null){
			// Only checked when getAdapter() is overridden to return non-null.
			if(curPage >= totalPage){
				mListView.stopLoadMore();
			}else{
				mListView.setPullLoadEnable(true);
			}
		}
	}

	/** 统一设置分页 **/
	protected void setPageSize(int totalCount){
		// Rounds up to whole pages: 45 items give 2 full pages plus a remainder, so 3; 40 give 2;
		// 0 gives 0.
		int count = 20;//每页固定20条
		if(totalCount % count == 0){
			totalPage=totalCount / count;
		}else{
			totalPage=totalCount / count + 1;
		}
	}
	protected BaseAdapter getAdapter() {
		return null;
	}

}
