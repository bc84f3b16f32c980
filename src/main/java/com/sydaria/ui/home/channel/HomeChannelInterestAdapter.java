/*
 * Adapter for the grid of channels not yet chosen. A tap in any mode appends the channel to the
 * end of the user's grid, removes it here and reports the change, and the activity then uploads
 * the new order.
 */
package com.sydaria.ui.home.channel;

import android.view.View;

import com.sydaria.bean.home.HomeChannelEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;

import java.util.LinkedList;

public class HomeChannelInterestAdapter extends HomeChannelAdapter {

    private HomeChannelChangedListener listener;

    public HomeChannelInterestAdapter(LinkedList<?> data) {
        super(data);
    }

    @Override
    protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
        LinkedList<HomeChannelEntity.HomeChannelTypeEntity> addedList = (LinkedList<HomeChannelEntity.HomeChannelTypeEntity>) mRelateAdapter.getData();
        HomeChannelEntity.HomeChannelTypeEntity entity = (HomeChannelEntity.HomeChannelTypeEntity) getItem(position);
        if (entity != null) {
            addedList.add(entity);
            // Inserted as the last item; the row checks work as in the drag grid, e.g. a new size
            // of 7 starts a third row.
            mRelateAdapter.notifyItemInserted(mRelateAdapter.getItemCount() - 1);
            if (addedList.size() % ITEM_COLUMNS == 1) {
                mRelateAdapter.notifyDataSetChangedDelay();
            }
            getData().remove(position);
            notifyItemRemoved(position);
            if (getItemCount() % ITEM_COLUMNS == 0) {
                notifyDataSetChangedDelay();
            }
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    void setListener(HomeChannelChangedListener l) {
        listener = l;
    }

    interface HomeChannelChangedListener {
        void onChanged();
    }
}
