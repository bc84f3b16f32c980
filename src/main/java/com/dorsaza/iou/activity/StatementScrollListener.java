/*
 * Drives paging for the statement transaction list. When scrolling stops at the list's end and no
 * load is pending, it requests the next page if one remains, or otherwise marks the list as having
 * no more. Every other scroll state change resets the footer from the page counters. Each scroll
 * also records the last visible position.
 */
package com.dorsaza.iou.activity;

import android.support.v7.widget.RecyclerView;

import com.dorsaza.iou.adapter.RecyclerView_Tran;

class StatementScrollListener extends RecyclerView.OnScrollListener {

    final IOUStatementActivity activity;

    StatementScrollListener(IOUStatementActivity statementActivity) {
        super();
        activity = statementActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Requires three things: the scroll is idle, the list is at its end, and no request is
        // pending. loadingMore blocks repeat requests until onJsonResult clears it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.showRefreshLoading() && !activity.loadingMore) {
            // 滑动到末端自动加载更多
            if (activity.currPage < activity.totalPageSize) {
                // Set before the request goes out, so further idle events cannot start a second
                // load.
                activity.loadingMore = true;
                activity.tranAdapter.setLoadState(RecyclerView_Tran.STATE_LOADING);
                activity.stopRefreshAnimation();
            } else {
                activity.tranAdapter.setLoadState(RecyclerView_Tran.STATE_NO_MORE);
            }
        } else {
            if (activity.currPage < activity.totalPageSize)
                activity.tranAdapter.setLoadState(RecyclerView_Tran.STATE_PULL_MORE);
            else
                activity.tranAdapter.setLoadState(RecyclerView_Tran.STATE_NO_MORE);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Index of the last row now visible. It is -1 when there are no rows.
        activity.lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
    }
}
