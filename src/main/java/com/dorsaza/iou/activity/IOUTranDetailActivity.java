/*
 * Shows a single transaction item, an AllTranItemInfo from "intentObject", with its remaining and
 * repaid amounts, merchant, periods and order number. An optional collapsible instalment schedule
 * is parsed from the "intentParams" JSON. The flow matches the statement transaction screen, but
 * there is no current period. A repaid icon appears when nothing remains to pay.
 */
package com.dorsaza.iou.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.ListView_InstalmentDetail;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.DateUtils;
import com.dorsaza.iou.entity.AllTranItemInfo;
import com.dorsaza.iou.entity.InstalmentDetailInfo;
import com.dorsaza.iou.ui.NoScrollListView;
import com.dorsaza.iou.util.AmountFormatter;
import com.dorsaza.iou.util.JsonUtil2;

import java.util.List;

import org.json.JSONObject;

/**
 * 消费明细
 */
public class IOUTranDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Starts collapsed and is flipped by onClick.
     */
    private boolean instalmentExpanded = false;
    private NoScrollListView instalmentListView;
    private ImageView arrowImage;

    private AllTranItemInfo tranItemInfo;                    //交易信息
    private List<InstalmentDetailInfo> instalmentDetails;    //交易分期详情
    private ListView_InstalmentDetail instalmentAdapter;    //交易分期详情adapter

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ioutran_detail;
    }

    @Override
    protected void initData() {
        try {
            tranItemInfo = (AllTranItemInfo) getIntent().getExtras().getSerializable("intentObject");
            instalmentDetails = JsonUtil2.fromJsonArray(getIntent().getExtras().getString("intentParams")
                    , InstalmentDetailInfo.class);//交易分期详情列表
        } catch (Exception e) {
            // A failed cast or parse leaves tranItemInfo or instalmentDetails unset.
            e.printStackTrace();
        }

        // Passes -1 where the statement detail screen passes the current period.
        instalmentAdapter = new ListView_InstalmentDetail(this, instalmentDetails, -1);
    }

    @Override
    protected void initView() {
        instalmentListView = (NoScrollListView) findViewById(R.id.iou_trandetail_nslv_instalment);
        arrowImage = (ImageView) findViewById(R.id.iou_trandetail_iv_showInstalment);
    }

    @Override
    protected void initListener() {
        setupToolbar(getString(R.string.cfp_activity_tranDetail), 0, -1, true, false);

        // With no instalments the header row is hidden, so onClick can never fire for it.
        if (instalmentDetails == null || instalmentDetails.size() == 0) {
            //交易分期详情title 隐藏
            findViewById(R.id.iou_trandetail_ly_showInstalment).setVisibility(View.GONE);
        } else {
            //交易分期详情title 点击展开或收起
            findViewById(R.id.iou_trandetail_ly_showInstalment).setOnClickListener(this);
        }
        //如果该消费项已经还款完毕，显示还款图标
        if (AmountFormatter.isEmpty(tranItemInfo.getSurplusAmt()) || Float.parseFloat(tranItemInfo.getSurplusAmt()) == 0) {
            // Reached when surplusAmt is empty or parses to 0, such as "0.00". A non-numeric value
            // throws NumberFormatException out of initListener.
            findViewById(R.id.iou_trandetail_iv_repied).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iou_trandetail_iv_repied).setVisibility(View.GONE);
        }
        //交易分期详情列表
        instalmentListView.setAdapter(instalmentAdapter);
        // 本期应还
        ((TextView) findViewById(R.id.iou_trandetail_tv_shouldRepayAmt)).setText(getString(R.string.iou_repay_shouldRepayAmt
                , AmountFormatter.formatAmount(tranItemInfo.getSurplusAmt())));
        ((TextView) findViewById(R.id.iou_trandetail_tv_shouldRepayInterest)).setText(getString(R.string.iou_tranDetail_repaied
                , AmountFormatter.formatAmount(tranItemInfo.getRepaidAmt())));
        ((TextView) findViewById(R.id.iou_trandetail_tv_merchantName)).setText(tranItemInfo.getMerName());
        ((TextView) findViewById(R.id.iou_trandetail_tv_comsumeAmt)).setText(getString(R.string.iou_repay_shouldRepayAmt
                , AmountFormatter.formatAmount(tranItemInfo.getTranAmt())));
        ((TextView) findViewById(R.id.iou_trandetail_tv_periods)).setText(AmountFormatter.formatPeriods(tranItemInfo.getPeriods()));
        ((TextView) findViewById(R.id.iou_trandetail_tv_isDiscountFree)).setText(AmountFormatter.formatDiscountFree(tranItemInfo.getDiscountFree()));
        ((TextView) findViewById(R.id.iou_trandetail_tv_orderNo)).setText(tranItemInfo.getOrderNo());
        ((TextView) findViewById(R.id.iou_trandetail_tv_tranTime)).setText(DateUtils.formatDateTime(tranItemInfo.getTranTime()));
    }


    /**
     * Toggles the schedule's visibility and arrow image, then records the new state.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iou_trandetail_ly_showInstalment) {
            if (instalmentExpanded) {
                findViewById(R.id.iou_trandetail_ly_instalment).setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.iou_ic_arrow_right_gray);
                instalmentExpanded = false;
            } else {
                findViewById(R.id.iou_trandetail_ly_instalment).setVisibility(View.VISIBLE);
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
