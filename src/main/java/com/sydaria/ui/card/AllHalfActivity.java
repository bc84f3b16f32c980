/*
 * Lists half-price offers page by page for a chosen date, together with a card-status banner and a
 * horizontal row of date tabs. initData fires the first list page and the banner request together.
 * The first successful list response builds the date tabs once; picking a tab sets mDate and
 * reloads from page 1, while pull-to-refresh and load-more drive curPage. curPage, totoalCount and
 * mAdapter are shared by fetchData, refreshListView and onLoadMore to decide whether more pages
 * remain. The banner's button sends logged-out users to login and users without the card to
 * ActivateCardActivity, and the banner reloads only after a login.
 */
package com.sydaria.ui.card;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sydaria.R;
import com.sydaria.adapter.card.ItemHomeAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.card.ItemHomeEntity;
import com.sydaria.bean.card.LegalRightEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.location.LocationResultMgr;
import com.sydaria.widget.SyncHorizontalScrollView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 五折列表
 */
public class AllHalfActivity extends BaseFishActivity implements
		XListView.IXListViewListener {
	LegalRightEntity mResult;
	String title;
	XListView mListView;
	View headerLineView;
	@BindView(R.id.allhalf_cardll)
	LinearLayout allhalf_cardll;
	@BindView(R.id.allhalf_datetv)
	TextView headerDataTv;
	@BindView(R.id.allhalf_toopentv)
	TextView headerMoreTv;
	private SyncHorizontalScrollView mHsv;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private LinearLayout rl_nav;
	private RadioGroup rg_nav_content;
	private RadioGroup rg_nav_content_week;
	private int mCheckedId;
	ItemHomeAdapter mAdapter;
	ItemHomeEntity mCardHomeEntity;
	/**
	 * The 1-based page last requested; page 1 rebuilds the adapter, and higher pages append to it.
	 */
	int curPage = 1;
	/**
	 * The server's total item count for the current date, compared with the adapter size to tell
	 * whether more pages exist.
	 */
	int totoalCount = 0;
	/**
	 * Date filter sent with every list request; it is -1 until a tab is picked and afterwards
	 * holds the selected entry's date.
	 */
	private String mDate="-1";
	/**
	 * Guards initheader so the tabs are built from the first successful response only, even after
	 * refreshes or date changes.
	 */
	private Boolean hasheader=false;
	/**
	 * Swallows the first checked change, which comes from initheader checking the default tab, so
	 * that it does not fire a second page-1 request on top of the initial one.
	 */
	private Boolean iffirst=true;

	@Override
	public String getTopTitle() {
		return title;
	}

	@Override
	protected void initData() {
		requestUrl(curPage);
		requestHeaderUrl();
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_allhalf;
	}
	@Override
	protected void initComponents() {
		super.initComponents();
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mListView = findXListViewById(R.id.allhalf_list);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.hideLoadMore();
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader
				.getImageLoader(), true, false));
		// headerLineView is null on the first pass; the remove only matters if initComponents runs
		// again, and it keeps the list at one header line.
		if (headerLineView != null) {
			mListView.removeHeaderView(headerLineView);
		}
		headerLineView = View
				.inflate(mContext, R.layout.header_line, null);
		mListView.addHeaderView(headerLineView);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rl_nav = (LinearLayout) findViewById(R.id.rl_nav);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, mActivity);
		rg_nav_content =(RadioGroup) findViewById(R.id.rg_nav_content);
		rg_nav_content_week =(RadioGroup) findViewById(R.id.rg_nav_content_week);
		setListener();
	}
	
	private void requestHeaderUrl() {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
		String callback = "card.card.right";// 接口名称
		baseEncryptInfo.setCallback(callback);
		baseEncryptInfo.resetParams();
		baseEncryptInfo.putParam("id", 1);
		OkGo.get(url).tag(this).execute(new JsonCallback<LegalRightEntity>() {

			@Override
			public void onSuccess(LegalRightEntity result, Call call,
					Response response) {
				// onError only logs, so a failed banner request leaves the banner untouched.
				hideLoadingBar();
				fetchHeaderData(result);
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				Log.e("--" + e.getMessage());
			}

		});
	}
	private void fetchHeaderData(LegalRightEntity result) {
		allhalf_cardll.setVisibility(View.VISIBLE);
		// When logged out, mResult is not updated, so the banner button can only lead to login.
		if (!UIHelper.checkLogin(mContext)) {
			headerMoreTv.setText("未登录");
			headerDataTv.setText("暂未登录");
		}else{
			mResult = result;
			if (mResult != null && mResult.data != null) {
				int status = mResult.data.card_status;
				headerDataTv.setText(mResult.data.desc);
				// Statuses 0, 1 and 2 pick the button text; any other value keeps whatever text
				// the button already had.
				switch (status) {
				case 0:
					headerMoreTv.setText("去开通");
					break;
				case 1:
					headerMoreTv.setText("已开通");
					break;
				case 2:
					headerMoreTv.setText("已过期");
					break;
				default:
					break;
				}
			}
		}
	}
	private void requestUrl(int page) {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
		String callback = "card.cardlist.wzk";// 接口名称
		baseEncryptInfo.setCallback(callback);
		baseEncryptInfo.resetParams();
		baseEncryptInfo.putParam("page", page);
		// With page_size 20 and a count of 45, pages 1 to 3 cover the list (20 + 20 + 5).
		baseEncryptInfo.putParam("page_size", 20);
		LocationResultMgr locationResultMgr = LocationResultMgr
				.getInstance(mContext);
		baseEncryptInfo.putParam("lat", locationResultMgr.getLatitude());
		baseEncryptInfo.putParam("lng", locationResultMgr.getLongitude());
		baseEncryptInfo.putParam("date", mDate);
		OkGo.get(url).tag(this).execute(new JsonCallback<ItemHomeEntity>() {

			@Override
			public void onSuccess(ItemHomeEntity result, Call call,
					Response response) {
				if (result != null && result.data != null) {
					// The tabs are built before the empty check, so a date with no offers still
					// gets the tab row.
					if (!hasheader) {
						initheader(result);
						hasheader=true;
					}
					// An empty offer list shows the fail layout with its retry message, and the
					// adapter and title keep their previous contents.
					if(!CheckUtil.isValidate(result.data.wzk.data)){
						showFailLayout("当天没有五折，点此刷新");
					}else{
						fetchData(result);
						refreshListView();
					}
				} else {
					if (result != null
							&& !TextUtils.isEmpty(result.errMessage)) {
						showFailLayout(result.errMessage);
					} else {
						showFailLayout();
					}
					return;
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				Log.e("--" + e.getMessage());
				showFailLayout("加载失败，点此刷新");
			}

		});
	}

	protected void fetchData(ItemHomeEntity result) {
		title = result.data.title;
		setTopTitle();
		try {
			if (curPage == 1) {
				hideLoadingBar();
				
				mAdapter = new ItemHomeAdapter(this, result.data.wzk.data);
				mListView.setAdapter(mAdapter);
				totoalCount = result.data.wzk.count;
				// For example, a count of 45 with 20 items on page 1 leaves load-more on, while a
				// count of 12 with 12 items turns it off.
				if (totoalCount > mAdapter.getCount()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			} else {
				// Appending uses the adapter created by an earlier page-1 response.
				mAdapter.addData(result.data.wzk.data);
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}
	private void initheader(ItemHomeEntity result) {
		this.mCardHomeEntity=result;
		LayoutInflater mInflater = LayoutInflater.from(this);
		// density converts dp to pixels; at density 2, each tab is 72px square with 14px side
		// margins.
		float _space = this.getResources().getDisplayMetrics().density;
		RadioGroup.LayoutParams _layoutParams = new RadioGroup.LayoutParams((int) (_space * 36), (int) (_space * 36));
		int _margins = (int) (_space * 7);
		_layoutParams.setMargins(_margins, 0, _margins, 0);
		RadioButton tabButton;
		for (int i = 0; i < mCardHomeEntity.data.date.size(); i++) {
			// Each date also gets a week-only button in rg_nav_content_week, and that group is
			// kept hidden.
			tabButton = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_week_item, null);
			tabButton.setText(mCardHomeEntity.data.date.get(i).week);
			rg_nav_content_week.addView(tabButton, _layoutParams);
			rg_nav_content_week.setVisibility(View.GONE);
			tabButton = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			// A tab's id equals its index in data.date, which the change listener uses to look the
			// date back up.
			tabButton.setId(i);
			tabButton.setText(mCardHomeEntity.data.date.get(i).day+"\n"+mCardHomeEntity.data.date.get(i).week);
			rg_nav_content.addView(tabButton, _layoutParams);
			if(mCardHomeEntity.data.date.get(i).day.equals("今天")){
			}else if(mCardHomeEntity.data.date.get(i).day.equals("全部")){
			}
			// The last entry whose day is 全部 becomes the default; if there is none, tab 0 is
			// checked, and the check fires the change listener.
			if(mCardHomeEntity.data.date.get(i).day.equals("全部")){
				mCheckedId = i;
			}
		}
		((RadioButton) (rg_nav_content.getChildAt(mCheckedId))).setChecked(true);
	}
	private void refreshListView() {
		if (curPage == 1) {
			mListView.stopRefresh();
			mListView.setRefreshTime(TimeUitls
					.getCurrentTime("MM-dd HH:mm"));
		} else {
			mListView.stopLoadMore();
		}
		if (mAdapter != null) {
			// Once the adapter holds totoalCount items, load-more is stopped; otherwise it stays
			// enabled.
			if (totoalCount <= mAdapter.getCount()) {
				mListView.stopLoadMore();
			} else {
				mListView.setPullLoadEnable(true);
			}
		}
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		requestUrl(curPage);
	}

	@Override
	public void onLoadMore() {
		// For example, with 40 of 45 items loaded, this requests page 3; with 45 of 45, it toasts
		// completion and disables pull-up loading.
		if (totoalCount <= mAdapter.getCount()) {
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
			return;
		} else {
			requestUrl(++curPage);
		}
	}
	@Override
	public void onRequestAgain() {
		// The fail layout's retry restarts from page 1 with the current mDate.
		super.onRequestAgain();
		onRefresh();
	}
	
	private void setListener() {
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mCheckedId = checkedId;
				// checkedId is the tab's index in data.date, as set in initheader.
				mDate = mCardHomeEntity.data.date.get(checkedId).date;
				if(rg_nav_content.getChildAt(checkedId)!=null){
					// Scrolls so that the checked tab's left edge sits where tab 1 starts; tabs 0
					// and 1 give a negative target, which the scroll view clamps to the start. For
					// example, with tab 1 at 100px and tab 4 at 400px, selecting tab 4 scrolls to
					// 300.
					mHsv.smoothScrollTo((checkedId > 1 ? ((TextView) rg_nav_content
									.getChildAt(checkedId)).getLeft() : 0) - (rg_nav_content.getChildAt(1) != null ? ((TextView) rg_nav_content.getChildAt(1)).getLeft() : 0), 0);
					
					if(iffirst){
						iffirst=false;
					}else{
						// Every change after the first shows the loading bar and reloads page 1
						// for the new date.
						curPage=1;
						showLoadingBar();
						requestUrl(curPage);
					}
					
				}
			}
		});
	}
	/**
	 * Logged-out users are sent to login with LOGIN_REQUEST_CODE. Logged-in users without the card
	 * go to activation with REQUEST_CODE_REFRESH_PAYORDER.
	 */
	@Nullable
    @OnClick({R.id.allhalf_toopentv})
    public void doClikOpen() {
		if (!UIHelper.checkLogin(mContext)) {
			UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
		}else{
			// Until the banner request has succeeded, or when the user already has the card, the
			// tap does nothing.
			if(mResult!=null&&mResult.data!=null){
				if (!mResult.data.has_card) {
					Intent intent = new Intent(mActivity,
							ActivateCardActivity.class);
					intent.putExtra("card_id", mResult.data.id);
					startActivityForResult(intent, FishKey.REQUEST_CODE_REFRESH_PAYORDER);
				}
			}
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login reloads the header. Returning from activation does not.
		if(resultCode == RESULT_OK){
			if(requestCode== FishConstants.LOGIN_REQUEST_CODE){
				requestHeaderUrl();
			}
		}
	}
}
