/*
 * Looks up the three views of MyServiceActivity by id, stores them in the activity's fields, and
 * clears them again on unbind. The views must be bound before the activity reads those fields, and
 * each binding may be unbound only once.
 */
package com.sydaria.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class MyServiceActivity_ViewBinding implements Unbinder {

    @UiThread
    public MyServiceActivity_ViewBinding(MyServiceActivity target) {
        // Searches from the window's decor view, so the ids are found anywhere in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyServiceActivity_ViewBinding(MyServiceActivity target, View source) {
        this.target = target;

        target.ptssMyService = Utils.findRequiredViewAsType(source, R.id.ptss_my_service, "field 'ptssMyService'", PagerSwitchTabStickyStrip.class);
        target.vpMyService = Utils.findRequiredViewAsType(source, R.id.vp_my_service, "field 'vpMyService'", ViewPager.class);
        target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_my_service_prompt, "field 'tvPrompt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyServiceActivity target = this.target;
        // A second unbind fails here. The target is cleared before the fields are, so the binding
        // also drops its own reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ptssMyService = null;
        target.vpMyService = null;
        target.tvPrompt = null;
    }

    private MyServiceActivity target;
}
