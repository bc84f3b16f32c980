/*
 * Listens for the login and logout broadcasts from onCreate to onDestroy and routes them to
 * onLogin and onLogout. Tracks pause state for isPause(). Wraps the loading bar and a single,
 * lazily built progress dialog in helpers that check for null. A tap on the loading bar's fail
 * layout shows the bar again and calls onRequestAgain(), which subclasses override to repeat their
 * request.
 */
package com.sydaria.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sydaria.R;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.BasePagerFragment;
import com.sydaria.base.widget.CommonLoadingBar;
import com.sydaria.base.widget.CustomProgressDialog;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.common.UIHelper;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.ImageLoader;

/**
 * Base fragment with the helper API of BaseFishActivity: the layout of getMainContentViewId() is
 * inflated and bound, initComponents(View) runs on the new view and initData() once the activity
 * is created. The shared loading bar is the view with id mGeneralLoadingBar.
 */
public abstract class BaseFishFragment extends BasePagerFragment {

	public Context mContext;
	public Activity mActivity;
	public ImageLoader imageLoader;
	public Resources mRes;
	public LayoutInflater mInflater;
	public CommonLoadingBar loadingBar;

	private CustomProgressDialog loadingDialog;
	private Unbinder unbinder;
	/**
	 * True between onPause and onResume.
	 */
	private boolean isPause;

	/**
	 * Other actions are ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action.logout".equals(intent.getAction())) {
				onLogout();
			} else if ("action.login".equals(intent.getAction())) {
				onLogin();
			}
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = getActivity();
		// mContext is the activity, set here before onCreate uses it for the image loader and the
		// receiver registration.
		mContext = mActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRes = getResources();
		// Passes the application context rather than the activity.
		imageLoader = ImageLoader.getInstance(mContext.getApplicationContext());
		// Registered here and unregistered in onDestroy, so onLogin and onLogout can run between
		// onDestroyView and onDestroy, when bound views are already null.
		BroadcastReceiverHelper.registerBroadcastReceiver(mContext, receiver, "action.logout", "action.login");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		View view = inflater.inflate(getMainContentViewId(), container, false);
		unbinder = ButterKnife.bind(this, view);
		// Optional: layouts without mGeneralLoadingBar give null, and each loading helper below
		// checks for it.
		loadingBar = (CommonLoadingBar) view.findViewById(R.id.mGeneralLoadingBar);
		if (loadingBar != null) {
			loadingBar.setFailLayoutOnClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shows the bar before retrying, so the fail layout is replaced by the loading
					// state.
					loadingBar.show();
					onRequestAgain();
				}
			});
		}
		// Runs after binding and loading-bar setup, so overrides can use both.
		initComponents(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData waits for onActivityCreated, so the host activity is fully created before
		// loading starts.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		isPause = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The guard covers a view that was never created; clearing the unbinder prevents a second
		// unbind, which would throw.
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BroadcastReceiverHelper.unregisterBroadcastReceiver(mContext, receiver);
	}

	public abstract int getMainContentViewId();

	public void initComponents(View view) {
	}

	public abstract void initData();

	public boolean isPause() {
		return isPause;
	}

	public void onRequestAgain() {
	}

	protected void onLogin() {
		Logger.e("onLogin");
	}

	protected void onLogout() {
		Logger.e("onLogout");
	}

	/**
	 * Uses the application context; nothing shows while mActivity is null, which is the case
	 * before attach.
	 */
	public void toast(String msg) {
		if (mActivity != null) {
			Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void toast(int resId) {
		if (mActivity != null) {
			Toast.makeText(mActivity.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
		}
	}

	public void showLoadingBar() {
		if (loadingBar != null) {
			loadingBar.show();
		}
	}

	public void hideLoadingBar() {
		if (loadingBar != null) {
			loadingBar.hide();
		}
	}

	public void showFailLayout() {
		if (loadingBar != null) {
			loadingBar.showFailLayout();
		}
	}

	public void showFailLayout(String msg) {
		if (loadingBar != null) {
			loadingBar.showFailLayout(msg);
		}
	}

	public void showFailLayout(String msg, View.OnClickListener onClickListener) {
		if (loadingBar != null) {
			loadingBar.showFailLayout(msg, onClickListener);
		}
	}

	public void showTipDialog() {
		showTipDialog("加载中...");
	}

	/**
	 * One dialog is reused. The first call builds and shows it with tips; later calls change the
	 * message only while it is hidden, so a call made while it is showing keeps the old text.
	 */
	public void showTipDialog(String tips) {
		if (mActivity == null) {
			return;
		}
		if (loadingDialog == null) {
			// Built with the activity, because a dialog needs an activity window.
			loadingDialog = UIHelper.customProgressDialog(mActivity, tips);
			loadingDialog.show();
		} else if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage(tips);
			loadingDialog.show();
		}
	}

	public void hideTipDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public Drawable getDrawableById(int drawableId) {
		return drawableId < 0 ? null : ContextCompat.getDrawable(mContext, drawableId);
	}

	public int getColorById(int colorId) {
		// Negative ids give 0, which as a color int is fully transparent.
		return colorId < 0 ? 0 : ContextCompat.getColor(mContext, colorId);
	}

	protected <T extends View> T generateFindViewById(View view, int id) {
		// Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
		// here.
		return (T) view.findViewById(id);
	}

	protected TextView findTextViewById(View view, int id) {
		return (TextView) view.findViewById(id);
	}

	protected ImageView findImageViewById(View view, int id) {
		return (ImageView) view.findViewById(id);
	}

	protected LinearLayout findLinearLayoutById(View view, int id) {
		return (LinearLayout) view.findViewById(id);
	}

	protected XListView findXListViewById(View view, int id) {
		return (XListView) view.findViewById(id);
	}

	protected XListView findXListView(View view) {
		// Looks up the fixed id mGeneralListView used by list layouts.
		return (XListView) view.findViewById(R.id.mGeneralListView);
	}
}
