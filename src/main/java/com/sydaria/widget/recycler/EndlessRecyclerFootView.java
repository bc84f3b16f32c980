/*
 * Footer for an endless-scrolling list that shows either a progress spinner or a "no more" text,
 * centred in a 48dp-high row. Callers switch between the two with setLoading and setNoMore, and
 * hide the whole footer with setLoadMoreComplete. Separately, hide and show collapse or restore
 * its height by editing layout params, without touching visibility.
 */
package com.sydaria.widget.recycler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.DensityUtil;

public class EndlessRecyclerFootView extends FrameLayout {

    private TextView tvNoMore;
    private ProgressBar mProgressBar;

    /**
     * Footer height in pixels, 48dp converted at construction; show restores it and hide sets the
     * height to 0.
     */
    private int mHeight;

    public EndlessRecyclerFootView(Context context) {
        this(context, null);
    }

    public EndlessRecyclerFootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndlessRecyclerFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor the height stays 0, so the preview shows a collapsed footer.
        if (!isInEditMode()) {
            mHeight = DensityUtil.dip2px(getContext(), 48);
        }
        // Setting layout params here means hide and show find params to edit even before the
        // footer is added to a parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        LayoutParams Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Params.gravity = Gravity.CENTER;

        mProgressBar = (ProgressBar) View.inflate(getContext(), R.layout.loading, null);
        // Tints the spinner light grey only when AppHelper.getSystemVersion reports 19 or higher.
        if (AppHelper.getSystemVersion() >= 19) {
            mProgressBar.getIndeterminateDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
        }
        addView(mProgressBar);

        tvNoMore = new TextView(getContext());
        tvNoMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvNoMore.setTextColor(getResources().getColor(android.R.color.black));
        tvNoMore.setText("没有更多了~");
        tvNoMore.setLayoutParams(Params);
        tvNoMore.setVisibility(View.GONE);
        addView(tvNoMore);
    }

    /**
     * Hides the footer and spinner but leaves the "no more" text's visibility as it was; setNoMore
     * and setLoading each set it again.
     */
    public void setLoadMoreComplete() {
        setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    public void setNoMore() {
        setVisibility(View.VISIBLE);
        tvNoMore.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    public void setLoading() {
        setVisibility(View.VISIBLE);
        tvNoMore.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = 0;
        setLayoutParams(params);
    }

    public void show() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = mHeight;
        setLayoutParams(params);
    }
}
