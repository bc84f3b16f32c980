/*
 * Shows the user's saved addresses, loaded from the server, and returns the chosen one to the
 * caller as the "address" extra with RESULT_OK. initData reads the preselected id and calls
 * requestUrl. On success, setDefaultAddress marks the matching entry and fetchData binds a new
 * adapter. The footer button adds an address and the adapter's edit button edits one; both open
 * SetAddressActivity with request code 1, and a RESULT_OK return reloads the whole list. Paging
 * and pull-to-refresh are turned off, so onRefresh and onLoadMore do nothing.
 */
package com.sydaria.ui.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sydaria.R;
import com.sydaria.adapter.card.SelectAddressAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.card.AddressEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.mine.SetAddressActivity;
import com.sydaria.utils.ImageLoader;

import okhttp3.Call;
import okhttp3.Response;

public class SelectAddressActivity extends BaseFishActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	XListView mListView;
	SelectAddressAdapter mAdapter;
	int curPage = 1;
	int totoalCount = 0;
	/**
	 * address_id of the entry to show as selected; 0 when the caller passes no "selectaid" extra.
	 */
	int selectaid;
	ImageLoader loader;
	/**
	 * Last successful response; item and holder clicks index into its data.list.
	 */
	AddressEntity mResult;
	int mposition;
	String title;
	int circleId;
	String deAddress;

	@Override
	protected void initComponents() {
		super.initComponents();
		loader = ImageLoader.getInstance(mActivity);
		mListView = (XListView) findViewById(R.id.messagecenter_list);
		// The whole list comes back in one request, so neither pull gesture is enabled.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		// Image loading pauses while the user drags the list, but not during a fling
		// (pauseOnScroll true, pauseOnFling false).
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader
				.getImageLoader(), true, false));
		View view = View.inflate(this, R.layout.footer_add_address, null);
		View tvAddBtn = view.findViewById(R.id.addBtn);
		tvAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SelectAddressActivity.this,
						SetAddressActivity.class);
				// Request code 1 is the one onActivityResult checks, so saving a new address
				// reloads the list.
				startActivityForResult(intent, 1);
			}
		});
		mListView.addFooterView(view);
		mListView.hideLoadMore();
	}

	@Override
	public String getTopTitle() {
		return "选择地址";
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_select_address;
	}

	@Override
	protected void initData() {
		selectaid = getIntent().getIntExtra("selectaid", 0);
		setTopTitle();
		requestUrl();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list header takes position 0
		int mposition = position - 1;
		// Positions outside the list are ignored. For example, position 0 maps to -1, and with 3
		// addresses the footer at position 4 maps to 3; both are dropped.
		if (mResult.data.list == null || mposition < 0
				|| mposition >= mResult.data.list.size()) {
			return;
		}
		switch (parent.getId()) {
		case R.id.messagecenter_list:
			Intent intent = new Intent();
			intent.putExtra("address", mResult.data.list.get(mposition));
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	private void requestUrl() {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo mBaseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
		// Sets the shared BaseEncryptInfo to the address-list action before the GET is sent.
		mBaseEncryptInfo.setCallback("user.address_list");
		mBaseEncryptInfo.resetParams();
		// Tagging with this activity lets OkGo match or cancel these requests by tag.
		OkGo.get(url).tag(this)
				.execute(new JsonCallback<AddressEntity>() {
					@Override
					public void onSuccess(AddressEntity response, Call call,
										  Response okResponse) {
						if (response != null && response.data != null) {
							// The list is shown only when UIHelper.checkErrCode returns false for
							// the response.
							if (!UIHelper.checkErrCode(response, mActivity)) {
								hideLoadingBar();
								response = setDefaultAddress(response);
								fetchData(response);
							}
						} else if (response != null
								&& !TextUtils.isEmpty(response.errMessage)) {
							showFailLayout(response.errMessage);
						} else {
							showFailLayout();
						}
					}

					@Override
					public void onError(Call call, Response okResponse,
										Exception e) {
						super.onError(call, okResponse, e);
						hideLoadingBar();
					}
				});
	}

	/**
	 * Changes the list in place and returns the same object. Only an entry whose address_id equals
	 * selectaid gets select "1", and all others get "0". For example, selectaid 5 with ids [3, 5]
	 * gives ["0", "1"]. A null or empty list is left as it is.
	 */
	private AddressEntity setDefaultAddress(AddressEntity response) {
		if (response.data.list != null && response.data.list.size() > 0) {
			for (int i = 0; i < response.data.list.size(); i++) {
				if (response.data.list.get(i).address_id == selectaid) {
					response.data.list.get(i).select = "1";
				} else {
					response.data.list.get(i).select = "0";
				}
			}
		}
		return response;
	}

	private void fetchData(AddressEntity response) {
		try {
			mResult = response;
			// Each load builds a new adapter, which replaces any earlier one along with its click
			// listener.
			mAdapter = new SelectAddressAdapter(mContext, mResult);
			mListView.setAdapter(mAdapter);
			mAdapter.SetOnSetHolderClickListener(new SelectAddressAdapter.HolderClickListener() {
				@Override
				public void onHolderClick(int position) {
					Intent intent = new Intent();
					// The adapter's position is used directly as the index into data.list, with no
					// header offset.
					intent.putExtra("address", mResult.data.list.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}

				@Override
				public void onHolderEditClick(int position) {
					Intent intent = new Intent();
					intent.setClass(mActivity, SetAddressActivity.class);
					intent.putExtra("address", mResult.data.list.get(position));
					// Started with request code 1, so a successful save triggers the same reload
					// in onActivityResult.
					mActivity.startActivityForResult(intent, 1);
				}
			});
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or any other request code leaves the current list unchanged.
		if (resultCode == RESULT_OK && requestCode == 1) {
			requestUrl();
		}
	}
}
