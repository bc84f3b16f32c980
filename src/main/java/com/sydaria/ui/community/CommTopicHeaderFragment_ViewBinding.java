/*
 * Connects CommTopicHeaderFragment's annotated fields to views in an inflated layout and routes
 * clicks on four of them to the fragment's handler methods. The constructor looks up each view by
 * id in source, checks its type and stores it in the fragment. It also keeps the four clickable
 * views in its own fields so that unbind can detach their listeners. unbind clears every view
 * field on the fragment and every listener. It works once; after that target is null and further
 * calls throw.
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

import com.sydaria.R;

public class CommTopicHeaderFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets this to null to mark the bindings as cleared.
   */
  private CommTopicHeaderFragment target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131296304;

  private View view2131296669;

  private View view2131296673;

  private View view2131296828;

  @UiThread
  public CommTopicHeaderFragment_ViewBinding(final CommTopicHeaderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent from source. The
    // description names both the field and the click method that need the view.
    view = Utils.findRequiredView(source, R.id.activite_member_ll, "field 'activite_member_ll' and method 'doClikMenmbers'");
    // castView fails with the description if the view is not a LinearLayout.
    target.activite_member_ll = Utils.castView(view, R.id.activite_member_ll, "field 'activite_member_ll'", LinearLayout.class);
    view2131296304 = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession and forwards the
    // accepted one through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikMenmbers();
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for views that need only a
    // field.
    target.activite_member_tv = Utils.findRequiredViewAsType(source, R.id.activite_member_tv, "field 'activite_member_tv'", TextView.class);
    target.commtopic_header_topic_ll = Utils.findRequiredViewAsType(source, R.id.commtopic_header_topic_ll, "field 'commtopic_header_topic_ll'", LinearLayout.class);
    target.commtopic_header_title_lefttv = Utils.findRequiredViewAsType(source, R.id.commtopic_header_title_lefttv, "field 'commtopic_header_title_lefttv'", TextView.class);
    // The underline views are stored as plain View, so no cast is needed.
    target.commtopic_header_title_leftline = Utils.findRequiredView(source, R.id.commtopic_header_title_leftline, "field 'commtopic_header_title_leftline'");
    view = Utils.findRequiredView(source, R.id.commtopic_header_title_leftll, "field 'commtopic_header_title_leftll' and method 'doClikItem1'");
    target.commtopic_header_title_leftll = Utils.castView(view, R.id.commtopic_header_title_leftll, "field 'commtopic_header_title_leftll'", LinearLayout.class);
    view2131296669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikItem1();
      }
    });
    target.commtopic_header_title_righttv = Utils.findRequiredViewAsType(source, R.id.commtopic_header_title_righttv, "field 'commtopic_header_title_righttv'", TextView.class);
    target.commtopic_header_title_rightline = Utils.findRequiredView(source, R.id.commtopic_header_title_rightline, "field 'commtopic_header_title_rightline'");
    view = Utils.findRequiredView(source, R.id.commtopic_header_title_rightll, "field 'commtopic_header_title_rightll' and method 'doClikItem2'");
    target.commtopic_header_title_rightll = Utils.castView(view, R.id.commtopic_header_title_rightll, "field 'commtopic_header_title_rightll'", LinearLayout.class);
    view2131296673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikItem2();
      }
    });
    target.empty_commtopicview_ll = Utils.findRequiredViewAsType(source, R.id.empty_commtopicview_ll, "field 'empty_commtopicview_ll'", LinearLayout.class);
    target.empty_circleview_txt = Utils.findRequiredViewAsType(source, R.id.empty_circleview_txt, "field 'empty_circleview_txt'", TextView.class);
    target.empty_circleview_txttips = Utils.findRequiredViewAsType(source, R.id.empty_circleview_txttips, "field 'empty_circleview_txttips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_circleview_btn, "field 'empty_circleview_btn' and method 'doLogin'");
    target.empty_circleview_btn = Utils.castView(view, R.id.empty_circleview_btn, "field 'empty_circleview_btn'", TextView.class);
    view2131296828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    // The view with id commtopic_header_members is stored in the field mvMember, whose name
    // differs from the id.
    target.mvMember = Utils.findRequiredViewAsType(source, R.id.commtopic_header_members, "field 'mvMember'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommTopicHeaderFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    // Nulling the fields drops the fragment's references to views of the discarded layout.
    target.activite_member_ll = null;
    target.activite_member_tv = null;
    target.commtopic_header_topic_ll = null;
    target.commtopic_header_title_lefttv = null;
    target.commtopic_header_title_leftline = null;
    target.commtopic_header_title_leftll = null;
    target.commtopic_header_title_righttv = null;
    target.commtopic_header_title_rightline = null;
    target.commtopic_header_title_rightll = null;
    target.empty_commtopicview_ll = null;
    target.empty_circleview_txt = null;
    target.empty_circleview_txttips = null;
    target.empty_circleview_btn = null;
    target.mvMember = null;

    // Removing each listener detaches the anonymous listener, which holds the target fragment,
    // from its view.
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296673.setOnClickListener(null);
    view2131296673 = null;
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
  }
}
