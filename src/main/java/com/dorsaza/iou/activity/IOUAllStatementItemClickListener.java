/*
 * Handles a tap on a statement row by showing the loading indicator, storing the tapped position
 * and a pending parameter on the activity, and posting a statement-detail request whose reply
 * comes back under R.id.http_getTranDetail.
 */
package com.dorsaza.iou.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.ListView_Statement;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.entity.StatementInfo;
import com.dorsaza.iou.request.RequestFactory;

class IOUAllStatementItemClickListener implements AdapterView.OnItemClickListener{
    final IOUAllStatementActivity activity;
    final String statementNo;
    /**
     * statementNo is fixed when the listener is built, so pendingParam gets the same value on
     * every tap, while the request sends the tapped item's own statement number.
     */
    IOUAllStatementItemClickListener(IOUAllStatementActivity activity, String statementNo) {
        this.activity = activity;
        this.statementNo = statementNo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showLoading(activity.getString(R.string.common_loading_loading));
        activity.currentIndex = position;
        activity.pendingParam = statementNo;
        // The adapter must be a ListView_Statement holding StatementInfo items, or these casts
        // throw ClassCastException; the trailing "1" is passed unchanged to the request builder.
        activity.postRequest(ApiConfig.endpointUrl1008, RequestFactory.buildStatementDetailRequest(activity, ((StatementInfo)((ListView_Statement)parent.getAdapter()).getItem(position)).getStatementNo(), "1"), R.id.http_getTranDetail);
    }
}
