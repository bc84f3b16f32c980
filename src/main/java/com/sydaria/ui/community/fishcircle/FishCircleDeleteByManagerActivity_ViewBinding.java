/*
 * Connects FishCircleDeleteByManagerActivity to its layout. Each annotated field gets the view
 * with the matching id, and the two switches and the commit button get click listeners that pass
 * the click to the activity's onClick. The constructor must run after the layout is set, so that
 * the views exist. unbind later removes those listeners and clears every field, and it may be
 * called only once.
 */
package com.sydaria.ui.community.fishcircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class FishCircleDeleteByManagerActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value means the bindings have already been released.
     */
    private FishCircleDeleteByManagerActivity target;

    /**
     * The three clickable views are kept so that unbind can remove their listeners after the
     * activity's fields are cleared.
     */
    private View view2131298773;

    private View view2131298774;

    private View view2131296452;

    @UiThread
    public FishCircleDeleteByManagerActivity_ViewBinding(final FishCircleDeleteByManagerActivity target) {
        // Uses the window's decor view as the root, so the search covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FishCircleDeleteByManagerActivity_ViewBinding(final FishCircleDeleteByManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with a message naming the field and the method if the layout
        // lacks this id. A missing id therefore shows up at bind time instead of as a null field
        // later.
        view = Utils.findRequiredView(source, R.id.switch_delete_deduct_acc, "field 'switchDeleteDeductAcc' and method 'onClick'");
        target.switchDeleteDeductAcc = Utils.castView(view, R.id.switch_delete_deduct_acc, "field 'switchDeleteDeductAcc'", ImageView.class);
        view2131298773 = view;
        // The debouncing listener drops rapid repeat clicks and passes the view to onClick, which
        // then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_delete_notification, "field 'switchDeleteNotification' and method 'onClick'");
        target.switchDeleteNotification = Utils.castView(view, R.id.switch_delete_notification, "field 'switchDeleteNotification'", ImageView.class);
        view2131298774 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three views only get fields; they have no click handling.
        target.ssDelete = Utils.findRequiredViewAsType(source, R.id.ss_delete, "field 'ssDelete'", PagerSwitchTabStickyStrip.class);
        target.deleteReasonView = Utils.findRequiredViewAsType(source, R.id.delete_reason_view, "field 'deleteReasonView'", FishCircleDeleteByManagerReasonView.class);
        target.etDeleteWriteReason = Utils.findRequiredViewAsType(source, R.id.et_delete_write_reason, "field 'etDeleteWriteReason'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_delete_commit, "field 'btnDeleteCommit' and method 'onClick'");
        target.btnDeleteCommit = Utils.castView(view, R.id.btn_delete_commit, "field 'btnDeleteCommit'", Button.class);
        view2131296452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FishCircleDeleteByManagerActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchDeleteDeductAcc = null;
        target.switchDeleteNotification = null;
        target.ssDelete = null;
        target.deleteReasonView = null;
        target.etDeleteWriteReason = null;
        target.btnDeleteCommit = null;

        // Removing the listeners drops the references that lead from the views back to the
        // activity.
        view2131298773.setOnClickListener(null);
        view2131298773 = null;
        view2131298774.setOnClickListener(null);
        view2131298774 = null;
        view2131296452.setOnClickListener(null);
        view2131296452 = null;
    }
}
