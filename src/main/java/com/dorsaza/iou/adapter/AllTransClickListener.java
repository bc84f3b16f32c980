/*
 * Passes a click on a transaction row to the adapter's item listener, with the row position read
 * from the view's tag.
 */
package com.dorsaza.iou.adapter;

import android.view.View;

/**
 * 数据条目事件监听器
 */
class AllTransClickListener implements View.OnClickListener {

    final RecyclerView_AllTrans adapter;

    AllTransClickListener(RecyclerView_AllTrans adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onItemClick(view , (Integer) view.getTag());
    }
}
