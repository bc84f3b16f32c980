/*
 * Drives paging and pull-to-refresh for the transaction RecyclerView. onScrolled keeps
 * lastPosition current, and onScrollStateChanged reads it when scrolling stops to decide whether
 * to load the next page or to set the footer state. Both callbacks use the activity's currPage,
 * totalPageSize and isLoading2 fields. This listener only ever sets isLoading2 to true, so no
 * further page is requested until something else clears it.
 */
package com.dorsaza.iou.activity;

import android.support.v7.widget.RecyclerView;

import com.dorsaza.iou.adapter.RecyclerView_AllTrans;

class IOUAllTransScrollListener extends RecyclerView.OnScrollListener {
    final IOUAllTransActivity activity;
    IOUAllTransScrollListener(IOUAllTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A page loads only when the last visible item is the adapter's final
        // item and no load is running; isLoading2 blocks duplicate requests.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.lastPosition + 1 == activity.transAdapter.getItemCount() && !activity.isLoading2) {
            // Example: with currPage 2 and totalPageSize 5, page 3 is requested and the footer
            // shows loading; with currPage 5, the footer shows no-more instead.
            if (activity.currPage < activity.totalPageSize) {
                activity.isLoading2 = true;
                activity.transAdapter.setLoadState(RecyclerView_AllTrans.STATE_LOADING);
                activity.loadTransPage(activity.currPage + 1);
            } else {
                activity.transAdapter.setLoadState(RecyclerView_AllTrans.STATE_NO_MORE);
            }
        } else if (activity.currPage >= activity.totalPageSize) {
            activity.transAdapter.setLoadState(RecyclerView_AllTrans.STATE_NO_MORE);
        } else {
            activity.transAdapter.setLoadState(RecyclerView_AllTrans.STATE_PULL_MORE);
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Refreshed on every scroll so the idle check compares against the item that was last
        // visible when the list settled.
        activity.lastPosition = activity.layoutManager.findLastVisibleItemPosition();
        if (activity.transRecyclerView.canScrollVertically(-1)){
            activity.refreshLayout.setEnabled(false);//当出现滑动时禁用
        } else {
            activity.refreshLayout.setEnabled(true);//当到顶部时启用
        }
    }
}
