/*
 * Binds the go-top button of a CommTopicFragment layout to its gotopBtn field and routes its
 * clicks to doClickGpTop. unbind later clears both, and calling it a second time throws.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class CommTopicFragment_ViewBinding implements Unbinder {
    private CommTopicFragment target;
    private View gotopBtnView;

    @UiThread
    public CommTopicFragment_ViewBinding(final CommTopicFragment target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the layout lacks gotop_btn. The view is kept so that unbind can
        // detach the listener.
        view = Utils.findRequiredView(source, R.id.gotop_btn, "field 'gotopBtn' and method 'doClickGpTop'");
        target.gotopBtn = Utils.castView(view, R.id.gotop_btn, "field 'gotopBtn'", ImageView.class);
        gotopBtnView = view;
        // Clicks that arrive in quick succession are dropped before they reach doClickGpTop.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClickGpTop();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommTopicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gotopBtn = null;

        gotopBtnView.setOnClickListener(null);
        gotopBtnView = null;
    }
}
