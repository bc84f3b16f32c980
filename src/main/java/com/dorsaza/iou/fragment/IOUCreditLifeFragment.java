/*
 * Static fragment that only inflates fragment_ioucreditlife and sets its toolbar title from
 * common_fragment_creditLife.
 */
package com.dorsaza.iou.fragment;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.BaseFragment;

public class IOUCreditLifeFragment extends BaseFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_ioucreditlife;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		setupToolbar(rootView, getString(R.string.common_fragment_creditLife), -1, -1, false, false);
	}

}
