package com.sydaria.ui.home.channel;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag rules of the channel grid: in edit mode an editable channel can be dragged in all four
 * directions, and each move is handed to the listener. Drags are started by the listener, not by
 * a long press.
 */
public class HomeChannelToucherCallback extends ItemTouchHelper.Callback {

    public interface HomeChannelItemTouchListener {
        void onItemMove(int fromPos, int toPos);

        void startDrag(RecyclerView.ViewHolder viewHolder);

        boolean isEditMode();

        boolean canItemEdit(int position);
    }

    private HomeChannelItemTouchListener mListener;

    public HomeChannelToucherCallback(HomeChannelItemTouchListener listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!mListener.isEditMode() || !mListener.canItemEdit(viewHolder.getAdapterPosition())) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
