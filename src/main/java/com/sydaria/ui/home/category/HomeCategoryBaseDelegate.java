/*
 * Binds the parts shared by every home category row: the circle label, the title with its read
 * state, the hit count, the time and the flag tag. It then hands the row to the subclass through
 * onBindHomeViewHolder. The circle label has three cases: an fcircle item opens the community
 * page, an item with a qname opens that circle's home by qid, and any other item keeps the label
 * in the layout but hides it. The binding method is final, so every subclass gets the shared
 * fields bound before its own.
 */
package com.sydaria.ui.home.category;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.sydaria.R;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.sqlite.model.ReadHistory;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.community.CircleHomeActivity;
import com.sydaria.ui.community.v2.CommunityV2Activity;

import java.util.List;

abstract class HomeCategoryBaseDelegate<VH extends HomeCategoryBaseViewHolder> extends BaseRecyclerDelegate<HomeCategoryBaseViewHolder> {

    private Context mContext;
    private List<ReadHistory> read;
    private boolean isHomeMode;

    public HomeCategoryBaseDelegate(Context context, List<ReadHistory> read) {
        mContext = context;
        this.read = read;
        isHomeMode = true;
    }

    @Override
    protected final void onBindChildViewHolder(BaseRecyclerAdapter adapter, HomeCategoryBaseViewHolder h, int position) {
        final HotTodayEntity.HotItem item = (HotTodayEntity.HotItem) adapter.getItem(position);

        if (item != null) {
            if (item.fcircle == 1) {
                h.showType.setText(item.qname);
                h.showType.setVisibility(View.VISIBLE);
                h.showType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommunityV2Activity.showAsNewPage(mContext, 1);
                    }
                });
            } else if (!TextUtils.isEmpty(item.qname)) {
                h.showType.setText(item.qname);
                h.showType.setVisibility(View.VISIBLE);

                h.showType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CircleHomeActivity.class);
                        intent.putExtra("qid", item.qid);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the row layout doesn't
                // shift. The listener is cleared so that a recycled holder keeps no click from an
                // earlier item.
                h.showType.setVisibility(View.INVISIBLE);
                h.showType.setOnClickListener(null);
            }

            // 设置已读状态
            if (isHomeMode && read.contains(new ReadHistory(item.tsid))) {
                h.content.setTextColor(h.content.getResources().getColor(R.color.auxiliary_color));
            } else {
                h.content.setTextColor(h.content.getResources().getColor(R.color.title_color));
            }
            h.content.setText(item.title);

            // An empty hits value or "0" hides the counter; otherwise StringUtils.hits formats the
            // value before the reading-count suffix is added.
            if (!TextUtils.isEmpty(item.hits) && !item.hits.equals("0")) {
                h.hits.setVisibility(View.VISIBLE);
                h.hits.setText(StringUtils.hits(item.hits) + "人阅读");
            } else {
                h.hits.setVisibility(View.GONE);
            }

            h.time.setText(StringUtils.friendly_time(item.time));

            // 设置 tag
            if (TextUtils.isEmpty(item.flag)) {
                h.tvAd.setVisibility(View.GONE);
            } else {
                h.tvAd.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.flagcolor) && item.flagcolor.startsWith("#")
                        && (item.flagcolor.length() == 7 || item.flagcolor.length() == 9) && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                }
                h.tvAd.setText(item.flag);
            }

            // The cast to VH is unchecked, so the adapter must pair this delegate with a holder of
            // the subclass's type.
            onBindHomeViewHolder(adapter, (VH) h, position);
        }

    }

    protected abstract void onBindHomeViewHolder(BaseRecyclerAdapter adapter, VH h, int position);

}
