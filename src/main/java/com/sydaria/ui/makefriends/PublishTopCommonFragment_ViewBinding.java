/*
 * ButterKnife binding for PublishTopCommonFragment. The constructor finds the four views in the
 * given root and assigns them to the fragment's fields. It also attaches click listeners that
 * forward to the sex, birthday and native-place handlers. unbind reverses this exactly once,
 * clearing the fields and the listeners, and must come after the constructor has run.
 */
package com.sydaria.ui.makefriends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class PublishTopCommonFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private PublishTopCommonFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View sexTvView;
  private View birthTvView;
  private View nativeTvView;

  @UiThread
  public PublishTopCommonFragment_ViewBinding(final PublishTopCommonFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has the wrong type; the quoted text
    // is used in that error message.
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.makefriends_titletv, "field 'titleEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.makefriends_sextv, "field 'sexTv' and method 'doClikSex'");
    target.sexTv = Utils.castView(view, R.id.makefriends_sextv, "field 'sexTv'", TextView.class);
    sexTvView = view;
    // A debounced listener ignores further taps until the current one has been dispatched, so a
    // double tap does not open two pop-ups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.makefriends_birthtv, "field 'birthTv' and method 'doClickBirth'");
    target.birthTv = Utils.castView(view, R.id.makefriends_birthtv, "field 'birthTv'", TextView.class);
    birthTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickBirth();
      }
    });
    view = Utils.findRequiredView(source, R.id.makefriends_nativetv, "field 'nativeTv' and method 'doClikNative'");
    target.nativeTv = Utils.castView(view, R.id.makefriends_nativetv, "field 'nativeTv'", TextView.class);
    nativeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikNative();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTopCommonFragment target = this.target;
    // Unbinding twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleEt = null;
    target.sexTv = null;
    target.birthTv = null;
    target.nativeTv = null;

    // Clearing the listeners stops the views from keeping the fragment reachable after unbind.
    sexTvView.setOnClickListener(null);
    sexTvView = null;
    birthTvView.setOnClickListener(null);
    birthTvView = null;
    nativeTvView.setOnClickListener(null);
    nativeTvView = null;
  }
}
