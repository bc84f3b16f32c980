/*
 * Pages the "user.fans_list" call into a pull-to-refresh list of FriendsAdapter rows. The user id
 * and home URL come from the hosting activity's intent, and each request sends them along with the
 * page. When page 1 has no entries, an empty-state header is added and the reply's recommended
 * members are listed instead. Load-more is governed by totalPage after setPageSize, and
 * refreshListView ends the spinners. listCallback and emptyText are protected, so a subclass can
 * change the call and the empty text.
 */
package com.sydaria.ui.personal;

import android.app.Activity;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.adapter.personal.FriendsAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.FriendsEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;

import okhttp3.Call;
import okhttp3.Response;

public class FansFragment extends BaseFishPagerListFragment  {
	/**
	 * Whose list to load; stays 0 when the intent has no touid extra.
	 */
	int touid=0;

	View emptyheaderView;
	FriendsAdapter mAdapter;
	private String home_url;
	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_common;
	}

	@Override
	public void initComponents(View root) {
		super.initComponents(root);
		// Read from the activity's intent, so these are fixed for the fragment's life.
		touid=mActivity.getIntent().getIntExtra("touid",0);
		home_url=mActivity.getIntent().getStringExtra("home_url");
	}

	@Override
	public void fetchData() {
		requestUrl(curPage);
	}

	private void requestUrl(int curPage) {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback(listCallback());
		encryptInfo.resetParams();
	  	encryptInfo.putParam("touid",touid);
		encryptInfo.putParam("page", curPage);
		// UrlParse derives ifbbs from home_url, and it is sent with each page.
		encryptInfo.putParam("ifbbs", UrlParse.getIfbbs(home_url));
		GetRequest request = OkGo.get(url);
		request.tag(this);
		request.execute(new MethodCallBack(mActivity));
	}

	private class MethodCallBack extends CustomCallback<FriendsEntity> {
		public MethodCallBack(Activity activity) {
			super(activity);
		}

		@Override
		public void onSuccess(FriendsEntity result, Call call, Response response) {
			refreshListView();
			hideLoadingBar();
			fetchListData(result);
		}

		@Override
		public void onError(Call call, Response response, Exception e) {
			// A failed later page is undone. The fail layout replaces the list only if nothing was
			// ever counted; otherwise the rows already shown stay.
			super.onError(call, response, e);
			refreshListView();
			if (curPage > 1) {
				curPage--;
			}
			if (totoalCount == 0) {
				showFailLayout();
			} else {
				hideLoadingBar();
			}
		}
	}

	/** The list this tab shows. */
	protected String listCallback() {
		return "user.fans_list";
	}

	/** The empty-state text, for the current user's own list or another user's. */
	protected String emptyText(boolean mine) {
		return StringUtils.getRString(mContext, mine ? R.string.mine_empty_fans_my : R.string.mine_empty_fans_ta);
	}

	/**
	 * The header is built once and reused. Removing it also drops the reference, so the next empty
	 * result builds it again with fresh text.
	 */
	private void showHeader(Boolean show){
		if(show){
			if(emptyheaderView==null) {
				String txt = "";
				// UIHelper.checkUid chooses between the text for the viewer's own list and the
				// text for someone else's.
				txt = emptyText(UIHelper.checkUid(touid, mContext));
				emptyheaderView = UIHelper.emptyReturnView(mContext, txt, R.drawable.ic_empty_tip, null, "推荐达人",null);
				mListView.addHeaderView(emptyheaderView);
			}
		}else{
			if(emptyheaderView!=null) {
				mListView.removeHeaderView(emptyheaderView);
				emptyheaderView=null;
			}
		}
	}

	protected void fetchListData(FriendsEntity result) {
		// A missing result only shows the fail layout on page 1. A failed later page keeps what is
		// already listed and is asked for again on the next load-more.
		if ( result == null || result.data == null) {
			if (curPage == 1) {
				showFailLayout();
			} else {
				curPage--;
			}
			return;
		}
		try {
			if (curPage == 1) {
				// An empty page 1 switches to the recommended members, with the empty-state header
				// above them.
				if(!CheckUtil.isValidate(result.data.list)){//显示自定义推荐内容
					showHeader(true);
					fetchEmptyCustom(result);
				}else {
					showHeader(false);
					mAdapter = new FriendsAdapter(mActivity, result.data.list, 0);
					mListView.setAdapter(mAdapter);
					totoalCount = result.data.count;
					// setPageSize is given the count before totalPage is compared, so load-more is
					// offered only while page 1 is below totalPage.
					setPageSize(totoalCount);
					if (curPage >= totalPage) {
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
				}
			} else {
				mAdapter.addAll(result.data.list);
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}
	protected void fetchEmptyCustom(FriendsEntity result) {
		try {
			if (curPage == 1) {
				mAdapter = new FriendsAdapter(mActivity, result.data.tui_members, 0);
				mListView.setAdapter(mAdapter);
				// The recommended list's own size stands in for the total, or 0 when the reply has
				// none.
				totoalCount = result.data.tui_members!=null?result.data.tui_members.size():0;
				setPageSize(totoalCount);
				if (curPage >= totalPage) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
			} else {
				mAdapter.addAll(result.data.tui_members);
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}
	@Override
	public void onRefresh() {
		curPage = 1;
		requestUrl(curPage);
	}
	@Override
	public void onLoadMore() {
		// Unlike refreshListView, this check uses totalPage, and it also turns pull-load off once
		// the last page is reached.
		if (curPage >= totalPage) {
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		} else {
			curPage++;
			requestUrl(curPage);
		}
	}

	public void refreshListView() {
		if (curPage == 1) {
			mListView.stopRefresh();
			mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
		} else {
			mListView.stopLoadMore();
		}
		// Matches pull-load to the rows shown; this is skipped before any adapter exists.
		if (mAdapter != null) {
			if (totoalCount<=mAdapter.getCount()) {
				mListView.stopLoadMore();
			} else {
				mListView.setPullLoadEnable(true);
			}
		}
	}

	@Override
	public void onRequestAgain() {
		// A retry restarts at page 1 with the loading bar shown.
		showLoadingBar();
		onRefresh();
	}

}
