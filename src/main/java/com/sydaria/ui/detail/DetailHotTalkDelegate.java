/*
 * A BaseRecyclerDelegate that supplies the item_detail_hot_talk layout, wraps each inflated row in
 * a DetailHotTalkViewHolder, and fills it with a DetailEntity.Tui item's title and hit count.
 */
package com.sydaria.ui.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.bean.detail.DetailEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

class DetailHotTalkDelegate extends BaseRecyclerDelegate<DetailHotTalkDelegate.DetailHotTalkViewHolder> {

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View root) {
        return new DetailHotTalkViewHolder(root);
    }

    @Override
    protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, DetailHotTalkViewHolder holder, int position) {
        // The adapter item at this position must be a DetailEntity.Tui; any other type throws
        // ClassCastException.
        final DetailEntity.Tui tui = (DetailEntity.Tui) adapter.getItem(position);
        holder.tvItemDetailHotTalkTitle.setText(tui.title);
        // Counts strictly above 10000 are divided by 10000 and shown with a w suffix. A count of
        // exactly 10000 still shows as 10000 because the test is strict.
        String hit = tui.hits > 10000 ? (tui.hits / 10000) +"w" : String.valueOf(tui.hits);
        holder.tvItemDetailHotTalkCount.setText(hit);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return R.layout.item_detail_hot_talk;
    }

    static final class DetailHotTalkViewHolder extends BaseRecyclerViewHolder {

        /**
         * These fields are filled by DetailHotTalkDelegate$DetailHotTalkViewHolder_ViewBinding and
         * cleared by its unbind.
         */
        @BindView(R.id.tv_item_detail_hot_talk_title)
        TextView tvItemDetailHotTalkTitle;
        @BindView(R.id.tv_item_detail_hot_talk_count)
        TextView tvItemDetailHotTalkCount;

        public DetailHotTalkViewHolder(View itemView) {
            super(itemView);
        }
    }
}
