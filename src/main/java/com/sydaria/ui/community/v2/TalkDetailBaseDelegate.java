/*
 * Binds the part that every post row shares: circular avatar, level badge, author, trimmed
 * content, relative time, location, and reply and like counts with the like state. Subclasses fill
 * in their image area through onBindPlateViewHolder. That hook runs only after the shared fields
 * are bound and only for a non-null item. toViewImage lets subclasses open a full-screen viewer
 * over a post's attachments.
 */
package com.sydaria.ui.community.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.CommunityV2TalkDetailEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.ui.DisplayImagesActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.utils.Fresco;

import java.util.List;

public abstract class TalkDetailBaseDelegate<VH extends TalkDetailBaseViewHolder>
        extends BaseRecyclerDelegate<TalkDetailBaseViewHolder> {

    private Context mContext;
    private final int mAvatarWidth;
    private final int mAvatarHeight;
    private final int mLevelWidth;
    private final int mLevelHeight;

    /**
     * Pixel sizes are worked out once per delegate: the avatar is 26dp square and the level badge
     * 36dp square, which is 52 and 72 px at a density of 2.
     */
    public TalkDetailBaseDelegate(Context context) {
        mContext = context;
        mAvatarHeight = DensityUtil.dip2px(context, 26);
        mAvatarWidth = mAvatarHeight;

        mLevelHeight = DensityUtil.dip2px(context, 36);
        mLevelWidth = mLevelHeight;
    }
    @Override
    protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, TalkDetailBaseViewHolder rawHolder, int position) {
        final CommunityV2TalkDetailEntity.ListEntity plate = (CommunityV2TalkDetailEntity.ListEntity) adapter.getItem(position);
        if (plate != null) {
            Fresco.loadAsCircle(rawHolder.ivItemCommonPlateTopAvatar, plate.avatar, mAvatarWidth, mAvatarHeight);
            Fresco.load(rawHolder.ivItemCommonPlateTopLevel, plate.level, mLevelWidth, mLevelHeight);
            rawHolder.tvItemCommonPlateTopName.setText(plate.author);

            // Content that is null, empty or only whitespace hides the title line. Otherwise the
            // trimmed text is rendered through SpanHelper.loadRichText.
            if (!TextUtils.isEmpty(plate.content)) {
                final String content = plate.content.trim();
                if (!TextUtils.isEmpty(content)) {
                    rawHolder.tvItemCommonPlateTopTitle.setVisibility(View.VISIBLE);
                    SpanHelper.loadRichText(mContext, rawHolder.tvItemCommonPlateTopTitle, content);
                } else {
                    rawHolder.tvItemCommonPlateTopTitle.setVisibility(View.GONE);
                }
            } else {
                rawHolder.tvItemCommonPlateTopTitle.setVisibility(View.GONE);
            }

            rawHolder.tvItemCommonPlateBottomTime.setText(StringUtils.friendly_time(plate.postdate));

            // INVISIBLE, unlike GONE, keeps the location's space in the row. The location is
            // hidden when pos is empty or contains either of the two listed phrases.
            if(!TextUtils.isEmpty(plate.pos)){
                if(plate.pos.contains("您在哪儿")|| plate.pos.contains("显示位置")){
                    rawHolder.tvItemCommonPlateBottomLocation.setVisibility(View.INVISIBLE);
                }else{
                    rawHolder.tvItemCommonPlateBottomLocation.setVisibility(View.VISIBLE);
                    rawHolder.tvItemCommonPlateBottomLocation.setText(plate.pos);
                }
            }else{
                rawHolder.tvItemCommonPlateBottomLocation.setVisibility(View.INVISIBLE);
            }


            rawHolder.tvItemCommonPlateBottomReplies.setText(plate.replies);
            rawHolder.tvItemCommonPlateBottomZans.setText(plate.zans);
            // The like count is shown as activated only when iszan is 1.
            rawHolder.tvItemCommonPlateBottomZans.setActivated(plate.iszan == 1);

            // The cast to VH is unchecked, so the holder must be the type the subclass created in
            // onCreateChildViewHolder.
            onBindPlateViewHolder(adapter, (VH) rawHolder, position);
        }
    }

    protected abstract void onBindPlateViewHolder(BaseRecyclerAdapter adapter, VH rawHolder, int position);

    /**
     * Copies each attachment's pic into the urls array in list order and opens
     * DisplayImagesActivity at position; a null or empty list does nothing. FLAG_ACTIVITY_NEW_TASK
     * lets mContext start the viewer even when it is not an Activity context.
     */
    protected void toViewImage(int position, List<CommunityV2TalkDetailEntity.AttachEntity> imgList) {
        if (imgList != null && imgList.size() > 0) {
            final String[] imagesUrl = new String[imgList.size()];
            int index = 0;
            for (CommunityV2TalkDetailEntity.AttachEntity img : imgList) {
                imagesUrl[index] = img.pic;
                index++;
            }

            final Intent intent = new Intent(mContext,
                    DisplayImagesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            final Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            bundle.putStringArray("urls", imagesUrl);
            intent.putExtras(bundle);

            mContext.startActivity(intent);
        }
    }
}
