/*
 * Sends a row click to the consumption adapter's item listener, with the position read from the
 * view tag.
 */
package com.dorsaza.iou.adapter;

import android.view.View;

/**
 * 数据条目事件监听器
 */
class TranClickListener implements View.OnClickListener {

    final RecyclerView_Tran adapter;

    TranClickListener(RecyclerView_Tran adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onItemClick(view , (Integer) view.getTag());
    }
}
