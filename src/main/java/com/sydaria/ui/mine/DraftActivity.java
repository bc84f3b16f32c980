/*
 * Shows drafts stored in the local database in a swipeable list. initData reads every draft and
 * builds a new adapter over that list. Refresh, load-more and a successful return from editing a
 * draft all call initData again, so the screen is rebuilt from storage each time.
 */
package com.sydaria.ui.mine;

import android.content.Context;
import android.content.Intent;

import com.daimajia.swipe.util.Attributes;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.config.FishKey;
import com.sydaria.sqlite.model.DraftModel;
import com.sydaria.sqlite.service.DraftsService;
import com.sydaria.ui.base.BaseFishListActivity;

import java.util.List;

/**
 * 草稿箱
 */
public class DraftActivity extends BaseFishListActivity {
	private DraftAdapter mAdapter;
	private List<DraftModel> drafts;

	public static void start(Context context) {
		Intent starter = new Intent(context, DraftActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_draft;
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		// Pull-to-refresh is off; drafts come only from local storage.
		mListView.setPullRefreshEnable(false);
	}

	@Override
	protected void initData() {
		drafts = DraftsService.getInstance(this).queryAllDrafts();
		// The adapter is still set when there are no drafts, with a count of zero.
		if (drafts == null || drafts.size() == 0) {
			emptyView("还没有草稿哦~", R.drawable.nodata);
		}
		mAdapter = new DraftAdapter(mListView, drafts);
		mListView.setAdapter(mAdapter);

		// Single mode lets only one row stay swiped open at a time.
		mAdapter.setMode(Attributes.Mode.Single);
		mListView.setDividerHeight(DensityUtil.dip2px(this, 1));
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		// curPage changes, but initData does not read it, so the whole list is loaded again.
		curPage++;
		initData();
	}

	@Override
	public String getTopTitle() {
		return "草稿箱";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// DraftAdapter passes this request code when reopening a draft. A successful result
			// means the drafts may have changed.
			case FishKey.REQUEST_CODE_DRAFT:
				initData();
				break;
			default:
				break;
			}
		}
	}
}
