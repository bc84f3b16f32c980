/*
 * Binds six ImageViews of PushStatusActivity into its fields and sends a click on any of them to
 * the activity's onClick(View). Every view here is both a field and a click source, so each one is
 * also kept in a private View field for removing its listener later. The constructor needs the
 * activity's layout to be in place. unbind() clears the fields and listeners and throws if it is
 * called a second time.
 */
package com.sydaria.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class PushStatusActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which marks the binding as used up.
   */
  private PushStatusActivity target;

  /**
   * These keep the clickable views reachable after the activity's fields are nulled, so unbind()
   * can still detach their listeners.
   */
  private View newreplyIvView;

  private View newpmIvView;

  private View newfansIvView;

  private View newrewardIvView;

  private View newzanIvView;

  private View exemptIvView;

  /**
   * Searches the whole window through the decor view, which works only once the content view has
   * been set.
   */
  @UiThread
  public PushStatusActivity_ViewBinding(PushStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushStatusActivity_ViewBinding(final PushStatusActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is done once and cast to ImageView. If the id is missing, or the view is another
    // type, the constructor throws and names the field.
    view = Utils.findRequiredView(source, R.id.newreply_iv, "field 'newreply_iv' and method 'onClick'");
    target.newreply_iv = Utils.castView(view, R.id.newreply_iv, "field 'newreply_iv'", ImageView.class);
    newreplyIvView = view;
    // All six listeners call the same onClick, so the activity tells the switches apart by view
    // id. Debouncing stops a fast second tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newpm_iv, "field 'newpm_iv' and method 'onClick'");
    target.newpm_iv = Utils.castView(view, R.id.newpm_iv, "field 'newpm_iv'", ImageView.class);
    newpmIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newfans_iv, "field 'newfans_iv' and method 'onClick'");
    target.newfans_iv = Utils.castView(view, R.id.newfans_iv, "field 'newfans_iv'", ImageView.class);
    newfansIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newreward_iv, "field 'newreward_iv' and method 'onClick'");
    target.newreward_iv = Utils.castView(view, R.id.newreward_iv, "field 'newreward_iv'", ImageView.class);
    newrewardIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newzan_iv, "field 'newzan_iv' and method 'onClick'");
    target.newzan_iv = Utils.castView(view, R.id.newzan_iv, "field 'newzan_iv'", ImageView.class);
    newzanIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exempt_iv, "field 'exempt_iv' and method 'onClick'");
    target.exempt_iv = Utils.castView(view, R.id.exempt_iv, "field 'exempt_iv'", ImageView.class);
    exemptIvView = view;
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
    PushStatusActivity target = this.target;
    // A second unbind() throws here before any null field below is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's field references are released first.
    target.newreply_iv = null;
    target.newpm_iv = null;
    target.newfans_iv = null;
    target.newreward_iv = null;
    target.newzan_iv = null;
    target.exempt_iv = null;

    // The listeners are then removed, so the views no longer hold the activity through the
    // anonymous listeners.
    newreplyIvView.setOnClickListener(null);
    newreplyIvView = null;
    newpmIvView.setOnClickListener(null);
    newpmIvView = null;
    newfansIvView.setOnClickListener(null);
    newfansIvView = null;
    newrewardIvView.setOnClickListener(null);
    newrewardIvView = null;
    newzanIvView.setOnClickListener(null);
    newzanIvView = null;
    exemptIvView.setOnClickListener(null);
    exemptIvView = null;
  }
}
