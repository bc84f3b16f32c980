/* Stand-in for Qiniu PLDroidCameraStreaming 1.x (not served by a registry): the preview's frame. */
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Show mode is only stored; unlike the SDK, it never changes measuring.
 */
public class AspectFrameLayout extends FrameLayout {

    public enum SHOW_MODE {FULL, REAL}

    private SHOW_MODE mShowMode = SHOW_MODE.REAL;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE mode) {
        mShowMode = mode;
        requestLayout();
    }

    public SHOW_MODE getShowMode() {
        return mShowMode;
    }
}
