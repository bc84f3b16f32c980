/*
 * Shows paged topic results for the host SearchResultActivity's query, following the same request,
 * refresh and load-more flow as the circle tab but rendering rows with CommonThemeAdapter.
 * requestUrl sends the keyword, qid, tagid, sort order and page. The keyword is left out on loads
 * before the first typed search when a tagid is set, so a screen opened on a tag lists that tag's
 * topics. The callback settles the list state through refreshListView and passes the data to
 * fetchListData, which replaces the adapter on page 1 and appends afterwards.
 */
package com.sydaria.ui.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.CommonThemeAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.search.SearchTopicEntity;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.UmengOnEvent;

import okhttp3.Call;
import okhttp3.Response;

public class SearchTopicFragment extends BaseFishPagerListFragment{
	CommonThemeAdapter mAdapter;
	View emptyView;
	/**
	 * Display mode passed to CommonThemeAdapter; it becomes 1 when the key_circle_home_switch
	 * preference is set and is never reset to 0.
	 */
	int type = 0;
	@Override
	public void initComponents(View view) {
		super.initComponents(view);
		mListView.setHeaderDividersEnabled(false);
		emptyView = getEmptyView("地球上找不到“"+((SearchResultActivity)mActivity).getKeyword()+"”啦~\n换个词试试~",R.drawable.nodata);
	}

	@Override
	public void fetchData() {
		// Checked on every fetchData before the request, so the mode is ready when a first page
		// builds the adapter.
		if(FishTool.getBooleanKey("key_circle_home_switch", mContext)){
			type=1;
		}
		requestUrl(curPage);
	}
	
	private void requestUrl(int curPage){
		UmengOnEvent.onEvent(mContext, "q_community_search");
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("quan.search_thread");
		encryptInfo.resetParams();
		// E.g. with tagid 7 and first still true, no keyword is sent; after a typed search first
		// is false and the keyword is always sent.
		if(!((SearchResultActivity)mActivity).first||((SearchResultActivity)mActivity).getTagid()==0){
			encryptInfo.putParam("keyword", ((SearchResultActivity)mActivity).getKeyword());
		}
		encryptInfo.putParam("qid", ((SearchResultActivity)mActivity).getQid());
		encryptInfo.putParam("tagid", ((SearchResultActivity)mActivity).getTagid());
		
		// The order is fixed at 0, and qid and tagid are sent even when they are 0.
		encryptInfo.putParam("order", 0);
		encryptInfo.putParam("page", curPage);
		encryptInfo.putParam("page_size", FishConstants.PAGE_SIZE);
		OkGo.get(url).tag(this).execute(new JsonCallback<SearchTopicEntity>() {

			@Override
			public void onSuccess(SearchTopicEntity result, Call call, Response response) {
				refreshListView();
				hideLoadingBar();
				if (result != null && result.data != null) {
					fetchListData(result);
							} else {
					if (result != null
							&& !TextUtils.isEmpty(result.errMessage)) {
						showFailLayout(result.errMessage);
					} else {
						showFailLayout();
					}
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				hideLoadingBar();
				refreshListView();
				// Same rollback as the circle tab: a failed later page returns curPage to the last
				// loaded page, but only if no newer request changed it.
				if (curPage > 1 && curPage == SearchTopicFragment.this.curPage) {
					SearchTopicFragment.this.curPage--;
				}
			}
		});
	
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_common;
	}
	
	protected void fetchListData(SearchTopicEntity result){
		try {
			if (curPage == 1) {
				// Recreated for each first page with the current type and the SEARCH origin.
				mAdapter = new CommonThemeAdapter(mActivity,
						result.data.list,type,CommonThemeAdapter.CommonThemeFrom.SEARCH,0);
				mListView.setAdapter(mAdapter);
				// The total drives setPageSize and decides whether pull-to-load stays enabled.
				totoalCount = result.data.count;
				setPageSize(totoalCount);
				if (totoalCount > mAdapter.getCount()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			} else {
				mAdapter.addAll(result.data.list);
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}

	}

	@Override
	public void onRefresh() {
		// Updates the empty-state message for the new keyword before restarting from page 1 and
		// hiding the keyboard.
		TextView empty_view_txt=(TextView) emptyView.findViewById(R.id.empty_view_txt);
		empty_view_txt.setText("地球上找不到“"+((SearchResultActivity)mActivity).getKeyword()+"”啦~\n     换个词试试~");
		curPage = 1;
		requestUrl(1);
		((SearchResultActivity)mActivity).closeInput();
	}

	@Override
	public void onLoadMore() {
		// At totalPage it shows a toast and disables load-more instead of requesting.
		if (curPage >= totalPage) {
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		} else {
			requestUrl(++curPage);
		}
	}
	
	/**
	 * Ends refresh or load-more according to curPage, then re-enables loading while the total
	 * exceeds the rows shown.
	 */
	public void refreshListView(){
			if (curPage == 1) {
				mListView.stopRefresh();
				mListView.setRefreshTime(TimeUitls.getCurrentTime(
						"MM-dd HH:mm"));
			} else {
				mListView.stopLoadMore();
			}
				if (mAdapter != null) {
					if (totoalCount <= mAdapter.getCount()) {
						mListView.stopLoadMore();
					} else {
					
				
					mListView.setPullLoadEnable(true);
					}
				}

	}

	@Override
	public void onRequestAgain() {
		showLoadingBar();
		onRefresh();
	}

}
