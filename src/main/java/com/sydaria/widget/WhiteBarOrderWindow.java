/*
 * Shows a drop-down popup with two sort choices, index 0 for the default item and 1 for the
 * nearest item, and highlights whichever matches mCurrentOrder. Instances come only from Builder,
 * which sets the drop-down direction before calling the private constructor; onCreateView inflates
 * the layout and binds the two TextViews with ButterKnife. A click on the unselected choice
 * reports its index through WhiteBarOrderListener and closes the popup. A click on the selected
 * choice or on the surrounding container just closes it.
 */
package com.sydaria.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydaria.R;

public class WhiteBarOrderWindow extends BasePopWindow {
	@BindView(R.id.tv_window_white_bar_order_default)
	TextView tvWindowWhiteBarOrderDefault;
	@BindView(R.id.tv_window_white_bar_order_nearest)
	TextView tvWindowWhiteBarOrderNearest;
	private WhiteBarOrderListener mListener;
	/**
	 * Selected index: 0 highlights the default item and 1 the nearest item. It changes only
	 * through setCurrentOrder, never from a click.
	 */
	private int mCurrentOrder = 0;

	private WhiteBarOrderWindow(Activity activity) {
		super(activity);
	}

	public void setCurrentOrder(int order) {
		mCurrentOrder = order;
		// updateView touches the bound TextViews, so this call relies on onCreateView having
		// already run the ButterKnife bind.
		updateView();
	}

	public void setListener(WhiteBarOrderListener listener) {
		mListener = listener;
	}

	private void updateView() {
		// Any value other than 0 or 1 matches no case and leaves both items as they were.
		switch (mCurrentOrder) {
			case 0:
				tvWindowWhiteBarOrderDefault.setTextColor(getActivity().getResources().getColor(R.color.blue_highlight));
				tvWindowWhiteBarOrderDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_window_item_selected, 0);
				tvWindowWhiteBarOrderNearest.setTextColor(getActivity().getResources().getColor(R.color.title_color));
				tvWindowWhiteBarOrderNearest.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case 1:
				tvWindowWhiteBarOrderDefault.setTextColor(getActivity().getResources().getColor(R.color.title_color));
				tvWindowWhiteBarOrderDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				tvWindowWhiteBarOrderNearest.setTextColor(getActivity().getResources().getColor(R.color.blue_highlight));
				tvWindowWhiteBarOrderNearest.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_window_item_selected, 0);
				break;
		}
	}

	@Override
	protected View onCreateView(Context context, int direction) {
		View view = View.inflate(context, R.layout.window_white_bar_order, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@OnClick({R.id.tv_window_white_bar_order_default, R.id.tv_window_white_bar_order_nearest, R.id.ll_window_white_bar_order})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_window_white_bar_order_default:
				// Picking the current choice again closes without a callback, so the listener
				// hears only real changes.
				if (mCurrentOrder == 0) {
					dismiss();
				} else {
					if (mListener != null) {
						mListener.onOrderChanged(0);
					}
					dismiss();
				}
				break;
			case R.id.tv_window_white_bar_order_nearest:
				if (mCurrentOrder == 1) {
					dismiss();
				} else {
					if (mListener != null) {
						mListener.onOrderChanged(1);
					}
					dismiss();
				}
				break;
			case R.id.ll_window_white_bar_order:
				dismiss();
				break;
		}
	}

	public interface WhiteBarOrderListener {
		void onOrderChanged(int order);
	}

	public static final class Builder extends BasePopWindow.Builder {
		public Builder(Activity activity) {
			super(activity);
		}

		@Override
		protected <T extends BasePopWindow> T onCreateWindow(Activity activity) {
			// The direction is set on the builder before the window instance is created.
			setShowDirection(SHOW_DIRECTION_AS_DROP_DOWN);
			return (T) new WhiteBarOrderWindow(activity);
		}
	}
}
