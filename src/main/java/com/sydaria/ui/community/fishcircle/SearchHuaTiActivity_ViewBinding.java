/*
 * Looks up the search field, clear button and icon of a SearchHuaTiActivity by resource id and
 * stores them in its fields, sending debounced clicks on the clear button to clearInput. unbind
 * reverses this once: it nulls the fields and detaches the listener, and a second call throws.
 */
package com.sydaria.ui.community.fishcircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class SearchHuaTiActivity_ViewBinding implements Unbinder {
	private SearchHuaTiActivity target;

	/**
	 * Kept so unbind can still reach the clear button and remove its listener after the target's
	 * field has been nulled.
	 */
	private View view2131624748;

	@UiThread
	public SearchHuaTiActivity_ViewBinding(SearchHuaTiActivity target) {
		// Searches the activity's whole window, from its decor view down.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SearchHuaTiActivity_ViewBinding(final SearchHuaTiActivity target, View source) {
		this.target = target;

		View view;
		target.searchEt = Utils.findRequiredViewAsType(source, R.id.fish_topbar_search, "field 'searchEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.ibtn_topbar_search, "field 'ibtnClear' and method 'clearInput'");
		target.ibtnClear = Utils.castView(view, R.id.ibtn_topbar_search, "field 'ibtnClear'", ImageButton.class);
		view2131624748 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clearInput();
			}
		});
		target.iconIv = Utils.findRequiredViewAsType(source, R.id.iv_search_icon, "field 'iconIv'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SearchHuaTiActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first is what makes a repeated unbind fail the check above.
		this.target = null;

		target.searchEt = null;
		target.ibtnClear = null;
		target.iconIv = null;

		view2131624748.setOnClickListener(null);
		view2131624748 = null;
	}
}
