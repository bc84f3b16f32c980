/*
 * Builds list rows in code. Each row is a full-width TextView 38dp high, with 15dp text in the
 * title color, vertically centered and left-padded. Each row is wrapped in
 * BaseRecyclerListViewHolder, which treats the whole row view as the title.
 */
package com.sydaria.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

/**
 * BaseRecyclerDelegate
 */

public abstract class BaseRecyclerListDelegate extends BaseRecyclerDelegate<BaseRecyclerListViewHolder> {
    private int mHeight;
    private int mLeftPadding;

    public BaseRecyclerListDelegate() {
    }

    public BaseRecyclerListDelegate(int leftPadding) {
        mLeftPadding = leftPadding;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View layoutView) {
        return new BaseRecyclerListViewHolder(layoutView);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return 0;
    }

    @Override
    protected View onCreateLayout(ViewGroup parent) {
        Context context = parent.getContext();
        TextView tvTitle = new TextView(context);
        // Height and padding are computed once and cached in the fields. A non-positive padding,
        // such as 0 from the no-argument constructor, falls back to 12dp.
        if (mHeight <= 0) {
            mHeight = DensityUtil.dip2px(context, 38);
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        tvTitle.setLayoutParams(params);
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_color));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        if (mLeftPadding <= 0) {
            mLeftPadding = DensityUtil.dip2px(context, 12);
        }
        tvTitle.setPadding(mLeftPadding, 0, 0, 0);
        return tvTitle;
    }

}
