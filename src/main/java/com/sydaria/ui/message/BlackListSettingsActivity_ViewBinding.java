/*
 * Binds the settings activity's views and clicks for ButterKnife. The constructor finds each
 * required view in the source view, casts it to the type of its field on the target and assigns
 * it. It attaches a debouncing click listener to the four clickable views, and each listener
 * forwards to target.onClick. The binding keeps its own references to those four views so unbind
 * can detach their listeners after clearing all seven fields on the target.
 */
package com.sydaria.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class BlackListSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds it null and throws.
   */
  private BlackListSettingsActivity target;

  private View rlBlackListSettingsView;

  private View switchBlackListView;

  private View tvBlackListReportView;

  private View btnBlackListAttentionView;

  @UiThread
  public BlackListSettingsActivity_ViewBinding(BlackListSettingsActivity target) {
    // Without an explicit source, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlackListSettingsActivity_ViewBinding(final BlackListSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted string describes the field in the error raised when the required view is missing.
    target.ivBlackListSettingsAvatar = Utils.findRequiredViewAsType(source, R.id.iv_black_list_settings_avatar, "field 'ivBlackListSettingsAvatar'", SimpleDraweeView.class);
    target.tvBlackListSettingsName = Utils.findRequiredViewAsType(source, R.id.tv_black_list_settings_name, "field 'tvBlackListSettingsName'", TextView.class);
    target.tvBlackListSettingsSign = Utils.findRequiredViewAsType(source, R.id.tv_black_list_settings_sign, "field 'tvBlackListSettingsSign'", TextView.class);
    // Clickable views are found and cast in two steps so the uncast View can be kept for unbinding
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.rl_black_list_settings, "field 'rlBlackListSettings' and method 'onClick'");
    target.rlBlackListSettings = Utils.castView(view, R.id.rl_black_list_settings, "field 'rlBlackListSettings'", RelativeLayout.class);
    rlBlackListSettingsView = view;
    // The debouncing listener keeps one tap from being handled twice in quick succession, so a
    // fast double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_black_list, "field 'switchBlackList' and method 'onClick'");
    target.switchBlackList = Utils.castView(view, R.id.switch_black_list, "field 'switchBlackList'", ImageView.class);
    switchBlackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_black_list_report, "field 'tvBlackListReport' and method 'onClick'");
    target.tvBlackListReport = Utils.castView(view, R.id.tv_black_list_report, "field 'tvBlackListReport'", TextView.class);
    tvBlackListReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_black_list_attention, "field 'btnBlackListAttention' and method 'onClick'");
    target.btnBlackListAttention = Utils.castView(view, R.id.btn_black_list_attention, "field 'btnBlackListAttention'", Button.class);
    btnBlackListAttentionView = view;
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
    BlackListSettingsActivity target = this.target;
    // The target is read and cleared first, so a repeated call throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlackListSettingsAvatar = null;
    target.tvBlackListSettingsName = null;
    target.tvBlackListSettingsSign = null;
    target.rlBlackListSettings = null;
    target.switchBlackList = null;
    target.tvBlackListReport = null;
    target.btnBlackListAttention = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which reference
    // the target activity.
    rlBlackListSettingsView.setOnClickListener(null);
    rlBlackListSettingsView = null;
    switchBlackListView.setOnClickListener(null);
    switchBlackListView = null;
    tvBlackListReportView.setOnClickListener(null);
    tvBlackListReportView = null;
    btnBlackListAttentionView.setOnClickListener(null);
    btnBlackListAttentionView = null;
  }
}
