/*
 * Shows a result screen whose icon, colour, result line and button label are picked from the
 * "intentParams" extra, with the body text taken from the "message" extra. The next button and the
 * toolbar's left area then pick the next step: the browser page for the zhiMaFen value, a
 * user-info query, the main page, or leaving through AppManager2. Query results come back in
 * onJsonResult, which stores the user info in AppManager2 before acting on it. A RESULT_OK from
 * the browser stores the returned score and opens IOUPerfectPersonActivity. initListener, onClick
 * and onJsonResult all read "intentParams" from the extras, so the starting intent must carry it.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.entity.UserInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.util.AmountFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示信息
 */
public class IOUMessageActivity extends BaseAppCompatActivity implements
		View.OnClickListener {
	/**
	 * Key of the extra whose text fills the content view as passed in.
	 */
	public static final String MESSAGE_KEY = "message";
	/**
	 * Matched with indexOf in initListener and onJsonResult, so it also matches
	 * WAIT_PERFECT_PERSON_FROM_IDENTIFY and WAIT_PERFECT_PERSON_FROM_BASE, which both contain it;
	 * onClick compares with equals, so a plain "waitPerfectPerson" falls to its last branch.
	 */
	public static final String WAIT_PERFECT_PERSON = "waitPerfectPerson";
	public static final String WAIT = "wait";
	/**
	 * Matched as a substring when the layout is chosen, but compared with equals in onClick and
	 * onJsonResult.
	 */
	public static final String CONGRATULATION = "congratulation";
	public static final String FAIL = "fail";
	public static final String REFUSE = "refuse";
	public static final String USER_EXIST = "userExist";
	public static final String ZHI_MA_FEN = "zhiMaFen";
	public static final String WAIT_PERFECT_PERSON_FROM_IDENTIFY = "waitPerfectPersonFromIdentify";
	/**
	 * onClick opens the browser page for this value straight away, without checking the cached
	 * zhiMaFen first.
	 */
	public static final String WAIT_PERFECT_PERSON_FROM_BASE = "waitPerfectPersonFromBase";// 前往芝麻信用认证

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ioumessage;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {
		setTextById(R.id.iou_message_tv_content,
				getIntent().getExtras().getString(MESSAGE_KEY));

		if (getIntent().getExtras().getString("intentParams")
				.indexOf(WAIT_PERFECT_PERSON) != -1) {
			// This branch titles the toolbar with the app name instead of the apply-result title
			// used further down.
			setupToolbar(getString(R.string.cfp_name), 0, -1, true, false);
			showResult(R.drawable.iou_ic_perfectinfo_blue, getString(R.string.cfp_activity_message_waitPerfect), getResources().getColor(R.color.iou_text_blue));
			// 修改按钮
			((Button) findViewById(R.id.iou_message_btn_next))
					.setText(getString(R.string.activity_message_btn_perfect));

		} else {
			// WAIT needs an exact match; a value that matches no branch keeps the layout's own
			// icon and result text but still gets the apply-result title and the listeners below.
			if (getIntent().getExtras().getString("intentParams").equals(WAIT)) {
				showResult(R.mipmap.ic_wait_yellow_128,
						getString(R.string.cfp_activity_message_wait), getResources().getColor(R.color.iou_darkorange));
			} else if (getIntent().getExtras().getString("intentParams")
					.indexOf(CONGRATULATION) != -1) {
				showResult(R.mipmap.ic_tickwithcircle_skyblue_128,
						getString(R.string.cfp_activity_message_success), getResources().getColor(R.color.iou_routegreen));
				((Button) findViewById(R.id.iou_message_btn_next))
						.setText(getString(R.string.comfirm));
			} else if (getIntent().getExtras().getString("intentParams")
					.equals(FAIL)) {
				showResult(R.mipmap.ic_fork_red_128,
						getString(R.string.cfp_activity_message_fail), getResources().getColor(R.color.iou_boc));
				((Button) findViewById(R.id.iou_message_btn_next))
						.setText(getString(R.string.activity_message_btn_rePerfect));
			} else if (getIntent().getExtras().getString("intentParams")
					.equals(REFUSE)) {
				showResult(R.mipmap.ic_warning_red_128,
						getString(R.string.cfp_activity_message_refuse), getResources().getColor(R.color.iou_boc));
				((Button) findViewById(R.id.iou_message_btn_next))
						.setText(getString(R.string.activity_message_btn_rePerfect));
			} else if (getIntent().getExtras().getString("intentParams")
					.equals(USER_EXIST)) {
				showResult(R.mipmap.ic_warning_red_128,
						getString(R.string.cfp_activity_message_userExist), getResources().getColor(R.color.iou_boc));
				// Sets the app-name title after the result line is shown.
				setupToolbar(getString(R.string.cfp_name), 0, -1, true, false);
				// Returning here skips the apply-result toolbar and the onAfterCreate call below,
				// so this method binds no click listeners for this case.
				return;
			}

			setupToolbar(getString(R.string.cfp_activity_applyResult), 0, -1,
					true, false);
			// Called directly so the next button and the toolbar's left area get this activity as
			// their listener once the texts are set.
			onAfterCreate();
		}
	}

	/**
	 * 显示
	 *
	 * @param iconId
	 * @param message
	 * @param color
	 */
	private void showResult(int iconId, String message, int color) {
		((ImageView) findViewById(R.id.iou_message_iv_result))
				.setImageResource(iconId);
		((TextView) findViewById(R.id.iou_message_tv_result)).setText(message);
		((TextView) findViewById(R.id.iou_message_tv_result))
				.setTextColor(color);

	}

	@Override
	protected void onAfterCreate() {
		findViewById(R.id.iou_message_btn_next).setOnClickListener(this);
		findViewById(R.id.iou_common_toolbar_ly_left).setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onJsonResult(int id, JSONObject json) {
		// Reached after a user query sent from onClick, either for
		// WAIT_PERFECT_PERSON_FROM_IDENTIFY with no cached zhiMaFen or for CONGRATULATION.
		if (id == R.id.http_getUserInfo) {
			AppManager2.getInstance().setUserInfo(UserInfo.newInstance(json));
			hideLoading();
			if (getIntent().getExtras().getString("intentParams").indexOf(
					WAIT_PERFECT_PERSON) != -1) {

				// The presence check reads the raw JSON, but the value put in the intent is read
				// back from the UserInfo just stored; an absent or empty key shows a toast
				// instead.
				try {
					// 如果芝麻分值结果存在且不为空
					if (json.has(ZHI_MA_FEN)
							&& !json.getString(ZHI_MA_FEN).equals("")) {
						Intent intent = new Intent(this,
								IOUBrowserActivity.class);
						intent.putExtra("title",
								getString(R.string.cfp_activity_zhiMaFen));
						intent.putExtra("intentParams",
								AppManager2.getInstance().getUserInfo()
										.getZhiMaFen());
						startActivityForResultWithAnim(intent, REQUEST_CODE_100);
					} else {
						showToast(getString(R.string.cfp_activity_message_zhiMaScoreAddressFail));
					}
				} catch (JSONException e) {
					// A JSON error is only printed; no page opens and the loading dialog is
					// already hidden.
					e.printStackTrace();
				}
			} else if (getIntent().getExtras().getString("intentParams")
					.equals(CONGRATULATION)) {
				AppManager2.getInstance().setUserInfo(UserInfo.newInstance(json));
				// Goes to the main page only when regStatus is "3" and limitApplyResult is "1";
				// any other pair leaves through AppManager2.
				if (AppManager2.getInstance().getUserInfo().getRegStatus().equals("3") && AppManager2.getInstance().getUserInfo().getLimitApplyResult().equals("1")) {
					this.startPage(IOUMainActivity.class);
					finish();
				} else {
					AppManager2.getInstance().exitWithActivity(this);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every branch here compares intentParams with equals, unlike the substring checks used to
		// build the layout.
		if (v.getId() == R.id.iou_message_btn_next) {// 点击按钮
			if (getIntent().getExtras().getString("intentParams")
					.equals(FAIL)
					|| getIntent().getExtras().getString("intentParams")
					.equals(REFUSE)) {
				// 前往芝麻认证页
				Intent intent = new Intent(this, IOUBrowserActivity.class);
				intent.putExtra("intentParams", AppManager2.getInstance()
						.getUserInfo().getZhiMaFen());
				intent.putExtra("title",
						getString(R.string.cfp_activity_zhiMaFen));
				startActivityForResultWithAnim(intent, REQUEST_CODE_100);
			} else if (getIntent().getExtras().getString("intentParams")
					.equals(WAIT_PERFECT_PERSON_FROM_IDENTIFY)) {
				// Uses the cached zhiMaFen when present; otherwise it fetches fresh user info and
				// onJsonResult carries on the flow.
				if (!AmountFormatter.isEmpty(AppManager2.getInstance().getUserInfo().getZhiMaFen())){
					Intent intent = new Intent(this,
							IOUBrowserActivity.class);
					intent.putExtra("intentParams", AppManager2.getInstance()
							.getUserInfo().getZhiMaFen());
					intent.putExtra("title",
							getString(R.string.cfp_activity_zhiMaFen));
					startActivityForResultWithAnim(intent, REQUEST_CODE_100);
				} else {
					showLoading(getString(R.string.common_loading_loading));
					postRequest(
							ApiConfig.endpointUrl1002,
							RequestFactory.buildUserQueryRequest(this),
							R.id.http_getUserInfo);
				}
			} else if (getIntent().getExtras().getString("intentParams")
					.equals(WAIT_PERFECT_PERSON_FROM_BASE)) {// 前往芝麻认证
				// 前往芝麻认证页
				Intent intent = new Intent(this, IOUBrowserActivity.class);
				intent.putExtra("title",
						getString(R.string.cfp_activity_zhiMaFen));
				intent.putExtra("intentParams", AppManager2.getInstance()
						.getUserInfo().getZhiMaFen());
				startActivityForResultWithAnim(intent, REQUEST_CODE_100);
			} else if (getIntent().getExtras().getString("intentParams")
					.equals(CONGRATULATION)) {
				// No loading dialog is shown for this query, though onJsonResult still calls
				// hideLoading.
				postRequest(ApiConfig.endpointUrl1002,
						RequestFactory.buildUserQueryRequest(this),
						R.id.http_getUserInfo);
			} else {
				// Covers WAIT, USER_EXIST, a plain waitPerfectPerson and any other value not
				// matched above.
				if (AppManager2.getInstance().getUserInfo().getRegStatus().equals("3") && AppManager2.getInstance().getUserInfo().getLimitApplyResult().equals("1")) {
					this.startPage(IOUMainActivity.class);
					finish();
				} else {
					AppManager2.getInstance().exitWithActivity(this);
				}
			}
		} else if (v.getId() == R.id.iou_common_toolbar_ly_left) {
			// Leaves through AppManager2, the same way as the back key.
			AppManager2.getInstance().exitWithActivity(this);
		}
	}

	/**
	 * 结果获取
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every browser launch in this class uses REQUEST_CODE_100, so all of them come back
		// here.
		if (resultCode == RESULT_OK) {
			// 进入芝麻认证
			if (requestCode == REQUEST_CODE_100) {
				// 设置芝麻分
				AppManager2.getInstance().getUserInfo()
						.setZhiMaScore(data.getExtras().getString("intentParams"));
				// Opened only after the score returned by the browser has been written into the
				// shared user info.
				startPage(IOUPerfectPersonActivity.class);

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager2.getInstance().exitWithActivity(this);
			// Returning true consumes the back key, so the default back handling does not also
			// run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
