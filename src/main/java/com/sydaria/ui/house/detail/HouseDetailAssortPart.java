/*
 * Horizontal row that shows one group of facilities: a title, with a four-column grid of
 * icon-and-caption items to its right. The constructor builds both children in code and keeps
 * references to the title and the adapter. bindData then takes one entry of data.icons, chosen by
 * the index set through setPositionInIconsArrays, puts its title in the header and hands its inner
 * icon list to the adapter. Call setPositionInIconsArrays before bindData, or index 0 is used.
 */
package com.sydaria.ui.house.detail;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.house.HouseDetailWrapperEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;

/**
 * <p>描述：房源详情页，配套设施的视图</p>
 */
public class HouseDetailAssortPart extends LinearLayout implements HouseDetailPartInterface {
    private TextView tvTitle;
    private BaseRecyclerAdapter mAdapter;
    /**
     * Index into data.icons for the group this row shows; it stays 0 until
     * setPositionInIconsArrays is called.
     */
    private int mPosition;//头部信息中的列表

    public HouseDetailAssortPart(Context context) {
        this(context, null);
    }

    public HouseDetailAssortPart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseDetailAssortPart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // Padding is 12dp left and right and 15dp top and bottom, converted to pixels for the
        // device density.
        int tb = DensityUtil.dip2px(getContext(), 15);
        int lr = DensityUtil.dip2px(getContext(), 12);
        setPadding(lr, tb, lr, tb);

        addView(createTitleView());
        addView(createRecyclerView());
    }

    private TextView createTitleView() {
        tvTitle = new TextView(getContext());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvTitle.setTextColor(getContext().getResources().getColor(R.color.title_color));

        return tvTitle;
    }

    private RecyclerView createRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        // Four items per grid row; for example, nine facilities lay out as rows of 4, 4 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new BaseRecyclerAdapter(new AssortDelegate());
        recyclerView.setAdapter(mAdapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 30dp margin on both sides of the grid separates it from the title.
        int margin = DensityUtil.dip2px(getContext(), 30);
        params.leftMargin = margin;
        params.rightMargin = margin;
        recyclerView.setLayoutParams(params);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int margin = DensityUtil.dip2px(getContext(), 20);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Every item gets only a 20dp bottom offset, which spaces the grid rows
                // vertically; horizontal spacing comes from the grid columns.
                outRect.set(0, 0, 0, margin);
            }
        });
        return recyclerView;
    }

    public void setPositionInIconsArrays(int position) {
        mPosition = position;
    }

    @Override
    public void bindData(HouseDetailWrapperEntity.HouseDetailEntity data) {
        // A null entity, null icons, or a negative or too-large position leave the previous title
        // and items unchanged; for example, position 3 with only 3 groups is skipped.
        if (data != null && data.icons != null && data.icons.size() > mPosition && mPosition >= 0) {
            HouseDetailWrapperEntity.HouseDetailIconEntity entity = data.icons.get(mPosition);
            tvTitle.setText(entity.title);
            mAdapter.setData(entity.icons);
        }
    }

    private final static class AssortDelegate extends BaseRecyclerDelegate<AssortViewHolder> {
        @Override
        protected AssortViewHolder onCreateChildViewHolder(View itemView) {
            return new AssortViewHolder(itemView);
        }

        /**
         * Icon size in pixels, computed once from 20dp on the first bind and reused for every
         * later item.
         */
        private int mSize;

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, AssortViewHolder holder, int position) {
            // The adapter holds HouseDetailIconEntity items, taken from the inner icons list of
            // the chosen group.
            HouseDetailWrapperEntity.HouseDetailIconEntity entity = (HouseDetailWrapperEntity.HouseDetailIconEntity) adapter.getItem(position);
            if (entity != null) {
                holder.tvAssortPartDes.setText(entity.title);
                if (mSize <= 0) {
                    mSize = DensityUtil.dip2px(holder.ivAssortPartIcon.getContext(), 20);
                }
                // Fresco loads the icon at mSize by mSize pixels.
                Fresco.load(holder.ivAssortPartIcon, entity.icon, mSize, mSize);
            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_house_detail_assort_part;
        }
    }

    final static class AssortViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.iv_house_detail_assort_part_icon)
        SimpleDraweeView ivAssortPartIcon;
        @BindView(R.id.tv_house_detail_assort_part_des)
        TextView tvAssortPartDes;

        public AssortViewHolder(View itemView) {
            super(itemView);
        }
    }
}
