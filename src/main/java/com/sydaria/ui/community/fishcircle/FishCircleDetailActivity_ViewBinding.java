/*
 * Connects FishCircleDetailActivity to its layout, on top of the base recycler activity binding.
 * The parent constructor binds its own views first. This class then fills four fields and sends
 * clicks on the source-circle row and on the top-right more button to onViewClicked. unbind clears
 * these fields and listeners and then calls the parent's unbind; a second call throws.
 */
package com.sydaria.ui.community.fishcircle;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity_ViewBinding;
import com.sydaria.widget.kb.KeyboardRelativeLayout;

public class FishCircleDetailActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
    private FishCircleDetailActivity target;

    private View view2131298448;

    private View view2131296933;

    @UiThread
    public FishCircleDetailActivity_ViewBinding(FishCircleDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FishCircleDetailActivity_ViewBinding(FishCircleDetailActivity target, View source) {
        // The parent binds first, using the same target and source.
        super(target, source);

        this.target = target;

        View view;
        target.krlDetail = Utils.findRequiredViewAsType(source, R.id.krl_fish_circle_detail_reply, "field 'krlDetail'", KeyboardRelativeLayout.class);
        target.flReply = Utils.findRequiredViewAsType(source, R.id.fl_fish_circle_detail_reply, "field 'flReply'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_fish_circle_detail_from_plate, "field 'rlFromFishCircle' and method 'onViewClicked'");
        target.rlFromFishCircle = Utils.castView(view, R.id.rl_fish_circle_detail_from_plate, "field 'rlFromFishCircle'", RelativeLayout.class);
        view2131298448 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvFromFishCircle = Utils.findRequiredViewAsType(source, R.id.tv_fish_circle_detail_from_plate, "field 'tvFromFishCircle'", TextView.class);
        // The more button gets a click listener only; it is not stored in any field of the
        // activity.
        view = Utils.findRequiredView(source, R.id.fish_top_right_more, "method 'onViewClicked'");
        view2131296933 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FishCircleDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.krlDetail = null;
        target.flReply = null;
        target.rlFromFishCircle = null;
        target.tvFromFishCircle = null;

        // The listeners are removed so the views no longer reach the activity through the
        // forwarding callbacks; the parent's unbind runs after this.
        view2131298448.setOnClickListener(null);
        view2131298448 = null;
        view2131296933.setOnClickListener(null);
        view2131296933 = null;

        super.unbind();
    }
}
