/*
 * Shows the amount, order number and time of one repayment, read from whichever record type the
 * caller put in the intentObject extra.
 */
package com.dorsaza.iou.activity;

import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.DateUtils;
import com.dorsaza.iou.entity.AllTranItemInfo;
import com.dorsaza.iou.entity.TranInfo;
import com.dorsaza.iou.util.AmountFormatter;

public class IOURepayDetailActivity extends BaseAppCompatActivity {

    private TranInfo tranInfo;
    private AllTranItemInfo allTranItemInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iourepay_detail;
    }

    @Override
    protected void initData() {
        // An empty "intentParams" means the extra holds a TranInfo; any other value means an
        // AllTranItemInfo. initListener reads whichever of the two is set.
        if (getIntent().getExtras().getString("intentParams").equals(""))
            tranInfo = (TranInfo) getIntent().getExtras().getSerializable("intentObject");
        else
            allTranItemInfo = (AllTranItemInfo) getIntent().getExtras().getSerializable("intentObject");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        setupToolbar(getString(R.string.cfp_activity_repayDetail), 0, -1, true, false);
        ((TextView)findViewById(R.id.iou_repayetail_tv_repayAmt)).setText(getString(R.string.iou_repay_shouldRepayAmt, AmountFormatter.formatAmount(tranInfo != null ? tranInfo.getTranAmt() : allTranItemInfo.getTranAmt())));
        ((TextView)findViewById(R.id.iou_repayetail_tv_orderNo)).setText(tranInfo != null ? tranInfo.getOrderNo() : allTranItemInfo.getOrderNo());
        ((TextView)findViewById(R.id.iou_repayetail_tv_tranTime)).setText(DateUtils.formatDateTime(tranInfo != null ? tranInfo.getTranDate() : allTranItemInfo.getTranTime()));
    }
}
