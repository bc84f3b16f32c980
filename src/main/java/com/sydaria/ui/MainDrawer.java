/*
 * Runs the side navigation drawer of a host activity. It binds the header and menu views with
 * ButterKnife and slides the main content along with the drawer. It shows either a logged-out or a
 * logged-in header. The host must call onCreate first and then forward onResume, onActivityResult
 * and toggle requests. While logged in, onLoginStatusChanged fetches the user index;
 * MethodCallBack keeps the result in the user field and bindUser fills the header from it. Taps go
 * through onViewClicked, which sends most entries to login while logged out and records most of
 * them with ApiCounter before opening the target screen.
 */
package com.sydaria.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.model.UserModel;
import com.sydaria.sqlite.service.DraftsService;
import com.sydaria.ui.card.MineRecordsActivity;
import com.sydaria.ui.mine.CollectionActivity;
import com.sydaria.ui.mine.DraftActivity;
import com.sydaria.ui.mine.SettingActivity;
import com.sydaria.ui.personal.ActivateActivity;
import com.sydaria.ui.personal.FriendsActivity;
import com.sydaria.ui.personal.MyPublishActivity;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.ui.personal.PersonalEditActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UserUtil;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiMineEnterStrategy;
import com.sydaria.utils.apicounter.ApiMineStrategy;
import com.sydaria.utils.permission.PermissionsHelper;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDrawer
{
	@BindView(R.id.iv_switch_nav_header_logined_avatar)
	SimpleDraweeView  ivAvatar;
	@BindView(R.id.iv_switch_nav_header_logied_level)
	SimpleDraweeView  ivLevel;
	@BindView(R.id.iv_switch_nav_header_logined_qrcode)
	SimpleDraweeView  ivQRCode;
	@BindView(R.id.bindphone_reminder_lin)
	LinearLayout      bindphone_reminder_lin;
	@BindView(R.id.tv_nav_header_live)
	TextView          tvLive;
	@BindView(R.id.tv_switch_nav_header_logined_name)
	TextView          tvName;
	@BindView(R.id.tv_switch_nav_header_logined_sign)
	TextView          tvSign;
	@BindView(R.id.tv_switch_nav_header_logied_fish_b)
	TextView          tvFishB;
	@BindView(R.id.tv_switch_nav_header_logied_zans)
	TextView          tvZans;
	@BindView(R.id.tv_switch_nav_header_logied_attentions)
	TextView          tvAttention;
	@BindView(R.id.tv_switch_nav_header_logied_fans)
	TextView          tvFans;
	@BindView(R.id.rl_main_drawer_content)
	RelativeLayout    content;
	@BindView(R.id.sv_main_drawer_menu)
	ScrollView        menu;
	@BindView(R.id.dl_main)
	DrawerLayout      dlMain;
	@BindView(R.id.vs_nav_header)
	ViewSwitcher      vsNavHeader;
	@BindView(R.id.tv_nav_header_craft_count)
	TextView          tvNavHeaderCraftCount;
	@BindView(R.id.tv_nav_header_mall)
	TextView          tvNavHeaderMall;
	@BindView(R.id.tv_nav_header_collection)
	TextView          tvNavHeaderCollection;
	@BindView(R.id.tv_nav_header_order)
	TextView          tvNavHeaderOrder;
	@BindView(R.id.tv_nav_header_homepage)
	TextView          tvNavHeaderHomepage;
	@BindView(R.id.tv_nav_header_my_thread)
	TextView          tvNavHeaderMyThread;
	@BindView(R.id.tv_nav_header_fish_circle)
	TextView          tvNavHeaderFishCircle;
	@BindView(R.id.tv_nav_header_my_service)
	TextView          tvNavHeaderMyServicel;
	@BindView(R.id.tv_nav_header_settings)
	TextView          tvNavHeaderSettings;
	@BindView(R.id.tv_nav_header_feedback)
	TextView          tvNavHeaderFeedback;
	@BindView(R.id.tv_bindreminder_close)
	ImageView         tv_bindreminder_close;
	/**
	 * Latest user index from the server, null until the first successful response; click handlers
	 * that read it check both it and its data, so those taps do nothing before it arrives.
	 */
	private UserIndexEntity user;
	/**
	 * Host activity, set in onCreate and used as the context for every view, intent, preference
	 * and counter call here.
	 */
	private Activity mActivity;

	/**
	 * Must run before any other method: it sets mActivity and binds all the fields, which the
	 * other methods use without checks (onResume excepted).
	 */
	void onCreate(Activity activity)
	{
		this.mActivity = activity;
		ButterKnife.bind(this, activity);
		dlMain.addDrawerListener(new DrawerLayout.DrawerListener()
		{
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset)
			{
				// slideOffset goes from 0 (closed) to 1 (open), so the content tracks the drawer
				// edge; with a 300px menu at offset 0.5 the content moves 150px right.
				content.setX(menu.getWidth() * slideOffset);
			}

			@Override
			public void onDrawerOpened(View drawerView)
			{

			}

			@Override
			public void onDrawerClosed(View drawerView)
			{

			}

			@Override
			public void onDrawerStateChanged(int newState)
			{

			}
		});
		// Starts on the logged-out header (child 0); onLoginStatusChanged then switches to child 1
		// and starts the fetch if a login exists.
		vsNavHeader.setDisplayedChild(0);
		onLoginStatusChanged();
	}

	/**
	 * Opens or closes the menu drawer; the counter and analytics event are recorded only when
	 * opening.
	 */
	void toggleDrawer()
	{
		if (dlMain.isDrawerOpen(menu))
		{
			dlMain.closeDrawer(menu);
		} else
		{
			dlMain.openDrawer(menu);
			ApiCounter.perform(mActivity,new ApiMineStrategy());
			UmengOnEvent.onEvent(mActivity,"q_mine");
		}
	}

	void onResume()
	{
		// The field is bound in onCreate, so this return covers a call that comes before binding.
		if (tvNavHeaderCraftCount == null)
		{
			return;
		}
		// Reads the draft count from local storage on every resume; INVISIBLE rather than GONE
		// keeps the badge's space, so the row does not shift when the count drops to 0.
		long count = DraftsService.getInstance(mActivity).countDraft();
		tvNavHeaderCraftCount.setText(String.valueOf(count));
		tvNavHeaderCraftCount.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Uses the same drawer check as toggleDrawer, against the menu view.
	 */
	boolean isNavOpen()
	{
		return dlMain.isDrawerOpen(menu);
	}

	@OnClick({R.id.tv_nav_header_collection, R.id.tv_nav_header_homepage, R.id.tv_nav_header_live,
			R.id.tv_switch_nav_header_logied_fish_b, R.id.tv_switch_nav_header_logied_attentions, R.id.tv_nav_header_my_service,
			R.id.tv_switch_nav_header_logied_zans, R.id.tv_switch_nav_header_logied_fans,
			R.id.tv_drawer_layout_login, R.id.tv_nav_header_my_thread, R.id.iv_switch_nav_header_logied_level,
			R.id.tv_nav_header_feedback, R.id.tv_nav_header_fish_circle,
			R.id.tv_nav_header_order, R.id.rl_nav_header_craft, R.id.tv_nav_header_mall,
			R.id.tv_nav_header_back, R.id.tv_nav_header_settings, R.id.rl_switch_nav_header_logined,
			R.id.btn_nav_header_settings,R.id.tv_bindreminder_close,R.id.bindphone_reminder_lin})
	public void onViewClicked(View view)
	{
		// Only the two settings entries and the back button work without login. Any other tap
		// while logged out starts login with LOGIN_REQUEST_CODE, which onActivityResult answers by
		// refreshing the header.
		if (view.getId() != R.id.tv_nav_header_settings && view.getId() != R.id.tv_nav_header_back && view.getId() != R.id.btn_nav_header_settings)
		{
			if (!UIHelper.checkLogin(mActivity))
			{
				UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
				return;
			}
		}
		switch (view.getId())
		{
			case R.id.bindphone_reminder_lin:
				// Uses REQUEST_CODE_EDIT_MOBILE so that a RESULT_OK in onActivityResult hides the
				// reminder and refetches the user.
				Intent intent=new Intent(mActivity, ActivateActivity.class);
				mActivity.startActivityForResult(intent, FishConstants.REQUEST_CODE_EDIT_MOBILE);
				break;
			case R.id.tv_nav_header_live:
				// The live entry is made visible only for live makers in bindUser; the null checks
				// also cover a tap before the user data has loaded.
				if (user != null && user.data != null && user.data.liveroom_url != null)
				{
					UrlParse.parseUrl(user.data.liveroom_url, mActivity);
				}
				break;
			case R.id.tv_bindreminder_close:
				// Stores the opt-out so that later bindUser runs keep the reminder hidden even
				// when the server still asks for a mobile number.
				FishTool.setifShowBindPhonetips(mActivity,false);
				bindphone_reminder_lin.setVisibility(View.GONE);
				break;
			case R.id.tv_nav_header_feedback://反馈
				// On API 16 and above, camera and storage are requested together through
				// requestPermission; below that only the camera is checked. Either way the counter
				// below is recorded at once, whatever the permission outcome.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					requestPermission();
				} else {

					Dexter.checkPermission(new PermissionListener() {
						@Override
						public void onPermissionGranted(PermissionGrantedResponse response) {
							goFeedback();
						}

						@Override
						public void onPermissionDenied(PermissionDeniedResponse response) {
							PermissionsHelper.openSettingPermission(mActivity, R.string.camera_permission_request_feedback);
						}

						@Override
						public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
							// Continues straight to the system prompt without showing a custom
							// rationale.
							token.continuePermissionRequest();
						}
					}, Manifest.permission.CAMERA);
				}
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_FEEDBACK}));
				break;
			case R.id.tv_nav_header_order:
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_ORDER}));
				UmengOnEvent.onEvent(mActivity,"q_order");
				intent = new Intent(mActivity, MineRecordsActivity.class);
				mActivity.startActivity(intent);
				break;
			case R.id.iv_switch_nav_header_logied_level:
				UmengOnEvent.onEvent(mActivity,"q_level");
				intent = new Intent(mActivity, LoadH5UrlActivity.class);
				intent.putExtra("url", UrlParse.CONTRIBUTION_LEVEL);
				mActivity.startActivity(intent);
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_LEVEL}));
				break;
			case R.id.tv_nav_header_mall:
				// bindUser shows this entry only when shop_url is non-empty; this check guards a
				// tap made before the data loads.
				if (user != null && user.data != null)
				{
					UrlParse.parseUrl(user.data.shop_url, mActivity);
					ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_FISH_SHOP}));
				}
				break;
			case R.id.tv_nav_header_collection:
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_COLLECT}));
				UmengOnEvent.onEvent(mActivity,"q_mine_collect");
				intent = new Intent(mActivity, CollectionActivity.class);
				mActivity.startActivity(intent);
				break;
			case R.id.tv_nav_header_my_thread:
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_THREAD}));
				MyPublishActivity.start(mActivity);
				break;
			case R.id.tv_nav_header_homepage:
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_HOMEPAGE}));
				UmengOnEvent.onEvent(mActivity,"q_mine_home");
				if (user != null && user.data != null)
				{
					intent = new Intent(mActivity, PersonalActivity.class);
					intent.putExtra("uid", user.data.uid);
					intent.putExtra("username", user.data.username);
					intent.putExtra("avatar", user.data.avatar);
					mActivity.startActivity(intent);
				}
				break;
			case R.id.tv_nav_header_settings://设置
			// Both settings views share this branch, and both are exempt from the login gate
			// above.
			case R.id.btn_nav_header_settings:
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_SETTINGS}));
				UmengOnEvent.onEvent(mActivity,"q_settings");
				intent = new Intent(mActivity, SettingActivity.class);
				mActivity.startActivity(intent);
				break;
			case R.id.tv_nav_header_back:
				// The drawer is open while its back button can be tapped, so the toggle closes it.
				toggleDrawer();
				break;
			case R.id.rl_switch_nav_header_logined:
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_USER_INFO}));
				UmengOnEvent.onEvent(mActivity,"q_mine_edit");
				if (user != null && user.data != null)
				{
					intent = new Intent(mActivity, PersonalEditActivity.class);
					Bundle data = new Bundle();
					// The whole entity travels as a Serializable extra, so the edit screen starts
					// from the current server data without another fetch.
					data.putSerializable("userIndexEntity", user);
					intent.putExtras(data);
					mActivity.startActivity(intent);
				}
				break;
			case R.id.rl_nav_header_craft://草稿
				DraftActivity.start(mActivity);
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_DRAFT}));
				break;
			case R.id.tv_switch_nav_header_logied_fish_b:
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_FISH_B}));
				UmengOnEvent.onEvent(mActivity,"q_currency");
				if (user != null && user.data != null)
				{
					UrlParse.parseUrl(this.user.data.money_index, mActivity);
				}
				break;
			case R.id.tv_drawer_layout_login:
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_LOGIN}));
				UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
				break;
			case R.id.tv_switch_nav_header_logied_attentions:
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_ATTENTION}));
				// Tab index 0 of FriendsActivity is the attentions list; the fans branch below
				// passes 1.
				redirect2FansAttentions(0);
				break;
			case R.id.tv_switch_nav_header_logied_fans:
				ApiCounter.perform(mActivity,new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_FANS}));
				redirect2FansAttentions(1);
				break;
			default:
				break;
		}
	}

	/**
	 * Opens FriendsActivity on the given tab for the current user's uid; before the user index has
	 * loaded it does nothing.
	 */
	private void redirect2FansAttentions(int tabIndex)
	{
		if (user != null && user.data != null)
		{
			Intent intent = new Intent(mActivity, FriendsActivity.class);
			intent.putExtra("type", tabIndex);
			intent.putExtra("touid", this.user.data.uid);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Requests camera and external-storage write together. If any permission is permanently
	 * denied, each denied response opens a settings prompt: camera gets the camera message and any
	 * other permission the album message. Otherwise feedback opens, even when a permission was
	 * denied without being permanent.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void requestPermission() {
		Dexter.checkPermissions(new MultiplePermissionsListener() {
			@Override
			public void onPermissionsChecked(MultiplePermissionsReport report) {
				if (report.isAnyPermissionPermanentlyDenied()) {
					List<PermissionDeniedResponse> lists = report.getDeniedPermissionResponses();
					for (PermissionDeniedResponse response : lists) {
						if (response.getPermissionName().equalsIgnoreCase(Manifest.permission.CAMERA))
							PermissionsHelper.openSettingPermission(mActivity, R.string.camera_permission_request_feedback);
						else
							PermissionsHelper.openSettingPermission(mActivity, R.string.album_permission_request_feedback);
					}
				} else {
					goFeedback();
				}
			}

			@Override
			public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
				token.continuePermissionRequest();
			}
		}, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

    /**
     * Reads the stored user model on each call, so the feedback extras reflect the latest saved
     * login. If a put throws, the object is still passed on with whatever fields were set before
     * the failure.
     */
    private void goFeedback() {
        // 将用户的账号ID、用户名和手机号传给阿里反馈sdk
        JSONObject rawContactJsonObject;
        rawContactJsonObject = new JSONObject();
        try {
            UserModel userModel = UserUtil.getUserInfo(mActivity);

            rawContactJsonObject.put("uid", userModel.getUid());
            rawContactJsonObject.put("username", userModel.getUserName());
            rawContactJsonObject.put("mobile", userModel.getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedbackAPI.setAppExtInfo(rawContactJsonObject);
        // 打开反馈sdk的聊天界面
        FeedbackAPI.openFeedbackActivity();
    }

	/**
	 * Configures the shared encrypt-info instance for the user.index call and issues a GET to the
	 * server root. tag(this) groups the request under this drawer, NO_CACHE sends every call to
	 * the network, and the cache key is per uid. The response is handled by MethodCallBack.
	 */
	private void requestUser()
	{
		BaseEncryptInfo info = BaseEncryptInfo.getInstance(mActivity);
		info.setCallback("user.index");
		info.resetParams();
		String url = FishUrls.GET_SERVER_ROOT_URL();
		OkGo.get(url)
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.cacheKey("user.index_" + info.getUid())
				.execute(new MethodCallBack());
	}

	/**
	 * Logged out: resets the avatar and zeroes the three counters. Logged in with data: fills
	 * every header view. Logged in without data yet: leaves the views unchanged.
	 */
	private void bindUser()
	{
		// 55dp converted to pixels for the avatar's decode size; the level badge below uses
		// 63x14dp and the QR icon 21dp.
		int size = DensityUtil.dip2px(mActivity, 55);
		if (!UIHelper.checkLogin(mActivity))
		{
			Fresco.loadAsCircle(ivAvatar, R.drawable.pic_default_header, size, size);
			tvAttention.setText(Html.fromHtml(mActivity.getResources().getString(R.string.mine_attentions_format, 0)));
			tvFans.setText(Html.fromHtml(mActivity.getResources().getString(R.string.mine_fans_format, 0)));
			tvFishB.setText(Html.fromHtml(mActivity.getResources().getString(R.string.mine_fish_b_format, 0)));
			tvLive.setVisibility(View.GONE);
		} else if (user != null && user.data != null)
		{
			UserIndexEntity.Data userData = user.data;
			Fresco.loadAsCircle(ivAvatar, userData.avatar, 0, size, size);
			tvName.setText(userData.username);
			Fresco.load(ivLevel, userData.level, 0, DensityUtil.dip2px(mActivity, 63), DensityUtil.dip2px(mActivity, 14));
			// An empty signature leaves whatever text the view already had, rather than clearing
			// it.
			if (!TextUtils.isEmpty(userData.signature))
			{
				tvSign.setText(userData.signature);
			}
			int sizeQR = DensityUtil.dip2px(mActivity, 21);
			Fresco.load(ivQRCode, userData.b_qrcode, 0, sizeQR, sizeQR);
			tvFishB.setText(Html.fromHtml(mActivity.getResources().getString(R.string.mine_fish_b_format, userData.money)));
			tvAttention.setText(Html.fromHtml(mActivity.getResources().getString(R.string.mine_attentions_format, userData.attentions)));
			tvFans.setText(Html.fromHtml(mActivity.getResources().getString(R.string.mine_fans_format, userData.fans)));
			//直播逻辑处理
			if (user.data.is_livemaker == 1)
			{//是主播显示，否者隐藏
				tvLive.setVisibility(View.VISIBLE);
			} else
			{
				tvLive.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(user.data.shop_url))
			{
				tvNavHeaderMall.setVisibility(View.VISIBLE);
			}else {
				tvNavHeaderMall.setVisibility(View.GONE);
			}
			// The reminder appears only when the server asks for a mobile number and the user has
			// not dismissed it or already bound a phone (both cases set the stored flag to false).
			if (user.data.is_need_mobile==1&&FishTool.getifShowBindPhonetips(mActivity))
			{
				bindphone_reminder_lin.setVisibility(View.VISIBLE);
			}else {
				bindphone_reminder_lin.setVisibility(View.GONE);
			}
			if (user.data!=null){
				// Saves the server's posting settings, the check-mobile flag and the before and
				// after messages, to preferences on every successful fetch.
				FishTool.savePostCheckmobile(mActivity,user.data.post_thread_check_mobile);//服务器配置是否检查
				FishTool.savePostAftreTips(mActivity,user.data.after_post_thread_msg);
				FishTool.savePostbeforeTips(mActivity,user.data.pre_post_thread_msg);
			}
		}
	}

	/**
	 * Logged in: shows the logged-in header right away, but its contents appear only after
	 * requestUser's response reaches bindUser. Logged out: returns to child 0 and hides the mall
	 * entry and the bind-phone reminder.
	 */
	void onLoginStatusChanged()
	{
		if (UIHelper.checkLogin(mActivity))
		{
			vsNavHeader.setDisplayedChild(1);
			requestUser();
		} else
		{
			tvNavHeaderMall.setVisibility(View.GONE);
			vsNavHeader.setDisplayedChild(0);
			bindphone_reminder_lin.setVisibility(View.GONE);
		}
	}

	void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only successful results act; a cancelled login or phone binding leaves the header as it
		// was.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case FishConstants.LOGIN_REQUEST_CODE:
					onLoginStatusChanged();
					break;
				// Sent when opening ActivateActivity from the bind-phone reminder.
				case FishConstants.REQUEST_CODE_EDIT_MOBILE:
					bindphone_reminder_lin.setVisibility(View.GONE);
					// Refetches so the header picks up the new is_need_mobile value, then turns
					// off all three bind-phone tips so none appear again.
					requestUser();
					FishTool.setifShowBeforePublishBindPhonetips(mActivity,false);//绑定成功后不再显示
					FishTool.setifShowBindPhonetips(mActivity,false);
					FishTool.setifShowAfterPublishBindPhonetips(mActivity,false);
					ToastUtils.showToast(mActivity,"手机号码绑定成功",1000);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Success order matters: the field is set first, so the stored copy, the application copy, the
	 * broadcast listeners and bindUser all see the new data.
	 */
	private class MethodCallBack extends JsonCallback<UserIndexEntity>
	{

		@Override
		public void onSuccess(UserIndexEntity userIndexEntity, Call call, Response response)
		{
			user = userIndexEntity;
			UserUtil.saveUserInfo(userIndexEntity, mActivity);
            FishApplication.getApplication().setUser(user);
			BroadcastReceiverHelper.sendBroadcastReceiver(mActivity, "action.user.info.success");
			bindUser();
		}

		@Override
		protected void onApiError(int rs_code, String rs_msg)
		{
			super.onApiError(rs_code, rs_msg);
			// Views are not touched once the host activity is finishing.
			if (mActivity != null && !mActivity.isFinishing())
			{
				// For this code the header falls back to the logged-out view and the mall entry is
				// hidden; local login state is not changed here.
				if (rs_code == 1001)
				{
					tvNavHeaderMall.setVisibility(View.GONE);
					vsNavHeader.setDisplayedChild(0);
				}
			}
		}
	}

}
