/*
 * Shows recommended community members as a paged pull-to-refresh list. fetchData reads a touid
 * extra and requests the current page. Each successful response either builds a new FriendsAdapter
 * for page 1 or appends rows to it for later pages. curPage and totoalCount come from the base
 * fragment and are shared by the request, paging and list-state methods. onLoadMore advances
 * curPage before it requests, and a failed request steps curPage back.
 */
package com.sydaria.ui.community;

import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.personal.FriendsAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.community.FriendsEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.utils.UmengOnEvent;

import okhttp3.Call;
import okhttp3.Response;

public class RecommendAttentionsFragment extends BaseFishPagerListFragment {
    FriendsAdapter mAdapter;
    /**
     * Read from the hosting activity's intent in fetchData, and 0 when the extra is absent.
     */
    int touid = 0;
    
    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_common;
    }

	 @Override
	 public void initComponents(View view) {
		 super.initComponents(view);
	 }

	 @Override
	 public void fetchData() {
	 		touid = mActivity.getIntent().getIntExtra("touid", 0);
	 		requestUrl(curPage);
	 }
	 
    private void requestUrl(int curPage){
      	UmengOnEvent.onEvent(mContext,"q_community_nearby");
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
        baseEncryptInfo.setCallback("circle.hot_member_list");
        // Parameters are reset before the page is put, so this request's page is added to a fresh
        // parameter set.
        baseEncryptInfo.resetParams();
        baseEncryptInfo.putParam("page", curPage);
        // tag(this) labels the request with this fragment, which is what OkGo uses to cancel
        // requests by tag.
        OkGo.get(url).tag(this)
        .execute(new JsonCallback<FriendsEntity>() {
			@Override
			public void onSuccess(FriendsEntity result, Call call, Response response) {
				refreshListView();
				RecommendAttentionsFragment.this.hideLoadingBar();
				// A response with data still goes through checkErrCode, and the list is filled
				// only when that returns false. Without data, the server's error message is shown
				// if there is one, otherwise a generic fail layout.
				if(result != null && result.data != null)
				{  
						if(!UIHelper.checkErrCode(result,mActivity))
							fetchListData(result);
						
				}
				else if(result != null && !TextUtils.isEmpty(result.errMessage))
					RecommendAttentionsFragment.this.showFailLayout(result.errMessage);
				else
					RecommendAttentionsFragment.this.showFailLayout();
				
			}
			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				refreshListView();
				// Here curPage is the captured request argument. The shared counter is stepped
				// back only when this failed request was past page 1 and is still the current
				// page. For example, page 3 failing while curPage is 3 returns curPage to 2, so
				// the next load-more asks for page 3 again.
				if (curPage > 1 && curPage == RecommendAttentionsFragment.this.curPage)
					RecommendAttentionsFragment.this.curPage--;
				RecommendAttentionsFragment.this.showFailLayout();
			}
        });
    }
    
    protected void fetchListData(FriendsEntity data) {
    		try {
    			// Page 1 replaces the adapter and records the total count. Load-more is enabled
    			// only while the total exceeds the rows shown; for example, a total of 45 with 20
    			// rows enables it.
    			if (curPage == 1) {
    				
    				mAdapter = new FriendsAdapter(mActivity, data.data.list,0);
    				mAdapter.setifHideSignature(true);
    				mListView.setAdapter(mAdapter);
    				totoalCount = data.data.count;
    				if (totoalCount > mAdapter.getCount())
    					mListView.setPullLoadEnable(true);
    				else
    					mListView.setPullLoadEnable(false);
    				
    				
    			} else {
    				mAdapter.addAll(data.data.list);
    			}
    		} catch (Exception e) {
				// Any exception here, such as a null list from the server, is only logged, so the
				// list keeps whatever it showed before.
				Log.e(e.getMessage(),e);
    		}
    }
    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl(1);
    }

    @Override
    public void onLoadMore() {
		// Once every row is loaded it stops and disables load-more. Otherwise the pre-increment
		// makes the request and curPage agree on the new page.
		if (totoalCount <= mAdapter.getCount()) {
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		} else {
			requestUrl(++curPage);
		}
    }    

    public void refreshListView(){
        // Ends whichever gesture was running, chosen by curPage. It then re-enables load-more only
        // while the adapter holds fewer rows than totoalCount.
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
		// Retry from the fail layout reloads from page 1 with the loading bar shown.
		showLoadingBar();
		onRefresh();
	}    

}
