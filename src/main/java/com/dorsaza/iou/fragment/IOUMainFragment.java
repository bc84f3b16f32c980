/*
 * Home screen of the credit product. It shows the available limit, amount due, overdue notice and
 * an ad carousel, and sends taps to the limit, statement, transaction, repay and scan screens.
 * Network calls go through postRequest tagged with a resource id. onJsonResult switches on that id
 * to update the UserInfo shared in AppManager2, redraw views, or start an activity with the reply
 * in its extras. Pull-to-refresh and local broadcasts are handled by MainPullRefreshListener and
 * MainBroadcastReceiver; these receive this fragment and can reach its package-private members
 * such as refreshAll, refreshUserInfo and the refresh animation methods.
 */
package com.dorsaza.iou.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dgonlam.refreshlayout.SuperSwipeRefreshLayout;
import com.dgonlam.rollviewpager.RollPagerView;
import com.dorsaza.iou.R;
import com.dorsaza.iou.activity.IOUAllStatementActivity;
import com.dorsaza.iou.activity.IOUAllTransActivity;
import com.dorsaza.iou.activity.IOUBrowserActivity;
import com.dorsaza.iou.activity.IOULimitActivity;
import com.dorsaza.iou.activity.IOUMentionLimitResultActivity;
import com.dorsaza.iou.activity.IOUOcrActivity;
import com.dorsaza.iou.activity.IOURepayActivity;
import com.dorsaza.iou.adapter.RollPagerView_Ad;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.base.BaseFragment;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.common.DateUtils;
import com.dorsaza.iou.common.SdkConfig;
import com.dorsaza.iou.entity.CreditLimitInfo;
import com.dorsaza.iou.entity.IndexAdInfo;
import com.dorsaza.iou.entity.StatementInfo;
import com.dorsaza.iou.entity.UserInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.util.AmountFormatter;
import com.dorsaza.iou.util.JsonUtil2;
import com.dorsaza.quickpay.QuickPayHelper;
import com.dorsaza.zxing.android.MipcaActivityCapture;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IOUMainFragment extends BaseFragment implements View.OnClickListener {
	// View
	private TextView canUseLimitView;
	private TextView shouldRepayView;
	private TextView overDueView;
	private TextView repayWarnView;
	private RollPagerView adView;
	/**
	 * Package-private, like headerView, so helper classes holding this fragment can use it.
	 */
	SuperSwipeRefreshLayout refreshLayout;
	View headerView;
	private RotateAnimation loadingAnimation;

	// Ad
	private RollPagerView_Ad adAdapter;
	/**
	 * Filled from the advList reply and handed to the carousel adapter; package-private as well.
	 */
	List<IndexAdInfo> adInfos;

	// Data
	private List<CreditLimitInfo> limitInfos;
	private List<StatementInfo> statementList;
	/**
	 * Substrings from the iou_payUrl array; a scanned code containing any of them is routed to
	 * payment.
	 */
	private List<String> payUrls;
	private int pendingCount = 0;
	private float offset = 0f;
	private TreeMap<String, TreeMap<String, StatementInfo>> statementTreeMap;

	// Broadcast
	private LocalBroadcastManager broadcastManager;
	/**
	 * Listens for the ui_repay and ui_limitChange actions once registerReceivers runs, and is
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new MainBroadcastReceiver(this);

	// Handler
	private final int MSG_REFRESH_SUCCESS = 1;
	/**
	 * Receives the delayed message 1 posted by showRefreshSuccess.
	 */
	private Handler handler = new MainHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_ioumain;
	}

	@Override
	protected void initView() {
		// Assumes UserInfo and its limit list are already set in AppManager2. Each limit's
		// accountId is stored under its limitType in the shared string params.
		limitInfos = AppManager2.getInstance().getUserInfo().getLimitList();
		for (CreditLimitInfo limit : limitInfos) {
			AppManager2.getInstance().getStringParams().put(limit.getLimitType(), limit.getAccountId());
		}
		// Starts the unpaid statement load; its reply fills the due amount and overdue notice in
		// onJsonResult.
		loadStatements("05");
		loadAds();
		registerReceivers();
		payUrls = Arrays.asList(getActivity().getResources().getStringArray(R.array.iou_payUrl));

		// One full turn per second around the view's centre, repeated until cancelled.
		loadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		loadingAnimation.setDuration(1000);
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		loadingAnimation.setInterpolator(new LinearInterpolator());
	}

	@Override
	protected void initData() {
		canUseLimitView = (TextView) rootView.findViewById(R.id.iou_main_index_tv_canUseLimit);
		shouldRepayView = (TextView) rootView.findViewById(R.id.iou_main_index_tv_shouldRepay);
		overDueView = (TextView) rootView.findViewById(R.id.iou_main_index_tv_hasOverDue);
		repayWarnView = (TextView) rootView.findViewById(R.id.iou_main_index_tv_repayWarnning);
		adView = (RollPagerView) rootView.findViewById(R.id.iou_main_index_rpv_ad);
		refreshLayout = (SuperSwipeRefreshLayout) rootView.findViewById(R.id.iou_main_index_srly);
		// Inflated without a parent because it is handed to the refresh layout in onExtraInit.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.iou_item_refresh_headerview, null);
	}

	@Override
	protected void initListener() {
		setupToolbar(rootView, getActivity().getResources().getString(R.string.cfp_name), 0, -1, true, false);
		// Shows the first limit's balance, so canUseLimitView must already be bound by initData
		// and the limit list must be non-empty. Also re-run after a user info reply to redraw this
		// value.
		canUseLimitView.setText(AmountFormatter.formatAmount(
				AppManager2.getInstance().getUserInfo().getLimitList().get(0).getLimitBalance()));
	}

	@Override
	protected void onExtraInit() {
		rootView.findViewById(R.id.iou_main_index_ly_canUseLimit).setOnClickListener(this);
		rootView.findViewById(R.id.iou_main_index_ly_mentionLimit).setOnClickListener(this);
		rootView.findViewById(R.id.iou_main_index_ly_statement).setOnClickListener(this);
		rootView.findViewById(R.id.iou_main_index_ly_tranDetail).setOnClickListener(this);
		rootView.findViewById(R.id.iou_main_index_tv_oneKeyRepay).setOnClickListener(this);
		rootView.findViewById(R.id.iou_main_index_ly_shouldRepay).setOnClickListener(this);
		rootView.findViewById(R.id.iou_main_index_ly_scan).setOnClickListener(this);
		// Passing null still marks the view clickable in Android, so it takes the tap without
		// acting on it.
		rootView.findViewById(R.id.iou_main_index_nothing).setOnClickListener(null);

		refreshLayout.setHeaderView(headerView);
		refreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.iou_text_black2));
		refreshLayout.setOnPullRefreshListener(new MainPullRefreshListener(this));
	}

	/**
	 * Rebuilds the animation if initView has not created it yet, then attaches it to the loading
	 * icon in headerView and starts it at once.
	 */
	final void startRefreshAnimation() {
		if (null == loadingAnimation) {
			loadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			loadingAnimation.setDuration(1000);
			loadingAnimation.setRepeatCount(Animation.INFINITE);
			loadingAnimation.setInterpolator(new LinearInterpolator());
		}
		ImageView refreshImageView = (ImageView) headerView.findViewById(R.id.iou_item_refresh_headerview_iv_loading);
		refreshImageView.setAnimation(loadingAnimation);
		loadingAnimation.startNow();
	}

	/**
	 * Assumes loadingAnimation exists, as created by initView or startRefreshAnimation.
	 */
	final void stopRefreshAnimation() {
		loadingAnimation.cancel();
	}

	/**
	 * Swaps the header to the success icon and text, then after 500 ms sends message 1 (the value
	 * of MSG_REFRESH_SUCCESS) to handler.
	 */
	private void showRefreshSuccess() {
		stopRefreshAnimation();
		headerView.findViewById(R.id.iou_item_refresh_headerview_iv_success).setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.iou_item_refresh_headerview_iv_loading).setVisibility(View.GONE);
		headerView.findViewById(R.id.iou_item_refresh_headerview_iv_icon).setVisibility(View.GONE);
		((TextView) headerView.findViewById(R.id.iou_item_refresh_headerview_tv_content))
				.setText(getString(R.string.iou_main_index_refresh_refreshSuccess));
		handler.sendEmptyMessageDelayed(1, 500);
	}

	@Override
	public void onClick(View v) {
		// The left toolbar item exits through AppManager2 with the finish transition. The right
		// toolbar item and the scan tile both open the QR scanner for REQUEST_CODE_111, whose
		// result onActivityResult handles.
		if (v.getId() == R.id.iou_common_toolbar_ly_left) {
			AppManager2.getInstance().exitWithActivity(getActivity());
			getActivity().overridePendingTransition(R.anim.iou_activity_finish_enter,
					R.anim.iou_activity_finish_fadeout);
		} else if (v.getId() == R.id.iou_common_toolbar_ly_right) {
			// With no UserInfo the tap is ignored; the same empty-branch guard appears on the
			// other taps that need user data.
			if (null == AppManager2.getInstance().getUserInfo()) {
			} else {
				startActivityForResultWithAnim(new Intent(getActivity(), MipcaActivityCapture.class), BaseAppCompatActivity.REQUEST_CODE_111);
			}
		} else if (v.getId() == R.id.iou_main_index_ly_canUseLimit) {
			if (null == AppManager2.getInstance().getUserInfo().getLimitList()) {
			} else {
				startActivityWithAnim(new Intent(getActivity(), IOULimitActivity.class));
			}
		} else if (v.getId() == R.id.iou_main_index_ly_mentionLimit) {
			if (null == AppManager2.getInstance().getUserInfo()) {
			} else {
				showLoading(getString(R.string.common_loading_loading));
				// The reply returns as http_getMentionLimitResult, whose applyStatus picks the
				// next screen.
				postRequest(ApiConfig.endpointUrl1021, RequestFactory.buildUserProfileRequest(getActivity()),
						R.id.http_getMentionLimitResult);
			}
		} else if (v.getId() == R.id.iou_main_index_ly_statement) {
			showLoading(getString(R.string.common_loading_loading));
			// Code 04 loads all statements; the reply is grouped into UserInfo's tree map before
			// IOUAllStatementActivity opens.
			loadStatements("04");
		} else if (v.getId() == R.id.iou_main_index_ly_tranDetail) {
			showLoading(getString(R.string.common_loading_loading));
			// Requests only the first page; the whole reply JSON is handed to IOUAllTransActivity.
			postRequest(ApiConfig.endpointUrl1017, RequestFactory.buildPagedStatementRequest(getActivity(), 1),
					R.id.http_getAllTrans);
		} else if (v.getId() == R.id.iou_main_index_tv_oneKeyRepay) {
			// Repay proceeds only when the due amount is non-empty and parses to a non-zero float.
			// For example, "0.00" parses to 0 and shows the no-repay toast. Otherwise the bank
			// card list is fetched first, and its reply opens IOURepayActivity.
			if (!AmountFormatter.isEmptyAmount(AppManager2.getInstance().getUserInfo().getShouldRepayAmt())
					&& Float.parseFloat(AppManager2.getInstance().getUserInfo().getShouldRepayAmt()) != 0) {
				postRequest(ApiConfig.endpointUrl1005, RequestFactory.buildUserInfoRequest(getActivity()),
						R.id.http_getAllBankCard);
			} else {
				showToast(getString(R.string.iou_main_index_noShouldRepay));
			}
		} else if (v.getId() == R.id.iou_main_index_ly_shouldRepay) {
			Intent intent = new Intent(getActivity(), IOUAllStatementActivity.class);
			// This tap passes the unpaid list as JSON in intentObject, whereas the all-statements
			// path passes an empty string and relies on UserInfo's tree map.
			intent.putExtra("intentObject", JsonUtil2.toJson(AppManager2.getInstance().getUserInfo().getShouldRepayList()));
			startActivityWithAnim(intent);
		} else if (v.getId() == R.id.iou_main_index_ly_scan) {
			if (null == AppManager2.getInstance().getUserInfo()) {
			} else {
				startActivityForResultWithAnim(new Intent(getActivity(), MipcaActivityCapture.class), BaseAppCompatActivity.REQUEST_CODE_111);
			}
		}
	}

	@Override
	protected void onJsonResult(int id, JSONObject json) {
		// Each reply first hides the loading dialog, whatever id it carries.
		hideLoading();
		if (id == R.id.http_getStatement_unRepay) {
			try {
				AppManager2.getInstance().getUserInfo().setShouldRepayList(JsonUtil2.fromJsonArray(
						json.getString("statementList"),
						StatementInfo.class));
				// Runs on the new list before the overdue count and due amount are read below.
				AmountFormatter.processStatements(AppManager2.getInstance().getUserInfo().getShouldRepayList());
				// A non-zero overdue count shows the overdue line and the overdue warning. The
				// normal due-date warning below is set only when the count is zero, so the overdue
				// warning stays, unless the amount is empty or exactly "0". In that case the
				// no-due text replaces it.
				if (AppManager2.getInstance().getUserInfo().getOverDueNumber() != 0) {
					overDueView.setVisibility(View.VISIBLE);
					overDueView.setText(getString(R.string.iou_main_index_hasOverDuee,
							AppManager2.getInstance().getUserInfo().getOverDueNumber()));
					repayWarnView.setText(getString(R.string.iou_main_index_repayWarnning_hasOverDue));
				} else {
					overDueView.setVisibility(View.GONE);
				}
				if (AmountFormatter.isEmptyAmount(AppManager2.getInstance().getUserInfo().getShouldRepayAmt())
						|| AppManager2.getInstance().getUserInfo().getShouldRepayAmt().equals("0")) {
					shouldRepayView.setText(AmountFormatter.formatAmount("0"));
					repayWarnView.setText(getString(R.string.iou_main_index_repayWarnning_noShouldRepay));
				} else {
					shouldRepayView.setText(
							AmountFormatter.formatAmount(AppManager2.getInstance().getUserInfo().getShouldRepayAmt()));
					if (AppManager2.getInstance().getUserInfo().getOverDueNumber() == 0) {
						repayWarnView.setText(getString(R.string.iou_main_index_repayWarnning_normal, DateUtils
								.formatMonthDayChinese(AppManager2.getInstance().getUserInfo().getStatementDate())));
					}
				}
				// Only this successful unpaid-statement path shows the success header; on a parse
				// error the animation and spinner are stopped instead.
				showRefreshSuccess();
			} catch (JSONException e) {
				e.printStackTrace();
				stopRefreshAnimation();
				if (refreshLayout.isRefreshing())
					refreshLayout.setRefreshing(false);
			}
		} else if (id == R.id.http_getStatement_allBalanced) {
			try {
				AppManager2.getInstance().getUserInfo()
						.setStatementTreeMap(AmountFormatter.groupStatements(JsonUtil2
								.fromJsonArray(json.getString("statementList"), StatementInfo.class)));
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure returns without opening the statement screen.
				return;
			}
			if (null == AppManager2.getInstance().getUserInfo().getStatementTreeMap()) {
			} else {
				Intent intent = new Intent(getActivity(), IOUAllStatementActivity.class);
				intent.putExtra("intentObject", "");
				startActivityWithAnim(intent);
			}
		} else if (id == R.id.http_getAllTrans) {
			try {
				Intent intent = new Intent(getActivity(), IOUAllTransActivity.class);
				intent.putExtra("intentParams", json.toString());
				startActivityWithAnim(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.http_getAds) {
			try {
				adInfos = JsonUtil2.fromJsonArray(json.getString("advList"), IndexAdInfo.class);
				// The raw advList string is saved to preferences; commit writes it synchronously
				// before the carousel is built.
				SdkConfig.prefsEditor.putString("advList", json.getString("advList"));
				SdkConfig.prefsEditor.commit();
				showAds();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.http_getAllBankCard) {
			try {
				Intent intent = new Intent(getActivity(), IOURepayActivity.class);
				intent.putExtra("intentParams", json.getString("acctList"));
				startActivityForResultWithAnim(intent, BaseAppCompatActivity.REQUEST_CODE_112);
			} catch (Exception e) {
				e.printStackTrace();
				// If acctList is missing, the repay screen still opens, with an empty string as
				// its parameter.
				Intent intent = new Intent(getActivity(), IOURepayActivity.class);
				intent.putExtra("intentParams", "");
				startActivityForResultWithAnim(intent, BaseAppCompatActivity.REQUEST_CODE_112);
			}
		} else if (id == R.id.http_getUserInfo) {
			// Replaces the shared UserInfo and re-runs initListener to redraw the toolbar and
			// available limit.
			AppManager2.getInstance().setUserInfo(UserInfo.newInstance(json));
			initListener();
		} else if (id == R.id.http_getMentionLimitResult) {
			try {
				// applyStatus 01 shows the waiting result. 02 shows success with newCreditLimit
				// when result is 0, and failure with resultInfo otherwise. 00 opens the OCR screen
				// and 09 shows the cannot-apply result; any other value does nothing.
				if (json.getString("applyStatus").equals("01")) {
					Intent intent = new Intent(getActivity(), IOUMentionLimitResultActivity.class);
					intent.putExtra("intentParams", "waitting");
					intent.putExtra("message", json.getString("applyStatusInfo"));
					startActivityWithAnim(intent);
				} else if (json.getString("applyStatus").equals("02")) {
					if (json.getString("result").equals("0")) {
						Intent intent = new Intent(getActivity(), IOUMentionLimitResultActivity.class);
						intent.putExtra("intentParams", "success");
						intent.putExtra("message", getString(R.string.iou_mentionLimitResult_content_success,
								AmountFormatter.formatAmount(json.getString("newCreditLimit"))));
						startActivityWithAnim(intent);
					} else {
						Intent intent = new Intent(getActivity(), IOUMentionLimitResultActivity.class);
						intent.putExtra("intentParams", "fail");
						intent.putExtra("message", json.getString("resultInfo"));
						startActivityWithAnim(intent);
					}
				} else if (json.getString("applyStatus").equals("00")) {
					startActivityWithAnim(new Intent(getActivity(), IOUOcrActivity.class));
				} else if (json.getString("applyStatus").equals("09")) {
					Intent intent = new Intent(getActivity(), IOUMentionLimitResultActivity.class);
					intent.putExtra("intentParams", "cantMention");
					intent.putExtra("message", json.getString("applyStatusInfo"));
					startActivityWithAnim(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only scanner results are handled here.
		if (requestCode == BaseAppCompatActivity.REQUEST_CODE_111) {
			// 处理扫描结果
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				// The payment substring check runs before the http check, so a matching code goes
				// to QuickPayHelper with the user's appUserId. Other content containing "http"
				// opens IOUBrowserActivity, and anything else is dropped.
				if (containsPayUrl(data.getExtras().getString("content"))) {
					QuickPayHelper.startScanCodePay(getActivity(), 	//当前界面activity实例
							data.getExtras().getString("content"), 	//扫描二维码结果内容
							AppManager2.getInstance().getParamInfo().getAppUserId()); //用户在商户app中的唯一id
				} else if (data.getExtras().getString("content").indexOf("http") != -1) {
					Intent intent = new Intent(getActivity(), IOUBrowserActivity.class);
					intent.putExtra("intentParams", data.getExtras().getString("content"));
					startActivityWithAnim(intent);
				}
			}
		}
	}

	/**
	 * Builds a new adapter from adInfos each time the ad reply arrives, with MainAdClickListener
	 * handling taps.
	 */
	private void showAds() {
		adAdapter = new RollPagerView_Ad(adInfos);
		adView.setAdapter(adAdapter);
		adView.setOnItemClickListener(new MainAdClickListener(this));
	}

	/**
	 * One receiver covers both actions; the broadcastManager set here is also what onDestroy uses.
	 */
	private void registerReceivers() {
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter = new IntentFilter(getString(R.string.ui_repay));
		filter.addAction(getString(R.string.ui_limitChange));
		broadcastManager.registerReceiver(receiver, filter);
	}

	/**
	 * Reloads user info and unpaid statements, and the statement reply triggers
	 * showRefreshSuccess; refreshUserInfo below reloads only the user info.
	 */
	final void refreshAll() {
		postRequest(ApiConfig.endpointUrl1002,
				RequestFactory.buildUserQueryRequest(getActivity()), R.id.http_getUserInfo);
		loadStatements("05");
	}

	final void refreshUserInfo() {
		postRequest(ApiConfig.endpointUrl1002,
				RequestFactory.buildUserQueryRequest(getActivity()), R.id.http_getUserInfo);
	}

	/**
	 * Only 04 and 05 send a request, with replies routed to the all-balanced and unpaid handlers
	 * respectively; other codes do nothing.
	 */
	private void loadStatements(String code) {
		if (code.equals("04")) {
			postRequest(ApiConfig.endpointUrl1007,
					RequestFactory.buildStatementListRequest(getActivity(), code),
					R.id.http_getStatement_allBalanced);
		} else if (code.equals("05")) {
			postRequest(ApiConfig.endpointUrl1007,
					RequestFactory.buildStatementListRequest(getActivity(), code),
					R.id.http_getStatement_unRepay);
		}
	}

	private void loadAds() {
		postRequest(ApiConfig.endpointUrl1019,
				RequestFactory.buildAdvertRequest(getActivity(), "01"), R.id.http_getAds);
	}

	@Override
	protected void showErrorToast(int requestCode, String code, String message) {
		// Ends an active pull-to-refresh before the base class shows the error, so the spinner
		// stops on failure too.
		if (refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(false);
		super.showErrorToast(requestCode, code, message);
	}

	@Override
	protected void onLoadFinished() {
		// Likewise stops an active spinner when loading finishes, before the base behaviour runs.
		if (refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(false);
		super.onLoadFinished();
	}

	/**
	 * Linear substring scan that stops at the first pay URL found; with an empty list it returns
	 * false.
	 */
	private boolean containsPayUrl(String content) {
		boolean contains = false;
		for (String payUrl : payUrls) {
			if (content.indexOf(payUrl) != -1) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	@Override
	public void onDestroy() {
		// Pairs with registerReceivers, called from initView.
		broadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

}
