/*
 * Binds FishCircleHeaderFragment's views from a source view and later releases them. The
 * constructor finds each required view by id, casts it, stores it on the target, and gives the
 * recommend_more view a click listener that calls target.RecommendMore(). unbind() reverses this
 * by nulling the target fields and detaching that listener, and it works only once per binding.
 */
package com.sydaria.ui.community.fishcircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.ForumPagerSwitchTabStickyStrip;
import com.sydaria.widget.SyncHorizontalScrollView;

public class FishCircleHeaderFragment_ViewBinding implements Unbinder {
    private FishCircleHeaderFragment target;

    /**
     * Kept so that unbind() can remove the click listener after the target's own field has been
     * nulled.
     */
    private View recommendMoreView;

    @UiThread
    public FishCircleHeaderFragment_ViewBinding(final FishCircleHeaderFragment target, View source) {
        this.target = target;

        View view;
        // The description string only shows up in the exception raised when the layout has no view
        // with this id.
        view = Utils.findRequiredView(source, R.id.recommend_more, "field 'recommend_more' and method 'RecommendMore'");
        target.recommend_more = Utils.castView(view, R.id.recommend_more, "field 'recommend_more'", TextView.class);
        recommendMoreView = view;
        // A debouncing listener drops a second tap that arrives before the first is handled, so
        // RecommendMore is not run twice for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.RecommendMore();
            }
        });
        target.fishcircle_header_lin1 = Utils.findRequiredViewAsType(source, R.id.fishcircle_header_lin1, "field 'fishcircle_header_lin1'", LinearLayout.class);
        target.rlchannel_nav = Utils.findRequiredViewAsType(source, R.id.rlchannel_nav, "field 'rlchannel_nav'", LinearLayout.class);
        target.mchannelHsv = Utils.findRequiredViewAsType(source, R.id.mchannelHsv, "field 'mchannelHsv'", SyncHorizontalScrollView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ss_fishcircle_index_header, "field 'mTabLayout'", ForumPagerSwitchTabStickyStrip.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.fishcircle_header_fragment1, "field 'llContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FishCircleHeaderFragment target = this.target;
        // The first call nulls this.target, so any later call ends here with an exception instead
        // of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommend_more = null;
        target.fishcircle_header_lin1 = null;
        target.rlchannel_nav = null;
        target.mchannelHsv = null;
        target.mTabLayout = null;
        target.llContainer = null;

        // Removing the listener drops its reference to the target fragment.
        recommendMoreView.setOnClickListener(null);
        recommendMoreView = null;
    }
}
