/*
 * Fills SelectAddressActivity's search field, clear button and list fields by resource id. It
 * routes debounced clicks on the clear button to clearInput and on the top-bar return view to
 * doBack. unbind undoes both steps once; calling it again throws IllegalStateException.
 */
package com.sydaria.ui.community.fishcircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.xlistview.XListView;

public class SelectAddressActivity_ViewBinding implements Unbinder {
	private SelectAddressActivity target;

	/**
	 * The clear button, retained so unbind can drop its click listener.
	 */
	private View view2131625046;
	/**
	 * The top-bar return view has no field on the activity, so this reference is the only way
	 * unbind can reach it.
	 */
	private View view2131624750;

	@UiThread
	public SelectAddressActivity_ViewBinding(SelectAddressActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SelectAddressActivity_ViewBinding(final SelectAddressActivity target, View source) {
		this.target = target;

		View view;
		target.searchEdit = Utils.findRequiredViewAsType(source, R.id.selectaddress_topbar_search, "field 'searchEdit'", EditText.class);
		view = Utils.findRequiredView(source, R.id.selectaddress_search_clear, "field 'ibtnClear' and method 'clearInput'");
		target.ibtnClear = Utils.castView(view, R.id.selectaddress_search_clear, "field 'ibtnClear'", ImageButton.class);
		view2131625046 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clearInput();
			}
		});
		target.mListView = Utils.findRequiredViewAsType(source, R.id.publish_selectaddress_list, "field 'mListView'", XListView.class);
		// This view is bound for its click only and is not stored on the activity.
		view = Utils.findRequiredView(source, R.id.fish_top_tv_return, "method 'doBack'");
		view2131624750 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.doBack();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SelectAddressActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling target first makes any later unbind fail the check above.
		this.target = null;

		target.searchEdit = null;
		target.ibtnClear = null;
		target.mListView = null;

		view2131625046.setOnClickListener(null);
		view2131625046 = null;
		view2131624750.setOnClickListener(null);
		view2131624750 = null;
	}
}
