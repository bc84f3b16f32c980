/*
 * Drives the pull-to-refresh header of a BaseAppCompatActivity. While the user pulls, it shows the
 * arrow and a pull or release hint; once refresh starts, it spins the loading image, shows the
 * refreshing text and asks the activity to reload. It reads the activity's headerView, so
 * initRefreshLayout, which also registers it, must have inflated that view.
 */
package com.dorsaza.iou.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dgonlam.refreshlayout.SuperSwipeRefreshLayout;
import com.dorsaza.iou.R;

class HeaderRefreshListener implements SuperSwipeRefreshLayout.OnPullRefreshListener {
    final BaseAppCompatActivity activity;

    HeaderRefreshListener(BaseAppCompatActivity baseAppCompatActivity) {
        this.activity = baseAppCompatActivity;
    }

    @Override
    public void onRefresh() {
        // The spin starts before the header views are switched, and onRefreshData runs last.
        // showRefreshSuccess is what later stops the spin.
        activity.showRefreshLoading();
        activity.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_success).setVisibility(View.GONE);
        activity.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_loading).setVisibility(View.VISIBLE);
        activity.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_icon).setVisibility(View.GONE);
        TextView tvContext = (TextView) activity.headerView.findViewById(R.id.iou_item_refresh_headerview_tv_content);
        tvContext.setText(activity.getString(R.string.iou_main_index_refresh_refreshing));
        activity.onRefreshData();
    }

    @Override
    public void onPullDistance(int distance) {
    }

    @Override
    public void onPullEnable(boolean enable) {
        activity.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_success).setVisibility(View.GONE);
        activity.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_loading).setVisibility(View.GONE);
        activity.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_icon).setVisibility(View.VISIBLE);
        ImageView ivImg = (ImageView) activity.headerView.findViewById(R.id.iou_item_refresh_headerview_iv_icon);
        // When enable is true the pull has gone far enough to release, so the arrow turns 180
        // degrees and the release hint appears; when false it points back at 0 with the pull hint.
        ivImg.setRotation(enable ? 180 : 0);
        TextView tvContext = (TextView) activity.headerView.findViewById(R.id.iou_item_refresh_headerview_tv_content);
        tvContext.setText(enable ? activity.getString(R.string.iou_main_index_refresh_releaseRefresh) : activity.getString(R.string.iou_main_index_refresh_pullRefresh));
    }
}
