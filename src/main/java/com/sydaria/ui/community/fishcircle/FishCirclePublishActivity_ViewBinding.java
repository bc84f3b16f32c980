/*
 * Links the publish activity's fields and handlers to its layout. The constructor looks up each
 * required view, assigns it to the matching field on the target, and attaches listeners. The
 * emoji, topic and address views get debouncing click listeners that call doEmojy, doHuati and
 * doAddress, and the emoji grid gets an item listener that calls onItemClick. Those four views are
 * also kept here so that unbind can clear both the fields and the listeners.
 */
package com.sydaria.ui.community.fishcircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.RichEditText;

public class FishCirclePublishActivity_ViewBinding implements Unbinder {
  private FishCirclePublishActivity target;

  /**
   * These hold the views that received listeners, only so unbind can detach them.
   */
  private View emojyView;
  private View huatiView;
  private View emojGridView;
  private View addressView;

  @UiThread
  public FishCirclePublishActivity_ViewBinding(FishCirclePublishActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FishCirclePublishActivity_ViewBinding(final FishCirclePublishActivity target, View source) {
    this.target = target;

    View view;
    target.myRichEditText = Utils.findRequiredViewAsType(source, R.id.publish_edit_content, "field 'myRichEditText'", RichEditText.class);
    target.publish_lv_bottom = Utils.findRequiredViewAsType(source, R.id.publish_lv_bottom, "field 'publish_lv_bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.publish_iv_emojy, "field 'publish_iv_emojy' and method 'doEmojy'");
    target.publish_iv_emojy = Utils.castView(view, R.id.publish_iv_emojy, "field 'publish_iv_emojy'", ImageView.class);
    emojyView = view;
    // A debouncing listener drops clicks that arrive in quick succession, so a double tap does not
    // call doEmojy twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doEmojy();
      }
    });
    // The @ icon is only bound as a field; its click is attached in the activity's initComponents
    // and handled in onClick.
    target.publish_iv_at = Utils.findRequiredViewAsType(source, R.id.publish_iv_at, "field 'publish_iv_at'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.publish_iv_huati, "field 'publish_iv_huati' and method 'doHuati'");
    target.publish_iv_huati = Utils.castView(view, R.id.publish_iv_huati, "field 'publish_iv_huati'", ImageView.class);
    huatiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doHuati();
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_emotion_gridview, "field 'emojGridView' and method 'onItemClick'");
    target.emojGridView = Utils.castView(view, R.id.publish_emotion_gridview, "field 'emojGridView'", GridView.class);
    emojGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.viewLine = Utils.findRequiredView(source, R.id.piblic_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.publish_tv_showaddress, "field 'publish_tv_showaddress' and method 'doAddress'");
    target.publish_tv_showaddress = Utils.castView(view, R.id.publish_tv_showaddress, "field 'publish_tv_showaddress'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FishCirclePublishActivity target = this.target;
    // A second unbind fails fast. The target is cleared before anything else, so the binding
    // counts as used even if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRichEditText = null;
    target.publish_lv_bottom = null;
    target.publish_iv_emojy = null;
    target.publish_iv_at = null;
    target.publish_iv_huati = null;
    target.emojGridView = null;
    target.viewLine = null;
    target.publish_tv_showaddress = null;

    // Listeners are removed so these views stop holding a reference back to the activity.
    emojyView.setOnClickListener(null);
    emojyView = null;
    huatiView.setOnClickListener(null);
    huatiView = null;
    ((AdapterView<?>) emojGridView).setOnItemClickListener(null);
    emojGridView = null;
    addressView.setOnClickListener(null);
    addressView = null;
  }
}
