/*
 * Renders one talk-detail list row that shows up to three attachment thumbnails and a total image
 * count. The delegate supplies the layout and the holder type, and binding fills that holder.
 * onBindPlateViewHolder reads the row's item, resets the optional slots, then reveals and loads
 * each slot only as far as the attachment list reaches. Tapping a thumbnail opens the image viewer
 * at that index over the full list. Every thumbnail is requested at one fixed square size.
 */
package com.sydaria.ui.community.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.CommunityV2TalkDetailEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;

import java.util.List;

public class TalkDetailThreeImageDelegate extends TalkDetailBaseDelegate<TalkDetailThreeImageDelegate.TalkDetailThreeImageViewHolder> {
    /**
     * Both sizes hold the same pixel value, so thumbnails are requested square.
     */
    private final int mHeight;
    private final int mWidth;

    public TalkDetailThreeImageDelegate(Context context) {
        super(context);
        // 80dp is converted to pixels once per delegate with this context's density and reused for
        // every bind.
        mWidth = mHeight = DensityUtil.dip2px(context, 80);
    }

    @Override
    protected void onBindPlateViewHolder(final BaseRecyclerAdapter adapter, final TalkDetailThreeImageViewHolder holder, int position) {
        // A null item leaves the holder exactly as it was last bound.
        CommunityV2TalkDetailEntity.ListEntity item = (CommunityV2TalkDetailEntity.ListEntity) adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Declared final so the click listeners below keep the list from this bind, not a later
        // one.
        final List<CommunityV2TalkDetailEntity.AttachEntity> attaches = item.attachs;
        // Holders are recycled, so slot 2 and the third-image frame are hidden first; otherwise a
        // row with one image would keep slots shown for an earlier, longer row.
        holder.ivItemCommonPlateThreeImage2.setVisibility(View.INVISIBLE);
        holder.flItemCommonPlateThreeImage.setVisibility(View.INVISIBLE);
        // With a null or empty list only the two hides above take effect.
        if (attaches != null && attaches.size() != 0) {
            if (attaches.size() >= 1) {
                final CommunityV2TalkDetailEntity.AttachEntity entity1 = attaches.get(0);
                Fresco.load(holder.ivItemCommonPlateThreeImage1, entity1.pic, mWidth, mHeight);
                holder.ivItemCommonPlateThreeImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the tapped index with the whole list, so the viewer can page
                        // through every attachment.
                        toViewImage(0, attaches);
                    }
                });
            }
            // The checks add up: with two attachments slots 1 and 2 load while the third frame
            // stays invisible.
            if (attaches.size() >= 2) {
                holder.ivItemCommonPlateThreeImage2.setVisibility(View.VISIBLE);
                final CommunityV2TalkDetailEntity.AttachEntity entity2 = attaches.get(1);
                Fresco.load(holder.ivItemCommonPlateThreeImage2, entity2.pic, mWidth, mHeight);
                holder.ivItemCommonPlateThreeImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toViewImage(1, attaches);
                    }
                });
            }
            if (attaches.size() >= 3) {
                // The frame, not the third image view, is toggled, so the image shows through its
                // container.
                holder.flItemCommonPlateThreeImage.setVisibility(View.VISIBLE);
                final CommunityV2TalkDetailEntity.AttachEntity entity3 = attaches.get(2);
                Fresco.load(holder.ivItemCommonPlateThreeImage3, entity3.pic, mWidth, mHeight);
                holder.ivItemCommonPlateThreeImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toViewImage(2, attaches);
                    }
                });
            }
            // The count comes from item.imgnum rather than the list size, so a row with three
            // thumbnails and imgnum 7 reads 共7张.
            holder.tvItemCommonPlateThreeImageCount.setText("共" + item.imgnum + "张");
        }
    }


    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
        return new TalkDetailThreeImageViewHolder(itemView);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return R.layout.item_common_talk_three_image;
    }

    /**
     * The annotated fields are filled by the generated binding class when the holder is built.
     */
    final static class TalkDetailThreeImageViewHolder extends TalkDetailBaseViewHolder {
        @BindView(R.id.iv_item_common_plate_three_image_1)
        SimpleDraweeView ivItemCommonPlateThreeImage1;
        @BindView(R.id.iv_item_common_plate_three_image_2)
        SimpleDraweeView ivItemCommonPlateThreeImage2;
        @BindView(R.id.iv_item_common_plate_three_image_3)
        SimpleDraweeView ivItemCommonPlateThreeImage3;
        @BindView(R.id.tv_item_common_plate_three_image_count)
        TextView tvItemCommonPlateThreeImageCount;
        @BindView(R.id.fl_item_common_plate_three_image_3)
        FrameLayout flItemCommonPlateThreeImage;

        public TalkDetailThreeImageViewHolder(View itemView) {
            super(itemView);
        }
    }

}
