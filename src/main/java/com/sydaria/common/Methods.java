/*
 * Fires one-off server requests and stores or applies what comes back. Each method points the
 * shared BaseEncryptInfo singleton at an API method name through setCallback, then sends an OkGo
 * GET to the root URL tagged with the context. The parsed result is handled asynchronously in a
 * JsonCallback. setting, getMine and areaTree save their payloads locally, while logout clears the
 * stored account and shows a dialog.
 */
package com.sydaria.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.SettingEntity;
import com.sydaria.bean.UserInfoEntity;
import com.sydaria.bean.mine.AreaTreeEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.user.LoginActivity;
import com.sydaria.utils.AccountUtil;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.UserUtil;

import okhttp3.Call;
import okhttp3.Response;

public class Methods {

	/**
	 * This field is shared by setting, getMine and logout, and each of their calls overwrites it.
	 * Their callbacks read it when they run, so a later call changes which context a still-pending
	 * earlier callback uses.
	 */
	static Context	mContext;

	/**
	 * 获取系统设置
	 */
	public static void setting(Context context){
		mContext = context;
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo.getInstance(mContext).setCallback("app.get_setting");
		OkGo.<SettingEntity> get(url).tag(context).execute(new JsonCallback<SettingEntity>() {
			@Override
			public void onSuccess(SettingEntity result, Call call, Response response) {
				// Saves only when both the result and its data are non-null. A failed or empty
				// response leaves any earlier saved setting untouched.
				if (result != null){
					if (result.data != null){
						FishFileUtils.saveSetting(mContext, result);
						Log.i("----->system.get_setting=="+result.data.if_invitecode+"=="+result.data.card_h5_url);
					}
				}
			}
		});
	}
	
	/**
	 * 获取个人信息
	 */
	public static void getMine(Context context){
		mContext = context;
		String url = FishUrls.GET_SERVER_ROOT_URL();
		final BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		   // Without a login, the stored bbs uid is reset to 0 and no request is sent.
		   if (!UIHelper.checkLogin(mContext)){
			   encryptInfo.setBbsUid(0);
			   return;
		   }
		encryptInfo.setCallback("user.get_mine");
		OkGo.<UserInfoEntity> get(url).tag(context).execute(new JsonCallback<UserInfoEntity>() {
			@Override
			public void onSuccess(UserInfoEntity result, Call call, Response response) {
				if (result != null){
					if (result.data != null){
						AccountUtil.saveMineUserInfo(mContext, result);
						// Copies the returned bbsuid into the shared encryptInfo singleton after
						// the profile is saved.
						encryptInfo.setBbsUid(result.data.bbsuid);
						Log.i("---------getMine=="+"bbsuid=="+result.data.bbsuid);
					}
				}
				
			}
		});
	}
	
	/**
	 * 退出
	 */
	public static void logout(Context context){
		mContext = context;
		String url = FishUrls.GET_SERVER_ROOT_URL();
		final BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("user.logout");
		// Params are reset first, and then cityid and client_id are added for this call.
		encryptInfo.resetParams();
		encryptInfo.putParam("cityid", encryptInfo.getCityid());
		encryptInfo.putParam("client_id", FishTool.getClientid(mContext));
		OkGo.<BaseEntity> get(url).tag(context).execute(new JsonCallback<BaseEntity>() {
			@Override
			public void onSuccess(BaseEntity result, Call call, Response response) {
				// Local user data is cleared only on RESULT_OK. Any other result leaves the account
				// in place.
				if (result != null && result.errCode==BaseEntity.RESULT_OK){
					UserUtil.delUserInfo(mContext);
					AccountUtil.removeAccountInfo(mContext);
					UIHelper.notifyAllTabRefresh(mContext);
					
					// The dialog is built on mContext, which must be able to host a dialog at the
					// moment the callback runs. Its message reports a login elsewhere.
					new AlertDialog.Builder(mContext, R.style.MaterialAlertDialogStyle)
					.setMessage("异地登录，退出当前帐号！").setCancelable(true)
					.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(mContext, LoginActivity.class);
							// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is
							// not an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					}).create().show();
					
				}
			}
		});
	}

	/**
	 * The parameter is named mContext and shadows the static field. This method therefore neither
	 * updates nor reads the field, and its callback uses the parameter.
	 */
	public static void areaTree(Context mContext) {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo.getInstance(mContext).setCallback("util.area_tree");
		OkGo.<AreaTreeEntity> get(url).tag(mContext).execute(new JsonCallback<AreaTreeEntity>() {
			@Override
			public void onSuccess(AreaTreeEntity result, Call call, Response response) {
				if (result != null && result.data != null && result.data.list !=null){
					FishFileUtils.saveAreaTree(mContext, result);
				}
				
			}
		});
	}
}
