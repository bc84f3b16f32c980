/*
 * Connects the streaming screen's fields to views in its layout. The constructor looks up six
 * views by id and assigns each one to the activity's matching field, and unbind sets those fields
 * back to null. findRequiredViewAsType fails when a view is missing or has another type, so the
 * layout must contain each id with the matching class.
 */
package com.sydaria.ui.liveV2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.sydaria.R;
import com.sydaria.ui.live.CameraPreviewFrameView;

public class LiveV2StreamingActivity_ViewBinding implements Unbinder {
    private LiveV2StreamingActivity target;

    @UiThread
    public LiveV2StreamingActivity_ViewBinding(LiveV2StreamingActivity target) {
        // Uses the decor view as the search root, so it must run after the activity's content view
        // is set, or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveV2StreamingActivity_ViewBinding(LiveV2StreamingActivity target, View source) {
        this.target = target;

        target.afl = Utils.findRequiredViewAsType(source, R.id.afl_streaming, "field 'afl'", AspectFrameLayout.class);
        target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.cpfv_streaming, "field 'glSurfaceView'", CameraPreviewFrameView.class);
        target.maskView = Utils.findRequiredViewAsType(source, R.id.view_live_mask_view, "field 'maskView'", LiveV2AttachMaskView.class);
        target.flLiveNetworkException = Utils.findRequiredViewAsType(source, R.id.fl_live_network_exception, "field 'flLiveNetworkException'", FrameLayout.class);
        target.tvException = Utils.findRequiredViewAsType(source, R.id.tv_live_status_exception, "field 'tvException'", TextView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_live_status_exception_bg, "field 'ivBg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies target into a local before clearing the field, so the views can still be cleared
        // afterwards. A second call throws because the field is already null.
        LiveV2StreamingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be released while the activity object lives on, and
        // any use after unbind sees null.
        target.afl = null;
        target.glSurfaceView = null;
        target.maskView = null;
        target.flLiveNetworkException = null;
        target.tvException = null;
        target.ivBg = null;
    }
}
