/*
 * Shows unavailable coupons through the BuyCouponFragment declared in the layout. initData makes
 * its container visible, has the fragment fetch data and sets the title. An OK result for request
 * code 100 calls refreshData, which delegates to the fragment's onRefresh.
 */
package com.sydaria.ui.card;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;

public class MyNotavailableCouponActivity extends BaseFishActivity {
	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_mine_notavalibale_coupon;

	}

	@Override
	public String getTopTitle() {
		
		return "不可用的券";
	}
	BuyCouponFragment mybuyCouponFragment;
	LinearLayout minecard_mybuycoupon_lin;

	@Override
	protected void initComponents() {
		super.initComponents();
		// The fragment is looked up from the layout here, so initData and refreshData depend on
		// this running first.
		mybuyCouponFragment = (BuyCouponFragment) mFragmentManager
				.findFragmentById(R.id.minecard_mybuycoupon_fragment);
		minecard_mybuycoupon_lin = findLinearLayoutById(R.id.minecard_mybuycoupon_lin);
	}
	@Override
	protected void initData() {
		
		minecard_mybuycoupon_lin.setVisibility(View.VISIBLE);
		mybuyCouponFragment.fetchData();
		setTopTitle("不可用的券");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				refreshData();
			}
		}
	}

	public void refreshData() {
		mybuyCouponFragment.onRefresh();
	}

	
}
