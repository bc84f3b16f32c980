/*
 * Binds ApplyAngentActivity's annotated fields and click handlers to views found under a source
 * view. The constructor looks up each required view by id, casts it into the matching field, and
 * attaches DebouncingOnClickListener wrappers that forward to onClick for the two photo views and
 * to onApply for the top-right title. The three clickable views are kept so unbind can detach
 * their listeners. unbind then clears the activity's fields and can run only once.
 */
package com.sydaria.ui.house.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class ApplyAngentActivity_ViewBinding implements Unbinder {
    private ApplyAngentActivity target;

    /**
     * Held only so unbind can remove the click listeners; the other views are reachable through
     * the target's fields.
     */
    private View frontPicView, backgroundPicView, topRightTitleView;

    /**
     * Uses the window's decor view as the source, so ids are searched across the whole window and
     * not just the content layout.
     */
    @UiThread
    public ApplyAngentActivity_ViewBinding(ApplyAngentActivity target) {

        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyAngentActivity_ViewBinding(final ApplyAngentActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.applyangent_frontpic, "field 'applyangent_frontpic' and method 'onClick'");
        target.applyangent_frontpic = Utils.castView(view, R.id.applyangent_frontpic, "field 'applyangent_frontpic'", SimpleDraweeView.class);
        frontPicView = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.applyangent_backgroundpic, "field 'applyangent_backgroundpic' and method 'onClick'");
        target.applyangent_backgroundpic = Utils.castView(view, R.id.applyangent_backgroundpic, "field 'applyangent_backgroundpic'", SimpleDraweeView.class);
        backgroundPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Each of these finds the required view and casts it to the given class in one step,
        // failing with the field name if either step fails.
        target.applyangent_name_et = Utils.findRequiredViewAsType(source, R.id.applyangent_name_et, "field 'applyangent_name_et'", EditText.class);
        target.applyangent_company_et = Utils.findRequiredViewAsType(source, R.id.applyangent_company_et, "field 'applyangent_company_et'", EditText.class);
        target.applyangent_email_et = Utils.findRequiredViewAsType(source, R.id.applyangent_email_et, "field 'applyangent_email_et'", EditText.class);
        target.applyangent_psd_et = Utils.findRequiredViewAsType(source, R.id.applyangent_psd_et, "field 'applyangent_psd_et'", EditText.class);
        target.applyangent_psdagain_et = Utils.findRequiredViewAsType(source, R.id.applyangent_psdagain_et, "field 'applyangent_psdagain_et'", EditText.class);
        target.applyangent_type_rg = Utils.findRequiredViewAsType(source, R.id.applyangent_type_rg, "field 'applyangent_type_rg'", RadioGroup.class);
        target.applyangent_type_rb1 = Utils.findRequiredViewAsType(source, R.id.applyangent_type_rb1, "field 'applyangent_type_rb1'", RadioButton.class);
        target.applyangent_type_rb2 = Utils.findRequiredViewAsType(source, R.id.applyangent_type_rb2, "field 'applyangent_type_rb2'", RadioButton.class);
        target.applyangent_type_rb3 = Utils.findRequiredViewAsType(source, R.id.applyangent_type_rb3, "field 'applyangent_type_rb3'", RadioButton.class);
        target.applyangent_porperties_rg = Utils.findRequiredViewAsType(source, R.id.applyangent_porperties_rg, "field 'applyangent_porperties_rg'", RadioGroup.class);
        target.applyangent_porpertices_rb1 = Utils.findRequiredViewAsType(source, R.id.applyangent_porpertices_rb1, "field 'applyangent_porpertices_rb1'", RadioButton.class);
        target.applyangent_porpertices_rb2 = Utils.findRequiredViewAsType(source, R.id.applyangent_porpertices_rb2, "field 'applyangent_porpertices_rb2'", RadioButton.class);
        target.applyangent_phone_lin = Utils.findRequiredViewAsType(source, R.id.applyangent_phone_lin, "field 'applyangent_phone_lin'", LinearLayout.class);
        target.applyangent_company_ll = Utils.findRequiredViewAsType(source, R.id.applyangent_company_ll, "field 'applyangent_company_ll'", LinearLayout.class);
        // The title view has no field; it is bound only to the onApply method.
        view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'onApply'");
        topRightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onApply(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and then cleared first, so a second call fails with
        // IllegalStateException instead of running twice.
        ApplyAngentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.applyangent_frontpic = null;
        target.applyangent_backgroundpic = null;
        target.applyangent_name_et = null;
        target.applyangent_company_et = null;
        target.applyangent_email_et = null;
        target.applyangent_psd_et = null;
        target.applyangent_psdagain_et = null;
        target.applyangent_type_rg = null;
        target.applyangent_type_rb1 = null;
        target.applyangent_type_rb2 = null;
        target.applyangent_type_rb3 = null;
        target.applyangent_porperties_rg = null;
        target.applyangent_porpertices_rb1 = null;
        target.applyangent_porpertices_rb2 = null;
        target.applyangent_phone_lin = null;
        target.applyangent_company_ll = null;

        // Removing the listeners drops their captured reference to the activity before the view
        // references are cleared.
        frontPicView.setOnClickListener(null);
        frontPicView = null;
        backgroundPicView.setOnClickListener(null);
        backgroundPicView = null;
        topRightTitleView.setOnClickListener(null);
        topRightTitleView = null;
    }
}
