/*
 * Shows the outcome of a limit-increase application, picked by the "intentParams" extra (one of
 * the four status constants), with the "message" extra as body text. A success status sends the
 * local broadcast named by R.string.ui_limitChange. The action button re-checks permission on
 * failure, refreshes status while waiting, and otherwise closes. Server answers open a new
 * instance of this screen or OCR and then finish this one.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.util.AmountFormatter;

import org.json.JSONObject;

public class IOUMentionLimitResultActivity extends BaseAppCompatActivity implements View.OnClickListener
{

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView actionButton;
    private String status;
    private String message;

    /**
     * These values must match the literal strings that IOULimitActivity and this class put into
     * "intentParams".
     */
    public final static String STATUS_WAITING = "waitting";
    public final static String STATUS_SUCCESS = "success";
    public final static String STATUS_FAIL = "fail";
    public final static String STATUS_CANT_MENTION = "cantMention";

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_ioumention_limit_result;
    }

    @Override
    protected void initData()
    {
        // Without extras, getExtras() returns null and this throws; a missing "intentParams" makes
        // status null and the equals call below throws.
        status = getIntent().getExtras().getString("intentParams");
        message = getIntent().getExtras().getString("message");
        // The broadcast is sent once, each time a success screen is created.
        if (status.equals(STATUS_SUCCESS))
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getString(R.string.ui_limitChange)));
    }

    @Override
    protected void initView()
    {
        setupToolbar(getString(R.string.cfp_activity_mentionLimitResult), 0, -1, true, false);
        actionButton = (TextView) this.findViewById(R.id.iou_mentionLimitResult_tv_next);
        iconView = (ImageView) this.findViewById(R.id.iou_mentionLimitResult_iv_icon);
        titleView = (TextView) this.findViewById(R.id.iou_mentionLimitResult_content_tv_title);
        contentView = (TextView) this.findViewById(R.id.iou_mentionLimitResult_content_tv_content);

    }

    @Override
    protected void initListener()
    {
        // Only the message is set for an unknown status; the icon, title and button keep their
        // layout defaults.
        contentView.setText(message);
        if (STATUS_FAIL.equals(status))
        {
            iconView.setImageResource(R.drawable.iou_ic_fail_black);
            titleView.setText(getString(R.string.iou_mentionLimitResult_title_fail));
            actionButton.setText(getString(R.string.reApply));
        }
        else if (STATUS_SUCCESS.equals(status))
        {
            iconView.setImageResource(R.drawable.iou_ic_hand_money_skyblue);
            titleView.setText(getString(R.string.iou_mentionLimitResult_title_success));
            actionButton.setText(getString(R.string.comfirm));
        }
        else if (STATUS_CANT_MENTION.equals(status))
        {
            iconView.setImageResource(R.drawable.iou_ic_sorry_skyblue);
            titleView.setText(getString(R.string.iou_mentionLimitResult_title_sorry));
            actionButton.setText(getString(R.string.back));
        }
        else if (STATUS_WAITING.equals(status))
        {
            iconView.setImageResource(R.drawable.iou_ic_waitting_blue);
            titleView.setText(getString(R.string.iou_mentionLimitResult_title_waiting));
            actionButton.setText(getString(R.string.refresh));
        }
        actionButton.setOnClickListener(this);
    }

    @Override
    protected void onJsonResult(int requestID, JSONObject json)
    {
        hideLoading();
        if (requestID == R.id.http_getMentionLimitResult)
        {
            try
            {
                // A status still "01" leaves this waiting screen open with only the loading view
                // hidden. Any other status finishes it, even one not handled below, which then
                // opens no new screen.
                if (!json.getString("applyStatus").equals("01"))
                {
                    if (json.getString("applyStatus").equals("02"))
                    {
                        if (json.getString("result").equals("0"))
                        {
                            Intent intent = new Intent(this, com.dorsaza.iou.activity.IOUMentionLimitResultActivity.class);
                            intent.putExtra("intentParams", STATUS_SUCCESS);
                            intent.putExtra("message", getString(R.string.iou_mentionLimitResult_content_success, AmountFormatter.formatAmount(json.getString("newCreditLimit"))));
                            startActivityWithAnim(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(this, com.dorsaza.iou.activity.IOUMentionLimitResultActivity.class);
                            intent.putExtra("intentParams", STATUS_FAIL);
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
                        // The literal "cantMention" is equal to STATUS_CANT_MENTION.
                        intent.putExtra("intentParams", "cantMention");
                        intent.putExtra("message", json.getString("applyStatusInfo"));
                        startActivityWithAnim(intent);
                    }
                    finish();
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        else if (requestID == R.id.http_getMentionLimitPermission)
        {
            try
            {
                // checkFlag "0" allows a new application and opens OCR. Any other value shows
                // cantMention with checkInfo, and the screen finishes in both cases.
                if (json.getString("checkFlag").equals("0"))
                {
                    startActivityWithAnim(new Intent(this, IOUOcrActivity.class));

                }
                else
                {
                    Intent intent = new Intent(this, com.dorsaza.iou.activity.IOUMentionLimitResultActivity.class);
                    intent.putExtra("intentParams", "cantMention");
                    intent.putExtra("message", json.getString("checkInfo"));
                    startActivityWithAnim(intent);

                }
                finish();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.iou_mentionLimitResult_tv_next)
        {
            // Failure leads to the permission check (endpoint 1022) and waiting leads to the
            // status query (endpoint 1021); each answer is routed in onJsonResult.
            if (STATUS_FAIL.equals(status))
            {
                showLoading(getString(R.string.common_loading_loading));
                postRequest(ApiConfig.endpointUrl1022, RequestFactory.buildUserSettingsRequest(this), R.id.http_getMentionLimitPermission);
            }
            else if (STATUS_WAITING.equals(status))
            {
                showLoading(getString(R.string.common_loading_loading));
                postRequest(ApiConfig.endpointUrl1021, RequestFactory.buildUserProfileRequest(this), R.id.http_getMentionLimitResult);
            }
            else
                finishWithAnim();
        }
    }
}
