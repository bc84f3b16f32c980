/*
 * Shows a paged list fetched from "user.reply_list" one page at a time into a CommonThemeAdapter.
 * A refresh resets to page 1 and rebuilds the adapter, while load-more asks for the next page and
 * appends. Both finish in MethodCallBack, which stops the list's refresh or load-more state before
 * handing the result to fetchListData. While created, the fragment is registered with the default
 * Dispatcher, so comment and like events can update rows in place.
 */
package com.sydaria.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.CommonThemeAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.bean.mine.TopicEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.MainActivity;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ReplyFragment extends BaseFishPagerListFragment implements
		OnDispatcherListener {
	CommonThemeAdapter mAdapter;

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_common;
	}
	
	@Override
	public void initComponents(View view) {
		super.initComponents(view);
		// The empty-state button opens MainActivity with notification type 1, finishes the host
		// activity and sends the "action.toggle.mine" broadcast.
		emptyView(StringUtils.getRString(mContext, R.string.mine_empty_reply),
				R.drawable.nodata, "去逛逛", null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, MainActivity.class);
						intent.putExtra("extra.notification.type", 1);
						startActivity(intent);
						mActivity.finish();
						BroadcastReceiverHelper.sendBroadcastReceiver(
								getActivity(), "action.toggle.mine");
					}
				});
	}

	@Override
	public void fetchData() {
		requestUrl(curPage);
	}

	private void requestUrl(int curPage) {
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("user.reply_list");
		encryptInfo.resetParams();
		encryptInfo.putParam("page", curPage);
		OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
				.tag(this)
				.execute(new MethodCallBack(mActivity));
	}

	protected void fetchListData(TopicEntity entity) {
		if (entity != null && entity.data != null) {
			try {
				// Page 1 replaces the adapter and stores the total count; pull-to-load is enabled
				// only when totalPage, read after setPageSize, is above the current page.
				if (curPage == 1) { // refresh
					mAdapter = new CommonThemeAdapter(mActivity, entity.data.list);
					mListView.setAdapter(mAdapter);
					totoalCount = entity.data.count;
					setPageSize(totoalCount);
					if (curPage >= totalPage) {
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
				} else { // loadmore
					mAdapter.addAll(entity.data.list);
				}

			} catch (Exception e) {
				Log.e(e.getMessage(), e);
			}
		} else if (curPage == 1) {
			showFailLayout();
		}
	}

	private class MethodCallBack extends CustomCallback<TopicEntity >{
		public MethodCallBack(Activity activity) {
			super(activity);
		}

		@Override
		public void onSuccess(TopicEntity result, Call call, Response response) {
			refreshListView();
			hideLoadingBar();
			fetchListData(result);
		}

		@Override
		public void onError(Call call, Response response, Exception e) {
			super.onError(call, response, e);
			refreshListView();
			// Steps the page back so the next load-more asks for the failed page again, e.g. page
			// 3 fails, curPage returns to 2 and the next onLoadMore requests 3.
			if (curPage > 1) {
				curPage--;
			}
			// With no count received yet the fail layout is shown; once a count exists only the
			// loading bar is hidden.
			if (totoalCount == 0) {
				showFailLayout();
			} else {
				hideLoadingBar();
			}
		}
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		requestUrl(1);
	}

	@Override
	public void onLoadMore() {
		// At or past the last page no request goes out; the footer stops and pull-to-load is
		// turned off.
		if (curPage >= totalPage) {
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		} else {
			requestUrl(++curPage);
		}
	}

	public void refreshListView() {
		if (curPage == 1) {
			mListView.stopRefresh();
			mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
		} else {
			mListView.stopLoadMore();
		}
		if (mAdapter != null) {
			// When the adapter already holds the whole total, load-more is stopped; otherwise
			// pulling for more is enabled again.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so events reach this fragment only between its
		// creation and destruction.
		Dispatcher.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Dispatcher.getDefault().unregister(this);
	}

	@Override
	public void onReceive(DispatcherDataType type, Object data) {
		switch (type) {
		case COMMENT:
		case LIKE:
			if (mAdapter != null) {
				List<CommonTheme.ListItem> list = mAdapter.getData();
				// For COMMENT and LIKE the payload must be an Integer id; the list is redrawn only
				// when the helper reports that a row changed.
				int tid = (Integer) data;
				if (UIHelper.notifyLikeCommentDataChanged(type, list, tid)) {
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}
}
