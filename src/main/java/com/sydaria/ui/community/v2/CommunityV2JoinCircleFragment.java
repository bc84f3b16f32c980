/*
 * Fills one grid page of joined-circle entries. Each cell shows the entry's name and an icon drawn
 * in a square about 50 dp wide. Tapping a cell opens that circle, or opens the circle category
 * screen when the entry has no positive id. newInstance puts the page's items and the column count
 * into the fragment arguments.
 */
package com.sydaria.ui.community.v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.CommunityV2HeaderEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.community.allcircle.CircleClassifyV2Activity;
import com.sydaria.utils.Fresco;
import com.sydaria.widget.viewgridpager.ViewGridPagerIconBaseFragment;
import com.sydaria.widget.viewgridpager.ViewGridPagerIconDelegate;

import java.util.ArrayList;

public class CommunityV2JoinCircleFragment extends ViewGridPagerIconBaseFragment {
    /**
     * Pixel size for every icon on this page, worked out on the first bind and reused after that;
     * width and height are always set together, so the icons are square.
     */
    private int mTargetHeight;
    private int mTargetWidth;

    public static CommunityV2JoinCircleFragment newInstance(ArrayList<?> data, int column) {
        CommunityV2JoinCircleFragment fragment = new CommunityV2JoinCircleFragment();
        Bundle bundle = new Bundle();
        // The list goes in as a Serializable, so the list and its items must be serializable when
        // the arguments are saved.
        bundle.putSerializable("data", data);
        bundle.putInt("column", column);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindGridViewHolder(BaseRecyclerAdapter adapter,
                                        ViewGridPagerIconDelegate.ViewGirdPagerIconViewHolder holder,
                                        int position) {
        // Items are cast to JoinQuansEntity; a null item is skipped, and the cell keeps whatever
        // it showed before.
        final CommunityV2HeaderEntity.JoinQuansEntity joinQuansEntity =
                (CommunityV2HeaderEntity.JoinQuansEntity) adapter.getItem(position);
        if (joinQuansEntity != null) {
            holder.tvItemHomeV3IconEnterTitle.setText(joinQuansEntity.qname);
            // A width of zero or less means the size has not been computed yet; it needs the
            // activity, so it is computed here on first bind rather than in the field initializer.
            if (mTargetWidth <= 0) {
                mTargetWidth = mTargetHeight = DensityUtil.dip2px(getActivity(), 50);
            }

            // The holder's existing layout params are changed in place so the view matches the
            // size passed to the image load.
            ViewGroup.LayoutParams lp = holder.ivItemHomeV3IconEnter.getLayoutParams();
            lp.width = mTargetWidth;
            lp.height = mTargetHeight;

            // A non-empty remote icon is used first, and a positive resource id is the fallback;
            // if there is neither, no image is loaded.
            if (!TextUtils.isEmpty(joinQuansEntity.icon)) {
                Fresco.load(holder.ivItemHomeV3IconEnter, joinQuansEntity.icon,
                        mTargetWidth, mTargetHeight);
            } else if (joinQuansEntity.iconRes > 0) {
                Fresco.load(holder.ivItemHomeV3IconEnter, joinQuansEntity.iconRes,
                        mTargetWidth, mTargetHeight);
            }

            holder.llEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An id of zero or less marks an entry that is not a real circle, and tapping
                    // it goes to the category list instead of a circle page.
                    if (joinQuansEntity.qid <= 0) {
                        //进入圈子分类页
                        Intent intent = new Intent(getActivity(), CircleClassifyV2Activity.class);
                        startActivity(intent);
                    } else {
                        UrlParse.startCircle(mContext, joinQuansEntity.qid);
                    }
                }
            });
        }
    }
}
