/*
 * Links the activity's six annotated fields to their views in the layout, failing at once if any
 * view is missing or has the wrong type. The one-argument constructor searches the window's decor
 * view. unbind sets all six fields back to null.
 */
package com.sydaria.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sydaria.R;

public class LiveBroadcastPlayActivity_ViewBinding implements Unbinder {
    private LiveBroadcastPlayActivity target;

    @UiThread
    public LiveBroadcastPlayActivity_ViewBinding(LiveBroadcastPlayActivity target) {
        // Searches the entire window decor view, so the layout must already be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveBroadcastPlayActivity_ViewBinding(LiveBroadcastPlayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name appears in that error.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.ptv_live_play, "field 'mVideoView'", PLVideoTextureView.class);
        target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_live_loading, "field 'flLoading'", FrameLayout.class);
        target.ivLiveLoading = Utils.findRequiredViewAsType(source, R.id.iv_live_loading, "field 'ivLiveLoading'", ImageView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_live_loading, "field 'tvLoading'", TextView.class);
        target.mMaskView = Utils.findRequiredViewAsType(source, R.id.maskview, "field 'mMaskView'", LiveBroadcastAttachMaskView.class);
        target.flLiveNetworkException = Utils.findRequiredViewAsType(source, R.id.fl_live_network_exception, "field 'flLiveNetworkException'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveBroadcastPlayActivity target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoView = null;
        target.flLoading = null;
        target.ivLiveLoading = null;
        target.tvLoading = null;
        target.mMaskView = null;
        target.flLiveNetworkException = null;
    }
}
