/*
 * Wires the play screen's views. The parent binding handles the shared views, and this class adds
 * a click listener on ibtn_live_v2_info that calls onVideoUpDownClick, then removes it in unbind.
 */
package com.sydaria.ui.liveV2;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class LiveV2PlayActivity_ViewBinding extends LiveV2InfoBaseActivity_ViewBinding {
    private LiveV2PlayActivity target;

    private View view2131297259;

    @UiThread
    public LiveV2PlayActivity_ViewBinding(LiveV2PlayActivity target) {
        // Searches from the activity's decor view, so the button is found anywhere in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveV2PlayActivity_ViewBinding(final LiveV2PlayActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ibtn_live_v2_info, "method 'onVideoUpDownClick'");
        view2131297259 = view;
        // The debouncing listener ignores a repeat click that arrives while an earlier one is
        // still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoUpDownClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws. The button's listener is cleared before the parent unbinds, so
        // the button no longer points back to the activity.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view2131297259.setOnClickListener(null);
        view2131297259 = null;

        super.unbind();
    }
}
