/*
 * Shows one category's items in a paged, pull-to-refresh list, filtered by category, area and
 * sort. initData reads the category id and title from the intent and requests page 1. A response
 * that carries a menu creates or refreshes a SelectFragment, whose onSearchBySelectKeyword
 * callback changes one filter and reloads from page 1. curPage tells the callbacks whether to
 * replace or append, and totoalCount against the adapter's count controls load-more. An empty
 * first page falls back to recommendations shown under a header view.
 */
package com.sydaria.ui.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sydaria.R;
import com.sydaria.adapter.card.ItemHomeAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.card.ItemHomeEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import okhttp3.Call;
import okhttp3.Response;

public class ItemHomeActivity extends BaseFishActivity implements XListView.IXListViewListener,SelectFragment.OnScorllListViewListener {

	private XListView mListView;

	int curPage = 1;
	int totoalCount;
	/**
	 * Filter values start as these literals and are sent as they are until the intent or the
	 * filter fragment replaces them; initData overwrites categoryId with the intent extra, which
	 * is null if the extra is missing.
	 */
	String categoryId = "-2";
	String area = "-1";
	String sort = "-1";

	String title = "";
	SelectFragment selectFragment;

	ItemHomeAdapter mAdapter;
	ItemHomeEntity mData;

	@Override
	protected void initComponents() {
		super.initComponents();
		TopUtil.showView(mActivity,R.id.fish_top_tv_return);
		initListView();
		// The entity starts empty until the first response replaces it.
		mData = new ItemHomeEntity();
	}

	@Override
	protected void initData() {
		categoryId = getIntent().getStringExtra("key_intent_rebate_category_id");
		title = getIntent().getStringExtra("key_intent_rebate_category_title");
		setTopTitle();
		requestUrl(curPage);
	}


	@Override
	public String getTopTitle()
	{
		return title;
	}


	@Override
	protected int getMainContentViewId() {

		return R.layout.card_activity_itemhome;
	}

	private void initListView(){
		mListView = (XListView)findViewById(R.id.carditemhome_list);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader.getImageLoader(),true, false));

		View emptyView = View.inflate(mContext,R.layout.widget_no_data,null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		((ViewGroup)(mListView.getParent())).addView(emptyView,params);
		mListView.setEmptyView(emptyView);
	}

	private void requestUrl(int page){
		// Uses whatever category, area and sort filters are current.
		requestUrl(page,categoryId,area,sort);
	}
	/**
	 * Sends the page and the three filters as "category", "locate" and "active"; the parameters
	 * are reset first because the BaseEncryptInfo instance is shared.
	 */
	private void requestUrl(int page,String categoryId,String area,String sort){
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("card.cardlist.home");
		encryptInfo.resetParams();
		encryptInfo.putParam("page", page);
		encryptInfo.putParam("category", categoryId);
		encryptInfo.putParam("locate", area);
		encryptInfo.putParam("active", sort);
		OkGo.<ItemHomeEntity>get(url)
				.tag(this)
				.execute(new JsonCallback<ItemHomeEntity>() {
					@Override
					public void onSuccess(ItemHomeEntity result, Call call, Response response) {
						hideLoadingBar();
						if(result != null && result.data != null ){
							try {
								// The filter fragment is built only when the response carries menu
								// entries; its exceptions are printed so the list still loads.
								if (result.data.menu != null && result.data.menu.size() > 0) {
									initSelect(result);
								}
							}catch (Exception e){
								e.printStackTrace();
							}
							// fetchData runs first, so an empty first page briefly gets an adapter
							// over its empty list before fetchReCommendData swaps in the
							// recommendations.
							fetchData(result);
							refreshListView();
							//如果第一页没内容的时候显示推荐
							if(curPage == 1 && !CheckUtil.isValidate(result.data.data.data)){
								if(result.data.recommend != null && CheckUtil.isValidate(result.data.recommend.data)){
									fetchReCommendData(result);
								}else{
									showFailLayout("暂无数据，点此刷新");
								}
							}
						}else if(result != null && !TextUtils.isEmpty(result.errMessage)){
							showFailLayout(result.errMessage);
						}else{
							showFailLayout();
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						com.sydaria.base.tools.Log.e("--"+e.getMessage());
						// A failure on any page shows the failure layout with a reload message.
						showFailLayout("加载失败，点此刷新");
					}

					// Stops the spinner that matches the page, stamping the refresh time as "MM-dd
					// HH:mm" on page 1, and keeps pull-up enabled only while the total is above
					// the loaded count.
					private void refreshListView(){
						if(curPage == 1){
							mListView.stopRefresh();
							mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
						}else{
							mListView.stopLoadMore();
						}
						if(mAdapter !=null) {
							if (totoalCount <= mAdapter.getCount()) {
								mListView.stopLoadMore();
							} else {
								mListView.setPullLoadEnable(true);
							}
						}
					}
				});



	}
	protected void fetchData(ItemHomeEntity result) {
		// Each response may rename the screen, so the top bar title is set again from it.
		title = result.data.title;
		setTopTitle();
		try {
			if (curPage == 1) {
				if(headerView!=null){
					mListView.removeHeaderView(headerView);
				}
				mData = result;
				mAdapter = new ItemHomeAdapter(this, mData.data.data.data);
				mListView.setAdapter(mAdapter);
				// The total comes from the nested data object; for example, 45 against 20 loaded
				// items enables pull-up.
				totoalCount = result.data.data.count;
				if(totoalCount > mAdapter.getCount()) {
					mListView.setPullLoadEnable(true);
				}else{
					mListView.setPullLoadEnable(false);
				}
			} else {
				mAdapter.addData(result.data.data.data);
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			com.sydaria.base.tools.Log.e(e.getMessage(), e);
		}
	}

	View headerView;
	protected void initReCommendHeader(ItemHomeEntity entity) throws Exception {
		if(headerView==null){
			headerView =  LayoutInflater.from(mContext).inflate(R.layout.widget_carditem_no_data, null);
		}else{
			mListView.removeHeaderView(headerView);
		}
		mListView.addHeaderView(headerView);
	}

	protected void fetchReCommendData(ItemHomeEntity result){
		title = result.data.title;
		setTopTitle();
		try {
			initReCommendHeader(result);
			if (curPage == 1) {
				mData = result;
				mAdapter = new ItemHomeAdapter(this, mData.data.recommend.data);
				mListView.setAdapter(mAdapter);
				totoalCount = result.data.recommend.count;
				// Load-more pages only the category's own list, which is empty here.
				mListView.setPullLoadEnable(false);
			} else {
				mAdapter.addData(mData.data.recommend.data);
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			com.sydaria.base.tools.Log.e(e.getMessage(), e);
		}
	}


	/**
	 * Reuses the fragment already in the container and refreshes its data; otherwise creates it
	 * once, passing the entity and the category id as serializable arguments.
	 */
	private void initSelect(ItemHomeEntity entity) throws Exception {
		selectFragment = (SelectFragment)mFragmentManager.findFragmentById(R.id.itemhome_view_container);
		if(selectFragment !=null){
			selectFragment.refreshData(entity);
		}else {
			Bundle args = new Bundle();
			args.putSerializable("key_intent_home_entity", entity );
			args.putSerializable("key_intent_rebate_category_id", categoryId );
			turnToFragment(SelectFragment.class,"tag_header_rebatecard_fragment",args,R.id.itemhome_view_container);
		}
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		requestUrl(curPage);
	}

	@Override
	public void onLoadMore() {
		// Also stops when no adapter exists yet, so loading more before any response sends no
		// request.
		if(mAdapter == null || totoalCount <= mAdapter.getCount()){
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		}else {
			curPage ++;
			requestUrl(curPage);
		}
	}

	@Override
	public void onRequestAgain() {
		super.onRequestAgain();
		// A retry restarts from page 1 with the current filters.
		curPage = 1;
		requestUrl(curPage);
	}

	@Override
	public void onScorllListView() {

	}
	boolean isChoseSearch;
	@Override
	public void onSearchBySelectKeyword(String key, int index) {
		isChoseSearch = true;
		curPage = 1;
		if(index == 0){
			categoryId = key;
		}else if(index == 1){
			area = key;
		}else if(index == 2){
			sort = key;
		}
		requestUrl(curPage,categoryId,area,sort);
	}

	@Override
	public void finish() {
		if(selectFragment!=null) {
			// The fragment's popup is dismissed before the activity finishes.
			selectFragment.dismissPopupWindow();
		}
		super.finish();
	}
}
