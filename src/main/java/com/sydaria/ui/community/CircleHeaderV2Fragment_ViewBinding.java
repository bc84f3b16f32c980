/*
 * Looks up the header views of a CircleHeaderV2Fragment inside a given root view, stores them in
 * the fragment's fields, and attaches debounced click listeners that call the fragment's handler
 * methods. The constructor does all of the binding at once, and unbind undoes it by nulling the
 * fragment's fields and detaching the four listeners. unbind works only once per binding, because
 * a second call finds target already null and throws. The four private View fields let unbind
 * reach the clickable views after the fragment's own references are gone, including two views the
 * fragment keeps no field for.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.GridNoScrollView;
import com.sydaria.widget.ForumPagerSwitchTabStickyStrip;

public class CircleHeaderV2Fragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; setting it to null is what marks this binding
   * as cleared.
   */
  private CircleHeaderV2Fragment target;

  /**
   * Kept only so unbind can remove the listener set on the new_threads view.
   */
  private View view2131298127;

  private View view2131296597;

  private View view2131296573;

  private View view2131296390;

  @UiThread
  public CircleHeaderV2Fragment_ViewBinding(final CircleHeaderV2Fragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the quoted field name in its message, if the id is missing
    // under source or the view has another type, so a layout that drops one of these ids fails
    // here rather than leaving a null field.
    target.circle_allView_ll = Utils.findRequiredViewAsType(source, R.id.circle_allView_ll, "field 'circle_allView_ll'", LinearLayout.class);
    target.circle_ask_ll = Utils.findRequiredViewAsType(source, R.id.circle_ask_ll, "field 'circle_ask_ll'", LinearLayout.class);
    target.circle_hot24_ll = Utils.findRequiredViewAsType(source, R.id.circle_hot24_ll, "field 'circle_hot24_ll'", LinearLayout.class);
    // Lookup and cast are split because this one view both fills new_threads and gets a listener;
    // the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.new_threads, "field 'new_threads' and method 'doClikMoreThread'");
    target.new_threads = Utils.castView(view, R.id.new_threads, "field 'new_threads'", TextView.class);
    view2131298127 = view;
    // Wrapping the call in a DebouncingOnClickListener drops a repeat tap that arrives before the
    // previous click has been released, so a quick double tap calls doClikMoreThread once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikMoreThread();
      }
    });
    target.circle_focus_ll = Utils.findRequiredViewAsType(source, R.id.circle_focus_ll, "field 'circle_focus_ll'", LinearLayout.class);
    target.mAllviewGridView = Utils.findRequiredViewAsType(source, R.id.com_allview_gridview, "field 'mAllviewGridView'", GridNoScrollView.class);
    target.mAskGridView = Utils.findRequiredViewAsType(source, R.id.com_ask_gridview, "field 'mAskGridView'", GridNoScrollView.class);
    target.mAddGridView = Utils.findRequiredViewAsType(source, R.id.circle_add_gridview, "field 'mAddGridView'", GridNoScrollView.class);
    target.quans_all_ll = Utils.findRequiredViewAsType(source, R.id.quans_all_ll, "field 'quans_all_ll'", LinearLayout.class);
    target.circle_focus_titleln = Utils.findRequiredViewAsType(source, R.id.circle_focus_titleln, "field 'circle_focus_titleln'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.circle_focus_nodatall, "field 'circle_focus_nodatall' and method 'dofocusNodata'");
    target.circle_focus_nodatall = Utils.castView(view, R.id.circle_focus_nodatall, "field 'circle_focus_nodatall'", LinearLayout.class);
    view2131296597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dofocusNodata();
      }
    });
    target.quans_all = Utils.findRequiredViewAsType(source, R.id.quans_all, "field 'quans_all'", ImageView.class);
    target.circleViewpager = Utils.findRequiredViewAsType(source, R.id.circle_viewpager, "field 'circleViewpager'", ViewPager.class);
    target.PointsLin = Utils.findRequiredViewAsType(source, R.id.circle_points, "field 'PointsLin'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type is accepted for hot24_line.
    target.hot24_line = Utils.findRequiredView(source, R.id.hot24_line, "field 'hot24_line'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ss_fishcircle_index_header, "field 'mTabLayout'", ForumPagerSwitchTabStickyStrip.class);
    // change_allview and ask_tv have no fragment field; only their listeners are bound, and the
    // View is stored just for unbind.
    view = Utils.findRequiredView(source, R.id.change_allview, "method 'doClikRecommendmore'");
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikRecommendmore();
      }
    });
    view = Utils.findRequiredView(source, R.id.ask_tv, "method 'talkMore'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.talkMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleHeaderV2Fragment target = this.target;
    // Rejects a second unbind, which would otherwise dereference views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references into the view hierarchy, so a fragment
    // that outlives its views does not keep them alive.
    target.circle_allView_ll = null;
    target.circle_ask_ll = null;
    target.circle_hot24_ll = null;
    target.new_threads = null;
    target.circle_focus_ll = null;
    target.mAllviewGridView = null;
    target.mAskGridView = null;
    target.mAddGridView = null;
    target.quans_all_ll = null;
    target.circle_focus_titleln = null;
    target.circle_focus_nodatall = null;
    target.quans_all = null;
    target.circleViewpager = null;
    target.PointsLin = null;
    target.hot24_line = null;
    target.mTabLayout = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    view2131298127.setOnClickListener(null);
    view2131298127 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
