/*
 * Connects UpdateGlobalTopActivity's annotated fields to views found under a source view and
 * forwards clicks on four views to the activity's handler methods. The one-argument constructor
 * uses the window's decor view as that source. The four clickable views are kept in fields so that
 * unbind can remove their listeners. unbind clears every field it set and works once; a second
 * call throws.
 */
package com.sydaria.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.XScrollView;

public class UpdateGlobalTopActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null, and that null marks the bindings as cleared.
     */
    private UpdateGlobalTopActivity target;

    /**
     * These four hold the views that received click listeners, so unbind can detach exactly those
     * listeners.
     */
    private View view2131299311;
    private View view2131299024;
    private View view2131299237;
    private View view2131299315;

    @UiThread
    public UpdateGlobalTopActivity_ViewBinding(UpdateGlobalTopActivity target) {
        // Searching from the decor view covers the whole window, including views outside the
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateGlobalTopActivity_ViewBinding(final UpdateGlobalTopActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name is used in that error message.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.undateglobaltop_xscrollview, "field 'mScrollView'", XScrollView.class);
        target.canuse_icontv = Utils.findRequiredViewAsType(source, R.id.undateglobaltop_canuse_icontv, "field 'canuse_icontv'", TextView.class);
        // A view that has both a field and a click method is found once as a View and then cast,
        // so the field and the listener share the same instance.
        view = Utils.findRequiredView(source, R.id.undateglobaltop_charge_tv, "field 'charge_tv' and method 'clickChargeBtn'");
        target.charge_tv = Utils.castView(view, R.id.undateglobaltop_charge_tv, "field 'charge_tv'", TextView.class);
        view2131299311 = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before
        // forwarding to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChargeBtn();
            }
        });
        target.oncepriceEt = Utils.findRequiredViewAsType(source, R.id.undateglobaltop_onceprice_et, "field 'oncepriceEt'", TextView.class);
        target.totalpriceEt = Utils.findRequiredViewAsType(source, R.id.undateglobaltop_totalprice_et, "field 'totalpriceEt'", TextView.class);
        target.lefticonTv = Utils.findRequiredViewAsType(source, R.id.undateglobaltop_lefticon_tv, "field 'lefticonTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ifexpend, "field 'tv_ifexpendTv' and method 'clickIfexpendBtn'");
        target.tv_ifexpendTv = Utils.castView(view, R.id.tv_ifexpend, "field 'tv_ifexpendTv'", TextView.class);
        view2131299024 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickIfexpendBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_stopexpend, "field 'stopExpendTv' and method 'clickStopBtn'");
        target.stopExpendTv = Utils.castView(view, R.id.tv_stopexpend, "field 'stopExpendTv'", TextView.class);
        view2131299237 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickStopBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.undateglobaltop_updateBtn, "field 'updateBtn' and method 'clickUpdateBtn'");
        target.updateBtn = Utils.castView(view, R.id.undateglobaltop_updateBtn, "field 'updateBtn'", Button.class);
        view2131299315 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUpdateBtn();
            }
        });
        target.expendtipsTv = Utils.findRequiredViewAsType(source, R.id.tv_update_expend_tips, "field 'expendtipsTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and checked before this.target is nulled, so a repeated
        // unbind fails with a clear message instead of a NullPointerException.
        UpdateGlobalTopActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbind.
        target.mScrollView = null;
        target.canuse_icontv = null;
        target.charge_tv = null;
        target.oncepriceEt = null;
        target.totalpriceEt = null;
        target.lefticonTv = null;
        target.tv_ifexpendTv = null;
        target.stopExpendTv = null;
        target.updateBtn = null;
        target.expendtipsTv = null;

        // Each listener is detached before the reference is dropped, so the views can no longer
        // call into the target.
        view2131299311.setOnClickListener(null);
        view2131299311 = null;
        view2131299024.setOnClickListener(null);
        view2131299024 = null;
        view2131299237.setOnClickListener(null);
        view2131299237 = null;
        view2131299315.setOnClickListener(null);
        view2131299315 = null;
    }
}
