/*
 * Shows the first credit-limit entry of the stored user: available and total amounts, formatted,
 * plus a percentage used by the progress view. Tapping the mention-limit text asks endpoint 1021
 * for the application status and routes by applyStatus to IOUMentionLimitResultActivity or to
 * IOUOcrActivity. onLimitChanged fetches the user again, stores the new user info, and reruns
 * initData and initListener to redraw.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.entity.UserInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.ui.TasksCompletedView;
import com.dorsaza.iou.util.AmountFormatter;

import org.json.JSONObject;

public class IOULimitActivity extends BaseAppCompatActivity implements View.OnClickListener
{
    /**
     * usedRatio is the available balance as a percent of the total limit.
     */
    float usedRatio = 0, unusedRatio = 0;
    TasksCompletedView limitView;

    @Override
    protected void initData()
    {
        // For example, balance "3000" and total "10000" give 30.0. A total of "0" gives Infinity
        // or NaN instead of an exception; a non-numeric string throws NumberFormatException, and
        // an empty limit list throws IndexOutOfBoundsException.
        usedRatio = (float) (Double.parseDouble(AppManager2.getInstance().getUserInfo().getLimitList().get(0).getLimitBalance())
                / Double.parseDouble(AppManager2.getInstance().getUserInfo().getLimitList().get(0).getLimitTotal()) * 100.0);
    }

    @Override
    protected void initView()
    {
        limitView = (TasksCompletedView) this.findViewById(R.id.iou_limit_tcv_limit);
    }

    @Override
    protected void initListener()
    {
        setupToolbar(getString(R.string.cfp_activity_limit), 0, -1, true, false);
        ((TextView) this.findViewById(R.id.iou_limit_tv_canUseLimit)).setText(AmountFormatter.formatAmount(AppManager2.getInstance().getUserInfo().getLimitList().get(0).getLimitBalance()));
        ((TextView) this.findViewById(R.id.iou_limit_tv_totalLimit)).setText(AmountFormatter.formatAmount(AppManager2.getInstance().getUserInfo().getLimitList().get(0).getLimitTotal()));
        // A new thread is started each time initListener runs, which includes every refresh from
        // onLimitChanged.
        new Thread(new IOULimitProgressRunnable(this)).start();
        findViewById(R.id.iou_limit_tv_mentionLimit).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_ioulimit;
    }

    @Override
    protected void onJsonResult(int requestID, JSONObject json)
    {
        hideLoading();
        if (requestID == R.id.http_getMentionLimitResult)
        {
            try
            {
                // Status "01" opens the waiting screen, "02" opens success or failure depending on
                // result "0", "00" opens OCR, and "09" opens cantMention. Any other status only
                // hides the loading view, and a missing key throws JSONException, which is caught
                // below.
                if (json.getString("applyStatus").equals("01"))
                {
                    Intent intent = new Intent(this, com.dorsaza.iou.activity.IOUMentionLimitResultActivity.class);
                    intent.putExtra("intentParams", "waitting");
                    intent.putExtra("message", json.getString("applyStatusInfo"));
                    startActivityWithAnim(intent);
                }
                else if (json.getString("applyStatus").equals("02"))
                {
                    if (json.getString("result").equals("0"))
                    {
                        Intent intent = new Intent(this, com.dorsaza.iou.activity.IOUMentionLimitResultActivity.class);
                        intent.putExtra("intentParams", "success");
                        // The new limit is formatted and inserted into the success message
                        // template.
                        intent.putExtra("message", getString(R.string.iou_mentionLimitResult_content_success, AmountFormatter.formatAmount(json.getString("newCreditLimit"))));
                        startActivityWithAnim(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(this, com.dorsaza.iou.activity.IOUMentionLimitResultActivity.class);
                        intent.putExtra("intentParams", "fail");
                        intent.putExtra("message", json.getString("resultInfo"));
                        startActivityWithAnim(intent);
                    }
                }
                else if (json.getString("applyStatus").equals("00"))
                {
                    startActivityWithAnim(new Intent(this, IOUOcrActivity.class));
                }
                else if (json.getString("applyStatus").equals("09"))
                {
                    Intent intent = new Intent(this, com.dorsaza.iou.activity.IOUMentionLimitResultActivity.class);
                    intent.putExtra("intentParams", "cantMention");
                    intent.putExtra("message", json.getString("applyStatusInfo"));
                    startActivityWithAnim(intent);
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        else if (requestID == R.id.http_getUserInfo)
        {
            // The user info is replaced first, because initData and initListener both read the
            // limit from it.
            AppManager2.getInstance().setUserInfo(UserInfo.newInstance(json));
            initData();
            initListener();
        }
    }

    @Override
    protected void onLimitChanged()
    {
        postRequest(ApiConfig.endpointUrl1002, RequestFactory.buildUserQueryRequest(this), R.id.http_getUserInfo);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.iou_limit_tv_mentionLimit)
        {
            showLoading(getString(R.string.common_loading_loading));
            postRequest(ApiConfig.endpointUrl1021, RequestFactory.buildUserProfileRequest(this), R.id.http_getMentionLimitResult);
        }
    }
}
