/*
 * Sends one request for the item id from the "key_intent_detail_entity" extra, together with the
 * coordinates from LocationResultMgr, and fills mShops, the list the inner adapter reads. Pull
 * refresh and load-more are off, so the whole result arrives in one answer. A failure shows the
 * fail layout, and its retry runs initData again, replacing the list.
 */
package com.sydaria.ui.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.ShopListEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.location.LocationResultMgr;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 适用门店：列出一个商家优惠可用的全部门店及距离，点击门店拨打电话
 */
public class ShopListActivity extends BaseFishActivity {

	private XListView mListView;
	/**
	 * Filled only in onSuccess and cleared before each refill, so a retry does not duplicate rows.
	 */
	private final List<ShopListEntity.ShopInfo> mShops = new ArrayList<>();

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_shop_list;
	}

	@Override
	public String getTopTitle() {
		return "适用门店";
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		mListView = (XListView) findViewById(R.id.shoplist_list);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		// mAdapter is a field initializer, run at construction before any lifecycle callback, so
		// it is not null here.
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions count any header rows, so the item is fetched through the parent
				// and checked by type instead of indexing mShops.
				Object item = parent.getItemAtPosition(position);
				// Shops without a phone number do nothing when tapped.
				if (item instanceof ShopListEntity.ShopInfo && !TextUtils.isEmpty(((ShopListEntity.ShopInfo) item).tel)) {
					FishTool.doTel(mActivity, ((ShopListEntity.ShopInfo) item).tel);
				}
			}
		});
	}

	@Override
	protected void initData() {
		showLoadingBar();
		LocationResultMgr location = LocationResultMgr.getInstance(mContext);
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
		encryptInfo.setCallback("card.item.shop_list");
		// Cleared before putting, so params from an earlier request on this object do not carry
		// over.
		encryptInfo.resetParams();
		encryptInfo.putParam("item_id", getIntent().getStringExtra("key_intent_detail_entity"));
		encryptInfo.putParam("lat", location.getLatitude());
		encryptInfo.putParam("lng", location.getLongitude());
		// Tagged with the activity, so OkGo can cancel the request by that tag.
		OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new JsonCallback<ShopListEntity>() {
			@Override
			public void onSuccess(ShopListEntity result, Call call, Response response) {
				// Hidden on every outcome, including when the activity is finishing.
				hideLoadingBar();
				if (isFinishing()) {
					return;
				}
				// Counts as a success only with errCode RESULT_OK and both nested data levels
				// present; anything else is a failure.
				if (result == null || result.errCode != BaseEntity.RESULT_OK || result.data == null || result.data.data == null) {
					// Shows the server's message when there is one; otherwise null is passed.
					showFailLayout(result != null && !TextUtils.isEmpty(result.errMessage) ? result.errMessage : null);
					return;
				}
				mShops.clear();
				mShops.addAll(result.data.data);
				mAdapter.notifyDataSetChanged();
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
	public void onRequestAgain() {
		super.onRequestAgain();
		// Retry repeats the whole request with the same extras.
		initData();
	}

	private final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mShops.size();
		}

		@Override
		public Object getItem(int position) {
			return mShops.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.listview_item_shop, null);
			}
			// convertView is reused across rows, so all four fields are set on each call to avoid
			// stale text.
			ShopListEntity.ShopInfo shop = mShops.get(position);
			((TextView) convertView.findViewById(R.id.shop_item_name)).setText(shop.name);
			((TextView) convertView.findViewById(R.id.shop_item_address)).setText(shop.address);
			((TextView) convertView.findViewById(R.id.shop_item_distance)).setText(shop.geodist);
			((TextView) convertView.findViewById(R.id.shop_item_tel)).setText(shop.tel);
			return convertView;
		}
	};
}
