/*
 * Connects a HomeHeaderFragment to its inflated header layout, in the manner of ButterKnife's
 * Unbinder. The constructor looks up the four icons, four titles and four item containers in
 * source and stores them in the fragment's fields. It also routes a click on each container to the
 * matching doClikItem method. unbind reverses all of this and may be called only once per binding.
 */
package com.sydaria.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class HomeHeaderFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which then treats a null target as a second unbind and throws.
   */
  private HomeHeaderFragment target;

  /**
   * These keep their own references to the clickable containers, so unbind can still remove the
   * listeners after the fragment's item fields have been nulled.
   */
  private View item1View;
  private View item2View;
  private View item3View;
  private View item4View;

  @UiThread
  public HomeHeaderFragment_ViewBinding(final HomeHeaderFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, and the quoted field name appears in
    // the error message.
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.header_item_icon_1, "field 'icon1'", SimpleDraweeView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.header_item_icon_2, "field 'icon2'", SimpleDraweeView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.header_item_icon_3, "field 'icon3'", SimpleDraweeView.class);
    target.icon4 = Utils.findRequiredViewAsType(source, R.id.header_item_icon_4, "field 'icon4'", SimpleDraweeView.class);
    target.tip1 = Utils.findRequiredViewAsType(source, R.id.header_item_tip_1, "field 'tip1'", TextView.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.header_item_tip_2, "field 'tip2'", TextView.class);
    target.tip3 = Utils.findRequiredViewAsType(source, R.id.header_item_tip_3, "field 'tip3'", TextView.class);
    target.tip4 = Utils.findRequiredViewAsType(source, R.id.header_item_tip_4, "field 'tip4'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_item_view_1, "field 'item1' and method 'doClikItem1'");
    target.item1 = view;
    item1View = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself on
    // the main thread, so a quick double tap calls doClikItem1 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikItem1();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_item_view_2, "field 'item2' and method 'doClikItem2'");
    target.item2 = view;
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikItem2();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_item_view_3, "field 'item3' and method 'doClikItem3'");
    target.item3 = view;
    item3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikItem3();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_item_view_4, "field 'item4' and method 'doClikItem4'");
    target.item4 = view;
    item4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikItem4();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local lets the field be cleared first; if it is already null, the
    // bindings were cleared earlier.
    HomeHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon1 = null;
    target.icon2 = null;
    target.icon3 = null;
    target.icon4 = null;
    target.tip1 = null;
    target.tip2 = null;
    target.tip3 = null;
    target.tip4 = null;
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
    target.item4 = null;

    // Removing each listener drops the anonymous class that captured the fragment, so the views no
    // longer keep the fragment reachable.
    item1View.setOnClickListener(null);
    item1View = null;
    item2View.setOnClickListener(null);
    item2View = null;
    item3View.setOnClickListener(null);
    item3View = null;
    item4View.setOnClickListener(null);
    item4View = null;
  }
}
