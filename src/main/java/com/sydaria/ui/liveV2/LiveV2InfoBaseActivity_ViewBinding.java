/*
 * Connects the activity's seven view fields to their views by id, and sets them back to null
 * again. The one-argument constructor searches the window's decor view; the two-argument one
 * searches any given root. unbind can run once; after that the fields are null and a second call
 * throws.
 */
package com.sydaria.ui.liveV2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.CommentView;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class LiveV2InfoBaseActivity_ViewBinding implements Unbinder {
  private LiveV2InfoBaseActivity target;

  @UiThread
  public LiveV2InfoBaseActivity_ViewBinding(LiveV2InfoBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveV2InfoBaseActivity_ViewBinding(LiveV2InfoBaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type. A layout mismatch therefore shows up at bind time rather than as a
    // later null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_live_v2_info, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_live_v2_info, "field 'tabLayout'", PagerSwitchTabStickyStrip.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.vs_live_v2_info, "field 'viewStub'", ViewStub.class);
    target.cvReply = Utils.findRequiredViewAsType(source, R.id.cv_view_comment, "field 'cvReply'", CommentView.class);
    target.ibtnUp = Utils.findRequiredViewAsType(source, R.id.ibtn_live_v2_info, "field 'ibtnUp'", ImageButton.class);
    target.flTab = Utils.findRequiredViewAsType(source, R.id.fl_live_v2_info_tab, "field 'flTab'", FrameLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.krl_live_v2_play, "field 'mRootView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveV2InfoBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above makes every call after the first
    // fail.
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.viewStub = null;
    target.cvReply = null;
    target.ibtnUp = null;
    target.flTab = null;
    target.mRootView = null;
  }
}
