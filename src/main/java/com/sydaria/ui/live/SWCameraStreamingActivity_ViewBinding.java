/*
 * Looks up the preview container, the camera preview view, the mask view and the network-error
 * frame in a view tree and stores them in the streaming activity's fields. unbind clears those
 * fields and may run only once per binding.
 */
package com.sydaria.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.sydaria.R;
import com.sydaria.ui.live.play.LiveBroadcastAttachMaskView;

public class SWCameraStreamingActivity_ViewBinding implements Unbinder {
  private SWCameraStreamingActivity target;

  @UiThread
  public SWCameraStreamingActivity_ViewBinding(SWCameraStreamingActivity target) {
    // The window's decor view is the search root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SWCameraStreamingActivity_ViewBinding(SWCameraStreamingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // appears in that error message.
    target.afl = Utils.findRequiredViewAsType(source, R.id.cameraPreview_afl, "field 'afl'", AspectFrameLayout.class);
    target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraPreview_surfaceView, "field 'glSurfaceView'", CameraPreviewFrameView.class);
    target.maskView = Utils.findRequiredViewAsType(source, R.id.maskview, "field 'maskView'", LiveBroadcastAttachMaskView.class);
    target.flLiveNetworkException = Utils.findRequiredViewAsType(source, R.id.fl_live_network_exception, "field 'flLiveNetworkException'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SWCameraStreamingActivity target = this.target;
    // A second unbind fails here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.afl = null;
    target.glSurfaceView = null;
    target.maskView = null;
    target.flLiveNetworkException = null;
  }
}
