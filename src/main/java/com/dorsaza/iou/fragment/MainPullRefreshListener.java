/*
 * Drives the main fragment's pull-to-refresh header by toggling child views of the fragment's
 * shared headerView by id. While the user pulls, onPullEnable switches between a pull prompt and a
 * release prompt and flips the arrow icon. On release, onRefresh shows the loading image and the
 * refreshing text, then starts IOUMainFragment.refreshAll.
 */
package com.dorsaza.iou.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dgonlam.refreshlayout.SuperSwipeRefreshLayout;
import com.dorsaza.iou.R;

class MainPullRefreshListener implements SuperSwipeRefreshLayout.OnPullRefreshListener {
    
    final IOUMainFragment mainFragment;

    MainPullRefreshListener(IOUMainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void onRefresh() {
        mainFragment.startRefreshAnimation();

        // Only the loading image stays visible during a refresh; the success and arrow images are
        // hidden so that the header shows one state at a time.
        mainFragment.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_loading).setVisibility(View.VISIBLE);
        mainFragment.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_success).setVisibility(View.GONE);
        mainFragment.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_icon).setVisibility(View.GONE);
        ((TextView) mainFragment.headerView.findViewById(R.id.iou_item_refresh_headerview_tv_content)).setText(mainFragment.getString(R.string.iou_main_index_refresh_refreshing));
        mainFragment.refreshAll();
    }

    /**
     * Distance is ignored; the header changes only when the enable threshold is crossed.
     */
    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        mainFragment.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_success).setVisibility(View.GONE);
        mainFragment.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_loading).setVisibility(View.GONE);
        mainFragment.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_icon).setVisibility(View.VISIBLE);
        ((ImageView) mainFragment.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_icon)).setRotation(enable ? 180 : 0);
        ((TextView) mainFragment.headerView.findViewById(R.id.iou_item_refresh_headerview_tv_content)).setText(enable ?
                mainFragment.getString(R.string.iou_main_index_refresh_releaseRefresh) : mainFragment.getString(R.string.iou_main_index_refresh_pullRefresh));
    }
}
