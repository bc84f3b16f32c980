/*
 * Shows all circles in two linked lists: categories on the left, and on the right a pinned-header
 * list of circles grouped by category. requestUrl fetches the list through OkGo. MethodCallBack
 * filters out empty or error replies and passes the rest to fetchData, which fills both adapters.
 * Tapping a category scrolls the right list to its section, and scrolling the right list
 * highlights the matching category. The shared isScroll flag keeps the scroll caused by a tap from
 * changing the highlight again. Tapping a circle opens the publish screen when fromHomePublish is
 * set, and the circle page otherwise.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.R;
import com.sydaria.adapter.community.CircleClassifyFirstAdapter;
import com.sydaria.adapter.community.CircleClassifySecondAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.community.AllCircleEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.widget.pinnedlist.PinnedHeaderListView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 全部圈子--默认页全部圈子
 */
public class CircleClassifyActivity extends BaseFishActivity{
	ListView firstlist;
	PinnedHeaderListView secondlist;
	/**
	 * Request code that, like the login request code, triggers a reload in onActivityResult on
	 * RESULT_OK.
	 */
	int ATTENTION = 7;
	boolean fromHomePublish;//从首页跳转到发布帖子
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setReturnBtnEnable(true);
		this.mactivity = this;
	}

	@Override
	public String getTopTitle() {
		return "全部圈子";
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_circle_classify;
	}

	// 分类列表一
	CircleClassifyFirstAdapter firstAdapter;
	// 分类列表二
	CircleClassifySecondAdapter secondAdapter;

	/**
	 * Index of the selected category; it is also passed to selectDefult on every reload, so a
	 * refresh keeps the same category highlighted.
	 */
	int location = 0;
	AllCircleEntity rt;
	Activity mactivity;
	/**
	 * Set false by a category tap so the next onScroll callback, caused by setSelection, is
	 * ignored instead of re-highlighting.
	 */
	private boolean isScroll = true;

	@Override
	protected void initData() {
		fromHomePublish = getIntent().getBooleanExtra("fromHomePublish", false);
		
		firstlist = findListViewById(R.id.circle_classify_firstlist);

		secondlist = (PinnedHeaderListView) findListViewById(R.id.circle_classify_secondlist);
		requestUrl();
	}

	private void requestUrl() {
		UmengOnEvent.onEvent(mContext, "q_circle");
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(CircleClassifyActivity.this);
		// The cache key includes the city id, so each city's list is cached separately.
		encryptInfo.setCallback("quan.quan_list");
		encryptInfo.resetParams();
        // With FIRST_CACHE_THEN_REQUEST, a cached result may arrive before the network one, so
        // onSuccess and fetchData can run twice and rebuild both adapters.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(mActivity)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey("quan.quan_list" + encryptInfo.getCityid())
                .execute(new MethodCallBack(mActivity));
	}

	protected void fetchData(AllCircleEntity result) {
		rt = result;
		// An exception here, such as one from a missing list, is logged, and the lists are left as
		// they were.
		try {
			firstAdapter = new CircleClassifyFirstAdapter(mContext, rt.data.list);
			firstlist.setAdapter(firstAdapter);
			selectDefult(rt, location);
			firstlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					location = position;
					isScroll = false;
					firstAdapter.setSelectedPosition(position);
					firstAdapter.notifyDataSetInvalidated();
					// 移动右侧的列表到指定位置
					int rightSection = 0;
					for (int i = 0; i < position; i++) {
						rightSection = rightSection + secondAdapter.getCountForSection(i) + 1;
					}
					secondlist.setSelection(rightSection);
				}
			});
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}

	private void selectDefult(final AllCircleEntity result, int defaultlocation) {

		firstAdapter.setSelectedPosition(defaultlocation);
		firstAdapter.notifyDataSetInvalidated();
		secondAdapter = new CircleClassifySecondAdapter(mContext, result.data.list, 0, this);
		// When the list was opened to publish a post, the adapter is told to hide its attention
		// control.
		secondAdapter.setHideAttention(fromHomePublish);
		secondlist.setAdapter(secondAdapter);
		secondAdapter.setHolderOnItemClickListener(new CircleClassifySecondAdapter.HolderItemClickListener(){
			
			@Override
			public void onHolderClick(int mSection, int mposition) {
				// The adapter reports the section and the position within it; the lookup uses rt,
				// the latest result, not the result captured here.
				doCircleItemAction(mposition, rt, mSection);
			}
			
		});
		secondlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			// x is the section of the first visible row, y is the last highlighted section, and z
			// stays 0.
			int y = 0, x = 0, z = 0;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// When the right list settles with its last row visible, the left list is
					// moved to position 130; with its first row visible, to the top.
					if (secondlist.getLastVisiblePosition() == secondlist.getCount() - 1) {
						firstlist.setSelection(130);
					}
					if (secondlist.getFirstVisiblePosition() == 0) {
						firstlist.setSelection(0);
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				if (isScroll) {
					// Finds the section of the first visible row; if that section is outside the
					// list's range, x keeps its previous value.
					for (int i = 0; i < result.data.list.size(); i++) {
						if (i == secondAdapter.getSectionForPosition(secondlist.getFirstVisiblePosition())) {
							x = i;
						}
					}
					// The highlight is redrawn only when the section changes, not on every scroll
					// frame.
					if (x != y) {
						firstAdapter.setSelectedPosition(x);
						firstAdapter.notifyDataSetInvalidated();
						y = x;
						// Keeps the highlighted category in view when it reaches either edge of
						// the left list; at the top edge it jumps to z, which is 0.
						if (y == firstlist.getLastVisiblePosition()) {
							firstlist.setSelection(y);
						}
						if (x == firstlist.getFirstVisiblePosition()) {
							firstlist.setSelection(z);
						}
						if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
							firstlist.setSelection(130);
						}
					}
				} else {
					// Consumes the one callback suppressed by a category tap.
					isScroll = true;
				}
			}
		});
	}

	private void doCircleItemAction(int position, AllCircleEntity result, int section) {
		AllCircle.SecondCircle circleEntity = result.data.list.get(section).quanlist.get(position);
		int qid = circleEntity.qid;
		if(fromHomePublish){
			// A user who is not logged in is sent to login with LOGIN_REQUEST_CODE; a successful
			// login reloads the list through onActivityResult.
			if (!UIHelper.checkLogin(mContext)) {
				UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
			} else if(circleEntity != null){
				Intent intent = new Intent(mContext,PublishThreadActivity.class);
				intent.putExtra("qid",qid);
				intent.putExtra("qname", circleEntity.qname);
				intent.putExtra("styleid", circleEntity.styleid);
				startActivityForResult(intent, 1);
			}
		}else{
			UmengOnEvent.onEvent(mContext, "q_circle_search_click", String.valueOf(qid));
			// Opens the circle page with request code 1001.
			UrlParse.startCircleForResult(this, qid, 1001);
		}
		
	}

	@Override
	public void onRequestAgain() {
		showLoadingBar();
		requestUrl();
	}

	private class MethodCallBack extends CustomCallback<AllCircleEntity> {
		
        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(AllCircleEntity result, Call call, Response response) {
			// A missing result or data shows the failure layout, with the server's message when
			// one is present.
			if (result == null || result.data == null) {
				if (result != null && !TextUtils.isEmpty(result.errMessage))
					showFailLayout(result.errMessage);
				else
					showFailLayout();
			} else if (!UIHelper.checkErrCode(result, mActivity)) {
				fetchData(result);
			}
		}

        @Override
		public void onAfter(AllCircleEntity allCircleEntity, Exception e) {
			super.onAfter(allCircleEntity, e);
			 // onAfter runs after success or failure, so the loading bar is hidden in both cases.
			 hideLoadingBar();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only the ATTENTION and login request codes reload; 1 and 1001 do not.
			if (requestCode == ATTENTION || requestCode == FishConstants.LOGIN_REQUEST_CODE) {// 依据刷新code进行刷新列表
				requestUrl();
			}
		}
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		 System.runFinalization();
	        Runtime.getRuntime().gc();
	        System.gc();
	}

}
