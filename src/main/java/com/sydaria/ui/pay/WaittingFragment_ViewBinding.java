/*
 * Connects the annotated fields of WaittingFragment to the views of its layout and clears them
 * again. The constructor looks up each id in source, casts the view and stores it in the fragment.
 * The POS row and the white-bar button also get a DebouncingOnClickListener that calls
 * onViewClicked. Both clickable views are kept in fields so that unbind can remove their listeners
 * after it nulls every view field of the fragment.
 */
package com.sydaria.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class WaittingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private WaittingFragment target;

  /**
   * Clickable views kept only so that unbind can detach their listeners.
   */
  private View view2131298334;
  private View view2131296490;

  @UiThread
  public WaittingFragment_ViewBinding(final WaittingFragment target, View source) {
    this.target = target;

    // The findRequired lookups throw an IllegalStateException naming the field when the id is
    // absent from source, so the layout must contain every bound view.
    target.rebatepayCodeimg = Utils.findRequiredViewAsType(source, R.id.rebatepayCodeimg, "field 'rebatepayCodeimg'", ImageView.class);
    target.rebatepayCode = Utils.findRequiredViewAsType(source, R.id.rebatepayCode, "field 'rebatepayCode'", TextView.class);
    target.code1 = Utils.findRequiredViewAsType(source, R.id.code1, "field 'code1'", TextView.class);
    target.code2 = Utils.findRequiredViewAsType(source, R.id.code2, "field 'code2'", TextView.class);
    target.code3 = Utils.findRequiredViewAsType(source, R.id.code3, "field 'code3'", TextView.class);
    target.code4 = Utils.findRequiredViewAsType(source, R.id.code4, "field 'code4'", TextView.class);
    target.code5 = Utils.findRequiredViewAsType(source, R.id.code5, "field 'code5'", TextView.class);
    target.code6 = Utils.findRequiredViewAsType(source, R.id.code6, "field 'code6'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.rebatePospayLin, "field 'rebatePospayLin' and method 'onViewClicked'");
    target.rebatePospayLin = Utils.castView(view, R.id.rebatePospayLin, "field 'rebatePospayLin'", LinearLayout.class);
    view2131298334 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
    // handled, so a double tap does not start the POS path twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rebatePospaytips = Utils.findRequiredViewAsType(source, R.id.rebatePospaytips, "field 'rebatePospaytips'", TextView.class);
    target.rebatepayNumcodeLin = Utils.findRequiredView(source, R.id.ll_rebate_number_code, "field 'rebatepayNumcodeLin'");
    target.llWhiteBar = Utils.findRequiredViewAsType(source, R.id.ll_rebate_white_bar, "field 'llWhiteBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_rebate_white_bar, "field 'btnWhiteBar' and method 'onViewClicked'");
    target.btnWhiteBar = Utils.castView(view, R.id.btn_rebate_white_bar, "field 'btnWhiteBar'", Button.class);
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaittingFragment target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rebatepayCodeimg = null;
    target.rebatepayCode = null;
    target.code1 = null;
    target.code2 = null;
    target.code3 = null;
    target.code4 = null;
    target.code5 = null;
    target.code6 = null;
    target.rebatePospayLin = null;
    target.rebatePospaytips = null;
    target.rebatepayNumcodeLin = null;
    target.llWhiteBar = null;
    target.btnWhiteBar = null;

    // Removing the listeners keeps clicks from reaching the fragment after unbinding.
    view2131298334.setOnClickListener(null);
    view2131298334 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
  }
}
