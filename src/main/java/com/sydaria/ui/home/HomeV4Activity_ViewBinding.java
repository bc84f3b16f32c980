/*
 * Binds a smaller set of the home activity's views and six click handlers from a view tree, and
 * releases them again. Lookups go through the helper, which throws on a missing id or a wrong
 * type. Each view that gets a listener is also kept here so unbind can detach it. The activity's
 * view fields and those six views are held only from construction until the one allowed unbind
 * call.
 */
package com.sydaria.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.widget.PagerSlidingTabStrip;

/**
 * Its state is the activity, kept until unbind, plus the six views that carry listeners.
 */
public class HomeV4Activity_ViewBinding implements Unbinder {
    /**
     * A null here means unbind has already run, so a second call throws.
     */
    private HomeV4Activity target;

    /**
     * One field per view given a listener in the constructor, kept so unbind can clear that
     * listener.
     */
    private View view2131558446;
    private View view2131558584;
    private View view2131558589;
    private View view2131558444;
    private View view2131558675;
    private View view2131558679;

    @UiThread
    public HomeV4Activity_ViewBinding(HomeV4Activity target) {
        // Searches from the decor view, so it has to run after the activity's content view is set,
        // or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeV4Activity_ViewBinding(final HomeV4Activity target, View source) {
        this.target = target;

        View view;
        // Each listener view is looked up once, cast into its field, stored for unbind, and then
        // given a debouncing listener. That listener forwards the tapped view to onViewClicked, so
        // the activity can tell the six sources apart.
        view = Utils.findRequiredView(source, R.id.iv_home_v4_mine, "field 'ivHomev4Mine' and method 'onViewClicked'");
        target.ivHomev4Mine = Utils.castView(view, R.id.iv_home_v4_mine, "field 'ivHomev4Mine'", SimpleDraweeView.class);
        view2131558446 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_home_v4_scan, "field 'btnHomev4Scan' and method 'onViewClicked'");
        target.btnHomev4Scan = Utils.castView(view, R.id.btn_home_v4_scan, "field 'btnHomev4Scan'", ImageButton.class);
        view2131558584 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_home_v4_search, "field 'llHomev4Search' and method 'onViewClicked'");
        target.llHomev4Search = Utils.castView(view, R.id.ll_home_v4_search, "field 'llHomev4Search'", LinearLayout.class);
        view2131558589 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // No listener here, so only the activity field is set, and unbind has just that field to
        // null.
        target.clHomev4Toolbar = Utils.findRequiredViewAsType(source, R.id.cl_home_v4_toolbar, "field 'clHomev4Toolbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtn_home_v4_add_tab, "field 'ibtnHomev4AddTab' and method 'onViewClicked'");
        target.ibtnHomev4AddTab = Utils.castView(view, R.id.ibtn_home_v4_add_tab, "field 'ibtnHomev4AddTab'", ImageButton.class);
        view2131558444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tlHomev4Navigation = Utils.findRequiredViewAsType(source, R.id.tl_home_v4_navigation, "field 'tlHomev4Navigation'", PagerSlidingTabStrip.class);
        target.vpHomev4Content = Utils.findRequiredViewAsType(source, R.id.vp_home_v4_content, "field 'vpHomev4Content'", ViewPager.class);
        target.tipView = Utils.findRequiredViewAsType(source, R.id.tv_home_v4_update_num_tip, "field 'tipView'", TextView.class);
        target.vsTip = Utils.findRequiredViewAsType(source, R.id.vs_home_v4_top_prompt, "field 'vsTip'", ViewSwitcher.class);
        view = Utils.findRequiredView(source, R.id.tv_home_v4_tip, "field 'tvTip' and method 'onViewClicked'");
        target.tvTip = Utils.castView(view, R.id.tv_home_v4_tip, "field 'tvTip'", TextView.class);
        view2131558675 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvAttentions = Utils.findRequiredViewAsType(source, R.id.rv_home_v4_header_attentions, "field 'rvAttentions'", RecyclerView.class);
        // Looked up without a type check, so these fields take the view as a plain View.
        target.ivAttentionMore = Utils.findRequiredView(source, R.id.iv_home_v4_attentions_more, "field 'ivAttentionMore'");
        target.navigationLayout = Utils.findRequiredView(source, R.id.rl_home_v4_navigation, "field 'navigationLayout'");
        target.tvEmpty = Utils.findRequiredView(source, R.id.tv_home_v3_header_empty, "field 'tvEmpty'");
        // Only a listener is bound here. No activity field holds this view, so view2131558679 is
        // the sole reference unbind uses to detach it.
        view = Utils.findRequiredView(source, R.id.rl_home_v4_attentions, "method 'onViewClicked'");
        view2131558679 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy and the early null make a second call hit the check and throw instead of
        // clearing twice.
        HomeV4Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the activity from holding the views after unbind, so
        // anything that reads them later gets null.
        target.ivHomev4Mine = null;
        target.btnHomev4Scan = null;
        target.llHomev4Search = null;
        target.clHomev4Toolbar = null;
        target.ibtnHomev4AddTab = null;
        target.tlHomev4Navigation = null;
        target.vpHomev4Content = null;
        target.tipView = null;
        target.vsTip = null;
        target.tvTip = null;
        target.rvAttentions = null;
        target.ivAttentionMore = null;
        target.navigationLayout = null;
        target.tvEmpty = null;

        // Removing each listener breaks the link from the view back to the activity that the
        // listener captured. The stored reference is then dropped.
        view2131558446.setOnClickListener(null);
        view2131558446 = null;
        view2131558584.setOnClickListener(null);
        view2131558584 = null;
        view2131558589.setOnClickListener(null);
        view2131558589 = null;
        view2131558444.setOnClickListener(null);
        view2131558444 = null;
        view2131558675.setOnClickListener(null);
        view2131558675 = null;
        view2131558679.setOnClickListener(null);
        view2131558679 = null;
    }
}
