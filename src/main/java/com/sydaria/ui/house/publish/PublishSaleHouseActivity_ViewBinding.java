/*
 * Attaches PublishSaleHouseActivity to its layout. The scroll view, the inputs container, the
 * image container and the tips text are looked up by id and assigned to the activity. The
 * top-right title is wired so that a tap calls doClikPublish. unbind detaches the listener, nulls
 * every reference, and may be called only once.
 */
package com.sydaria.ui.house.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class PublishSaleHouseActivity_ViewBinding implements Unbinder {
  private PublishSaleHouseActivity target;

  private View topRightTitleView;

  @UiThread
  public PublishSaleHouseActivity_ViewBinding(PublishSaleHouseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishSaleHouseActivity_ViewBinding(final PublishSaleHouseActivity target, View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.publish_publishhouse_xscrollview, "field 'mScrollView'", ScrollView.class);
    target.inputsLin = Utils.findRequiredViewAsType(source, R.id.publish_publishhouse_xscrollview_content, "field 'inputsLin'", LinearLayout.class);
    target.imageLin = Utils.findRequiredViewAsType(source, R.id.publish_publishhouse_images_lin, "field 'imageLin'", LinearLayout.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.publish_publishhouse_tipsTv, "field 'tipsTv'", TextView.class);
    // The top-right view is needed only for its click, so it is kept here rather than in an
    // activity field. unbind needs this reference to remove the listener.
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'doClikPublish'");
    topRightTitleView = view;
    // Taps arriving before the debouncing listener re-enables itself on the next main-thread turn
    // are ignored, so a burst of taps calls doClikPublish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikPublish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishSaleHouseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.inputsLin = null;
    target.imageLin = null;
    target.tipsTv = null;

    topRightTitleView.setOnClickListener(null);
    topRightTitleView = null;
  }
}
