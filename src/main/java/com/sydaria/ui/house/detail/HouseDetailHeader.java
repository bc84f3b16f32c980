/*
 * Builds the vertical header of the house detail screen from one detail entity. The first non-null
 * entity decides which parts are added: banner, basic info, table, one part per icon, description,
 * the reply tab strip and the reply prompt. Every later entity is only pushed into the existing
 * children through HouseDetailPartInterface. The owning screen then drives tab selection, banner
 * scrolling and the empty-reply prompt through the package-level methods.
 */
package com.sydaria.ui.house.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.house.HouseDetailWrapperEntity;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

import java.util.List;

/**
 * 房源详情头部
 */

class HouseDetailHeader extends LinearLayout {

    /**
     * Created only on the first non-null setData, so setData treats null here as "parts not built
     * yet".
     */
    private PagerSwitchTabStickyStrip mStrip;

    // 回复提示信息
    private TextView tvReplyPrompt;

    /**
     * Set only when the first entity has images; otherwise it stays null, which
     * setBannerScrollable checks.
     */
    private HouseDetailBannerPart mBanner;

    // 房源详情事件监听
    private HouseDetailActionListener mListener;

    HouseDetailHeader(Context context) {
        this(context, null);
    }

    HouseDetailHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The header itself takes focus; its child parts are added later by setData, not here.
     */
    HouseDetailHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * The description part copies the listener when it is created, so call this before the first
     * setData. The tab strip and the reply prompt read mListener at click time, so they also see
     * later changes.
     */
    void setListener(HouseDetailActionListener listener) {
        mListener = listener;
    }

    /**
     * A null entity is ignored and the current views stay as they are.
     */
    void setData(HouseDetailWrapperEntity.HouseDetailEntity entity) {
        if (entity != null) {
            if (mStrip == null) {
                initializeByEntity(entity);
            } else {
                bindData(entity);
            }
        }
    }

    /**
     * Runs once, so the parts are fixed by this entity. A later entity that gains images or table
     * rows gets no new banner or table part.
     */
    private void initializeByEntity(HouseDetailWrapperEntity.HouseDetailEntity entity) {
        if (entity != null) {
            // 轮播
            if (entity.imgs != null && entity.imgs.size() > 0) {
                mBanner = new HouseDetailBannerPart(getContext());
                addView(mBanner);
            }
            // 基本信息
            addView(new HouseDetailBasicInfoPart(getContext()));
            // 表格
            if (entity.table != null && entity.table.size() > 0) {
                addView(new HouseDetailTablePart(getContext()));
            }

            addView(createSplit());

            // 每个图标对应一块，块后加分割线
            List<HouseDetailWrapperEntity.HouseDetailIconEntity> icons = entity.icons;
            if (icons != null && icons.size() > 0) {
                int size = icons.size();
                // Each icon index gets its own part, told its position so it can pick its icon out
                // of the entity at bind time. For example, three icons give three parts, each
                // followed by a split line.
                for (int i = 0; i < size; i++) {
                    HouseDetailAssortPart part =
                            new HouseDetailAssortPart(getContext());
                    part.setPositionInIconsArrays(i);
                    addView(part);

                    addView(createSplit());
                }
            }

            // 描述
            HouseDetailDesPart desPart = new HouseDetailDesPart(getContext());
            // The listener is passed now, so it must already be set.
            desPart.setListener(mListener);
            addView(desPart);
            // 描述与回复信息间的界限
            addView(createSplit());
            // 回复详情：全部、最新、楼主
            addView(createStickyStrip());
            // 回复提示信息
            addView(createReplyPrompt());
            // 数据赋值
            bindData(entity);
        }
    }

    /**
     * Passes the entity to every child that implements HouseDetailPartInterface. Split lines, the
     * tab strip and the prompt are plain views and are skipped.
     */
    private void bindData(HouseDetailWrapperEntity.HouseDetailEntity entity) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof HouseDetailPartInterface) {
                ((HouseDetailPartInterface) child).bindData(entity);
            }
        }

        // 无回复时显示提示信息
        if (entity != null && (entity.list == null || entity.list.size() == 0)) {
            // Visibility only: the prompt shows when the reply list is null or empty. Its text
            // comes from setReplyPrompt.
            tvReplyPrompt.setVisibility(View.VISIBLE);
        } else {
            tvReplyPrompt.setVisibility(View.GONE);
        }
    }

    // 分割线
    private View createSplit() {
        View view = new View(getContext());
        view.setBackgroundColor(getContext().getResources().getColor(R.color.color_e4e6eb_line));
        // The height of 2 is in pixels, not dp.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        view.setLayoutParams(params);
        return view;
    }

    // 切换标签
    private PagerSwitchTabStickyStrip createStickyStrip() {
        // Assigning mStrip here is what marks the header as built for setData.
        mStrip = new PagerSwitchTabStickyStrip(getContext());
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(getContext(), 44));
        mStrip.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        mStrip.setLayoutParams(params);
        mStrip.setItems(
                new String[]{
                        "全部",
                        "最新",
                        "楼主"
                },
                null,
                new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
                    @Override
                    public void onTabSwitched(final int position) {
                        if (mListener != null) {
                            mListener.onTabChanged(position);
                        }
                    }
                }
        );
        return mStrip;
    }

    private TextView createReplyPrompt() {
        // A full-width block 113dp tall that holds the centred prompt text.
        int height = DensityUtil.dip2px(getContext(), 113);
        tvReplyPrompt = new TextView(getContext());
        tvReplyPrompt.setTextColor(getContext().getResources().getColor(R.color.auxiliary_color));
        tvReplyPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tvReplyPrompt.setBackgroundColor(getResources().getColor(R.color.white));
        tvReplyPrompt.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        tvReplyPrompt.setLayoutParams(params);
        return tvReplyPrompt;
    }

    PagerSwitchTabStickyStrip getStrip() {
        return mStrip;
    }

    void setCurrentItem(int i){
        // mStrip exists only after the first non-null setData has built the header.
        mStrip.setCurrentItem(i);
    }

    void setBannerScrollable(boolean isScrollable) {
        if (mBanner != null) {
            mBanner.setIsScrollable(isScrollable);
        }
    }

    /**
     * Does nothing until the header is built. When isNull is true the prompt is shown with text
     * chosen by currentPager; a value outside 0..2 passes null to setText, which leaves the prompt
     * empty.
     */
    void setReplyPrompt(int currentPager,boolean isNull){
        if (tvReplyPrompt != null) {
            if (isNull) {
                //显示提示信息
                tvReplyPrompt.setVisibility(View.VISIBLE);
                String prompt = null;
                switch (currentPager) {
                    case 0:
                        prompt = "快来发表你的评论吧~";
                        break;
                    case 1:
                        prompt = "楼主还未回复哦~";
                        break;
                    case 2:
                        prompt = "快来发表你的评论吧~";
                        break;
                    default:
                        break;
                }
                tvReplyPrompt.setText(prompt);
                // Page 1 shows text with no click action. Every other page gets a fresh listener
                // that forwards clicks to onReplyPromptClick; it replaces any earlier one, so
                // repeated calls do not stack.
                if (currentPager == 1) {
                    //楼主的提示界面，去除onClick监听
                    tvReplyPrompt.setOnClickListener(null);
                } else {
                    //其余提示界面，保留onClick监听
                    tvReplyPrompt.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onReplyPromptClick();
                            }
                        }
                    });
                }

            } else {
                //隐藏提示信息
                tvReplyPrompt.setVisibility(View.GONE);
                // Hiding the prompt also drops its click listener.
                tvReplyPrompt.setOnClickListener(null);
            }
        }
    }

}
