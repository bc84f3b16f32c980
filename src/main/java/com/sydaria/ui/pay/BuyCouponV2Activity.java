/*
 * Hosts the order screen: a top, a post and a buy fragment inside a pull-to-refresh XScrollView.
 * initData reads the item id and requests pre-order data; on success fetchData hands the entity to
 * all three fragments, and the buy fragment also gets the post fragment. Totals from the top
 * fragment pass through OnCouponSelected to buyFragment.setTotalPrice. A payment success, reported
 * by OnSuccess or by a REQUEST_CODE_REFRESH_PAYORDER result, shows a popup that either finishes
 * with RESULT_OK or opens the card package.
 */
package com.sydaria.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.bean.card.BuyCouponV2Entity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.card.CardPackageActivity;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 购买券
 */
public class BuyCouponV2Activity extends BaseFishActivity implements XScrollView.IXScrollViewListener,BuyCouponTopFragment.OnCouponSelectedListener,CouponBuyFragment.OnSuccessListener {
	/**
	 * Pull refresh is enabled and load-more disabled, so only onRefresh does work.
	 */
	@BindView(R.id.buycoupon_xscrollview) XScrollView mScrollView;
	BuyCouponTopFragment topFragment;
	CouponBuyFragment buyFragment;
	BuyCouponPostFragment postFragment;
	@Override
	protected void initComponents() {
		super.initComponents();
		SoftInputUtils.closeSoftInput(mActivity);
		mScrollView.setIXScrollViewListener(this);
		mScrollView.setPullRefreshEnable(true);
		mScrollView.setPullLoadEnable(false);
		// The fragments come from the layout by container id; fetchData and OnCouponSelected use
		// them without null checks.
		topFragment = (BuyCouponTopFragment) mFragmentManager.findFragmentById(R.id.buycoupon_top_fragment);
		postFragment =(BuyCouponPostFragment) mFragmentManager.findFragmentById(R.id.buycoupon_post_fragment);
		buyFragment =(CouponBuyFragment) mFragmentManager.findFragmentById(R.id.buycoupon_buy_fragment);
	}

	@Override
	public String getTopTitle() {
		return "提交订单";
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_buy_couponv2;
	}
	String itemId;
	@Override
	protected void initData() {
		// Sent as the request's id parameter and later passed to the top and buy fragments.
		itemId = getIntent().getStringExtra("key_intent_rebate_item_id");
		requestUrl();
	}


	private void requestUrl() {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		// The callback name and id parameter are set on the shared BaseEncryptInfo instance before
		// the GET to the root URL, which is tagged with this activity.
		encryptInfo.setCallback("card.order.pre_order");
		encryptInfo.resetParams();
		encryptInfo.putParam("id", itemId);
		Log.i("请求的itemId是：" + itemId);
		OkGo.get(url).tag(this).execute(new JsonCallback<BuyCouponV2Entity>() {
			@Override public void onSuccess(BuyCouponV2Entity result, Call call, Response response) {
				// A null result or data stops the refresh, shows any error message as a toast, and
				// shows the failure layout with that message or a default.
				if (result == null || result.data == null) {
					if (mScrollView != null) mScrollView.stopRefresh();
					if (result != null)
						toast(result.errMessage);
					if (result != null && !TextUtils.isEmpty(result.errMessage))
						showFailLayout(result.errMessage);
					else
						showFailLayout();
				} else {
					// The loading bar is hidden and the fragments filled only when
					// UIHelper.checkErrCode returns false.
					if (!UIHelper.checkErrCode(result, mActivity)) {
						hideLoadingBar();
						refreshXscrollView();
						fetchData(result);
					}
				}
			}

			// The failure layout invites a tap, which reaches onRequestAgain and repeats the
			// request.
			@Override public void onError(Call call, Response response, Exception exception) {
				super.onError(call, response, exception);
				Log.e("--" + exception.getMessage());
				hideLoadingBar();
				if (mScrollView != null) mScrollView.stopRefresh();
				showFailLayout("加载失败，点此刷新");
			}
		});
	}

	@Override
	public void onRequestAgain() {
		super.onRequestAgain();
		requestUrl();
	}


	private void refreshXscrollView() {
		if (mScrollView != null) {
			mScrollView.stopRefresh();
			mScrollView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
		}
	}

	BuyCouponV2Entity mEntity;
	/**
	 * The top fragment's fetchData already reports a total through OnCouponSelected, so
	 * buyFragment.setTotalPrice runs before buyFragment.fetchData; setid comes first so the coupon
	 * picker has the item id.
	 */
	protected void fetchData(BuyCouponV2Entity entity) {
		mEntity =entity;
		topFragment.setid(itemId);
		topFragment.fetchData(entity);
		postFragment.fetchData(entity);
		buyFragment.fetchData(entity,itemId,postFragment);
	}
	protected SelectPaySuccessPopupWindow menuWindow;
	/**
	 * The popup is centred over the root of the inflated layout; its clicks go to itemsOnClick.
	 */
	private void loadPaySuccessView() {
		menuWindow = new SelectPaySuccessPopupWindow(this, itemsOnClick);
		menuWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0);
	}
	private static View getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
	}
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// Every click dismisses the popup; a view other than the two buttons does nothing more.
		@Override public void onClick(View v) {
			menuWindow.dismiss();
			if (v.getId() == R.id.pop_know_btn) {
				setResult(Activity.RESULT_OK);
				finish();
			} else if (v.getId() == R.id.pop_jump_btn) {
				Intent intent = new Intent(mContext, CardPackageActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is set because the start goes through mContext; this
				// activity then finishes.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				finish();
			}
		}
	};


	/**
	 * SELECT_COUPON results are passed to the top fragment found by tag, so that tag must match
	 * how it is added. REQUEST_CODE_REFRESH_PAYORDER shows the pay-success popup.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == FishKey.SELECT_COUPON) { // 选取优惠券类型
				Fragment fragment = mFragmentManager.findFragmentByTag("buycoupon_topinfo_fragment");
				fragment.onActivityResult(requestCode, resultCode, data);
			}
			else if(requestCode == FishKey.REQUEST_CODE_REFRESH_PAYORDER)
			{
				loadPaySuccessView();
			}
		}

	}

	@Override
	public void onRefresh() {
		requestUrl();
	}

	@Override
	public void onLoadMore() {

	}
	@Override
	public void OnCouponSelected(int coupon_id, String cPrice, int num,int category_id) {
		buyFragment.setTotalPrice(coupon_id,cPrice,num,category_id);
	}

	/**
	 * Shows the same popup as a REQUEST_CODE_REFRESH_PAYORDER result.
	 */
	@Override public void OnSuccess() {
		loadPaySuccessView();
	}
}
