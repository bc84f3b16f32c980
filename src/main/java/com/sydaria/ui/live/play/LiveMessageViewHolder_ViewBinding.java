/*
 * Binds LiveMessageViewHolder's two TextViews from a row view and clears them again; the
 * constructor looks up both views by id, and unbind may run only once per binding.
 */
package com.sydaria.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class LiveMessageViewHolder_ViewBinding implements Unbinder {
    private LiveMessageViewHolder target;

    @UiThread
    public LiveMessageViewHolder_ViewBinding(LiveMessageViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or is not a TextView, and the quoted
        // field name appears in that error.
        target.tvItemLiveMessage = Utils.findRequiredViewAsType(source, R.id.tv_item_live_message, "field 'tvItemLiveMessage'", TextView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_live_message_username, "field 'tvUsername'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveMessageViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvItemLiveMessage = null;
        target.tvUsername = null;
    }
}
