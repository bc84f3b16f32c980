/*
 * Fills a home list row with up to three small thumbnails taken from the row's hot item. The
 * holder is created through onCreateChildViewHolder with the layout from onCreateLayoutResId.
 * onBindHomeViewHolder runs for each position: it clears all three images, then loads as many as
 * the item's image list supplies. The history list passed in goes straight to the base delegate.
 */
package com.sydaria.ui.home.category;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.sqlite.model.ReadHistory;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;

import java.util.List;

public class HomeCategoryMorePhotoDelegate extends HomeCategoryBaseDelegate<HomeCategoryMorePhotoDelegate.HomeCategoryMorePhotoViewHolder> {

    /**
     * Holds the three thumbnail slots; the generated binding class fills these fields and nulls
     * them again on unbind.
     */
    static final class HomeCategoryMorePhotoViewHolder extends HomeCategoryBaseViewHolder {
        @BindView(R.id.imageView1)
        SimpleDraweeView imageView1;
        @BindView(R.id.imageView2)
        SimpleDraweeView imageView2;
        @BindView(R.id.imageView3)
        SimpleDraweeView imageView3;

        public HomeCategoryMorePhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public HomeCategoryMorePhotoDelegate(Context context, List<ReadHistory> historyList) {
        super(context, historyList);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
        return new HomeCategoryMorePhotoViewHolder(itemView);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return R.layout.listview_item_hot_today_type_image_more;
    }

    @Override
    protected void onBindHomeViewHolder(BaseRecyclerAdapter adapter, HomeCategoryMorePhotoViewHolder holder, int position) {
        // The cast expects every item bound through this delegate to be a HotItem; a null item
        // leaves the row untouched.
        HotTodayEntity.HotItem hotItem = (HotTodayEntity.HotItem) adapter.getItem(position);
        if (hotItem != null) {
            List<HotTodayEntity.HotItemImg> hotItemImgList = hotItem.imgs;
            // Holders are reused for other positions, so each slot is emptied first; otherwise an
            // item with fewer images would keep a previous item's pictures.
            if (holder.imageView1 != null) holder.imageView1.setImageURI((Uri) null);
            if (holder.imageView2 != null) holder.imageView2.setImageURI((Uri) null);
            if (holder.imageView3 != null) holder.imageView3.setImageURI((Uri) null);
            if (CheckUtil.isValidate(hotItemImgList)) {
                // Images go to slots by index: one image fills slot 1, two fill slots 1 and 2, and
                // three fill all slots. A list of four or more matches no branch and leaves every
                // slot empty.
                if (hotItemImgList.size() == 1 && holder.imageView1 != null) {
                    Fresco.loadSmall(holder.imageView1, hotItemImgList.get(0).pic);
                } else if (hotItemImgList.size() == 2) {
                    if (holder.imageView1 != null)
                        Fresco.loadSmall(holder.imageView1, hotItemImgList.get(0).pic);
                    if (holder.imageView2 != null)
                        Fresco.loadSmall(holder.imageView2, hotItemImgList.get(1).pic);
                } else if (hotItemImgList.size() == 3) {
                    if (holder.imageView1 != null)
                        Fresco.loadSmall(holder.imageView1, hotItemImgList.get(0).pic);
                    if (holder.imageView2 != null)
                        Fresco.loadSmall(holder.imageView2, hotItemImgList.get(1).pic);
                    if (holder.imageView3 != null)
                        Fresco.loadSmall(holder.imageView3, hotItemImgList.get(2).pic);
                }
            }
        }
    }

}
