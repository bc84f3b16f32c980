/*
 * Holds the avatar view of one viewer row; LiveViewerViewHolder_ViewBinding fills the field by
 * looking up its id in the row view.
 */
package com.sydaria.ui.live.play;

import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

public class LiveViewerViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.iv_list_item_live_viewer)
    SimpleDraweeView ivViewerAvatar;

    public LiveViewerViewHolder(View view) {
        super(view);
    }
}
