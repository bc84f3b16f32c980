/*
 * Handles a tap on a transaction in the full list. A transaction with no period count or exactly
 * one period opens the detail screen with the item passed as a Serializable extra. Any other
 * transaction first requests instalment details, and the reply comes back under
 * R.id.http_instalmentDetail. selectedIndex is stored before either branch runs.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;
import android.view.View;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.RecyclerView_AllTrans;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.util.AmountFormatter;

import java.io.Serializable;

class IOUAllTransItemClickListener implements RecyclerView_AllTrans.AllTransItemClickListener{
    final IOUAllTransActivity activity;
    IOUAllTransItemClickListener(IOUAllTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.selectedIndex = position;
        // An empty periods value or "1" takes the direct path, and any other value, such as "6",
        // takes the request path; the list item must be Serializable for the cast below to
        // succeed.
        if (AmountFormatter.isEmpty(activity.transList.get(activity.selectedIndex).getPeriods())
                || activity.transList.get(activity.selectedIndex).getPeriods().equals("1")) {
            Intent  intent=new Intent(activity, IOUTranDetailActivity.class);
            intent.putExtra("intentObject", (Serializable) activity.transList.get(activity.selectedIndex));
            intent.putExtra("intentParams", "");
            intent.putExtra("message", this.getClass());
            activity.startActivityWithAnim(intent);
        } else {
            activity.showLoading(activity.getString(R.string.common_loading_loading));
            // position is used here, which equals the selectedIndex stored above.
            activity.postRequest(ApiConfig.endpointUrl1012, RequestFactory.buildTransactionDetailRequest(activity, activity.transList.get(position).getSysTranId()), R.id.http_instalmentDetail);
        }
    }
}
