/*
 * Wires the publish-thread screen's views and handlers into a PublishThreadActivity. The
 * constructor looks up each view by id in a source view and stores it in the activity's field. For
 * five of these views it also attaches a click or item-click listener that forwards to one of the
 * activity's methods, and it keeps those five views here so unbind can later detach the listeners.
 * Every lookup is required, so construction has to come after the activity's layout is in place.
 * unbind is meant to run once, and it clears both the activity's fields and the listeners.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.RichEditText;

public class PublishThreadActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null also marks that the bindings
   * were already cleared.
   */
  private PublishThreadActivity target;

  /**
   * Views that were given listeners, kept so unbind can remove them. Each listener captures
   * target, so a listener left attached would keep the activity reachable from its view.
   */
  private View publishEmojyView;
  private View publishEmotionGridView;
  private View publishSharelvView;
  private View publishAsklvView;
  private View publishSpecialtagLvView;

  @UiThread
  public PublishThreadActivity_ViewBinding(PublishThreadActivity target) {
    // Uses the window's decor view as the lookup root, so every bound id must exist somewhere in
    // the activity's window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishThreadActivity_ViewBinding(final PublishThreadActivity target, View source) {
    this.target = target;

    // A required lookup throws IllegalStateException naming the field when the id is missing. The
    // typed variant also throws when the view is not of the stated class, so a layout change fails
    // here instead of as a null later on.
    target.piblic_topLin = Utils.findRequiredViewAsType(source, R.id.piblic_topLin, "field 'piblic_topLin'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.piblic_line, "field 'viewLine'");
    target.publish_img = Utils.findRequiredViewAsType(source, R.id.publish_iv_img, "field 'publish_img'", ImageView.class);
    target.publish_iv_jianpan = Utils.findRequiredViewAsType(source, R.id.publish_iv_jianpan, "field 'publish_iv_jianpan'", ImageView.class);
    // Views with a handler are fetched untyped first and then cast for the field. The same
    // reference is kept in a field here and given the listener.
    View view = Utils.findRequiredView(source, R.id.publish_iv_emojy, "field 'publish_iv_emojy' and method 'doEmojy'");
    target.publish_iv_emojy = Utils.castView(view, R.id.publish_iv_emojy, "field 'publish_iv_emojy'", ImageView.class);
    publishEmojyView = view;
    // The debouncing listener drops further clicks until the current one has been dispatched, so
    // one quick double tap does not call doEmojy twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doEmojy();
      }
    });
    target.publish_iv_at = Utils.findRequiredViewAsType(source, R.id.publish_iv_at, "field 'publish_iv_at'", ImageView.class);
    target.myRichEditText = Utils.findRequiredViewAsType(source, R.id.publish_edit_content, "field 'myRichEditText'", RichEditText.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.publish_edit_title, "field 'titleTv'", EditText.class);
    target.publish_tv_threadtype = Utils.findRequiredViewAsType(source, R.id.publish_tv_threadtype, "field 'publish_tv_threadtype'", TextView.class);
    target.publish_tagtips = Utils.findRequiredViewAsType(source, R.id.publish_tagtips, "field 'publish_tagtips'", TextView.class);
    target.publish_tv_showtag = Utils.findRequiredViewAsType(source, R.id.publish_tv_showtag, "field 'publish_tv_showtag'", TextView.class);
    target.publish_lv_bottom = Utils.findRequiredViewAsType(source, R.id.publish_lv_bottom, "field 'publish_lv_bottom'", LinearLayout.class);
    // The emoji grid gets a plain item-click listener rather than a debouncing one. The cast to
    // AdapterView is needed because the lookup returns a View.
    view = Utils.findRequiredView(source, R.id.publish_emotion_gridview, "field 'emojGridView' and method 'onItemClick'");
    target.emojGridView = Utils.castView(view, R.id.publish_emotion_gridview, "field 'emojGridView'", GridView.class);
    publishEmotionGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Passes the adapter view, the row view, the position and the id straight through
        // unchanged.
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.publish_showtips_tv = Utils.findRequiredViewAsType(source, R.id.publish_showtips_tv, "field 'publish_showtips_tv'", TextView.class);
    // The share row, the ask row and the special-tag row follow the same pattern: the field is
    // cast, the view is kept, and a debounced click calls the matching activity method.
    view = Utils.findRequiredView(source, R.id.publish_sharelv, "field 'publish_sharelv' and method 'clickSharelv'");
    target.publish_sharelv = Utils.castView(view, R.id.publish_sharelv, "field 'publish_sharelv'", LinearLayout.class);
    publishSharelvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSharelv();
      }
    });
    target.publish_shareline = Utils.findRequiredView(source, R.id.publish_shareline, "field 'publish_shareline'");
    view = Utils.findRequiredView(source, R.id.publish_asklv, "field 'publish_asklv' and method 'clickasklv'");
    target.publish_asklv = Utils.castView(view, R.id.publish_asklv, "field 'publish_asklv'", LinearLayout.class);
    publishAsklvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickasklv();
      }
    });
    target.publish_askline = Utils.findRequiredView(source, R.id.publish_askline, "field 'publish_askline'");
    target.publish_asktv = Utils.findRequiredViewAsType(source, R.id.publish_asktv, "field 'publish_asktv'", TextView.class);
    target.publish_headerlv = Utils.findRequiredViewAsType(source, R.id.publish_headerlv, "field 'publish_headerlv'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.publish_lv_specialtag, "field 'publish_lv_specialtag' and method 'clickasktaglv'");
    target.publish_lv_specialtag = Utils.castView(view, R.id.publish_lv_specialtag, "field 'publish_lv_specialtag'", LinearLayout.class);
    publishSpecialtagLvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickasktaglv();
      }
    });
    target.publish_tv_showspecialtag = Utils.findRequiredViewAsType(source, R.id.publish_tv_showspecialtag, "field 'publish_tv_showspecialtag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before nulling the field, so a second call sees null and throws
    // instead of clearing twice.
    PublishThreadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the activity no longer holds views after
    // unbind.
    target.piblic_topLin = null;
    target.viewLine = null;
    target.publish_img = null;
    target.publish_iv_jianpan = null;
    target.publish_iv_emojy = null;
    target.publish_iv_at = null;
    target.myRichEditText = null;
    target.titleTv = null;
    target.publish_tv_threadtype = null;
    target.publish_tagtips = null;
    target.publish_tv_showtag = null;
    target.publish_lv_bottom = null;
    target.emojGridView = null;
    target.publish_showtips_tv = null;
    target.publish_sharelv = null;
    target.publish_shareline = null;
    target.publish_asklv = null;
    target.publish_askline = null;
    target.publish_asktv = null;
    target.publish_headerlv = null;
    target.publish_lv_specialtag = null;
    target.publish_tv_showspecialtag = null;

    // Detaching uses the kept references. These are non-null only after the constructor has
    // finished, so unbind must follow a completed construction.
    publishEmojyView.setOnClickListener(null);
    publishEmojyView = null;
    ((AdapterView<?>) publishEmotionGridView).setOnItemClickListener(null);
    publishEmotionGridView = null;
    publishSharelvView.setOnClickListener(null);
    publishSharelvView = null;
    publishAsklvView.setOnClickListener(null);
    publishAsklvView = null;
    publishSpecialtagLvView.setOnClickListener(null);
    publishSpecialtagLvView = null;
  }
}
