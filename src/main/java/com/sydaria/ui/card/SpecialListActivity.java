/*
 * Pages through the list for the "id" extra, 20 rows at a time, with curPage as the shared cursor.
 * onRefresh resets it to 1, onLoadMore increments it, and the single callback in requestUrl uses
 * curPage to decide whether to replace the adapter or append to it. Load-more stays on only while
 * the server's count is greater than the rows held.
 */
package com.sydaria.ui.card;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.card.ItemHomeAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.ItemHomeEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 专题商品列表：按链接里的专题 id 分页列出商家优惠，20 条一页
 */
public class SpecialListActivity extends BaseFishActivity implements XListView.IXListViewListener {

	private XListView mListView;
	private ItemHomeAdapter mAdapter;
	private int curPage = 1;
	private int totalCount;

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_special_list;
	}

	@Override
	public String getTopTitle() {
		// Empty until the first page supplies the title.
		return "";
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		mListView = (XListView) findViewById(R.id.speciallist_list);
		mListView.setPullRefreshEnable(true);
		// Off until the first answer shows that more rows exist.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		showLoadingBar();
		requestUrl();
	}

	private void requestUrl() {
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
		encryptInfo.setCallback("card.cardlist.special");
		encryptInfo.resetParams();
		// A missing id extra is sent as 0.
		encryptInfo.putParam("id", getIntent().getIntExtra("id", 0));
		encryptInfo.putParam("page", curPage);
		encryptInfo.putParam("page_size", 20);
		OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new JsonCallback<ItemHomeEntity>() {
			@Override
			public void onSuccess(ItemHomeEntity result, Call call, Response response) {
				hideLoadingBar();
				if (isFinishing()) {
					return;
				}
				if (result == null || result.data == null || result.errCode != BaseEntity.RESULT_OK) {
					showFailLayout(result != null && !TextUtils.isEmpty(result.errMessage) ? result.errMessage : null);
					return;
				}
				// Page 1 builds a new adapter, which drops earlier rows, and takes the title from
				// the response.
				if (curPage == 1) {
					setTopTitle(result.data.title);
					mAdapter = new ItemHomeAdapter(mActivity, result.data.list);
					mListView.setAdapter(mAdapter);
					mListView.stopRefresh();
					mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
				} else {
					// Later pages append to the existing adapter, which exists only after a page-1
					// success.
					mAdapter.addData(result.data.list);
					mAdapter.notifyDataSetChanged();
					mListView.stopLoadMore();
				}
				totalCount = result.data.count;
				// Example: a count of 45 with 40 rows held keeps load-more on; after page 3 brings
				// the total to 45 it turns off.
				mListView.setPullLoadEnable(totalCount > mAdapter.getCount());
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				hideLoadingBar();
				showFailLayout();
			}
		});
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		requestUrl();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so the page sent is the next one.
		curPage++;
		requestUrl();
	}

	@Override
	public void onRequestAgain() {
		super.onRequestAgain();
		// Retry starts over from page 1.
		onRefresh();
	}
}
