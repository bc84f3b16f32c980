/*
 * Draws a post row with no image area. It pairs the layout item_common_talk_no_image with the
 * plain base holder, so only the shared fields bound by TalkDetailBaseDelegate are shown.
 */
package com.sydaria.ui.community.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

public class TalkDetailNoImageDelegate extends TalkDetailBaseDelegate<TalkDetailBaseViewHolder> {



    public TalkDetailNoImageDelegate(Context context) {
        super(context);
    }

    /**
     * There is nothing to add beyond the shared fields.
     */
    @Override
    protected void onBindPlateViewHolder(BaseRecyclerAdapter adapter, TalkDetailBaseViewHolder rawHolder, int position) {

    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
        return new TalkDetailBaseViewHolder(itemView);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return R.layout.item_common_talk_no_image;
    }


}
