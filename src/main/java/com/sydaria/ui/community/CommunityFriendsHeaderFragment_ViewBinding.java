/*
 * Connects the header fragment's views to its fields and click handlers, and later undoes that
 * link. The constructor looks up each required view in the supplied root view and assigns it to a
 * field on the fragment. For the three clickable views it also installs a debouncing click
 * listener that calls the matching fragment method, and it keeps each of those views in its own
 * field. unbind() uses those kept references to remove the listeners and clear every field, and it
 * may run only once per binding.
 */
package com.sydaria.ui.community;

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
import com.sydaria.base.widget.GridNoScrollView;

public class CommunityFriendsHeaderFragment_ViewBinding implements Unbinder {
  private CommunityFriendsHeaderFragment target;

  /**
   * Each view that gets a click listener is stored in a field like this one so that unbind() can
   * detach its listener after the fragment's fields have been cleared.
   */
  private View view2131298322;

  private View view2131296593;

  private View view2131298801;

  /**
   * There is no single-argument form, so the caller must pass the fragment's inflated root as
   * source; a required id missing from it makes the lookup fail during construction.
   */
  @UiThread
  public CommunityFriendsHeaderFragment_ViewBinding(final CommunityFriendsHeaderFragment target,
      View source) {
    this.target = target;

    View view;
    target.circle_focus_title = Utils.findRequiredViewAsType(source, R.id.circle_focus_title, "field 'circle_focus_title'", TextView.class);
    target.mAddGridView = Utils.findRequiredViewAsType(source, R.id.circle_add_gridview, "field 'mAddGridView'", GridNoScrollView.class);
    // The quans_all_ll lookup serves two purposes: the view is cast into a field and also wired to
    // quansAllLl(), so both depend on this one view.
    view = Utils.findRequiredView(source, R.id.quans_all_ll, "field 'quans_all_ll' and method 'quansAllLl'");
    target.quans_all_ll = Utils.castView(view, R.id.quans_all_ll, "field 'quans_all_ll'", LinearLayout.class);
    view2131298322 = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a double
    // tap calls quansAllLl() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quansAllLl();
      }
    });
    target.quans_all = Utils.findRequiredViewAsType(source, R.id.quans_all, "field 'quans_all'", ImageView.class);
    target.circle_hot_ll = Utils.findRequiredViewAsType(source, R.id.circle_hot_ll, "field 'circle_hot_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.circle_empty_btn, "field 'circle_empty_btn' and method 'toAttention'");
    target.circle_empty_btn = Utils.castView(view, R.id.circle_empty_btn, "field 'circle_empty_btn'", Button.class);
    view2131296593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAttention();
      }
    });
    target.circle_empty_ll = Utils.findRequiredViewAsType(source, R.id.circle_empty_ll, "field 'circle_empty_ll'", LinearLayout.class);
    target.circle_empty_tips = Utils.findRequiredViewAsType(source, R.id.circle_empty_tips, "field 'circle_empty_tips'", TextView.class);
    // talk_more is bound only to talkMore() and not to any fragment field, so the view field here
    // is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.talk_more, "method 'talkMore'");
    view2131298801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.talkMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFriendsHeaderFragment target = this.target;
    // A second call to unbind() finds target already null and throws instead of silently clearing
    // the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle_focus_title = null;
    target.mAddGridView = null;
    target.quans_all_ll = null;
    target.quans_all = null;
    target.circle_hot_ll = null;
    target.circle_empty_btn = null;
    target.circle_empty_ll = null;
    target.circle_empty_tips = null;

    // Listeners are removed after the fields are nulled because this class holds its own view
    // references and does not go through the fragment.
    view2131298322.setOnClickListener(null);
    view2131298322 = null;
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
    view2131298801.setOnClickListener(null);
    view2131298801 = null;
  }
}
