/*
 * Connects ApplyAnchorActivity's fields to views found in its layout and sends clicks on four of
 * those views to the activity's handler methods. Each lookup names its field, and for clickable
 * views its method, in a description string. Butter Knife's Utils uses that string in the
 * exception it throws when a view is missing or has the wrong type. The constructor fills the
 * fields and attaches the listeners. unbind later clears the fields, detaches the listeners and
 * can run only once.
 */
package com.sydaria.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.widget.XScrollView;

public class ApplyAnchorActivity_ViewBinding implements Unbinder {
  private ApplyAnchorActivity target;

  /**
   * Each clickable view is kept here, apart from the target's field, so unbind can still remove
   * its listener after the target's fields have been set to null.
   */
  private View applyBtnView;
  private View anchorImgView;
  private View cameralinView;
  private View ibtnClearView;

  @UiThread
  public ApplyAnchorActivity_ViewBinding(ApplyAnchorActivity target) {
    // The window's decor view is the search root, so the activity's layout must already be set, or
    // every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyAnchorActivity_ViewBinding(final ApplyAnchorActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_applyanchor, "field 'applyBtn' and method 'clickBtnApply'");
    target.applyBtn = Utils.castView(view, R.id.btn_applyanchor, "field 'applyBtn'", Button.class);
    applyBtnView = view;
    // A debouncing listener drops a click that arrives before the previous click's re-enable has
    // run, so a fast double tap calls clickBtnApply once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnApply();
      }
    });
    // The scroll view gets no listener, so the typed lookup does the find and the cast in one
    // call.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.applyanchor_xscrollview, "field 'mScrollView'", XScrollView.class);
    view = Utils.findRequiredView(source, R.id.applyanchor_img, "field 'anchorImg' and method 'clickImg'");
    target.anchorImg = Utils.castView(view, R.id.applyanchor_img, "field 'anchorImg'", SimpleDraweeView.class);
    anchorImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.applyanchor_cameralin, "field 'cameralin' and method 'clickCameralin'");
    target.cameralin = Utils.castView(view, R.id.applyanchor_cameralin, "field 'cameralin'", LinearLayout.class);
    cameralinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCameralin();
      }
    });
    // These two IDs lack the applyanchor_ prefix but must still be present under source, because
    // both lookups are required.
    target.phonETv = Utils.findRequiredViewAsType(source, R.id.buycouponedittext_item_key, "field 'phonETv'", TextView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.buycouponedittext_item_value, "field 'phoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ibtn_clear, "field 'ibtnClear' and method 'clearInput'");
    target.ibtnClear = Utils.castView(view, R.id.ibtn_clear, "field 'ibtnClear'", ImageButton.class);
    ibtnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyAnchorActivity target = this.target;
    // A second unbind throws instead of doing nothing, and target is cleared before any field
    // work, so a failed unbind is never retried.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyBtn = null;
    target.mScrollView = null;
    target.anchorImg = null;
    target.cameralin = null;
    target.phonETv = null;
    target.phoneEt = null;
    target.ibtnClear = null;

    // The anonymous listeners capture the final target parameter, so removing them stops these
    // views from holding a reference to the activity.
    applyBtnView.setOnClickListener(null);
    applyBtnView = null;
    anchorImgView.setOnClickListener(null);
    anchorImgView = null;
    cameralinView.setOnClickListener(null);
    cameralinView = null;
    ibtnClearView.setOnClickListener(null);
    ibtnClearView = null;
  }
}
