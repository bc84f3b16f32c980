/*
 * Searches members by the keyword passed in the intent and lets the user pick one. Results load
 * page by page into an AtUserAdapter. Tapping a row returns that user to the calling activity as
 * the result and closes this screen. requestUrl builds the user.search request, and MethodCallBack
 * sends success to fetchListData and failure to the paging rollback and error display. onRefresh,
 * onLoadMore and refreshListView share curPage, totalPage and totoalCount from the base list
 * activity.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.community.AtUserAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.CircleUser;
import com.sydaria.bean.community.FriendsEntity;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.personal.PersonalActivity;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchAtUserResultListActivity extends BaseFishListActivity {
    AtUserAdapter mAdapter;
    String keyword;
    private View emptyheaderView;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_common;
    }

    @Override
    public String getTopTitle() {
        return "搜索用户";
    }

	@Override
	protected void initComponents() {
		super.initComponents();
	}

	@Override
	protected void initData() {
	 		keyword = getIntent().getStringExtra("keyword");
	 		requestUrl(curPage);
	 		// This runs right after the first request is sent and before its response arrives.
	 		// fetchListData re-enables pull-to-load later if more pages exist.
	 		mListView.hideLoadMore();
	 		setEmptyView(mContext,"未找到相关用户~",R.drawable.nodata);
	}

	/**
	 * 设置空页面信息
	 */
	private View setEmptyView(Context mContext,String txt,int img)
	{
		// The view is inflated without a parent and added at full size to the list's parent, which
		// must therefore be a ViewGroup. It is then registered so the list shows it whenever the
		// adapter is empty.
		View emptyView = View.inflate(mContext, R.layout.widget_no_data, null);
		ImageView empty_view_img = (ImageView) emptyView.findViewById(R.id.default_no_data_img);
		final TextView empty_view_txt = (TextView) emptyView.findViewById(R.id.default_no_data_txt);

		empty_view_img.setImageResource(img);
		empty_view_txt.setText(txt);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		((ViewGroup) mListView.getParent()).addView(emptyView, params);
		mListView.setEmptyView(emptyView);
		return emptyView;
	}
	
    private void requestUrl(int curPage){
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
        baseEncryptInfo.setCallback("user.search");
        baseEncryptInfo.resetParams();
        baseEncryptInfo.putParam("keyword", keyword);
        baseEncryptInfo.putParam("page", curPage);
        // Page size is sent with each request, so the server's pages line up with the totalPage
        // comparison in onLoadMore.
        baseEncryptInfo.putParam("page_size", FishConstants.PAGE_SIZE);
        String url = FishUrls.GET_SERVER_ROOT_URL();
        OkGo.get(url).tag(this).execute(new MethodCallBack(mActivity));
    }

	private class MethodCallBack extends CustomCallback<FriendsEntity>{
		public MethodCallBack(Activity activity) {
			super(activity);
		}

		@Override
		public void onSuccess(FriendsEntity o, Call call, Response response) {
			refreshListView();
			hideLoadingBar();
			// fetchListData checks for null itself, so a null body reaches it and is handled
			// there.
			fetchListData(o);
		}
		@Override
		public void onError(Call call, Response response, Exception e) {
			super.onError(call, response, e);
			refreshListView();
			// A failed load-more steps curPage back so the same page is asked for next time. The
			// fail layout replaces the list only when nothing has been counted yet; otherwise the
			// rows already loaded stay visible.
			if(curPage > 1)
				curPage--;
			if(totoalCount == 0)
				showFailLayout();
			else
				hideLoadingBar();
		}
	}
    protected void fetchListData(FriendsEntity data) {
    	  // Missing data on page 1 shows the fail layout, while missing data on a later page
    	  // leaves the list as it is.
    	  if(data != null && data.data != null)
    		{
        		try {
        			if (curPage == 1) {
						List<CircleUser.ListItem> list = data.data.list;
    					mAdapter = new AtUserAdapter(mActivity, list,0);
						// The adapter's attention callback is used here as the row-pick event.
						mAdapter.setOnCityClickListener(new AtUserAdapter.OnAttentionListener() {
							@Override
							public void OnAttentionSuccess(CircleUser.ListItem re) {
								selectToJump(re);
							}
						});
    					mListView.setAdapter(mAdapter);
    					totoalCount = data.data.count;
	    				// setPageSize receives the total count before curPage is compared with
	    				// totalPage to decide whether pull-to-load stays enabled.
	    				setPageSize(totoalCount);
	    				if(curPage >= totalPage)
	    					mListView.setPullLoadEnable(false);
	    				else
	    					mListView.setPullLoadEnable(true);
    				} else {
    					mAdapter.addAll(data.data.list);
    				}
    			} catch (Exception e) {
					Log.e(e.getMessage(),e);
    			}
    		} else {
				if(curPage == 1)
					showFailLayout();
    		}
    }


	private void selectToJump(CircleUser.ListItem re) {
		// The intent is only handed back as result data with the chosen user under "friend"; it
		// does not start PublishThreadActivity.
		Intent intent = new Intent(this, PublishThreadActivity.class);
		intent.putExtra("friend", re);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
    public void onRefresh() {
        curPage = 1;
        requestUrl(1);
    }

    @Override
    public void onLoadMore() {
		// Paging stops on curPage reaching totalPage here, while refreshListView decides by
		// comparing totoalCount with the adapter's row count.
		if (curPage >= totalPage) {
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		} else {
			requestUrl(++curPage);
		}
    }    

	public void refreshListView(){
        if(curPage == 1){
            mListView.stopRefresh();
        	mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
       	} else {
       		mListView.stopLoadMore();
       	}
        if (mAdapter != null) {
             if(totoalCount <= mAdapter.getCount()){
                 mListView.stopLoadMore();
            }else{
            	mListView.setPullLoadEnable(true);
            }
        }
    }

	@Override
	public void onRequestAgain() {
		showLoadingBar();
		onRefresh();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The static flag is not cleared in this class, so every resume reloads from the first page
		// while it stays set.
		if(PersonalActivity.refresh){
			//如果在个人中心更改了信息，在这里重新加载数据
			onRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the runtime to run pending finalizers and a collection after teardown; the runtime
		// treats these calls as requests.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
}
