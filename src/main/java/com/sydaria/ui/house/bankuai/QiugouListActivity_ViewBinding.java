/*
 * Wires QiugouListActivity's view fields and click handlers to views found by id under a source
 * view, and reverses this in unbind. The collect view fills topRightIv and calls doCollect, and
 * the search view calls onClick. Both clicks go through debouncing listeners.
 */
package com.sydaria.ui.house.bankuai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class QiugouListActivity_ViewBinding implements Unbinder {
    private QiugouListActivity target;

    private View topRightMoreView;
    private View topRightView;

    @UiThread
    public QiugouListActivity_ViewBinding(QiugouListActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QiugouListActivity_ViewBinding(final QiugouListActivity target, View source) {
        this.target = target;

        // Each lookup fails with a message naming the field if the id is missing or the view has a
        // different type.
        target.buttom_menu_rl = Utils.findRequiredViewAsType(source, R.id.buttom_menu_rl, "field 'buttom_menu_rl'", RelativeLayout.class);
        target.buttom_top = Utils.findRequiredViewAsType(source, R.id.buttom_top, "field 'buttom_top'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fish_top_title, "field 'tvTitle'", TextView.class);
        target.circlehome_rl = Utils.findRequiredViewAsType(source, R.id.circlehome_rl, "field 'circlehome_rl'", RelativeLayout.class);

        View view = Utils.findRequiredView(source, R.id.fish_top_right_more, "field 'topRightIv' and method 'doCollect'");
        target.topRightIv = Utils.castView(view, R.id.fish_top_right_more, "field 'topRightIv'", ImageView.class);
        // Kept so that unbind can clear the listener.
        topRightMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doCollect();
            }
        });

        topRightView =Utils.findRequiredView(source, R.id.fish_top_right, "method 'onClick'");
        topRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QiugouListActivity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttom_menu_rl = null;
        target.buttom_top = null;
        target.tvTitle = null;
        target.circlehome_rl = null;
        target.topRightIv = null;

        // Removing the listeners stops later clicks from reaching the released activity.
        topRightMoreView.setOnClickListener(null);
        topRightMoreView = null;

        topRightView.setOnClickListener(null);
        topRightView = null;
    }
}
