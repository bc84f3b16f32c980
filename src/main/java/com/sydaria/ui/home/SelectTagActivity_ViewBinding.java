/*
 * Binds SelectTagActivity's list, button and title fields from a root view. It routes clicks on
 * the go button to the activity's onClick through a debouncing listener. unbind nulls those fields
 * and detaches the listener, and it may be called once only.
 */
package com.sydaria.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class SelectTagActivity_ViewBinding implements Unbinder
{
    private SelectTagActivity target;

    /**
     * This keeps the button so unbind can remove its click listener.
     */
    private View view2131296494;

    @UiThread
    public SelectTagActivity_ViewBinding(SelectTagActivity target)
    {
        // Binding searches the activity's decor view, so setContentView must already have been
        // called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectTagActivity_ViewBinding(final SelectTagActivity target, View source)
    {
        this.target = target;

        View view;
        target.rvTag = Utils.findRequiredViewAsType(source, R.id.rv_select_tag, "field 'rvTag'", RecyclerView.class);
        // Both the field and the click handler use one lookup. findRequiredView throws if the id
        // is missing from the source view.
        view = Utils.findRequiredView(source, R.id.btn_select_tag_go, "field 'btnTag' and method 'onClick'");
        target.btnTag = Utils.castView(view, R.id.btn_select_tag_go, "field 'btnTag'", Button.class);
        view2131296494 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                // DebouncingOnClickListener drops rapid repeat clicks, which stops double
                // submissions of the save request.
                target.onClick(clickedView);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_select_tag_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SelectTagActivity target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTag = null;
        target.btnTag = null;
        target.tvTitle = null;

        // The listener is removed so the button no longer holds a reference to the activity.
        view2131296494.setOnClickListener(null);
        view2131296494 = null;
    }
}
