/*
 * Draws a post with one image. The first attachment is sized from its width and height, loaded
 * through Fresco at that size, and opens the image viewer when tapped. The shared fields are bound
 * by TalkDetailBaseDelegate before this runs.
 */
package com.sydaria.ui.community.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.CommunityV2TalkDetailEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;

import java.util.List;

public class TalkDetailOneImageDelegate extends TalkDetailBaseDelegate<TalkDetailOneImageDelegate.TalkDetailOneImageViewHolder> {



    /**
     * Landscape images take the 166dp width and all others the 136dp width. Both are converted to
     * pixels once here.
     */
    private final int mMaxWidth;

    private final int mMinWidth;
    public TalkDetailOneImageDelegate(Context context) {
        super(context);
        mMaxWidth = DensityUtil.dip2px(context, 166);
        mMinWidth = DensityUtil.dip2px(context, 136);
    }

    @Override
    protected void onBindPlateViewHolder(BaseRecyclerAdapter adapter, TalkDetailOneImageViewHolder rawHolder, int position) {
        final CommunityV2TalkDetailEntity.ListEntity plate = (CommunityV2TalkDetailEntity.ListEntity) adapter.getItem(position);
        if (plate != null) {
            final List<CommunityV2TalkDetailEntity.AttachEntity> attachs = plate.attachs;
            // Only the first attachment is shown. A null or empty list leaves the image view as it
            // was.
            if (attachs != null && attachs.size() != 0) {
                CommunityV2TalkDetailEntity.AttachEntity attach = attachs.get(0);
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rawHolder.ivItemCommonOneImage.getLayoutParams();
                int width;
                int height;
                // The height keeps the aspect ratio by multiplying before the integer division. At
                // density 2 (max 332, min 272 px), 800x400 gives 332x166 and 400x800 gives
                // 272x544. A zero size_w in the else branch falls back to a 272x272 square.
                if (attach.size_w > attach.size_h) {
                    width = mMaxWidth;
                    height = (mMaxWidth * attach.size_h) / attach.size_w;

                } else {
                    width = mMinWidth;
                    height = attach.size_w != 0 ? (mMinWidth * attach.size_h) / attach.size_w : mMinWidth;
                }

                params.width = width;
                params.height = height;
                rawHolder.ivItemCommonOneImage.setLayoutParams(params);
                Fresco.load(rawHolder.ivItemCommonOneImage, attach.pic, width, height);

                rawHolder.ivItemCommonOneImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer opens at index 0 with the whole attachment list, so later
                        // attachments can be reached from there.
                        toViewImage(0, attachs);
                    }
                });
            }
        }
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
        return new TalkDetailOneImageViewHolder(itemView);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return R.layout.item_common_talk_one_image;
    }


    static final class TalkDetailOneImageViewHolder extends TalkDetailBaseViewHolder {

        @BindView(R.id.iv_item_common_one_image)
        SimpleDraweeView ivItemCommonOneImage;

        public TalkDetailOneImageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
