/*
 * Binds SettingActivity's views: the home switch icon, several value texts, and a set of rows that
 * all route clicks to the activity's onClick(View). Views that also take clicks are kept in
 * private fields so unbind() can detach their listeners. Views that are only filled in, such as
 * version, cache, city and URL texts, get a field and no listener, while views that only take
 * clicks get a listener and no field. unbind() runs once, nulling the activity's fields and
 * removing every listener.
 */
package com.sydaria.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), so a later call throws instead of repeating the cleanup.
   */
  private SettingActivity target;

  /**
   * Kept only to remove the listener from this view in unbind(). The same holds for the other
   * private View fields.
   */
  private View pwdRlView;

  private View cacheRlView;

  private View versionRlView;

  private View aboutRlView;

  private View rlUrlView;

  private View loginOutLlView;

  private View cityRlView;

  private View circleHomeSwitchView;

  private View aboutScoreRlView;

  private View aboutFeedbackRlView;

  private View tvBlackListView;

  /**
   * Resolves views from the decor view, which requires setContentView to have run.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The switch icon is found once, cast to ImageView for the field, and given a listener, so the
    // activity can both toggle it on click and change its image.
    view = Utils.findRequiredView(source, R.id.circle_home_switch, "field 'circle_home_switch' and method 'onClick'");
    target.circle_home_switch = Utils.castView(view, R.id.circle_home_switch, "field 'circle_home_switch'", ImageView.class);
    circleHomeSwitchView = view;
    // Clicks go to the same onClick as every other row, so the handler must switch on the view id.
    // Debouncing ignores a second tap that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These texts are only filled in by the activity and never clicked through this binding.
    target.version_tv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'version_tv'", TextView.class);
    target.cache_tv = Utils.findRequiredViewAsType(source, R.id.cache_tv, "field 'cache_tv'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_settings_city, "field 'tvCity'", TextView.class);
    target.url_tv = Utils.findRequiredViewAsType(source, R.id.url_tv, "field 'url_tv'", TextView.class);
    // url_rl is both a field and a click source; its field type is RelativeLayout, so the layout
    // view must be one.
    view = Utils.findRequiredView(source, R.id.url_rl, "field 'rlUrl' and method 'onClick'");
    target.rlUrl = Utils.castView(view, R.id.url_rl, "field 'rlUrl'", RelativeLayout.class);
    rlUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_out_ll, "field 'login_out_ll' and method 'onClick'");
    // login_out_ll is cast to TextView, so the layout must declare a TextView for this id, or
    // binding throws.
    target.login_out_ll = Utils.castView(view, R.id.login_out_ll, "field 'login_out_ll'", TextView.class);
    loginOutLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rows from here on are bound only for clicks and have no activity field.
    view = Utils.findRequiredView(source, R.id.pwd_rl, "method 'onClick'");
    pwdRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_rl, "method 'onClick'");
    cacheRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.version_rl, "method 'onClick'");
    versionRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_rl, "method 'onClick'");
    aboutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.city_rl, "method 'onClick'");
    cityRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_score_rl, "method 'onClick'");
    aboutScoreRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_feedback_rl, "method 'onClick'");
    aboutFeedbackRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_black_list, "method 'onClick'");
    tvBlackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The state check comes before any cleanup, so calling this twice throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled first, and then listeners are detached below.
    target.circle_home_switch = null;
    target.version_tv = null;
    target.cache_tv = null;
    target.tvCity = null;
    target.url_tv = null;
    target.rlUrl = null;
    target.login_out_ll = null;

    // Removing each listener breaks the view-to-activity link held by the anonymous listener.
    pwdRlView.setOnClickListener(null);
    pwdRlView = null;
    cacheRlView.setOnClickListener(null);
    cacheRlView = null;
    versionRlView.setOnClickListener(null);
    versionRlView = null;
    aboutRlView.setOnClickListener(null);
    aboutRlView = null;
    rlUrlView.setOnClickListener(null);
    rlUrlView = null;
    loginOutLlView.setOnClickListener(null);
    loginOutLlView = null;
    cityRlView.setOnClickListener(null);
    cityRlView = null;
    circleHomeSwitchView.setOnClickListener(null);
    circleHomeSwitchView = null;
    aboutScoreRlView.setOnClickListener(null);
    aboutScoreRlView = null;
    aboutFeedbackRlView.setOnClickListener(null);
    aboutFeedbackRlView = null;
    tvBlackListView.setOnClickListener(null);
    tvBlackListView = null;
  }
}
