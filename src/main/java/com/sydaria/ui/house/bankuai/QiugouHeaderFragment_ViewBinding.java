/*
 * Connects QiugouHeaderFragment to its layout using ButterKnife. The constructor looks up every
 * bound view in source, casts it to the field's type and stores it on the target. It also routes
 * clicks on the banner and the header to target.onClick. The two clickable views are kept in
 * fields so unbind can detach their listeners. unbind clears every field it set and can run only
 * once.
 */
package com.sydaria.ui.house.bankuai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.widget.FullHeightListView;
import com.sydaria.widget.SyncHorizontalScrollView;

public class QiugouHeaderFragment_ViewBinding implements Unbinder {
  private QiugouHeaderFragment target;

  /**
   * The banner view is kept so unbind can remove its click listener.
   */
  private View view2131298894;

  /**
   * The header view is kept for the same reason; it has no field on the target.
   */
  private View view2131298443;

  @UiThread
  public QiugouHeaderFragment_ViewBinding(final QiugouHeaderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view is of
    // another type. The description string is the one named in that error.
    target.ivCircleHomeAvatar = Utils.findRequiredViewAsType(source, R.id.iv_circle_home_avatar, "field 'ivCircleHomeAvatar'", SimpleDraweeView.class);
    target.tvCircleHomeName = Utils.findRequiredViewAsType(source, R.id.tv_circle_home_name, "field 'tvCircleHomeName'", TextView.class);
    target.tvCircleHomeMember = Utils.findRequiredViewAsType(source, R.id.tv_circle_home_member, "field 'tvCircleHomeMember'", TextView.class);
    // This view is both a bound field and a click source, so it is found once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.ts_circle_home_banner, "field 'tsCircleHomeBanner' and method 'onClick'");
    target.tsCircleHomeBanner = Utils.castView(view, R.id.ts_circle_home_banner, "field 'tsCircleHomeBanner'", TextSwitcher.class);
    view2131298894 = view;
    // DebouncingOnClickListener drops further clicks until the current one has been dispatched, so
    // a double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.circlehome_topic_ll = Utils.findRequiredViewAsType(source, R.id.circlehome_topic_ll, "field 'circlehome_topic_ll'", LinearLayout.class);
    target.mHotGridView = Utils.findRequiredViewAsType(source, R.id.circlehome_recommend_gridview, "field 'mHotGridView'", FullHeightListView.class);
    target.talk_more = Utils.findRequiredViewAsType(source, R.id.talk_more, "field 'talk_more'", TextView.class);
    target.llCircleHomeBanner = Utils.findRequiredViewAsType(source, R.id.ll_circle_home_banner, "field 'llCircleHomeBanner'", LinearLayout.class);
    target.mheaderHsv = Utils.findRequiredViewAsType(source, R.id.mheaderHsv, "field 'mheaderHsv'", SyncHorizontalScrollView.class);
    target.rl_headernav = Utils.findRequiredViewAsType(source, R.id.rl_headernav, "field 'rl_headernav'", LinearLayout.class);
    target.iv_circle_recommend_avatar1 = Utils.findRequiredViewAsType(source, R.id.iv_circle_recommend_avatar1, "field 'iv_circle_recommend_avatar1'", SimpleDraweeView.class);
    target.iv_circle_recommend_avatar2 = Utils.findRequiredViewAsType(source, R.id.iv_circle_recommend_avatar2, "field 'iv_circle_recommend_avatar2'", SimpleDraweeView.class);
    target.iv_circle_recommend_avatar3 = Utils.findRequiredViewAsType(source, R.id.iv_circle_recommend_avatar3, "field 'iv_circle_recommend_avatar3'", SimpleDraweeView.class);
    target.iv_circle_recommend_avatarln = Utils.findRequiredViewAsType(source, R.id.iv_circle_recommend_avatarln, "field 'iv_circle_recommend_avatarln'", LinearLayout.class);
    // The header is bound only for clicks, so it is found but never cast or stored on the target.
    view = Utils.findRequiredView(source, R.id.rl_circle_home_header, "method 'onClick'");
    view2131298443 = view;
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
    QiugouHeaderFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the fragment; onClick and bind would fail on them
    // after this.
    target.ivCircleHomeAvatar = null;
    target.tvCircleHomeName = null;
    target.tvCircleHomeMember = null;
    target.tsCircleHomeBanner = null;
    target.circlehome_topic_ll = null;
    target.mHotGridView = null;
    target.talk_more = null;
    target.llCircleHomeBanner = null;
    target.mheaderHsv = null;
    target.rl_headernav = null;
    target.iv_circle_recommend_avatar1 = null;
    target.iv_circle_recommend_avatar2 = null;
    target.iv_circle_recommend_avatar3 = null;
    target.iv_circle_recommend_avatarln = null;

    // Detaching the listeners stops the views from calling back into a target that is no longer
    // bound.
    view2131298894.setOnClickListener(null);
    view2131298894 = null;
    view2131298443.setOnClickListener(null);
    view2131298443 = null;
  }
}
