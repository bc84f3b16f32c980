/*
 * Hosts MyRecordFragment, declared in the layout, and starts its first load in initData. Activity
 * results with OK for request code 100, REQUEST_CODE_REFRESH_ORDER_LIST or
 * REQUEST_CODE_REFRESH_PAYORDER make the fragment reload. For the pay-order code,
 * onPaySuccessToComment is also called on the static callback when one was set through
 * setCallBack.
 */
package com.sydaria.ui.card;

import android.content.Intent;

import com.sydaria.R;
import com.sydaria.config.FishKey;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.pay.PaySuccessCallBack;

public class MineRecordsActivity extends BaseFishActivity {

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_mine_records;

	}

	@Override
	public String getTopTitle() {

		return "订单列表";
	}

	/**
	 * Static, so setCallBack works without an instance and the value outlives any one activity;
	 * nothing here clears it.
	 */
	private static PaySuccessCallBack mCallBack;
	MyRecordFragment myRecordFragment;

	@Override
	protected void initComponents() {
		super.initComponents();
		setReturnBtnEnable(true);

		myRecordFragment = (MyRecordFragment) mFragmentManager.findFragmentById(R.id.minecard_records_fragment);

	}

	@Override
	protected void initData() {
		myRecordFragment.fetchData();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				myRecordFragment.onRefresh();

			} else if (requestCode == FishKey.REQUEST_CODE_REFRESH_ORDER_LIST) {
				myRecordFragment.onRefresh();
			} else if (requestCode == FishKey.REQUEST_CODE_REFRESH_PAYORDER) {
				// The fragment refreshes in both branches; only the callback depends on mCallBack
				// being set.
				if (mCallBack != null) {
					myRecordFragment.onRefresh();
					mCallBack.onPaySuccessToComment();
				}else{
					myRecordFragment.onRefresh();
				}
			}
		}
	}

	public static void setCallBack(PaySuccessCallBack callBack) {
		mCallBack = callBack;

	}

}
