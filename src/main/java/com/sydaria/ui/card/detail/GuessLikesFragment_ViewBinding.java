/*
 * Connects GuessLikesFragment to its layout. The constructor looks up the five views by id, checks
 * that each has the expected type and assigns it to the fragment's field. unbind sets those fields
 * back to null, so the fragment no longer holds the views.
 */
package com.sydaria.ui.card.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class GuessLikesFragment_ViewBinding implements Unbinder {
  private GuessLikesFragment target;

  @UiThread
  public GuessLikesFragment_ViewBinding(GuessLikesFragment target, View source) {
    this.target = target;

    // The description strings name the field, so an error raised for a missing view or a wrong
    // type says which field failed.
    target.guessLayout = Utils.findRequiredViewAsType(source, R.id.lifedetail_guesslikelin, "field 'guessLayout'", LinearLayout.class);
    target.guessContainer = Utils.findRequiredViewAsType(source, R.id.detailGuessContainer, "field 'guessContainer'", LinearLayout.class);
    target.bannerLin = Utils.findRequiredViewAsType(source, R.id.guanggaoFl, "field 'bannerLin'", FrameLayout.class);
    target.guanggaoImageView = Utils.findRequiredViewAsType(source, R.id.guanggaoImageView, "field 'guanggaoImageView'", ImageView.class);
    target.guanggaoTv = Utils.findRequiredViewAsType(source, R.id.guanggaoTv, "field 'guanggaoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessLikesFragment target = this.target;
    // unbind may run only once; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guessLayout = null;
    target.guessContainer = null;
    target.bannerLin = null;
    target.guanggaoImageView = null;
    target.guanggaoTv = null;
  }
}
