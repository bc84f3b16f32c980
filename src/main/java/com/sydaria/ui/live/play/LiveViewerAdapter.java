/*
 * Shows the viewers of a live room as a row of round avatars and opens a per-member operation
 * dialog when one is tapped. The adapter keeps the room id, the anchor and the local user's role.
 * On a click it turns the role into a dialog type and passes the member, the anchor and the
 * listener from registerOperateListener to LiveBroadcastUtils. The nested delegate inflates the
 * item layout and loads each member's avatar into a LiveViewerViewHolder. Call
 * registerOperateListener before any click, or the dialog is handed a null listener.
 */
package com.sydaria.ui.live.play;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.live.LiveSocketEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.ui.live.LiveRole;
import com.sydaria.utils.Fresco;

import java.util.List;

public class LiveViewerAdapter extends BaseRecyclerAdapter {

    private int liveId;
    private List<LiveSocketEntity.LiveMember> list;
    private Context context;
    private LiveSocketEntity.LiveMember anchor;
    private LiveRole role;

    public LiveViewerAdapter(Context context, int liveId, List<LiveSocketEntity.LiveMember> data, LiveSocketEntity.LiveMember anchor,
                             LiveRole role) {
        // The rows come from the base adapter's data through getItem.
        setData(data);
        this.context = context;
        this.anchor = anchor;
        this.liveId = liveId;
        this.role = role;
    }

    @Override
    protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
        super.onItemClick(adapter, itemView, position);

        // The cast assumes every item in the data is a LiveMember; any other item type throws
        // ClassCastException here.
        LiveSocketEntity.LiveMember member = (LiveSocketEntity.LiveMember) getItem(position);
        LivePersonalOperateDialog.LiveOperateType type = null;

        // Only ANCHOR and VIEWER pick a type; any other role leaves type null, and null is passed
        // on as is.
        switch (role) {
            case ANCHOR:
                type = LivePersonalOperateDialog.LiveOperateType.ANCHOR_2_VIEWER;
                break;
            case VIEWER:
                type = LivePersonalOperateDialog.LiveOperateType.VIEWER_2_VIEWER;
                break;
        }

        LiveBroadcastUtils.showPersonalOperateDialog(context, liveId, anchor, member, type, listener);
    }

    /**
     * Binds one viewer row by loading the member's avatar, cropped to a circle, into the holder's
     * image view.
     */
    static final class LiveViewerDelegate extends BaseRecyclerDelegate<LiveViewerViewHolder> {

        private int targetWidth, targetHeight;

        LiveViewerDelegate(Context context) {
            // The 30dp size is converted to pixels once and used for both sides. The avatar is
            // therefore requested as a square at its display size, not at the image's full size.
            targetHeight = DensityUtil.dip2px(context, 30);
            targetWidth = targetHeight;
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.list_item_live_viewer;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new LiveViewerViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, LiveViewerViewHolder holder, int position) {
            // The position indexes the adapter's own data, so the cast holds only while every item
            // is a LiveMember.
            Object item = adapter.getItem(position);
            LiveSocketEntity.LiveMember member = (LiveSocketEntity.LiveMember) item;
            Fresco.loadAsCircle(holder.ivViewerAvatar, member.avatar, targetWidth, targetHeight);
        }
    }

    /**
     * The listener is read at click time, so one set after construction still reaches later
     * dialogs.
     */
    public void registerOperateListener(LiveOperateListener listener) {
        this.listener = listener;
    }

    private LiveOperateListener listener;

}
