/*
 * Holds a channel cell's name text, close button and root frame, annotated for the view-binding
 * library.
 */
package com.sydaria.ui.home.channel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

class HomeChannelViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.tv_item_home_channel) TextView tvItemHomeChannel;
    @BindView(R.id.ibtn_item_home_channel_delete) ImageButton ibtnItemHomeChannelClose;
    @BindView(R.id.fl_item_home_channel_root) FrameLayout flItemHomeChannel;

    public HomeChannelViewHolder(View layout) {
        super(layout);
    }
}
