/*
 * Enables the activity's refresh layout only while the list is scrolled to its top, so a downward
 * pull refreshes there and scrolls anywhere else.
 */
package com.dorsaza.iou.activity;

import android.widget.AbsListView;

/**
 * Pull-to-refresh works only while the card list is at its top.
 */
class BankAccountScrollListener implements AbsListView.OnScrollListener {
    final IOUBankAccountActivity activity;

    BankAccountScrollListener(IOUBankAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // canScrollVertically(-1) is true while content lies above the view, so its negation means
        // the top is showing.
        activity.refreshLayout.setEnabled(!view.canScrollVertically(-1));
    }
}
