/*
 * Shows one statement transaction: merchant, amounts, period count, order number, post date and a
 * collapsible instalment schedule. It reads StatementInfo from "intentObject1", TranInfo from
 * "intentObject" and the instalment list as JSON from "intentParams". The transaction's current
 * period, counted from 1, picks which instalment supplies the due amount and fee for this period,
 * and it is also handed to the list adapter. onClick opens and closes the schedule. onJsonResult
 * is empty because this screen sends no requests.
 */
package com.dorsaza.iou.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.ListView_InstalmentDetail;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.DateUtils;
import com.dorsaza.iou.entity.InstalmentDetailInfo;
import com.dorsaza.iou.entity.StatementInfo;
import com.dorsaza.iou.entity.TranInfo;
import com.dorsaza.iou.ui.NoScrollListView;
import com.dorsaza.iou.util.AmountFormatter;
import com.dorsaza.iou.util.JsonUtil2;

import java.util.List;

import org.json.JSONObject;

/**
 * 消费明细
 */
public class IOUStatementTranDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Starts collapsed. onClick flips it together with the schedule's visibility and the arrow
     * image.
     */
    private boolean instalmentExpanded = false;
    private NoScrollListView instalmentListView;
    private ImageView arrowImage;

    private StatementInfo statementInfo;                    //账单信息
    private TranInfo tranInfo;                                //交易信息
    private List<InstalmentDetailInfo> instalmentDetails;    //交易分期详情
    private ListView_InstalmentDetail instalmentAdapter;    //交易分期详情adapter

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ioustatementtrandetail;
    }

    @Override
    protected void initData() {
        try {
            // Any failed cast or parse in this block is caught, leaving the later fields unset.
            statementInfo = (StatementInfo) getIntent().getExtras().getSerializable("intentObject1");    //账单信息
            tranInfo = (TranInfo) getIntent().getExtras().getSerializable("intentObject");                //交易信息
            instalmentDetails = JsonUtil2.fromJsonArray(getIntent().getExtras().getString("intentParams")
                    , InstalmentDetailInfo.class);//交易分期详情列表
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-numeric getCurrentPeriod falls back to the first instalment, as in initListener.
        int currentPeriod = 1;
        // Only NumberFormatException is caught. For example, "3" gives 3, while a value such as ""
        // keeps the default of 1.
        try {
            currentPeriod = Integer.parseInt(tranInfo.getCurrentPeriod());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        instalmentAdapter = new ListView_InstalmentDetail(this, instalmentDetails, currentPeriod);
    }

    @Override
    protected void initView() {
        instalmentListView = (NoScrollListView) findViewById(R.id.iou_statementtrandetail_nslv_instalment);
        arrowImage = (ImageView) findViewById(R.id.iou_statementtrandetail_iv_showInstalment);
    }

    @Override
    protected void initListener() {
        setupToolbar(getString(R.string.cfp_activity_consumeDetail), 0, -1, true, false);

        // With no instalments, the header row is hidden and never gets a click listener. The
        // amount and interest then come from the transaction itself.
        if (instalmentDetails == null || instalmentDetails.size() == 0) {
            //交易分期详情title 隐藏
            findViewById(R.id.iou_statementtrandetail_ly_showInstalment).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.iou_statementtrandetail_tv_shouldRepayAmt)).setText(getString(R.string.iou_repay_shouldRepayAmt
                    , AmountFormatter.formatAmount(tranInfo.getTranAmt())));
            ((TextView) findViewById(R.id.iou_statementtrandetail_tv_shouldRepayInterest)).setText(getString(R.string.iou_statementTranDetail_monthShouldRepayInterest
                    , tranInfo.getInterest()));
        } else {
            //交易分期详情title 点击展开或收起
            findViewById(R.id.iou_statementtrandetail_ly_showInstalment).setOnClickListener(this);
            // Periods count from 1, so period "3" reads element 2. A non-numeric or out-of-range
            // period falls into the catch, which uses element 0.
            try {
                ((TextView) findViewById(R.id.iou_statementtrandetail_tv_shouldRepayAmt)).setText(getString(R.string.iou_repay_shouldRepayAmt
                        , AmountFormatter.formatAmount(instalmentDetails.get(Integer.parseInt(tranInfo.getCurrentPeriod()) - 1).getDueAmt())));
                ((TextView) findViewById(R.id.iou_statementtrandetail_tv_shouldRepayInterest)).setText(getString(R.string.iou_statementTranDetail_monthShouldRepayInterest
                        , instalmentDetails.get(Integer.parseInt(tranInfo.getCurrentPeriod()) - 1).getFee()));
            } catch (Exception e) {
                e.printStackTrace();
                ((TextView) findViewById(R.id.iou_statementtrandetail_tv_shouldRepayAmt)).setText(getString(R.string.iou_repay_shouldRepayAmt
                        , AmountFormatter.formatAmount(instalmentDetails.get(0).getDueAmt())));
                ((TextView) findViewById(R.id.iou_statementtrandetail_tv_shouldRepayInterest)).setText(getString(R.string.iou_statementTranDetail_monthShouldRepayInterest
                        , instalmentDetails.get(0).getFee()));
            }
        }

        //交易分期详情列表
        instalmentListView.setAdapter(instalmentAdapter);
        // 本期应还
        ((TextView) findViewById(R.id.iou_statementtrandetail_tv_shouldRepayAmtName)).setText(getString(R.string.iou_statementTranDetail_monthShouldRepayAmtName
                , AmountFormatter.formatPeriodProgress(tranInfo.getCurrentPeriod(), tranInfo.getTotalPeriods())));
        ((TextView) findViewById(R.id.iou_statementtrandetail_tv_merchantName)).setText(tranInfo.getMerName());
        ((TextView) findViewById(R.id.iou_statementtrandetail_tv_comsumeAmt)).setText(getString(R.string.iou_repay_shouldRepayAmt
                , AmountFormatter.formatAmount(tranInfo.getMerAmt())));
        ((TextView) findViewById(R.id.iou_statementtrandetail_tv_periods)).setText(AmountFormatter.formatPeriods(tranInfo.getTotalPeriods()));
        ((TextView) findViewById(R.id.iou_statementtrandetail_tv_isDiscountFree)).setText(AmountFormatter.formatDiscountFree(tranInfo.getDiscountFree()));
        ((TextView) findViewById(R.id.iou_statementtrandetail_tv_orderNo)).setText(tranInfo.getOrderNo());
        ((TextView) findViewById(R.id.iou_statementtrandetail_tv_tranTime)).setText(DateUtils.formatDateTime(tranInfo.getTranDate()));

        // 已还款图标均不显示
        if (statementInfo.getStatementPayStatus().equals("01")) {
            findViewById(R.id.iou_statementtrandetail_iv_repied).setVisibility(View.GONE);
        } else {
            findViewById(R.id.iou_statementtrandetail_iv_repied).setVisibility(View.GONE);
        }

        // 入账日期
        if (tranInfo.getPostStatus().equals("待入账")) {
            // A transaction still pending posting hides the post date row.
            findViewById(R.id.iou_statementtrandetail_ly_postDate).setVisibility(View.GONE);
        } else {
            // Any other post status shows the row with the date in dashed form.
            findViewById(R.id.iou_statementtrandetail_ly_postDate).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.iou_statementtrandetail_tv_postDate)).setText(DateUtils.formatDashedDate(tranInfo.getPostDate()));
        }
    }


    /**
     * Toggles between the expanded state (schedule shown, down arrow) and the collapsed state
     * (schedule hidden, right arrow).
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iou_statementtrandetail_ly_showInstalment) {
            if (instalmentExpanded) {
                findViewById(R.id.iou_statementtrandetail_ly_instalment).setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.iou_ic_arrow_right_gray);
                instalmentExpanded = false;
            } else {
                findViewById(R.id.iou_statementtrandetail_ly_instalment).setVisibility(View.VISIBLE);
                arrowImage.setImageResource(R.drawable.iou_ic_arrow_down_black);
                instalmentExpanded = true;
            }
        }
    }

    /**
     * Empty because this screen posts no requests.
     */
    @Override
    protected void onJsonResult(int action, JSONObject result) {
    }
}
