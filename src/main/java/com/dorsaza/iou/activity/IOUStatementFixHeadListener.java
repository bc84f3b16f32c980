/*
 * Turns nested scrolling of the statement's transaction list on when the scroll view's header
 * fixes and off when it resets. Each change is subject to the activity's own allow check.
 */
package com.dorsaza.iou.activity;

import com.dorsaza.iou.ui.ReNestedScrollView;

class IOUStatementFixHeadListener implements ReNestedScrollView.OnFixHeadListener{
    final IOUStatementActivity activity;
    IOUStatementFixHeadListener(IOUStatementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFix() {
        activity.enableNestedScrollIfAllowed(activity.tranRecyclerView);
    }

    @Override
    public void onReset() {
        activity.disableNestedScrollIfAllowed(activity.tranRecyclerView);
    }
}
