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
import com.sydaria.bean.community.FriendsEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The "follows" tab of FriendsActivity: the users that touid follows (user.attentions_list). touid
 * and home_url come from the host activity's intent, as in FansFragment.
 */
public class AttentionsFragment extends BaseFishPagerListFragment {
	int touid = 0;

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
		touid = mActivity.getIntent().getIntExtra("touid", 0);
		home_url = mActivity.getIntent().getStringExtra("home_url");
	}

	@Override
	public void fetchData() {
		requestUrl(curPage);
	}

	private void requestUrl(int curPage) {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("user.attentions_list");
		encryptInfo.resetParams();
		encryptInfo.putParam("touid", touid);
		encryptInfo.putParam("page", curPage);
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
			super.onError(call, response, e);
			refreshListView();
			if (totoalCount == 0) {
				showFailLayout();
			} else {
				hideLoadingBar();
			}
		}
	}

	protected void fetchListData(FriendsEntity result) {
		if (result == null || result.data == null) {
			if (curPage == 1) {
				showFailLayout();
			}
			return;
		}
		try {
			if (curPage == 1) {
				showEmptyHeader(result.data.list == null || result.data.list.isEmpty());
				mAdapter = new FriendsAdapter(mActivity, result.data.list, 0);
				mListView.setAdapter(mAdapter);
				totoalCount = result.data.count;
				setPageSize(totoalCount);
				mListView.setPullLoadEnable(curPage < totalPage);
			} else {
				mAdapter.addAll(result.data.list);
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}

	/**
	 * An empty list shows a header with a text for the current user or for another user.
	 */
	private void showEmptyHeader(boolean show) {
		if (show && emptyheaderView == null) {
			String txt = UIHelper.checkUid(touid, mContext) ? "你还没有关注任何人哦~" : "Ta还没有关注任何人";
			emptyheaderView = UIHelper.emptyReturnView(mContext, txt, R.drawable.ic_empty_tip, null, null, null);
			mListView.addHeaderView(emptyheaderView);
		} else if (!show && emptyheaderView != null) {
			mListView.removeHeaderView(emptyheaderView);
			emptyheaderView = null;
		}
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		requestUrl(curPage);
	}

	@Override
	public void onLoadMore() {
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
	}

	@Override
	public void onRequestAgain() {
		showLoadingBar();
		onRefresh();
	}
}
