/*
 * Binds the home activity's views and click handlers from a view tree, and releases them again.
 * The two-argument constructor looks up each id under the source view and throws if a required
 * view is missing or has the wrong type. It stores each view in the activity's fields and wires
 * ten views to the activity's single onViewClicked method. This object keeps the activity and each
 * view that has a listener, and unbind may be called only once. Binding has to run after the
 * layout exists, and unbind after the activity stops using the views.
 */
package com.sydaria.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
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
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.widget.refresh.MaterialRefreshLayout;
import com.sydaria.widget.viewgridpager.IconMenuView;

/**
 * Acts as the Unbinder the activity keeps after binding. It writes only the target activity's
 * fields, and unbind sets those same fields back to null.
 */
public class HomeV3Activity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind, so a null here is how a second unbind
     * call is detected and rejected.
     */
    private HomeV3Activity target;

    /**
     * Each of these fields holds one view that received a click listener in the constructor, ten
     * in all. They are kept only so unbind can detach those listeners.
     */
    private View view2131558446;
    private View view2131558584;
    private View view2131558589;
    private View view2131558597;
    private View view2131558601;
    private View view2131558592;
    private View view2131558444;
    private View view2131558675;
    private View view2131558780;
    private View view2131558679;

    @UiThread
    public HomeV3Activity_ViewBinding(HomeV3Activity target) {
        // Uses the window's decor view as the search root, so any id in the activity's content
        // layout can be found. If the content view has not been set yet, the first required lookup
        // throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeV3Activity_ViewBinding(final HomeV3Activity target, View source) {
        // The listeners below capture the final parameter, not this field. That is why unbind must
        // also remove them to release their hold on the activity.
        this.target = target;

        // Reused for each view that gets both a field and a listener. Each such view is looked up
        // once, cast for the field, remembered for unbind and then given its listener.
        View view;
        // A required lookup throws an IllegalStateException naming the quoted field when the id is
        // absent from the tree. The typed variant also throws when the view is not of the given
        // class, so a layout mismatch shows up at bind time rather than as a later null.
        target.mrlHomeV3 = Utils.findRequiredViewAsType(source, R.id.mrl_home_v3, "field 'mrlHomeV3'", MaterialRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_home_v3_mine, "field 'ivHomeV3Mine' and method 'onViewClicked'");
        target.ivHomeV3Mine = Utils.castView(view, R.id.iv_home_v3_mine, "field 'ivHomeV3Mine'", SimpleDraweeView.class);
        view2131558446 = view;
        // The debouncing listener ignores further debounced clicks until its posted re-enable runs
        // on the main thread, so a fast double tap calls onViewClicked once. All ten listeners
        // call the same method, which receives the tapped view so it can tell the sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_home_v3_scan, "field 'btnHomeV3Scan' and method 'onViewClicked'");
        target.btnHomeV3Scan = Utils.castView(view, R.id.btn_home_v3_scan, "field 'btnHomeV3Scan'", ImageButton.class);
        view2131558584 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_home_v3_search, "field 'llHomeV3Search' and method 'onViewClicked'");
        target.llHomeV3Search = Utils.castView(view, R.id.ll_home_v3_search, "field 'llHomeV3Search'", LinearLayout.class);
        view2131558589 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no listener are only stored in fields, so unbind nulls them but has nothing
        // to detach.
        target.clHomeV3Toolbar = Utils.findRequiredViewAsType(source, R.id.cl_home_v3_toolbar, "field 'clHomeV3Toolbar'", RelativeLayout.class);
        target.fvHomeV3Banner = Utils.findRequiredViewAsType(source, R.id.fv_home_v3_banner, "field 'fvHomeV3Banner'", FlashView.class);
        target.imvCategoryEnter = Utils.findRequiredViewAsType(source, R.id.imv_home_v3_category_enter, "field 'imvCategoryEnter'", IconMenuView.class);
        target.tvHomeV3SignTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_v3_sign_title, "field 'tvHomeV3SignTitle'", TextView.class);
        target.tvHomeV3SignPrompt = Utils.findRequiredViewAsType(source, R.id.tv_home_v3_sign_prompt, "field 'tvHomeV3SignPrompt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_home_v3_sign, "field 'llHomeV3Sign' and method 'onViewClicked'");
        target.llHomeV3Sign = Utils.castView(view, R.id.ll_home_v3_sign, "field 'llHomeV3Sign'", LinearLayout.class);
        view2131558592 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Fetched without a type, so the field receives a plain View and no cast check is made.
        target.splitHomeV3Line = Utils.findRequiredView(source, R.id.split_home_v3_line, "field 'splitHomeV3Line'");
        target.tvHomeV3FishGoTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_v3_fish_go_title, "field 'tvHomeV3FishGoTitle'", TextView.class);
        target.tvHomeV3FishGoPrompt = Utils.findRequiredViewAsType(source, R.id.tv_home_v3_fish_go_prompt, "field 'tvHomeV3FishGoPrompt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_home_v3_fish_go, "field 'llHomeV3FishGo' and method 'onViewClicked'");
        target.llHomeV3FishGo = Utils.castView(view, R.id.ll_home_v3_fish_go, "field 'llHomeV3FishGo'", LinearLayout.class);
        view2131558597 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ctlHomeV3 = Utils.findRequiredViewAsType(source, R.id.ctl_home_v3, "field 'ctlHomeV3'", CollapsingToolbarLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtn_home_v3_collapse, "field 'ibtnHomeV3Collapse' and method 'onViewClicked'");
        target.ibtnHomeV3Collapse = Utils.castView(view, R.id.ibtn_home_v3_collapse, "field 'ibtnHomeV3Collapse'", ImageButton.class);
        view2131558601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_home_v3_add_tab, "field 'ibtnHomeV3AddTab' and method 'onViewClicked'");
        target.ibtnHomeV3AddTab = Utils.castView(view, R.id.ibtn_home_v3_add_tab, "field 'ibtnHomeV3AddTab'", ImageButton.class);
        view2131558444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tlHomeV3Navigation = Utils.findRequiredViewAsType(source, R.id.tl_home_v3_navigation, "field 'tlHomeV3Navigation'", PagerSlidingTabStrip.class);
        target.vpHomeV3Content = Utils.findRequiredViewAsType(source, R.id.vp_home_v3_content, "field 'vpHomeV3Content'", ViewPager.class);
        target.tipView = Utils.findRequiredViewAsType(source, R.id.tv_home_v3_update_num_tip, "field 'tipView'", TextView.class);
        target.vsTip = Utils.findRequiredViewAsType(source, R.id.vs_home_v3_top_prompt, "field 'vsTip'", ViewSwitcher.class);
        view = Utils.findRequiredView(source, R.id.tv_home_v3_tip, "field 'tvTip' and method 'onViewClicked'");
        target.tvTip = Utils.castView(view, R.id.tv_home_v3_tip, "field 'tvTip'", TextView.class);
        view2131558675 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvAttentions = Utils.findRequiredViewAsType(source, R.id.rv_home_v3_header_attentions, "field 'rvAttentions'", RecyclerView.class);
        target.solidTip = Utils.findRequiredView(source, R.id.solid_home_v3_tip, "field 'solidTip'");
        target.ivAttentionMore = Utils.findRequiredView(source, R.id.iv_home_v3_attentions_more, "field 'ivAttentionMore'");
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.abl_home_v3, "field 'appBarLayout'", AppBarLayout.class);
        target.navigationLayout = Utils.findRequiredView(source, R.id.rl_home_v3_navigation, "field 'navigationLayout'");
        target.llCategory = Utils.findRequiredView(source, R.id.ll_home_v3_category, "field 'llCategory'");
        // The field takes the view as found, with no cast. The view is still remembered for unbind
        // because it also gets a listener.
        view = Utils.findRequiredView(source, R.id.tv_home_v3_header_empty, "field 'tvEmpty' and method 'onViewClicked'");
        target.tvEmpty = view;
        view2131558780 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view gets a listener but no activity field. view2131558679 is the only reference
        // kept to it and the only way unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.rl_home_v3_attentions, "method 'onViewClicked'");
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
        // Copying to a local and nulling the field before any clearing means a repeat call fails
        // at the check instead of clearing an activity that was already released.
        HomeV3Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field removes the activity's references into the view tree. Any code
        // that reads these fields after unbind gets null.
        target.mrlHomeV3 = null;
        target.ivHomeV3Mine = null;
        target.btnHomeV3Scan = null;
        target.llHomeV3Search = null;
        target.clHomeV3Toolbar = null;
        target.fvHomeV3Banner = null;
        target.imvCategoryEnter = null;
        target.tvHomeV3SignTitle = null;
        target.tvHomeV3SignPrompt = null;
        target.llHomeV3Sign = null;
        target.splitHomeV3Line = null;
        target.tvHomeV3FishGoTitle = null;
        target.tvHomeV3FishGoPrompt = null;
        target.llHomeV3FishGo = null;
        target.ctlHomeV3 = null;
        target.ibtnHomeV3Collapse = null;
        target.ibtnHomeV3AddTab = null;
        target.tlHomeV3Navigation = null;
        target.vpHomeV3Content = null;
        target.tipView = null;
        target.vsTip = null;
        target.tvTip = null;
        target.rvAttentions = null;
        target.solidTip = null;
        target.ivAttentionMore = null;
        target.appBarLayout = null;
        target.navigationLayout = null;
        target.llCategory = null;
        target.tvEmpty = null;

        // Detaching each listener removes the view's path back to the activity captured by that
        // listener, and nulling the field drops this object's hold on the view. If unbind is never
        // called, these links remain for as long as the views live.
        view2131558446.setOnClickListener(null);
        view2131558446 = null;
        view2131558584.setOnClickListener(null);
        view2131558584 = null;
        view2131558589.setOnClickListener(null);
        view2131558589 = null;
        view2131558592.setOnClickListener(null);
        view2131558592 = null;
        view2131558597.setOnClickListener(null);
        view2131558597 = null;
        view2131558601.setOnClickListener(null);
        view2131558601 = null;
        view2131558444.setOnClickListener(null);
        view2131558444 = null;
        view2131558675.setOnClickListener(null);
        view2131558675 = null;
        view2131558780.setOnClickListener(null);
        view2131558780 = null;
        view2131558679.setOnClickListener(null);
        view2131558679 = null;
    }
}
