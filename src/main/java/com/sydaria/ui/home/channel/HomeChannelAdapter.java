/*
 * Shared base for the two channel grids. It keeps the edit flag, a link to the other grid's
 * adapter, and a delayed full rebind that subclasses schedule after moving items. The delegate
 * binds each cell and routes close-button taps back to the subclass's onItemClick.
 */
package com.sydaria.ui.home.channel;

import android.view.View;
import android.view.ViewGroup;

import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.bean.home.HomeChannelEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;

import java.util.LinkedList;

public abstract class HomeChannelAdapter extends BaseRecyclerAdapter {

    /**
     * Column count of the grids, used by subclasses to detect when a move opens or empties a row.
     */
    protected static final int ITEM_COLUMNS = 3;
    protected boolean isEditMode;
    protected HomeChannelAdapter mRelateAdapter;
    /**
     * Full rebind posted by notifyDataSetChangedDelay; kept as one instance so destroy can cancel
     * it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    public HomeChannelAdapter(LinkedList<?> data) {
        setData(data);
    }

    public void setEditMode(boolean mode) {
        isEditMode = mode;
        // Only a registered HomeChannelDelegate gets the mode and the click callback; without one,
        // just the adapter flag changes before the full rebind.
        HomeChannelDelegate delegate = (HomeChannelDelegate) getDelegateByClass(HomeChannelDelegate.class);
        if (delegate != null)
            delegate.setEditMode(mode, new HomeChannelDelegate.OnItemClicked() {
                @Override
                public void onItemClicked(View v, int pos) {
                    onItemClick(HomeChannelAdapter.this, v, pos);
                }
            });
        notifyDataSetChanged();
    }

    public void attachRelateAdapter(HomeChannelAdapter adapter) {
        mRelateAdapter = adapter;
    }

    protected void notifyDataSetChangedDelay() {
        // Runs the full rebind 380 ms later through FishApplication.
        FishApplication.postDelayed(runnable, 380);
    }

    static class HomeChannelDelegate extends BaseRecyclerDelegate<HomeChannelViewHolder> {

        protected boolean isEditMode;
        protected OnItemClicked clicked;

        protected void setEditMode(boolean editMode, OnItemClicked clicked) {
            isEditMode = editMode;
            this.clicked = clicked;
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_home_channel;
        }

        @Override
        protected HomeChannelViewHolder onCreateChildViewHolder(View layout) {
            return new HomeChannelViewHolder(layout);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, final HomeChannelViewHolder holder, final int position) {
            // The close button shows only in edit mode on editable channels, and the text is
            // activated for editable channels.
            final HomeChannelEntity.HomeChannelTypeEntity entity = (HomeChannelEntity.HomeChannelTypeEntity) adapter.getItem(position);
            holder.tvItemHomeChannel.setText(entity.name);
            holder.ibtnItemHomeChannelClose.setVisibility((isEditMode && entity.canEdit()) ? View.VISIBLE : View.GONE);
            holder.tvItemHomeChannel.setActivated(entity.canEdit());
            holder.ibtnItemHomeChannelClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, since earlier moves shift items after
                    // binding; a negative value means the holder no longer has a slot, and the tap
                    // is dropped.
                    int pos = holder.getAdapterPosition();
                    if (clicked != null && pos >= 0)
                        clicked.onItemClicked(holder.ibtnItemHomeChannelClose, pos);
                }
            });
        }

        private interface OnItemClicked {
            void onItemClicked(View v, int pos);
        }

    }

    @Override
    protected abstract void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position);

    /**
     * Cancels a pending delayed rebind; the activity calls this from onDestroy.
     */
    public void destroy() {
        FishApplication.removeCallbacks(runnable);
    }
}
