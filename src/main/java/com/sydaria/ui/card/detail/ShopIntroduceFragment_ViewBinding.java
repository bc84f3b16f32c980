/*
 * Connects ShopIntroduceFragment's annotated fields to the views in its inflated layout, and sends
 * clicks on the like and share layouts to clickBtnZan and doShare. The constructor runs once
 * against the fragment's root view. unbind later clears every field and listener the constructor
 * set, and it may be called only once.
 */
package com.sydaria.ui.card.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.AutoWrapLinearLayout;

public class ShopIntroduceFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind so it can clear the fragment's fields; it is null after unbinding.
   */
  private ShopIntroduceFragment target;

  /**
   * The like and share views are kept separately so unbind can remove their click listeners after
   * the fragment's fields are cleared.
   */
  private View intrOzanLayoutView;

  private View intrShareLayoutView;

  @UiThread
  public ShopIntroduceFragment_ViewBinding(final ShopIntroduceFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws at bind time,
    // naming the field in the message.
    target.introducelin = Utils.findRequiredViewAsType(source, R.id.lifedetail_introducelin, "field 'introducelin'", LinearLayout.class);
    target.introduceWebview = Utils.findRequiredViewAsType(source, R.id.introduce_webview, "field 'introduceWebview'", WebView.class);
    target.intrduceTagParentLayout = Utils.findRequiredViewAsType(source, R.id.intrduceTagParentLayout, "field 'intrduceTagParentLayout'", LinearLayout.class);
    target.intrOduceTagContainer = Utils.findRequiredViewAsType(source, R.id.intrOduceTagContainer, "field 'intrOduceTagContainer'", AutoWrapLinearLayout.class);
    target.intrOLikeParentLayout = Utils.findRequiredViewAsType(source, R.id.intrOLikeParentLayout, "field 'intrOLikeParentLayout'", LinearLayout.class);
    target.intrOlikeLayout = Utils.findRequiredViewAsType(source, R.id.intrOlikeLayout, "field 'intrOlikeLayout'", LinearLayout.class);
    target.intrOlikeAvatarContainer = Utils.findRequiredViewAsType(source, R.id.intrOlikeAvatarContainer, "field 'intrOlikeAvatarContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.intrOzanLayout, "field 'intrOzanLayout' and method 'clickBtnZan'");
    target.intrOzanLayout = Utils.castView(view, R.id.intrOzanLayout, "field 'intrOzanLayout'", LinearLayout.class);
    intrOzanLayoutView = view;
    // Butter Knife's debouncing listener drops a second click arriving before the first has been
    // handled, limiting duplicate like requests and share dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnZan();
      }
    });
    target.intrOlinkeCoutnTv = Utils.findRequiredViewAsType(source, R.id.intrOlinkeCoutnTv, "field 'intrOlinkeCoutnTv'", TextView.class);
    target.intrOlinkeCoutnImg = Utils.findRequiredViewAsType(source, R.id.intrOlinkeCoutnImg, "field 'intrOlinkeCoutnImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.intrShareLayout, "field 'intrShareLayout' and method 'doShare'");
    target.intrShareLayout = Utils.castView(view, R.id.intrShareLayout, "field 'intrShareLayout'", LinearLayout.class);
    intrShareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopIntroduceFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introducelin = null;
    target.introduceWebview = null;
    target.intrduceTagParentLayout = null;
    target.intrOduceTagContainer = null;
    target.intrOLikeParentLayout = null;
    target.intrOlikeLayout = null;
    target.intrOlikeAvatarContainer = null;
    target.intrOzanLayout = null;
    target.intrOlinkeCoutnTv = null;
    target.intrOlinkeCoutnImg = null;
    target.intrShareLayout = null;

    // Removing the listeners stops a late click from calling into a fragment whose fields are now
    // null.
    intrOzanLayoutView.setOnClickListener(null);
    intrOzanLayoutView = null;
    intrShareLayoutView.setOnClickListener(null);
    intrShareLayoutView = null;
  }
}
