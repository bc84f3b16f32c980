/*
 * Hosts an ExerciseFragment in the boutique container for the tab id given in the tabid extra (0
 * when absent), and lets the fragment change the top title through chageTitle.
 */
package com.sydaria.ui.life;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.home.BoutiqueRecommendFragment;
import com.sydaria.ui.home.ExerciseFragment;

public class ExerciseActivity extends BaseFishActivity implements BoutiqueRecommendFragment.onChangeTitle {
	@Override
	public String getTopTitle() {
		return "活动";
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_boutique_recommend;
	}

	@Override
	protected void initData() {
		int tabid = getIntent().getIntExtra("tabid",0);
		ExerciseFragment content = ExerciseFragment.newInstance(tabid);
		mFragmentTransaction.replace(R.id.boutique_container, content);
		// commitAllowingStateLoss lets the commit go through even after the activity's state has
		// been saved.
		mFragmentTransaction.commitAllowingStateLoss();
	}
	@Override
	public void chageTitle(String title) {
		setTopTitle(title);
	}
}
