/*
 * Routes a tap on a statement transaction by its type and period count. A transaction whose type
 * equals "还款" opens the repayment detail screen. Other transactions with no period count or
 * exactly one period open the statement transaction detail with the statement attached. Any other
 * transaction first requests instalment details, with the reply under R.id.http_instalmentDetail.
 * selectedPosition is stored before any branch runs.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;
import android.view.View;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.RecyclerView_Tran;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.util.AmountFormatter;

import java.io.Serializable;

class IOUStatementItemClickListener implements RecyclerView_Tran.TranItemClickListener{
    final IOUStatementActivity activity;
    IOUStatementItemClickListener(IOUStatementActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(View view, int position) {
        activity.selectedPosition = position;
        // Calling equals on the type means a transaction with a null type throws
        // NullPointerException here.
        if (activity.tranList.get(activity.selectedPosition).getTranType().equals("还款")) {
            Intent  intent=new Intent(activity, IOURepayDetailActivity.class);
            intent.putExtra("intentParams","");
            intent.putExtra("intentObject", (Serializable) activity.tranList.get(activity.selectedPosition));
            activity.startActivityWithAnim(intent);
        } else {
            // This uses the same period rule as the full transaction list, read from
            // getTotalPeriods: an empty value or "1" opens details directly, while a value such as
            // "12" sends the request.
            if (AmountFormatter.isEmpty(activity.tranList.get(activity.selectedPosition).getTotalPeriods())
                    || activity.tranList.get(activity.selectedPosition).getTotalPeriods().equals("1")) {
                Intent  intent=new Intent(activity, IOUStatementTranDetailActivity.class);
                // intentObject1 carries the whole statement alongside the transaction in
                // intentObject, which the full transaction list does not send.
                intent.putExtra("intentObject1",activity.statementInfo);
                intent.putExtra("intentObject", (Serializable) activity.tranList.get(activity.selectedPosition));
                intent.putExtra("intentParams", "");
                intent.putExtra("message", this.getClass());
                activity.startActivityWithAnim(intent);
            } else {
                activity.showLoading(activity.getString(R.string.common_loading_loading));
                // position equals the selectedPosition stored above, so the request targets the
                // tapped transaction.
                activity.postRequest(ApiConfig.endpointUrl1012, RequestFactory.buildTransactionDetailRequest(activity, activity.tranList.get(position).getSysTranId()), R.id.http_instalmentDetail);
            }

        }
    }
}
