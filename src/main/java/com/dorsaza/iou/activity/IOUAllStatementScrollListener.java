/*
 * Lets pull-to-refresh start only while the statement scroll view is at its top, so a drag in the
 * middle of the content scrolls instead of refreshing.
 */
package com.dorsaza.iou.activity;

import android.support.v4.widget.NestedScrollView;

class IOUAllStatementScrollListener implements NestedScrollView.OnScrollChangeListener{
    final IOUAllStatementActivity activity;
    IOUAllStatementScrollListener(IOUAllStatementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // canScrollVertically(-1) is true while content remains above the viewport.
        if (activity.scrollView.canScrollVertically(-1)){
            activity.refreshLayout.setEnabled(false);//当出现滑动时禁用
        } else {
            activity.refreshLayout.setEnabled(true);//当到顶部时启用
        }
    }
}
