/*
 * Shows a paged list of threads for one tag, whose id arrives as the "tagid" intent extra.
 * initData and onRefresh request a page through requestUrl; the callback stops the list
 * indicators, then fetchListData replaces the adapter for page 1 or appends for later pages.
 * curPage and totoalCount, shared with the base list activity, decide which indicator stops and
 * whether more pages may be pulled.
 */
package com.sydaria.ui.detail;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.CommonThemeAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.detail.TagThreadListEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;

import okhttp3.Call;
import okhttp3.Response;

public class TagThreadListActivity extends BaseFishListActivity {
	CommonThemeAdapter mAdapter;
	// 标签id
	int tagid;

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_common;
	}

	@Override
	public String getTopTitle() {
		return "标签列表";
	}

	@Override
	protected void initComponents() {
		super.initComponents();
	}

	@Override
	protected void initData() {
		// Without the extra, tagid defaults to 0 and is still sent.
		tagid = getIntent().getIntExtra("tagid", 0);
		requestUrl(curPage);
	}

	private void requestUrl(int newPage) {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo baseInfo = BaseEncryptInfo.getInstance(mContext);
		baseInfo.setCallback("quan.tag_thread_list");
		// The encrypt info is a shared instance, so resetParams clears values left by earlier
		// requests before this call's tag and page are set.
		baseInfo.resetParams();
		baseInfo.putParam("tagid", tagid);
		baseInfo.putParam("page", newPage);

		OkGo.<TagThreadListEntity>get(url)
		.tag(this)
		.execute(new JsonCallback<TagThreadListEntity>() {
			@Override
			public void onSuccess(TagThreadListEntity t,Call call,  Response response) {
				refreshListView();
				hideLoadingBar();
				if (t != null && t.data != null) {
					if (!UIHelper.checkErrCode(t, mActivity)) {
						fetchListData(t);
					}
				} else if (t != null && !TextUtils.isEmpty(t.errMessage)) {
					showFailLayout(t.errMessage);
				} else {
					showFailLayout();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				refreshListView();
				// onLoadMore has already advanced curPage, so a failed later page steps back and
				// the next attempt asks for the same page again.
				if (curPage > 1) {
					curPage--;
				}
				showFailLayout();
			}
		});
	}

	protected void fetchListData(TagThreadListEntity entity) {
		try {
			if (curPage == 1) {
				if (!TextUtils.isEmpty(entity.data.tag)) {
					setTopTitle(entity.data.tag);
				}
				mAdapter = new CommonThemeAdapter(mActivity,
						entity.data.list);
				mListView.setAdapter(mAdapter);

				// Page 1 decides whether pulling for more is allowed: a count of 45 with 20 rows
				// loaded enables it, while 20 with 20 turns it off.
				totoalCount = entity.data.count;
				if (totoalCount > mAdapter.getCount()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			} else {
				mAdapter.addAll(entity.data.list);
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}

	public void onRefresh() {
		this.curPage = 1;
		requestUrl(1);
	}

	public void onLoadMore() {
		// Stops at the server's total count instead of asking for a page past the end.
		if (totoalCount <= mAdapter.getCount()) {
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
		} else {
			requestUrl(++curPage);
		}
	}

	public void refreshListView() {
		// Page 1 means this was a refresh, so the refresh indicator stops; otherwise the load-more
		// indicator stops.
		if (curPage == 1) {
			mListView.stopRefresh();
			mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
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
