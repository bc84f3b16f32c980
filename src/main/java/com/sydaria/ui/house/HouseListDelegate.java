/*
 * Binds one house listing per row of a recycler list. The delegate supplies the item_house_list
 * layout and creates a HouseListViewHolder for it. On bind it casts the adapter's item at the
 * position to HouseListEntity.ListEntity and fills the image, texts, tags and a type label from
 * it. The rent and second-hand lists use it, and the search-result list uses it when begType is
 * not positive.
 */
package com.sydaria.ui.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.house.HouseListEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;

final class HouseListDelegate extends BaseRecyclerDelegate<HouseListViewHolder> {
    private final int mImageWidth;
    private final int mImageHeight;

    /**
     * Converts the 108 by 80 dp thumbnail size to pixels once per delegate, so every bind passes
     * the same pixel size to Fresco.load.
     */
    HouseListDelegate(Context context) {
        mImageWidth = DensityUtil.dip2px(context, 108);
        mImageHeight = DensityUtil.dip2px(context, 80);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View view) {
        return new HouseListViewHolder(view);
    }

    @Override
    protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, HouseListViewHolder holder, int position) {
        // A null item binds nothing, leaving the recycled holder's views as they were.
        HouseListEntity.ListEntity item = (HouseListEntity.ListEntity) adapter.getItem(position);
        if (item != null) {
            // An empty or null image URL shows the bundled default picture at the same pixel size.
            if (TextUtils.isEmpty(item.img)) {
                Fresco.load(holder.ivItemHouseListIcon, R.drawable.pic_default_small, mImageWidth, mImageHeight);
            } else {
                Fresco.load(holder.ivItemHouseListIcon, item.img, mImageWidth, mImageHeight);
            }

            holder.tvItemHouseListContent.setText(item.content);
            holder.tvItemHouseListPrice.setText(String.valueOf(item.price));
            holder.tvItemHouseListUnit.setText(item.unit);
            holder.hctlItemHouseListTag.setData(item.tags);
            // The label is hidden first on every bind because holders are recycled; only types 1
            // and 2 turn it back on.
            holder.tvItemHouseListTitleType.setVisibility(View.GONE);

            String content = item.title;
            // Types 1 and 2 show their label and pad the title with five leading spaces. Any other
            // type keeps the plain title, e.g. type 0 with title T shows just T.
            switch (item.type) {
                case 1:
                    holder.tvItemHouseListTitleType.setVisibility(View.VISIBLE);
                    holder.tvItemHouseListTitleType.setText("精");
                    content = "     " + content;
                    break;
                case 2:
                    holder.tvItemHouseListTitleType.setVisibility(View.VISIBLE);
                    holder.tvItemHouseListTitleType.setText("顶");
                    content = "     " + content;
                    break;
            }
            holder.tvItemHouseListTitle.setText(content);
        }
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return R.layout.item_house_list;
    }
}
