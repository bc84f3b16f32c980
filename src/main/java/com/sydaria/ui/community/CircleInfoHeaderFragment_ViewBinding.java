/*
 * Binds the views of a CircleInfoHeaderFragment layout to the fragment's fields and routes clicks
 * on the ifjointv view to doIfJoin. The constructor runs on the UI thread after the layout is
 * inflated. Each lookup throws if its id is missing or the view has the wrong type. unbind
 * reverses the work once: it clears the fields and the click listener, and a second call throws.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class CircleInfoHeaderFragment_ViewBinding implements Unbinder {
    private CircleInfoHeaderFragment target;
    private View ifjointvView;

    @UiThread
    public CircleInfoHeaderFragment_ViewBinding(final CircleInfoHeaderFragment target, View source) {
        this.target = target;

        View view;
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SimpleDraweeView.class);
        target.qname = Utils.findRequiredViewAsType(source, R.id.qname, "field 'qname'", TextView.class);
        target.mnum = Utils.findRequiredViewAsType(source, R.id.mnum, "field 'mnum'", TextView.class);
        target.tnum = Utils.findRequiredViewAsType(source, R.id.tnum, "field 'tnum'", TextView.class);
        // ifjointv is looked up once and kept in ifjointvView so that unbind can later remove the
        // click listener from the same view.
        view = Utils.findRequiredView(source, R.id.ifjointv, "field 'ifjointv' and method 'doIfJoin'");
        target.ifjointv = Utils.castView(view, R.id.ifjointv, "field 'ifjointv'", TextView.class);
        ifjointvView = view;
        // Clicks that arrive in quick succession are dropped, so one fast double tap runs doIfJoin
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doIfJoin();
            }
        });
        target.descrip = Utils.findRequiredViewAsType(source, R.id.descrip, "field 'descrip'", TextView.class);
        target.admin_show = Utils.findRequiredViewAsType(source, R.id.admin_show, "field 'admin_show'", LinearLayout.class);
        target.admin_ll = Utils.findRequiredViewAsType(source, R.id.admin_ll, "field 'admin_ll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleInfoHeaderFragment target = this.target;
        // target also acts as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.qname = null;
        target.mnum = null;
        target.tnum = null;
        target.ifjointv = null;
        target.descrip = null;
        target.admin_show = null;
        target.admin_ll = null;

        ifjointvView.setOnClickListener(null);
        ifjointvView = null;
    }
}
