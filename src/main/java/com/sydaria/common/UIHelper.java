/*
 * Static helpers shared by the app's screens: confirm and progress dialogs, toasts, soft-keyboard
 * control, login checks and logout, server error-code handling, tab refresh broadcasts and small
 * view setup routines. Server responses pass through checkErrCode or errCode, which toast the
 * server message. For code 1001 they call loginOut, which clears cached and stored user data,
 * broadcasts refresh actions and then opens LoginActivity; for code 1018 they open
 * FirstPublishActivity for a result. Refresh requests all funnel into sendBroadcast, which maps a
 * tab index to an action string. The only shared mutable state is lastClickTime, used by
 * isFastClick under the class lock.
 */
package com.sydaria.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.cache.CacheManager;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.AppManager;
import com.sydaria.base.tools.Log;
import com.sydaria.base.widget.CustomProgressDialog;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.live.EndLiveActivity;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.ui.user.FirstPublishActivity;
import com.sydaria.ui.user.LoginActivity;
import com.sydaria.utils.AccountUtil;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.UserUtil;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UIHelper {
	/**
	 * Time in milliseconds of the last click that isFastClick accepted; it starts at 0, so the
	 * first call is always accepted.
	 */
	private static long lastClickTime;

	/*
	 * 退出程序的
	 */
	public static void Exit(final Context cont) {
		// On confirm, closes every activity tracked by AppManager and then kills the current
		// process, so nothing after this callback runs; cancel only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(cont, R.style.MaterialAlertDialogStyle);
		builder.setMessage(R.string.app_menu_surelogout)
				.setCancelable(true)
				.setPositiveButton(R.string.sure,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								AppManager.getAppManager().finishAllActivity();
								android.os.Process
										.killProcess(android.os.Process.myPid());
							}
						})
				.setNegativeButton(R.string.cancle,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public static void hideSoftInputMode(final EditText showSoftEditText,
			final Context ctx, boolean isHide) {
		// With isHide true, hides the keyboard for the field's window. Otherwise it makes the
		// field focusable, requests focus and shows the keyboard 500 ms later on a Timer thread,
		// giving the view time to take focus first. A null field does nothing.
		final InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (showSoftEditText != null) {
			if (isHide) {

				imm.hideSoftInputFromWindow(showSoftEditText.getWindowToken(), 0);
			} else {
				showSoftEditText.setFocusable(true);
				showSoftEditText.setFocusableInTouchMode(true);
				showSoftEditText.requestFocus();
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						imm.showSoftInput(showSoftEditText,
								InputMethodManager.RESULT_SHOWN);
						// Cancelling inside the task ends the Timer thread after its single run.
						timer.cancel();
					}
				}, 500);
			}
		}
	}

	/**
	 * 隐藏软键盘
	 * 
	 */
	public static void hideSoftInputMode(IBinder windowToken, Context ctx) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
		imm.hideSoftInputFromWindow(windowToken,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Returns null when decoding runs out of memory (the error is logged), and also when the
	 * resource can't be decoded, so callers must handle null.
	 */
	public static Bitmap getBitmapId(Context ctx, int resId) {
		Bitmap bitmap = null;
		try {
			Resources res = ctx.getResources();
			bitmap = BitmapFactory.decodeResource(res, resId);
		} catch (OutOfMemoryError e) {
			Log.e(e.getMessage(), e);
		}
		return bitmap;
	}


	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ToastMessage(Context cont, int msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * time goes straight to Toast, so it is expected to be LENGTH_SHORT or LENGTH_LONG.
	 */
	public static void ToastMessage(Context cont, String msg, int time) {
		Toast.makeText(cont, msg, time).show();
	}

	/**
	 * Gives a listener that finishes the given activity, for use on back or close buttons.
	 */
	public static View.OnClickListener finish(final Activity activity) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		};
	}

	public static CustomProgressDialog customProgressDialog(Activity activity,String message) {
		// The user can dismiss the dialog with back, but a touch outside it does not dismiss it.
		CustomProgressDialog progressDialog = CustomProgressDialog.getDialog(activity);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	public static Boolean checkLogin(Context context) {
		// The user counts as logged in when FishTool holds a non-empty token; a null or empty
		// token gives false.
		String token = FishTool.getToken(context);
		if (!TextUtils.isEmpty(token)) {
			return true;
		} else {
			return false;
		}

	}

	public static Boolean checkUid(int uid, Context mContext) {
		BaseEncryptInfo baseInfo = BaseEncryptInfo.getInstance(mContext);
		// True only when both ids are non-zero and equal, so 0 acts as "no user". For example, uid
		// 0 gives false even when the stored uid is also 0.
		if (uid != 0 && baseInfo.getUid() != 0) {
			if (uid == baseInfo.getUid()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}
	/*
	 * 是否为厦门地区
	 * */
	public static Boolean checkXmFish(Context mContext) {
		BaseEncryptInfo baseInfo = BaseEncryptInfo.getInstance(mContext);
		// Compares the stored city id with a fixed code string.
		if (baseInfo.getCityid().equals("350200")) {
			return true;
		} else {
			return false;
		}

	}

	public static void login(Activity act, int requestCode) {
		// The result comes back to this activity's onActivityResult with requestCode.
		Intent intent = new Intent(act, LoginActivity.class);
		act.startActivityForResult(intent, requestCode);
	}
	public static void login(Context mContext) {
		Intent intent = new Intent(mContext, LoginActivity.class);
		// NEW_TASK lets a non-activity context, such as the application, start the screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	public static void login(Fragment fragment, int type) {
		Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
		// Started from the fragment, so the result comes back to the fragment's onActivityResult.
		fragment.startActivityForResult(intent, type);
	}

	public static Boolean checkErrCode(BaseEntity mBaseEntity, Activity mActivity) {
		return checkErrCode(mBaseEntity,mActivity,0);
	}


	/**
	 * Returns true when the caller should stop: the activity is null or finishing, or the entity
	 * carries a non-OK errCode. A null entity with a live activity returns false. For example,
	 * errCode 1001 toasts the message, clears the session, opens LoginActivity, broadcasts
	 * "action.logout" and returns true.
	 */
	public static Boolean checkErrCode(BaseEntity mBaseEntity, Activity mActivity,int requestCode) {
		Boolean b = false;
		if (mActivity == null || mActivity.isFinishing()) {
			Log.i("---------------------------Activity已经退出");
			b = true;
			return b;
		}
		if (mBaseEntity != null && mBaseEntity.errCode != BaseEntity.RESULT_OK) {
			b = true;
			UIHelper.ToastMessage(mActivity, mBaseEntity.errMessage);
			switch (mBaseEntity.errCode){
			case 1001:
				UIHelper.loginOut(mActivity, true);
				BroadcastReceiverHelper.sendBroadcastReceiver(mActivity,"action.logout");
				break;
			case 1018:
				Intent intent = new Intent(mActivity,FirstPublishActivity.class);
				// Request code 1018 lets the caller's onActivityResult tell this return apart from
				// other screens.
				mActivity.startActivityForResult(intent,1018);
				break;
			default:
				break;
			}

		}
		return b;


	}

	public static Boolean checkErrCode(BaseEntity mBaseEntity, Fragment mFragment) {
		return checkErrCode(mBaseEntity,mFragment,0);
	}

	/**
	 * Fragment counterpart of the Activity overload. Toasts go to the host activity, and
	 * FirstPublishActivity is started from the fragment so its result comes back to the fragment.
	 */
	public static Boolean checkErrCode(BaseEntity mBaseEntity, Fragment mFragment,int requestCode) {
		Boolean b = false;
		// Like the Activity overload, this returns true when the host activity is gone, so
		// callers treat the response as failed and stop touching the UI.
		if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
			Log.i("---------------------------Activity已经退出");
			return true;
		}
		if (mBaseEntity != null && mBaseEntity.errCode != BaseEntity.RESULT_OK) {
			b = true;
			UIHelper.ToastMessage(mFragment.getActivity(), mBaseEntity.errMessage);
			if (mBaseEntity.errCode == 1001) {
				UIHelper.loginOut(mFragment.getActivity(), true);
				BroadcastReceiverHelper.sendBroadcastReceiver(mFragment.getActivity(),"action.logout");
			} else if(mBaseEntity.errCode == 1018) {
				Intent intent = new Intent(mFragment.getContext(),FirstPublishActivity.class);
				mFragment.startActivityForResult(intent,1018);
			}
		}
		return b;


	}

	/***********************************************
	 * 刷新数据
	 **************************************************************/
	public static void notifyAllTabRefresh(Context context) {
		// Sends all four refresh broadcasts in the order home, community, channel, mine.
		notifyTabHomeRefresh(context);
		notifyTabCommunityRefresh(context);
		notifyTabChannelRefresh(context);
		notifyTabMineRefresh(context);
	}

	//刷新首页
	public static void notifyTabHomeRefresh(Context context) {
		sendBroadcast(0,context);
	}

	//刷新社区
	public static void notifyTabCommunityRefresh(Context context) {
		sendBroadcast(1,context);
	}

	//刷新频道
	public static void notifyTabChannelRefresh(Context context) {
		sendBroadcast(2,context);
	}

	//刷新我的
	public static void notifyTabMineRefresh(Context context) {
		sendBroadcast(3,context);
	}

	/**
	 * Maps index 0 to 3 onto the home, community, channel and mine refresh actions; any other
	 * index sends an intent with no action. A null context sends nothing.
	 */
	private static void sendBroadcast(int type,Context context) {
		if(context!=null){
			Intent intent = new Intent();
			if(type==0){
				intent.setAction("action.refresh.home.data");
			}else if(type==1){
				intent.setAction("action.refresh.community.data");
			}else if(type==2){
				intent.setAction("action.refresh.channel.data");
			}else if(type==3){
				intent.setAction("action.refresh.mine.data");
			}
			context.sendBroadcast(intent);
		}
	}

	public static boolean hasSmartBar() {
        try {
            // 可用反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod(
                    "hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {

        }
        // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }

	/**
	 * 防止快速多次点击导致的问题
	 */
	public synchronized static boolean isFastClick() {
		// Returns true for a click less than 500 ms after the last accepted click. Rejected clicks
		// don't move lastClickTime, so for clicks at t, t+300 and t+600, the second is rejected
		// and the third is accepted, because 600 ≥ 500 measured from t.
		boolean flag = false;
		long curClickTime = System.currentTimeMillis();
		if ((curClickTime - lastClickTime) < 500) {
			flag = true;
		} else {
			lastClickTime = curClickTime;
		}
		return flag;
	}

	/**
	 * Unlike checkErrCode, this returns nothing and toasts any non-empty message, even when
	 * errCode is OK. For 1001 it logs out and opens login but sends no "action.logout" broadcast.
	 */
	public static void errCode(BaseEntity mBaseEntity, Activity mActivity) {
		if (mActivity == null || mActivity.isFinishing()) {
			Log.i("---------------------------errCode==Activity已经退出");
			return;
		}
		if (mBaseEntity != null) {
			if (!TextUtils.isEmpty(mBaseEntity.errMessage)) {
				UIHelper.ToastMessage(mActivity, mBaseEntity.errMessage);
			}
			if (mBaseEntity.errCode != BaseEntity.RESULT_OK) {
				if (mBaseEntity.errCode == 1001) {
					UIHelper.loginOut(mActivity, true);
				} else if(mBaseEntity.errCode==1018) {
					Intent intent = new Intent(mActivity,FirstPublishActivity.class);
					mActivity.startActivityForResult(intent,1018);
				}
			}

		}
	}
	private static void clearCacheWhenLogout(Context mContext) {
		BaseEncryptInfo baseInfo = BaseEncryptInfo.getInstance(mContext);
		// The cache key is built from the uid held by BaseEncryptInfo, read here before the user
		// and account records are deleted.
		CacheManager.INSTANCE.remove("user.index_"+baseInfo.getUid());
		//删除本地用户信息
		UserUtil.delUserInfo(mContext);
		AccountUtil.removeAccountInfo(mContext);
		//刷新其它界面
		notifyTabCommunityRefresh(mContext);
		notifyTabChannelRefresh(mContext);
		notifyTabMineRefresh(mContext);


		// Clears the application's user last, after the stored records are gone.
		FishApplication.getApplication().setUser(null);
	}

	public static void loginOut(Context mContext, boolean login) {
		// When login is true, LoginActivity opens through the Context overload, so it runs as a
		// new task.
		clearCacheWhenLogout(mContext);
		if (login) {
			login(mContext);
		}
	}

	public static void exception(Exception e, Activity mActivity) {
		if (mActivity == null || mActivity.isFinishing()) {
			Log.i("---------------------------exception==Activity已经退出");
			return;
		}
		// Hides the activity's tip dialog before showing any error toast.
		if (mActivity instanceof BaseFishActivity) {
			((BaseFishActivity) mActivity).hideTipDialog();
		}
		if (e != null && !TextUtils.isEmpty(e.toString())) {
			String exception = e.toString();
			String message = null;
			// The cause is found by substring matches on toString, checked in this order; an
			// exception of another type is only logged and shows no toast.
			if (exception.contains("UnknownHostException") || exception.contains("ConnectException")) {
				message = "本地网络不可用~，请检查网络设置";
			} else if (exception.contains("SocketTimeoutException")) {
				message = "网络异常，请求超时";
			} else if (exception.contains("JsonSyntaxException")) {
				message = "数据解析异常";
			} else if (exception.contains("OkGoException")) {
				message = "服务器数据异常";

			}
			if (message != null) {
				UIHelper.ToastMessage(mActivity, message);
			}
			Log.e("------------->exception="+e);
		}
	}
	/**
	 * Returns true when toString contains IllegalStateException or SocketException. Because
	 * toString also includes the message, a match can come from the message text.
	 * SocketTimeoutException does not contain "SocketException", so it returns false.
	 */
	public static Boolean exception(Exception e) {
		if (e != null) {
			String exception = e.toString();
			if (e != null && !TextUtils.isEmpty(exception)) {
				if (exception.contains("IllegalStateException")) {
					return true;
				} else if (exception.contains("SocketException")) {
					return  true;
				}
			}
        }
		return false;
	}

	public static void setIfjoin(int ifjoin, TextView ifjoinIv,Context mContext) {
		// 1 shows the exit-circle background with grey text and -1 shows the join background with
		// highlight text; any other value leaves the view unchanged.
		if (ifjoin == 1) {
			ifjoinIv.setBackgroundResource(R.drawable.icon_exitcircle);
			ifjoinIv.setTextColor(StringUtils.getRColor(mContext,R.color.text_color_888888));
		} else if (ifjoin == -1) {
			ifjoinIv.setBackgroundResource(R.drawable.icon_joincircle);
			ifjoinIv.setTextColor(StringUtils.getRColor(mContext,R.color.blue_highlight));
		}

	}

	public static void setCodeTag(int type, TextView tag,Context mContext) {
		if (type == 1) {
			tag.setTextColor(StringUtils.getRColor(mContext,R.color.text_color_666666));
		} else {
			tag.setTextColor(StringUtils.getRColor(mContext,R.color.text_color_666666));
		}
	}

	public static void setCodeTag(int type, Button tag,Context mContext) {
		if (type == 1) {
			tag.setTextColor(StringUtils.getRColor(mContext,R.color.text_color_666666));
		} else {
			tag.setTextColor(StringUtils.getRColor(mContext,R.color.text_color_666666));
		}
	}

	public static void setIsAttention(ImageView isAttentionTV, int is_attention) {
		// 1 shows the cancel-attention icon; any other value shows the attention icon.
		if (is_attention == 1) {
			isAttentionTV.setImageResource(R.drawable.cancle_attention);
		} else {
			isAttentionTV.setImageResource(R.drawable.attention);
		}
	}
	public static void toPersonal(int uid, String username, String avatar, String homeUrl, Context mContext) {
		Intent intent = new Intent(mContext, PersonalActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// UrlParse derives the uid from the passed uid and homeUrl, and derives ifbbs from
		// homeUrl. NEW_TASK lets any Context start the screen.
		intent.putExtra("uid", UrlParse.getUidFromHomeUrl(uid, homeUrl));
		intent.putExtra("username", username);
		intent.putExtra("avatar", avatar);
		intent.putExtra("ifbbs", UrlParse.getIfbbs(homeUrl));
		mContext.startActivity(intent);
	}
	public static void showLiveExitDialog(final Activity activity, int count, final int liveId) {
		final SelectPaySuccessPopupWindow menuWindow = new SelectPaySuccessPopupWindow(
				activity);
		// Any click dismisses the popup. Only pop_know_btn finishes the activity, and it opens
		// EndLiveActivity first when liveId > 0.
		menuWindow.registerListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
				if (v.getId() == R.id.pop_know_btn) {
					if(liveId>0){
						Intent intent = new Intent(activity,EndLiveActivity.class);
						intent.putExtra("liveid",liveId);
						activity.startActivity(intent);
					}
					activity.finish();
				}
			}
		});
		String message = "您确定退出直播吗？";
		if(liveId>0){
			// For example, count 12 with liveId 5 gives "12人正在观看\n确定结束直播？".
			message = count+"人正在观看\n确定结束直播？";
		}
		menuWindow.setTitle("提示", message, "确定", "取消");
		menuWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	public static View emptyReturnView(Context mContext,String txt,int img,String btn,String bottomTxt,final View.OnClickListener listener) {
		// Builds the empty-state view. The button is shown only when a listener is given, and the
		// bottom area only when bottomTxt is non-empty.
		View emptyView = View.inflate(mContext, R.layout.widget_empty_view, null);
		ImageView empty_view_img = (ImageView) emptyView.findViewById(R.id.empty_view_img);
		TextView empty_view_txt = (TextView) emptyView.findViewById(R.id.empty_view_txt);
		TextView empty_view_btn = (TextView) emptyView.findViewById(R.id.empty_view_btn);
		LinearLayout empty_view_bottom = (LinearLayout) emptyView.findViewById(R.id.empty_view_bottom);
		TextView empty_view_bottom_txt = (TextView) emptyView.findViewById(R.id.empty_view_bottom_txt);
		empty_view_img.setImageResource(img);
		empty_view_txt.setText(txt);
		if(listener!=null){
			empty_view_btn.setText(btn);
			empty_view_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(v);
				}
			});
		}else{
			empty_view_btn.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bottomTxt)){
			empty_view_bottom_txt.setText(bottomTxt);
		}else {
			empty_view_bottom.setVisibility(View.GONE);
		}
		return emptyView;
	}

	/**
	 * 检查登录 确定接收onActivityResult返回值
	 */
	public static boolean checkLoginForResult(Activity activity) {
		// When not logged in, opens login for FishConstants.LOGIN_REQUEST_CODE and returns false,
		// so the caller resumes in onActivityResult.
		if (!UIHelper.checkLogin(activity)) {
			UIHelper.login(activity, FishConstants.LOGIN_REQUEST_CODE);
			return false;
		}
		return true;
	}

	public static boolean notifyLikeCommentDataChanged(DispatcherDataType type,List<CommonTheme.ListItem> datasList, int tid) {
		// Only the first item whose tid matches is changed: LIKE adds one to zans and sets iszan
		// to 1, and COMMENT adds one to replies. Any other type changes nothing but still returns
		// true. Returns false for a null or empty list, or when no tid matches.
		if(datasList==null||datasList.size()==0){
			return false;
		}
		for(CommonTheme.ListItem item:datasList){
			if(item.tid==tid){
				switch (type){
					case LIKE:
						item.zans++;
						item.iszan = 1;
						break;
					case COMMENT:
						item.replies++;
						break;
				}
				return true;
			}
		}
		return false;
	}

}
