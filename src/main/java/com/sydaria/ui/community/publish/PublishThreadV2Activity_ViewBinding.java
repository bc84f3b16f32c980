/*
 * Connects a PublishThreadV2Activity to its views. A constructor finds fourteen views by id under
 * a root view and casts each into an activity field. It also wires two of them to activity
 * methods: taps on the emoji icon go to doEmojy, and item taps on the emotion grid go to
 * onItemClick. unbind may run only once; it nulls every field it set and detaches both listeners.
 */
package com.sydaria.ui.community.publish;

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

public class PublishThreadV2Activity_ViewBinding implements Unbinder {
  private PublishThreadV2Activity target;

  /**
   * Keeps the emoji icon so unbind can detach its click listener, even though the matching
   * activity field is nulled first.
   */
  private View view2131298255;

  /**
   * Keeps the emotion grid for the same reason. It is typed as View, so unbind casts it back to
   * AdapterView to clear the item listener.
   */
  private View view2131298251;

  @UiThread
  public PublishThreadV2Activity_ViewBinding(PublishThreadV2Activity target) {
    // Uses the window's decor view as the lookup root, so views are found only once the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishThreadV2Activity_ViewBinding(final PublishThreadV2Activity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has another type, so a field is never left null.
    target.publish_showtips_tv = Utils.findRequiredViewAsType(source, R.id.publish_showtips_tv, "field 'publish_showtips_tv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.publish_edit_title, "field 'titleTv'", EditText.class);
    target.myRichEditText = Utils.findRequiredViewAsType(source, R.id.publish_edit_content, "field 'myRichEditText'", RichEditText.class);
    target.publish_lv_tag = Utils.findRequiredViewAsType(source, R.id.publish_lv_tag, "field 'publish_lv_tag'", LinearLayout.class);
    target.publish_tagtips = Utils.findRequiredViewAsType(source, R.id.publish_tagtips, "field 'publish_tagtips'", TextView.class);
    target.publish_lv_showtag = Utils.findRequiredViewAsType(source, R.id.publish_lv_showtag, "field 'publish_lv_showtag'", LinearLayout.class);
    target.publish_tv_showtag = Utils.findRequiredViewAsType(source, R.id.publish_tv_showtag, "field 'publish_tv_showtag'", TextView.class);
    target.publish_lv_bottom = Utils.findRequiredViewAsType(source, R.id.publish_lv_bottom, "field 'publish_lv_bottom'", LinearLayout.class);
    target.publish_img = Utils.findRequiredViewAsType(source, R.id.publish_iv_img, "field 'publish_img'", ImageView.class);
    target.publish_tv_tag = Utils.findRequiredViewAsType(source, R.id.publish_tv_tag, "field 'publish_tv_tag'", TextView.class);
    View view;
    // The raw view is kept in the local variable for three uses: it is cast into the field, given
    // the listener, and stored for unbind.
    target.publish_iv_emojy = Utils.castView(view = Utils.findRequiredView(source, R.id.publish_iv_emojy, "field 'publish_iv_emojy' and method 'doEmojy'"), R.id.publish_iv_emojy, "field 'publish_iv_emojy'", ImageView.class);
    view2131298255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.doEmojy();
      }
    });
    target.publish_iv_at = Utils.findRequiredViewAsType(source, R.id.publish_iv_at, "field 'publish_iv_at'", ImageView.class);
    // The grid gets an item click listener, not a plain click listener. The listener passes all
    // four AdapterView arguments unchanged to the activity's onItemClick.
    view = Utils.findRequiredView(source, R.id.publish_emotion_gridview, "field 'emojGridView' and method 'onItemClick'");
    target.emojGridView = Utils.castView(view, R.id.publish_emotion_gridview, "field 'emojGridView'", GridView.class);
    view2131298251 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    // viewLine stays a plain View, since no cast type is requested for it.
    target.viewLine = Utils.findRequiredView(source, R.id.piblic_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishThreadV2Activity target = this.target;
    // A repeated unbind throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publish_showtips_tv = null;
    target.titleTv = null;
    target.myRichEditText = null;
    target.publish_lv_tag = null;
    target.publish_tagtips = null;
    target.publish_lv_showtag = null;
    target.publish_tv_showtag = null;
    target.publish_lv_bottom = null;
    target.publish_img = null;
    target.publish_tv_tag = null;
    target.publish_iv_emojy = null;
    target.publish_iv_at = null;
    target.emojGridView = null;
    target.viewLine = null;

    view2131298255.setOnClickListener(null);
    view2131298255 = null;
    ((AdapterView<?>) view2131298251).setOnItemClickListener(null);
    view2131298251 = null;
  }
}
