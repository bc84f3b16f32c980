/*
 * Butter Knife binding for MainDrawer's navigation drawer. The constructor looks up each view by
 * id inside source and stores it in the matching MainDrawer field. Clickable views also get a
 * debounced listener that calls target.onViewClicked with the tapped view, and a private reference
 * is kept to each of them. unbind must run once, after the views are no longer used: it nulls the
 * target's fields and detaches every listener this constructor set.
 */
package com.sydaria.ui;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

/**
 * Binds MainDrawer's views from the activity's layout and sends every menu tap to onViewClicked;
 * unbind releases them.
 */
public class MainDrawer_ViewBinding implements Unbinder {
  /**
   * The bound MainDrawer. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private MainDrawer target;
  /**
   * Each view* field keeps a clicked view only so unbind can remove its listener. Some of these
   * views have no MainDrawer field at all, so this is the only reference to them.
   */
  private View viewTvNavHeaderCollection;
  private View viewTvNavHeaderHomepage;
  private View viewTvNavHeaderLive;
  private View viewTvSwitchNavHeaderLogiedFishB;
  private View viewTvSwitchNavHeaderLogiedAttentions;
  private View viewTvNavHeaderMyService;
  private View viewTvSwitchNavHeaderLogiedZans;
  private View viewTvSwitchNavHeaderLogiedFans;
  /**
   * The login entry is clickable but has no MainDrawer field, so only this binding holds it.
   */
  private View viewTvDrawerLayoutLogin;
  private View viewTvNavHeaderMyThread;
  private View viewIvSwitchNavHeaderLogiedLevel;
  private View viewTvNavHeaderFeedback;
  private View viewTvNavHeaderFishCircle;
  private View viewTvNavHeaderOrder;
  /**
   * The craft row is bound for clicks only; its count text is bound separately as
   * tvNavHeaderCraftCount.
   */
  private View viewRlNavHeaderCraft;
  private View viewTvNavHeaderMall;
  private View viewTvNavHeaderBack;
  private View viewTvNavHeaderSettings;
  private View viewRlSwitchNavHeaderLogined;
  private View viewBtnNavHeaderSettings;
  private View viewTvBindreminderClose;
  private View viewBindphoneReminderLin;

  /**
   * Must run on the UI thread after the drawer layout has been inflated into source. A missing id
   * or a view of the wrong type throws here, so layout and fields have to match.
   */
  @UiThread
  public MainDrawer_ViewBinding(final MainDrawer target, View source) {
    this.target = target;

    // One local is reused for every lookup. It is stored in the matching view* field before the
    // next lookup overwrites it.
    View view;
    // findRequiredView throws IllegalStateException if source has no view with this id. The
    // message string names the field and method to report in that case.
    view = Utils.findRequiredView(source, R.id.tv_nav_header_collection, "field 'tvNavHeaderCollection' and method 'onViewClicked'");
    // castView checks the found view against TextView and throws if the layout holds a different
    // type under this id.
    target.tvNavHeaderCollection = Utils.castView(view, R.id.tv_nav_header_collection, "field 'tvNavHeaderCollection'", TextView.class);
    viewTvNavHeaderCollection = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one. A quick double tap therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable item goes to this same method with the tapped view, so onViewClicked has
        // to tell the items apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_header_homepage, "field 'tvNavHeaderHomepage' and method 'onViewClicked'");
    target.tvNavHeaderHomepage = Utils.castView(view, R.id.tv_nav_header_homepage, "field 'tvNavHeaderHomepage'", TextView.class);
    viewTvNavHeaderHomepage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The MainDrawer field is tvLive even though the id is tv_nav_header_live; the quoted
    // description uses the field name.
    view = Utils.findRequiredView(source, R.id.tv_nav_header_live, "field 'tvLive' and method 'onViewClicked'");
    target.tvLive = Utils.castView(view, R.id.tv_nav_header_live, "field 'tvLive'", TextView.class);
    viewTvNavHeaderLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvFishB, tvAttention, tvZans and tvFans are bound from the logged-in header ids. Each is
    // both a field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_switch_nav_header_logied_fish_b, "field 'tvFishB' and method 'onViewClicked'");
    target.tvFishB = Utils.castView(view, R.id.tv_switch_nav_header_logied_fish_b, "field 'tvFishB'", TextView.class);
    viewTvSwitchNavHeaderLogiedFishB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_nav_header_logied_attentions, "field 'tvAttention' and method 'onViewClicked'");
    target.tvAttention = Utils.castView(view, R.id.tv_switch_nav_header_logied_attentions, "field 'tvAttention'", TextView.class);
    viewTvSwitchNavHeaderLogiedAttentions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name tvNavHeaderMyServicel is used as it stands; renaming it in MainDrawer means
    // renaming it here too.
    view = Utils.findRequiredView(source, R.id.tv_nav_header_my_service, "field 'tvNavHeaderMyServicel' and method 'onViewClicked'");
    target.tvNavHeaderMyServicel = Utils.castView(view, R.id.tv_nav_header_my_service, "field 'tvNavHeaderMyServicel'", TextView.class);
    viewTvNavHeaderMyService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_nav_header_logied_zans, "field 'tvZans' and method 'onViewClicked'");
    target.tvZans = Utils.castView(view, R.id.tv_switch_nav_header_logied_zans, "field 'tvZans'", TextView.class);
    viewTvSwitchNavHeaderLogiedZans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_nav_header_logied_fans, "field 'tvFans' and method 'onViewClicked'");
    target.tvFans = Utils.castView(view, R.id.tv_switch_nav_header_logied_fans, "field 'tvFans'", TextView.class);
    viewTvSwitchNavHeaderLogiedFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The only description here is "method 'onViewClicked'" because no MainDrawer field receives
    // this view.
    view = Utils.findRequiredView(source, R.id.tv_drawer_layout_login, "method 'onViewClicked'");
    viewTvDrawerLayoutLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_header_my_thread, "field 'tvNavHeaderMyThread' and method 'onViewClicked'");
    target.tvNavHeaderMyThread = Utils.castView(view, R.id.tv_nav_header_my_thread, "field 'tvNavHeaderMyThread'", TextView.class);
    viewTvNavHeaderMyThread = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The level icon is cast to SimpleDraweeView rather than TextView, and it is clickable like
    // the text items.
    view = Utils.findRequiredView(source, R.id.iv_switch_nav_header_logied_level, "field 'ivLevel' and method 'onViewClicked'");
    target.ivLevel = Utils.castView(view, R.id.iv_switch_nav_header_logied_level, "field 'ivLevel'", SimpleDraweeView.class);
    viewIvSwitchNavHeaderLogiedLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_header_feedback, "field 'tvNavHeaderFeedback' and method 'onViewClicked'");
    target.tvNavHeaderFeedback = Utils.castView(view, R.id.tv_nav_header_feedback, "field 'tvNavHeaderFeedback'", TextView.class);
    viewTvNavHeaderFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_header_fish_circle, "field 'tvNavHeaderFishCircle' and method 'onViewClicked'");
    target.tvNavHeaderFishCircle = Utils.castView(view, R.id.tv_nav_header_fish_circle, "field 'tvNavHeaderFishCircle'", TextView.class);
    viewTvNavHeaderFishCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_header_order, "field 'tvNavHeaderOrder' and method 'onViewClicked'");
    target.tvNavHeaderOrder = Utils.castView(view, R.id.tv_nav_header_order, "field 'tvNavHeaderOrder'", TextView.class);
    viewTvNavHeaderOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The craft row is clickable but not stored in MainDrawer; only viewRlNavHeaderCraft keeps it.
    view = Utils.findRequiredView(source, R.id.rl_nav_header_craft, "method 'onViewClicked'");
    viewRlNavHeaderCraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_header_mall, "field 'tvNavHeaderMall' and method 'onViewClicked'");
    target.tvNavHeaderMall = Utils.castView(view, R.id.tv_nav_header_mall, "field 'tvNavHeaderMall'", TextView.class);
    viewTvNavHeaderMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back entry is bound for clicks only, like the login entry and the craft row.
    view = Utils.findRequiredView(source, R.id.tv_nav_header_back, "method 'onViewClicked'");
    viewTvNavHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_header_settings, "field 'tvNavHeaderSettings' and method 'onViewClicked'");
    target.tvNavHeaderSettings = Utils.castView(view, R.id.tv_nav_header_settings, "field 'tvNavHeaderSettings'", TextView.class);
    viewTvNavHeaderSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logged-in header row and the settings button below are both click-only bindings with no
    // MainDrawer field.
    view = Utils.findRequiredView(source, R.id.rl_switch_nav_header_logined, "method 'onViewClicked'");
    viewRlSwitchNavHeaderLogined = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nav_header_settings, "method 'onViewClicked'");
    viewBtnNavHeaderSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close icon is an ImageView, and the field keeps its underscore name
    // tv_bindreminder_close.
    view = Utils.findRequiredView(source, R.id.tv_bindreminder_close, "field 'tv_bindreminder_close' and method 'onViewClicked'");
    target.tv_bindreminder_close = Utils.castView(view, R.id.tv_bindreminder_close, "field 'tv_bindreminder_close'", ImageView.class);
    viewTvBindreminderClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The whole bind-phone reminder row is cast to LinearLayout and also taken as a click target.
    view = Utils.findRequiredView(source, R.id.bindphone_reminder_lin, "field 'bindphone_reminder_lin' and method 'onViewClicked'");
    target.bindphone_reminder_lin = Utils.castView(view, R.id.bindphone_reminder_lin, "field 'bindphone_reminder_lin'", LinearLayout.class);
    viewBindphoneReminderLin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are only read or changed by MainDrawer and get no listener.
    // findRequiredViewAsType combines the lookup and the type check.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_switch_nav_header_logined_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_switch_nav_header_logined_qrcode, "field 'ivQRCode'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_switch_nav_header_logined_name, "field 'tvName'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_switch_nav_header_logined_sign, "field 'tvSign'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.rl_main_drawer_content, "field 'content'", RelativeLayout.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.sv_main_drawer_menu, "field 'menu'", ScrollView.class);
    // dlMain is the DrawerLayout holding both the content and the menu bound just above.
    target.dlMain = Utils.findRequiredViewAsType(source, R.id.dl_main, "field 'dlMain'", DrawerLayout.class);
    // vsNavHeader is the ViewSwitcher whose children include the logged-in header views bound
    // earlier.
    target.vsNavHeader = Utils.findRequiredViewAsType(source, R.id.vs_nav_header, "field 'vsNavHeader'", ViewSwitcher.class);
    target.tvNavHeaderCraftCount = Utils.findRequiredViewAsType(source, R.id.tv_nav_header_craft_count, "field 'tvNavHeaderCraftCount'", TextView.class);
  }

  /**
   * Clears everything the constructor set so the drawer's views can be released with the activity.
   */
  @Override
  public void unbind() {
    MainDrawer target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the guard above trips on any later call.
    this.target = null;

    // Nulls every MainDrawer field this binding assigned, including the click-only views'
    // counterparts where a field exists.
    target.ivAvatar = null;
    target.ivLevel = null;
    target.ivQRCode = null;
    target.bindphone_reminder_lin = null;
    target.tvLive = null;
    target.tvName = null;
    target.tvSign = null;
    target.tvFishB = null;
    target.tvZans = null;
    target.tvAttention = null;
    target.tvFans = null;
    target.content = null;
    target.menu = null;
    target.dlMain = null;
    target.vsNavHeader = null;
    target.tvNavHeaderCraftCount = null;
    target.tvNavHeaderMall = null;
    target.tvNavHeaderCollection = null;
    target.tvNavHeaderOrder = null;
    target.tvNavHeaderHomepage = null;
    target.tvNavHeaderMyThread = null;
    target.tvNavHeaderFishCircle = null;
    target.tvNavHeaderMyServicel = null;
    target.tvNavHeaderSettings = null;
    target.tvNavHeaderFeedback = null;
    target.tv_bindreminder_close = null;

    // Each listener is detached before its reference is dropped. This keeps the views from holding
    // listeners that point back at target.
    viewTvNavHeaderCollection.setOnClickListener(null);
    viewTvNavHeaderCollection = null;
    viewTvNavHeaderHomepage.setOnClickListener(null);
    viewTvNavHeaderHomepage = null;
    viewTvNavHeaderLive.setOnClickListener(null);
    viewTvNavHeaderLive = null;
    viewTvSwitchNavHeaderLogiedFishB.setOnClickListener(null);
    viewTvSwitchNavHeaderLogiedFishB = null;
    viewTvSwitchNavHeaderLogiedAttentions.setOnClickListener(null);
    viewTvSwitchNavHeaderLogiedAttentions = null;
    viewTvNavHeaderMyService.setOnClickListener(null);
    viewTvNavHeaderMyService = null;
    viewTvSwitchNavHeaderLogiedZans.setOnClickListener(null);
    viewTvSwitchNavHeaderLogiedZans = null;
    viewTvSwitchNavHeaderLogiedFans.setOnClickListener(null);
    viewTvSwitchNavHeaderLogiedFans = null;
    viewTvDrawerLayoutLogin.setOnClickListener(null);
    viewTvDrawerLayoutLogin = null;
    viewTvNavHeaderMyThread.setOnClickListener(null);
    viewTvNavHeaderMyThread = null;
    viewIvSwitchNavHeaderLogiedLevel.setOnClickListener(null);
    viewIvSwitchNavHeaderLogiedLevel = null;
    viewTvNavHeaderFeedback.setOnClickListener(null);
    viewTvNavHeaderFeedback = null;
    viewTvNavHeaderFishCircle.setOnClickListener(null);
    viewTvNavHeaderFishCircle = null;
    viewTvNavHeaderOrder.setOnClickListener(null);
    viewTvNavHeaderOrder = null;
    viewRlNavHeaderCraft.setOnClickListener(null);
    viewRlNavHeaderCraft = null;
    viewTvNavHeaderMall.setOnClickListener(null);
    viewTvNavHeaderMall = null;
    viewTvNavHeaderBack.setOnClickListener(null);
    viewTvNavHeaderBack = null;
    viewTvNavHeaderSettings.setOnClickListener(null);
    viewTvNavHeaderSettings = null;
    viewRlSwitchNavHeaderLogined.setOnClickListener(null);
    viewRlSwitchNavHeaderLogined = null;
    viewBtnNavHeaderSettings.setOnClickListener(null);
    viewBtnNavHeaderSettings = null;
    viewTvBindreminderClose.setOnClickListener(null);
    viewTvBindreminderClose = null;
    viewBindphoneReminderLin.setOnClickListener(null);
    // After this line no reference from this binding to target or its views remains.
    viewBindphoneReminderLin = null;
  }
}
