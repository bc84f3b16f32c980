/*
 * Handles taps on the bank card list, whose rows are the cards followed by one extra add-card row.
 * That row starts the add screen for a result under REQUEST_CODE_110. A card row stores its index
 * and requests that bank's card limits, and the reply comes back under R.id.http_getBankCardLimit.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.request.RequestFactory;

class IOUBankAccountItemClickListener implements AdapterView.OnItemClickListener{
    final IOUBankAccountActivity activity;
    IOUBankAccountItemClickListener(IOUBankAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //最后一项为添加银行卡
        if (position == activity.bankAccounts.size()) {
            // Index bankAccounts.size() is that extra row. It opens the add-card screen.
            Intent intent = new Intent(activity, IOUAddBankAccountActivity.class);
            activity.startActivityForResultWithAnim(intent, BaseAppCompatActivity.REQUEST_CODE_110);
        } else {
            activity.selectedIndex = position;
            activity.showLoading(activity.getString(R.string.common_loading_loading));
            // Only the bank name is sent, so two cards from the same bank produce identical
            // requests.
            activity.postRequest(ApiConfig.endpointUrl1024, RequestFactory.buildBankRequest(activity, activity.bankAccounts.get(activity.selectedIndex).getBankName()), R.id.http_getBankCardLimit);
        }
    }
}
