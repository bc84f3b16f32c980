/*
 * Connects the publish success screen to its activity. Five text views (title, tips, content and
 * two jump links) are each stored in a field and also wired as click targets. The top return
 * button is wired for clicks only. All six send debounced clicks to the activity's onClick
 * handler, which gets the clicked view and must branch on its id. The constructor keeps every
 * clickable view so unbind can detach the listeners. unbind clears the fields first and then the
 * listeners, and works once.
 */
package com.sydaria.ui.house.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class PublishSuccessActivity_ViewBinding implements Unbinder {
  private PublishSuccessActivity target;

  /**
   * These hold the same objects as the activity's fields, except for the return button, so unbind
   * can still reach every view after it has cleared those fields.
   */
  private View view_success_title;
  private View view_success_tips;
  private View view_success_content;
  private View view_success_urljump1;
  private View view_success_urljump2;
  private View view_fish_top_btn_return;

  @UiThread
  public PublishSuccessActivity_ViewBinding(PublishSuccessActivity target) {
    // The decor view is searched, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishSuccessActivity_ViewBinding(final PublishSuccessActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used twice, as a field and as a click target. The description
    // names both roles so a missing id reports each use.
    view = Utils.findRequiredView(source, R.id.success_title, "field 'success_title' and method 'onClick'");
    // castView throws if the found view is not a TextView, so changing the widget type in the
    // layout breaks binding here.
    target.success_title = Utils.castView(view, R.id.success_title, "field 'success_title'", TextView.class);
    view_success_title = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.success_tips, "field 'success_tips' and method 'onClick'");
    target.success_tips = Utils.castView(view, R.id.success_tips, "field 'success_tips'", TextView.class);
    view_success_tips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.success_content, "field 'success_content' and method 'onClick'");
    target.success_content = Utils.castView(view, R.id.success_content, "field 'success_content'", TextView.class);
    view_success_content = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.success_urljump1, "field 'success_urljump1' and method 'onClick'");
    target.success_urljump1 = Utils.castView(view, R.id.success_urljump1, "field 'success_urljump1'", TextView.class);
    view_success_urljump1 = view;
    // Both jump links share the onClick handler with the title, tips and content, so each tap
    // reaches onClick with the view that was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.success_urljump2, "field 'success_urljump2' and method 'onClick'");
    target.success_urljump2 = Utils.castView(view, R.id.success_urljump2, "field 'success_urljump2'", TextView.class);
    view_success_urljump2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the return button is looked up with no field; the activity cannot read it directly and
    // learns of it only through onClick.
    view = Utils.findRequiredView(source, R.id.fish_top_btn_return, "method 'onClick'");
    view_fish_top_btn_return = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishSuccessActivity target = this.target;
    // The guard makes a second unbind throw instead of calling setOnClickListener on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's text fields are null, so any later callback that touches them
    // would fail.
    target.success_title = null;
    target.success_tips = null;
    target.success_content = null;
    target.success_urljump1 = null;
    target.success_urljump2 = null;

    // The six views are detached one by one; skipping any would leave a listener that still points
    // at the activity.
    view_success_title.setOnClickListener(null);
    view_success_title = null;
    view_success_tips.setOnClickListener(null);
    view_success_tips = null;
    view_success_content.setOnClickListener(null);
    view_success_content = null;
    view_success_urljump1.setOnClickListener(null);
    view_success_urljump1 = null;
    view_success_urljump2.setOnClickListener(null);
    view_success_urljump2 = null;
    view_fish_top_btn_return.setOnClickListener(null);
    view_fish_top_btn_return = null;
  }
}
