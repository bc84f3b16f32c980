/*
 * Fills the three view fields of a HomeChannelViewHolder from a row view in the constructor and
 * sets them back to null in unbind. The constructor must run first, and unbind works once: the
 * first call clears the stored target, so a second call throws.
 */
package com.sydaria.ui.home.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class HomeChannelViewHolder_ViewBinding implements Unbinder {
    private HomeChannelViewHolder target;

    @UiThread
    public HomeChannelViewHolder_ViewBinding(HomeChannelViewHolder target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is absent from the source view or has another
        // view type. The quoted text names the field in that error.
        target.flItemHomeChannel = Utils.findRequiredViewAsType(source, R.id.fl_item_home_channel_root, "field 'flItemHomeChannel'", FrameLayout.class);
        target.tvItemHomeChannel = Utils.findRequiredViewAsType(source, R.id.tv_item_home_channel, "field 'tvItemHomeChannel'", TextView.class);
        target.ibtnItemHomeChannelClose = Utils.findRequiredViewAsType(source, R.id.ibtn_item_home_channel_delete, "field 'ibtnItemHomeChannelClose'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeChannelViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that any later unbind call reaches the
        // exception above.
        this.target = null;

        target.flItemHomeChannel = null;
        target.tvItemHomeChannel = null;
        target.ibtnItemHomeChannelClose = null;
    }
}
