/*
 * Row holder for a room message; ButterKnife fills its two text views, the message text and the
 * username, from the row's ids.
 */
package com.sydaria.ui.live.play;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

/**
 * 房间消息
 */

class LiveMessageViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.tv_item_live_message)
    TextView tvItemLiveMessage;
    @BindView(R.id.tv_item_live_message_username)
    TextView tvUsername;

    public LiveMessageViewHolder(View itemView) {
        super(itemView);
    }
}
