/*
 * Wires the friend header's container, count text and two avatar views into the fragment. The
 * container doubles as the click target that calls doClikLin() through a debouncing listener.
 * unbind() clears all four fields and removes that listener.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class FriendHeaderFragment_ViewBinding implements Unbinder {
  private FriendHeaderFragment target;

  private View view2131297020;

  /**
   * Every id is looked up as required, so a layout that lacks one of these views fails when the
   * binding is created, before initData can use any of them.
   */
  @UiThread
  public FriendHeaderFragment_ViewBinding(final FriendHeaderFragment target, View source) {
    this.target = target;

    View view;
    // One lookup both fills friendheader_lin and provides the view that receives the click
    // listener, so the field and the click target are the same view.
    view = Utils.findRequiredView(source, R.id.friendheader_lin, "field 'friendheader_lin' and method 'doClikLin'");
    target.friendheader_lin = Utils.castView(view, R.id.friendheader_lin, "field 'friendheader_lin'", LinearLayout.class);
    // This reference lets unbind() reach the container to remove its listener after the fragment
    // field has been set to null.
    view2131297020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikLin();
      }
    });
    target.friendheader_count_tv = Utils.findRequiredViewAsType(source, R.id.friendheader_count_tv, "field 'friendheader_count_tv'", TextView.class);
    target.friendheader_imgiv = Utils.findRequiredViewAsType(source, R.id.friendheader_imgiv, "field 'friendheader_imgiv'", SimpleDraweeView.class);
    target.friendheader_img2iv = Utils.findRequiredViewAsType(source, R.id.friendheader_img2iv, "field 'friendheader_img2iv'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendHeaderFragment target = this.target;
    // A binding can be unbound only once; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendheader_lin = null;
    target.friendheader_count_tv = null;
    target.friendheader_imgiv = null;
    target.friendheader_img2iv = null;

    // Removing the listener drops the anonymous listener's reference to the fragment, so the view
    // no longer holds on to it.
    view2131297020.setOnClickListener(null);
    view2131297020 = null;
  }
}
