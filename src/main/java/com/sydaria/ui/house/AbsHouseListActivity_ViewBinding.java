/*
 * Binds an AbsHouseListActivity on top of the nested-list base binding. super resolves the base
 * views first. Then the top-right more button, which is also stored in the activity's menuMore
 * field, the top-right title, and the scroll header's publish button when present each get a
 * debounced listener that calls onViewClicked. The more button and the title are required and
 * throw if absent; the publish button uses a plain lookup instead. unbind clears all of this and
 * then calls super.
 */
package com.sydaria.ui.house;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.ui.base.BaseNestedRecyclerActivity_ViewBinding;

public class AbsHouseListActivity_ViewBinding extends BaseNestedRecyclerActivity_ViewBinding {
    /**
     * Kept apart from the base binding's reference, so unbind can null the subclass field
     * menuMore.
     */
    private AbsHouseListActivity target;

    /**
     * Holds the title view only so unbind can remove its listener.
     */
    private View view2131296934;
    private View viewMenuMore;
    private View viewScrollPublish;

    @UiThread
    public AbsHouseListActivity_ViewBinding(AbsHouseListActivity target) {
        // The decor view is the root, so the title bar, and any scroll header to be wired, must
        // already be in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbsHouseListActivity_ViewBinding(final AbsHouseListActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fish_top_right_more, "field 'menuMore' and method 'onViewClicked'");
        target.menuMore = view;
        viewMenuMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'onViewClicked'");
        view2131296934 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The scroll header is inflated later by addScroll, so its publish button is optional here.
        view = source.findViewById(R.id.tv_header_house_scroll_publish);
        // When no header is present yet the field stays null, and a header added later gets no
        // listener from this binding.
        if (view != null) {
            viewScrollPublish = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        AbsHouseListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menuMore = null;

        viewMenuMore.setOnClickListener(null);
        viewMenuMore = null;
        view2131296934.setOnClickListener(null);
        view2131296934 = null;
        // Matches the optional lookup: a listener is detached only when a publish button was
        // found.
        if (viewScrollPublish != null) {
            viewScrollPublish.setOnClickListener(null);
            viewScrollPublish = null;
        }

        super.unbind();
    }
}
