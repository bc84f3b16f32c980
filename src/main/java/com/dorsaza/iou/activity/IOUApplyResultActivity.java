/*
 * Shows the outcome of a credit application as one of five states read from the launch intent, and
 * makes the bottom button act on that state. initData reads the state, initView looks up the icon,
 * button and five content panels, and initListener uses the stored state to pick which panel, icon
 * and button text to show. For the accepted and waiting states the button posts a user-info query.
 * onJsonResult caches the returned user info and then passes the JSON to handleRegStatus and
 * closes the page, unless the reply still shows the waiting condition. The back key and the
 * toolbar's left area exit the app.
 */
package com.dorsaza.iou.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.entity.UserInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.xutils.http.RequestParams;
import com.dorsaza.iou.util.AmountFormatter;

import org.json.JSONObject;

/**
 * 申请结果页面
 */
public class IOUApplyResultActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /* 页面布局 */
    private ImageView resultIcon;
    private LinearLayout failLayout;
    private LinearLayout successLayout;
    private LinearLayout timeOutLayout;
    private LinearLayout applyAcceptedLayout;
    private LinearLayout waitingLayout;

    private TextView nextButton;
    /**
     * 失败
     */
    public static final String STATE_FAIL = "fail";
    /**
     * 成功
     */
    public static final String STATE_SUCCESS = "success";
    /**
     * 超时
     */
    public static final String STATE_TIME_OUT = "timeOut";
    /**
     * 申请已受理
     */
    public static final String STATE_APPLY_ACCEPTED = "applyAccepted";
    /**
     * 等待中
     */
    public static final String STATE_WAITING = "waitting";

    /**
     * 结果状态
     */
    private String resultState;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_iouapply_result;
    }


    @Override
    protected void initData() {
        // Callers must put one of the STATE_ strings under "intentParams"; an unknown or missing
        // value matches no branch in initListener, so every panel keeps its layout default and the
        // button text is not set.
        resultState = getIntent().getExtras().getString("intentParams");
    }


    @Override
    protected void initView() {
        setupToolbar(getString(R.string.cfp_activity_applyResult), 0, -1, true, false);

        nextButton = (TextView) findViewById(R.id.iou_applyResult_tv_next);
        resultIcon = (ImageView) findViewById(R.id.iou_applyResult_iv_icon);

        failLayout = (LinearLayout) findViewById(R.id.iou_applyResult_ly_content_fail);
        successLayout = (LinearLayout) findViewById(R.id.iou_applyResult_ly_content_success);
        timeOutLayout = (LinearLayout) findViewById(R.id.iou_applyResult_ly_content_timeOut);
        applyAcceptedLayout = (LinearLayout) findViewById(R.id.iou_applyResult_ly_content_applyAccepted);
        waitingLayout = (LinearLayout) findViewById(R.id.iou_applyResult_ly_content_waitting);
    }


    @Override
    protected void initListener() {
        // 控制页面显示风格
        if (STATE_FAIL.equals(resultState)) {
            // Each branch shows exactly one of the five panels and hides the other four, so a new
            // state needs a GONE call added in every branch.
            resultIcon.setImageResource(R.drawable.iou_ic_fail_black);
            failLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            timeOutLayout.setVisibility(View.GONE);
            applyAcceptedLayout.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.GONE);
            nextButton.setText(getString(R.string.back));
        } else if (STATE_SUCCESS.equals(resultState)) {
            resultIcon.setImageResource(R.drawable.iou_ic_hand_money_skyblue);
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            timeOutLayout.setVisibility(View.GONE);
            applyAcceptedLayout.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.GONE);

            TextView limitText = (TextView) findViewById(R.id.iou_applyResult_tv_limit);
            // Shows the first entry's total limit from the cached user's limit list, formatted and
            // followed by 元; the list must be non-empty or get(0) throws.
            limitText.setText(AmountFormatter.formatAmount(AppManager2.getInstance().getUserInfo().getLimitList().get(0).getLimitTotal()) + "元");

            nextButton.setText(getString(R.string.comfirm));
        } else if (STATE_TIME_OUT.equals(resultState)) {
            resultIcon.setImageResource(R.drawable.iou_ic_time_out_blue);
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            timeOutLayout.setVisibility(View.VISIBLE);
            applyAcceptedLayout.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.GONE);
            nextButton.setText(getString(R.string.back));
        } else if (STATE_APPLY_ACCEPTED.equals(resultState)) {
            resultIcon.setImageResource(R.drawable.iou_ic_tick_circle_blue);
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            timeOutLayout.setVisibility(View.GONE);
            applyAcceptedLayout.setVisibility(View.VISIBLE);
            waitingLayout.setVisibility(View.GONE);

            nextButton.setText(getString(R.string.comfirm));
        } else if (STATE_WAITING.equals(resultState)) {
            resultIcon.setImageResource(R.drawable.iou_ic_waitting_blue);
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            timeOutLayout.setVisibility(View.GONE);
            applyAcceptedLayout.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.VISIBLE);

            // The refresh label pairs with onClick, which re-sends the user query in this state.
            nextButton.setText(getString(R.string.refresh));
        }


        // Listeners are attached whatever the state, including for an unknown one.
        nextButton.setOnClickListener(this);
        findViewById(R.id.iou_common_toolbar_ly_left).setOnClickListener(this);
    }


    @Override
    protected void onJsonResult(int msgId, JSONObject jsonObject) {
        if (msgId == R.id.http_getUserInfo) {// 刷新授信状态信息
            try {
                hideLoading();
                UserInfo userInfo = UserInfo.newInstance(jsonObject);
                // The refreshed user info replaces the cached one before the state check, so the
                // cache is updated even when the page stays open.
                AppManager2.getInstance().setUserInfo(userInfo);

                // "等待中",不处理成功状态
                if (STATE_WAITING.equals(resultState)) {
                    // While waiting, a reply with regStatus "3" and limitApplyResult "0" returns
                    // early, and the user can tap refresh again. Any other reply falls through to
                    // handleRegStatus and finish().
                    if (jsonObject.getString("regStatus").equals("3") && jsonObject.getString("limitApplyResult").equals("0")) {
                        return;
                    }
                }
            } catch (Exception e) {
                // A missing key or a parse error is only logged, and execution still reaches
                // handleRegStatus and finish().
                e.printStackTrace();
            }

            handleRegStatus(jsonObject, true, false);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iou_applyResult_tv_next) {// 跳转到下一个页面
            if (STATE_FAIL.equals(resultState)) {// 失败，返回
                finishWithAnim();
                // Failure and time-out both close this page and then exit the whole app through
                // AppManager2.
                AppManager2.getInstance().exitApp();
            } else if (STATE_APPLY_ACCEPTED.equals(resultState) || STATE_WAITING.equals(resultState)) {// 申请已受理或等待中,查询授信信息
                showLoading(getString(R.string.common_loading_loading));
                RequestParams request = RequestFactory.buildUserQueryRequest(this);
                // The message id http_getUserInfo routes the reply to the branch in onJsonResult.
                postRequest(ApiConfig.endpointUrl1002, request, R.id.http_getUserInfo);
            } else if (STATE_TIME_OUT.equals(resultState)) {//超时，返回
                finishWithAnim();
                AppManager2.getInstance().exitApp();
            } else if (STATE_SUCCESS.equals(resultState)) {// 成功，跳转至首页
                startPage(IOUMainActivity.class);
                finishWithAnim();
            }
        } else if (v.getId() == R.id.iou_common_toolbar_ly_left) {// 返回键
            // 退出应用
            AppManager2.getInstance().exitApp();
        }
    }



    @Override
    protected void onMessageCode(int returnCode) {
        // Return code 10 dismisses the loading dialog before closing only this page.
        if (returnCode == 10) {// 关闭页面
            dismissLoadingDialog();
            finishWithAnim();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 退出应用
            // Returning true consumes the back key, so the default back handling never runs and
            // the app exits through exitWithActivity.
            AppManager2.getInstance().exitWithActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
