/*
 * Implements the push-to-load-more callbacks with empty bodies, so load-more requests, push
 * distance and enable changes have no effect here.
 */
package com.dorsaza.iou.base;

import com.dgonlam.refreshlayout.SuperSwipeRefreshLayout;

class SwipeLoadMoreListener implements SuperSwipeRefreshLayout.OnPushLoadMoreListener {

    final BaseAppCompatActivity activity;

    SwipeLoadMoreListener(final BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onPushDistance(int distance) {
    }

    @Override
    public void onPushEnable(boolean enable) {
    }
}
