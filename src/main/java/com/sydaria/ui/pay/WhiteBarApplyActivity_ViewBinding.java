/*
 * Connects WhiteBarApplyActivity to its layout with Butter Knife. The constructor looks up three
 * container views and the apply image button and stores them in the activity's fields. It then
 * attaches a debounced click listener to four buttons, and each listener calls the activity's
 * onViewCreated with the clicked view. The binding keeps its own references to those four views so
 * that unbind can detach their listeners and clear the activity's fields, and unbind may run only
 * once per binding.
 */
package com.sydaria.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class WhiteBarApplyActivity_ViewBinding implements Unbinder {
    private WhiteBarApplyActivity target;

    private View ibtnApplyView;
    private View btnOpenView;
    private View ibtnApplyBottomView;
    private View btnOpenBottomView;

    @UiThread
    public WhiteBarApplyActivity_ViewBinding(WhiteBarApplyActivity target) {
        // Binds against the window's decor view, so every id must be present somewhere in the
        // activity's inflated hierarchy; a missing required view makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WhiteBarApplyActivity_ViewBinding(final WhiteBarApplyActivity target, View source) {
        this.target = target;

        target.rlFirstScreen = Utils.findRequiredViewAsType(source, R.id.rl_white_bar_apply_first_screen, "field 'rlFirstScreen'", RelativeLayout.class);
        target.flOpenAtBottom = Utils.findRequiredViewAsType(source, R.id.fl_white_bar_apply_open_bottom, "field 'flOpenAtBottom'", FrameLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_white_bar_apply, "field 'scrollView'", ScrollView.class);
        // The top apply button is both stored in a field and clickable; the other three buttons
        // are only clickable, so the activity gets no field for them and only the binding keeps
        // them for unbinding.
        View view = Utils.findRequiredView(source, R.id.ibtn_white_bar_apply_next, "field 'ibtnApply' and method 'onViewCreated'");
        target.ibtnApply = Utils.castView(view, R.id.ibtn_white_bar_apply_next, "field 'ibtnApply'", ImageButton.class);
        ibtnApplyView = view;
        // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap starts the
        // handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewCreated(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_white_bar_apply_open, "method 'onViewCreated'");
        btnOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewCreated(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_white_bar_apply_next_bottom, "method 'onViewCreated'");
        ibtnApplyBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewCreated(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_white_bar_apply_open_bottom, "method 'onViewCreated'");
        btnOpenBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewCreated(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WhiteBarApplyActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlFirstScreen = null;
        target.flOpenAtBottom = null;
        target.scrollView = null;
        target.ibtnApply = null;

        // Listeners are removed before the references are dropped because each anonymous listener
        // captures target and would otherwise keep the activity reachable from its view.
        ibtnApplyView.setOnClickListener(null);
        ibtnApplyView = null;
        btnOpenView.setOnClickListener(null);
        btnOpenView = null;
        ibtnApplyBottomView.setOnClickListener(null);
        ibtnApplyBottomView = null;
        btnOpenBottomView.setOnClickListener(null);
        btnOpenBottomView = null;
    }
}
