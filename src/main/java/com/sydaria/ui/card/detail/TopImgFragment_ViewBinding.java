/*
 * Binds views from a source view into the fields of a TopImgFragment, attaches click handlers to
 * two of them, and undoes all of it on unbind. The constructor looks up each view by id and
 * requires it to exist with the expected type. It keeps the two clickable views in fields so
 * unbind can detach their listeners. unbind may run only once; a second call throws.
 */
package com.sydaria.ui.card.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class TopImgFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the bindings as already cleared.
   */
  private TopImgFragment target;

  /**
   * Kept only so unbind can remove the listener attached in the constructor.
   */
  private View view2131297846;

  private View view2131297853;

  @UiThread
  public TopImgFragment_ViewBinding(final TopImgFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted string names the field in that error message.
    target.foodImg = Utils.findRequiredViewAsType(source, R.id.lifedetail_topImg, "field 'foodImg'", ImageView.class);
    target.lifedetail_title = Utils.findRequiredViewAsType(source, R.id.lifedetail_title, "field 'lifedetail_title'", TextView.class);
    target.lifedetail_tag = Utils.findRequiredViewAsType(source, R.id.lifedetail_tag, "field 'lifedetail_tag'", TextView.class);
    target.lifedetail_shopname = Utils.findRequiredViewAsType(source, R.id.lifedetail_shopname, "field 'lifedetail_shopname'", TextView.class);
    target.lifedetail_destence = Utils.findRequiredViewAsType(source, R.id.lifedetail_destence, "field 'lifedetail_destence'", TextView.class);
    target.lifedetail_address = Utils.findRequiredViewAsType(source, R.id.lifedetail_address, "field 'lifedetail_address'", TextView.class);
    target.lifedetail_buycount = Utils.findRequiredViewAsType(source, R.id.lifedetail_buycount, "field 'lifedetail_buycount'", TextView.class);
    target.lifedetail_branchcount = Utils.findRequiredViewAsType(source, R.id.lifedetail_branchcount, "field 'lifedetail_branchcount'", TextView.class);
    // Looked up as a plain View first because this one view feeds both a field and a click method;
    // castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.lifedetail_branchshop_lin, "field 'lifedetail_branchshop_lin' and method 'clickshoplin'");
    target.lifedetail_branchshop_lin = Utils.castView(view, R.id.lifedetail_branchshop_lin, "field 'lifedetail_branchshop_lin'", LinearLayout.class);
    view2131297846 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // fast double tap calls clickshoplin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickshoplin();
      }
    });
    target.lifedetail_addressimg = Utils.findRequiredViewAsType(source, R.id.lifedetail_addressimg, "field 'lifedetail_addressimg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lifedetail_phone, "field 'lifedetail_phone' and method 'clickPhone'");
    target.lifedetail_phone = Utils.castView(view, R.id.lifedetail_phone, "field 'lifedetail_phone'", ImageView.class);
    view2131297853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhone();
      }
    });
    target.lifedetail_shoplin = Utils.findRequiredViewAsType(source, R.id.lifedetail_shoplin, "field 'lifedetail_shoplin'", LinearLayout.class);
    target.buyTvPrice = Utils.findRequiredViewAsType(source, R.id.buyPrice, "field 'buyTvPrice'", TextView.class);
    target.buyTvOPrice = Utils.findRequiredViewAsType(source, R.id.buyOPrice, "field 'buyTvOPrice'", TextView.class);
    target.buyPrice_lin = Utils.findRequiredViewAsType(source, R.id.buyPrice_lin, "field 'buyPrice_lin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopImgFragment target = this.target;
    // Checking and clearing target first makes a repeated unbind fail at once instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its layout is gone.
    target.foodImg = null;
    target.lifedetail_title = null;
    target.lifedetail_tag = null;
    target.lifedetail_shopname = null;
    target.lifedetail_destence = null;
    target.lifedetail_address = null;
    target.lifedetail_buycount = null;
    target.lifedetail_branchcount = null;
    target.lifedetail_branchshop_lin = null;
    target.lifedetail_addressimg = null;
    target.lifedetail_phone = null;
    target.lifedetail_shoplin = null;
    target.buyTvPrice = null;
    target.buyTvOPrice = null;
    target.buyPrice_lin = null;

    // The anonymous listeners capture target, so they are removed from the views to drop that
    // reference.
    view2131297846.setOnClickListener(null);
    view2131297846 = null;
    view2131297853.setOnClickListener(null);
    view2131297853 = null;
  }
}
