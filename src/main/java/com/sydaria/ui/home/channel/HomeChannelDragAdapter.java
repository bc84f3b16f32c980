/*
 * Adapter for the user's own channel grid. Outside edit mode a tap reports the channel id through
 * OnChannelSelectedListener; in edit mode a tap on an editable channel moves it to the front of
 * the interest grid. A long press switches the adapter into edit mode and tells the listener.
 */
package com.sydaria.ui.home.channel;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.sydaria.bean.home.HomeChannelEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;

import java.util.LinkedList;

public class HomeChannelDragAdapter extends HomeChannelAdapter {

    private static final String TAG = HomeChannelDragAdapter.class.getSimpleName();

    private static final int SPACE_TIME = 100;
    private OnChannelSelectedListener listener;

    public HomeChannelDragAdapter(LinkedList<?> data) {
        super(data);
    }

    public void setListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
        HomeChannelEntity.HomeChannelTypeEntity entity = (HomeChannelEntity.HomeChannelTypeEntity) getItem(position);
        if (entity != null) {
            if (isEditMode) {
                if (entity.canEdit()) {
                    // The item moves to the other grid by inserting it at the front there, then
                    // dropping it from this list. With three columns, a new size of 4 (4 % 3 == 1)
                    // means the item opened a new row, so a full rebind follows after the delay.
                    LinkedList<HomeChannelEntity.HomeChannelTypeEntity> addedList = (LinkedList<HomeChannelEntity.HomeChannelTypeEntity>) mRelateAdapter.getData();
                    addedList.addFirst(entity);
                    mRelateAdapter.notifyItemInserted(0);
                    if (addedList.size() % ITEM_COLUMNS == 1) {
                        mRelateAdapter.notifyDataSetChangedDelay();
                    }
                    getData().remove(position);
                    notifyItemRemoved(position);
                    // Likewise, a count of 6 left here (6 % 3 == 0) means the last row has just
                    // emptied.
                    if (getItemCount() % ITEM_COLUMNS == 0) {
                        notifyDataSetChangedDelay();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onSelected(entity.typeid);
                }
            }
        }
    }

    @Override
    protected void onItemLongClick(BaseRecyclerAdapter adapter, View itemView, int position) {
        super.onItemLongClick(adapter, itemView, position);
        isEditMode = true;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onLongClick();
        }
    }

    interface OnChannelSelectedListener {

        void onSelected(int tabId);

        void onLongClick();

        void startDrag(RecyclerView.ViewHolder holder);
    }

    static final class HomeChannelDragDelegate extends HomeChannelDelegate {

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, final HomeChannelViewHolder holder, final int position) {
            super.onBindChildViewHolder(adapter, holder, position);
            holder.flItemHomeChannel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (isEditMode) {
                        switch (MotionEventCompat.getActionMasked(motionEvent)) {
                            default:
                                break;
                        }
                    }
                    return false;
                }
            });
        }
    }

}
