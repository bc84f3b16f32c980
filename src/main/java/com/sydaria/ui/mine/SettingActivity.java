/*
 * Settings screen whose views are injected by Butter Knife and whose clicks all arrive at one
 * onClick, which dispatches on the view id. initData fills the city name, version label and switch
 * icon, then starts CacheTask to measure cache size off the main thread. Most settings live in
 * persistent keys read and written through FishTool, so each action re-reads its key, changes it,
 * and then redraws from it. Slow work (cache clearing, logout, permission checks) is handed to
 * worker threads, network callbacks or Dexter listeners, and those report back to the main thread
 * before touching views. The cacheTask field links initData to onDestroy, which cancels the task
 * if it is still running.
 */
package com.sydaria.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheManager;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.AppManager;
import com.sydaria.base.tools.FileUtils;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.rule.OnlineTimeHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.model.UserModel;
import com.sydaria.ui.ChangeCityActivity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.guide.SettingGuideFirstFragment;
import com.sydaria.utils.AccountUtil;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.DownLoadUtil;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UserUtil;
import com.sydaria.utils.permission.PermissionsHelper;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseFishActivity implements View.OnClickListener {

    @BindView(R.id.circle_home_switch)
    ImageView circle_home_switch;

    @BindView(R.id.version_tv)
    TextView version_tv;

    @BindView(R.id.cache_tv)
    TextView cache_tv;

    @BindView(R.id.tv_settings_city)
    TextView tvCity;

    @BindView(R.id.url_tv)
    TextView url_tv;

    @BindView(R.id.url_rl)
    RelativeLayout rlUrl;

    @BindView(R.id.login_out_ll)
    TextView login_out_ll;

    /**
     * Holds the size-counting task started in initData so onDestroy can cancel it while its status
     * is still RUNNING.
     */
    private CacheTask cacheTask;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.mine_setting);
    }

    @Override
    protected void initData() {

        tvCity.setText(FishTool.getCityName(mContext));

        // The logout row is hidden for users who are not logged in, and the server-switch row
        // further down is shown only in debug builds.
        if (!UIHelper.checkLogin(this)) {
            login_out_ll.setVisibility(View.GONE);
        }
        if (FishTool.isDebug(mContext)) {
            // The label always offers the environment opposite to the stored flag. RstartApp
            // inverts that same flag, so after a restart the label flips too.
            if (FishTool.getFishUrls(mContext)) {
                url_tv.setText("切换到测试");
            } else {
                url_tv.setText("切换到正试");
            }
        } else {
            rlUrl.setVisibility(View.GONE);
        }
        circleHomeSwitch();
        version_tv.setText("V"+AppHelper.getVersionName(this));
        // A new CacheTask is created on every call because an AsyncTask instance can be executed
        // only once.
        cacheTask = new CacheTask();
        cacheTask.execute();
    }

    private void showSettingGuide() {
        // The guide is shown only once: the key is checked here and set to true inside runnable.
        // The 100 ms delay posts the fragment after the current work on the main thread, and the
        // isFinishing check keeps it off a closing activity.
        if (!FishTool.getBooleanKey("key_is_show_setting_guide", mContext) && !isFinishing()) {
            handler.postDelayed(runnable, 100);
        }
    }

    public void circleHomeSwitch() {
        // Redraws the icon purely from the stored key, so callers must save the key first and then
        // call this; the view itself holds no state.
        if (FishTool.getBooleanKey("key_circle_home_switch", mContext)) {
            circle_home_switch.setImageResource(R.drawable.icon_switch_open);
        } else {
            circle_home_switch.setImageResource(R.drawable.icon_switch_close);
        }
    }

    @SuppressLint("HandlerLeak")
    public void clearAppCache() {
        showTipDialog("缓存清除中...");
        // Created on the calling main thread, so handleMessage runs there and may dismiss the tip
        // dialog and set cache_tv. The worker thread only sends it a message.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                hideTipDialog();
                if (msg.what == 1) {
                    toast("缓存清除成功");
                    cache_tv.setText("0M");
                } else {
                    toast("缓存清除失败");
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                // All four caches are cleared inside one try block. A failure in any of them skips
                // the remaining ones and reports what = -1. The value 1 means every step finished,
                // so the label is reset to 0M.
                try {
                    FishFileUtils.clearCache(mContext);
                    imageLoader.clearCache();//universal清缓存
                    Fresco.clearCaches();//fresco清缓存
                    CacheManager.INSTANCE.clear();//okhttp缓存
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void requestLogoutUrl() {
        // Reuses the shared BaseEncryptInfo instance: the callback name is set to user.logout and
        // resetParams clears earlier parameters before cityid and client_id are added. The request
        // is tagged with mActivity.
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("user.logout");
        encryptInfo.resetParams();
        encryptInfo.putParam("cityid", encryptInfo.getCityid());
        encryptInfo.putParam("client_id", FishTool.getClientid(mContext));
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(mActivity).execute(new MethodCallBack(this, "退出当前登录中..."));
    }

    /**
     * Response handler for the logout request, showing a progress message through DialogCallback.
     * Local logout happens only when the entity is non-null and errCode equals RESULT_OK. Any
     * other result leaves the user signed in and the screen open.
     */
    private class MethodCallBack extends DialogCallback<BaseEntity> {

        public MethodCallBack(Activity activity, String message) {
            super(activity, message);
        }

        @Override
        public void onSuccess(BaseEntity entity, Call call, Response response) {
            if (entity != null && entity.errCode == BaseEntity.RESULT_OK) {
                Bundle intent = new Bundle();
                intent.putBoolean("isNeverShowAgain", false);
                // Order of teardown: the close-post-tip broadcast carrying isNeverShowAgain false
                // goes first, then the logout broadcast. After that the application user is set to
                // null, UIHelper.loginOut runs, and the screen finishes.
                BroadcastReceiverHelper.sendBroadcastReceiver(SettingActivity.this, "action.close.post.tip", intent);
                BroadcastReceiverHelper.sendBroadcastReceiver(SettingActivity.this, "action.logout");
                FishApplication.getApplication().setUser(null);
                UIHelper.loginOut(mContext, false);
                finish();
            }
        }
    }


    public void RstartApp() {
        // Inverts the stored environment flag, then removes the saved account and user records so
        // the relaunched app starts with no stored login.
        if (FishTool.getFishUrls(mContext)) {
            FishTool.saveFishUrls(mContext, false);
        } else {
            FishTool.saveFishUrls(mContext, true);
        }
        AccountUtil.removeAccountInfo(mContext);
        UserUtil.delUserInfo(mContext);
        UserUtil.delAllUserInfo(mContext);
        // The package's launcher intent is started before the process is killed, so the launch
        // request is already with the system when finishAllActivity and killProcess end this
        // process. The new process then reads the changed flag from scratch.
        Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
        AppManager.getAppManager().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @OnClick({R.id.pwd_rl, R.id.cache_rl, R.id.version_rl, R.id.about_rl, R.id.url_rl, R.id.login_out_ll, R.id.city_rl,
            R.id.circle_home_switch, R.id.about_score_rl, R.id.about_feedback_rl, R.id.tv_black_list, 2131296934})
    public void onClick(View v) {
        // Dispatches on the clicked view's id. An id listed in the annotation that has no matching
        // case does nothing.
        switch (v.getId()) {
            case R.id.pwd_rl:
                // Changing the password requires a login; otherwise the login flow is opened with
                // request value 1.
                if (UIHelper.checkLogin(this)) {
                    Intent i = new Intent(this, UpdatePwdActivity.class);
                    startActivity(i);
                } else {
                    UIHelper.login(this, 1);
                }
                break;
            case R.id.cache_rl: // 清除缓存
                clearAppCache();
                break;
            case R.id.version_rl:
                DownLoadUtil downLoadUtil = new DownLoadUtil(mActivity);
                downLoadUtil.requestPackageInfoUrl(true);
                break;
            case R.id.about_rl:
                Intent about = new Intent(this, AboutActivity.class);
                startActivity(about);
                break;
            case R.id.url_rl:
                String msg;
                // The confirmation text mirrors the url_tv label. Only the positive button calls
                // RstartApp; cancel just dismisses the dialog.
                if (FishTool.getFishUrls(mContext)) {
                    msg = "切换到测试后将重启APP";
                } else {
                    msg = "切换到正试后将重启APP";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialAlertDialogStyle);
                builder.setMessage(msg)
                        .setCancelable(true)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                RstartApp();
                            }
                        }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.login_out_ll:
                // Logout asks for confirmation first. On confirm, the online time is kept and its
                // upload is issued before requestLogoutUrl sends the logout request.
                if (UIHelper.checkLogin(this)) {
                    new AlertDialog.Builder(this, R.style.MaterialAlertDialogStyle).setMessage("是否退出当前帐号？")
                            .setCancelable(true).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    OnlineTimeHelper.getInstance().keepThisOnlineTime(SettingActivity.this);
                                    OnlineTimeHelper.getInstance().uploadOnlineTime(SettingActivity.this);
                                    requestLogoutUrl();
                                }
                            }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
                break;
            case R.id.city_rl:
                Intent citychange = new Intent(this, ChangeCityActivity.class);
                citychange.putExtra("cityId", FishTool.getCityCode(mContext));
                startActivity(citychange);
                UmengOnEvent.onEvent(mContext, "q_index_city");
                break;
            case R.id.circle_home_switch:
                UmengOnEvent.onEvent(this, "q_settings_switch");
                // Inverts the stored flag, redraws the icon from it, and asks the community tab to
                // refresh so it reflects the new value.
                if (FishTool.getBooleanKey("key_circle_home_switch", mContext)) {
                    FishTool.saveBooleanKey("key_circle_home_switch", false, mContext);
                } else {
                    FishTool.saveBooleanKey("key_circle_home_switch", true, mContext);
                }
                circleHomeSwitch();
                UIHelper.notifyTabCommunityRefresh(mContext);
                break;

            case R.id.about_score_rl:
                // Opens the store listing through a market: URI. resolveActivity returns null when
                // no installed app handles the URI, and in that case the click does nothing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }

                break;
            case R.id.about_feedback_rl:
                // From API 16 both CAMERA and READ_EXTERNAL_STORAGE are requested through
                // requestPermission. Below that only CAMERA is checked, since
                // READ_EXTERNAL_STORAGE was added in API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    requestPermission();
                } else {
                    Dexter.checkPermission(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                            goFeedback();
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                            // A denied camera permission sends the user to the app's permission
                            // settings with the camera explanation instead of opening feedback.
                            PermissionsHelper.openSettingPermission(mContext, R.string.camera_permission_request_feedback);
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                            // Continuing the token lets Dexter show the system permission dialog
                            // without a custom rationale first.
                            permissionToken.continuePermissionRequest();
                        }
                    }, Manifest.permission.CAMERA);
                }
                break;
            case R.id.tv_black_list:
                BlackListActivity.start(this);
                break;
        }
    }


    /**
     * 权限申请
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestPermission() {
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport permissionReports) {
                // goFeedback runs only when no permission is permanently denied, so an ordinary
                // denial with no permanent one still opens feedback. When any denial is permanent,
                // every denied response opens a settings prompt: the camera text for CAMERA, the
                // album text otherwise. Two denials therefore produce two prompts.
                if (permissionReports.isAnyPermissionPermanentlyDenied()) {
                    List<PermissionDeniedResponse> reports = permissionReports.getDeniedPermissionResponses();
                    for (PermissionDeniedResponse report : reports) {
                        if (report.getPermissionName().equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            PermissionsHelper.openSettingPermission(mContext, R.string.camera_permission_request_feedback);
                        } else {
                            PermissionsHelper.openSettingPermission(mContext, R.string.album_permission_request_feedback);
                        }
                    }
                } else {
                    goFeedback();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    //意见反馈
    private void goFeedback() {
        JSONObject object = new JSONObject();
        try {
            // Puts the stored user's uid, username and mobile into the JSON object attached to the
            // feedback SDK as extra info. A JSONException is only printed, so the feedback screen
            // still opens with the fields put before it.
            UserModel mUserModel = UserUtil.getUserInfo(this);
            object.put("uid", mUserModel.getUid());
            object.put("username", mUserModel.getUserName());
            object.put("mobile", mUserModel.getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FeedbackAPI.setAppExtInfo(object);
        FeedbackAPI.openFeedbackActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a RUNNING task is cancelled. cancel(true) interrupts the worker, and a cancelled
        // AsyncTask does not call onPostExecute, so cache_tv is not updated after destroy.
        if (cacheTask != null && cacheTask.getStatus() == AsyncTask.Status.RUNNING) {
            cacheTask.cancel(true);
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Main-thread handler used by showSettingGuide to post runnable after a delay.
     */
    Handler handler = new Handler();


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Adds the guide dialog anchored to the switch view. commitAllowingStateLoss lets the
            // transaction commit even if the activity state has already been saved.
            SettingGuideFirstFragment guideFragment = SettingGuideFirstFragment.newInstance();
            guideFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_detail_guide);
            guideFragment.setTargetView(circle_home_switch);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(guideFragment, "dialog_setting_guide_first");
            transaction.commitAllowingStateLoss();
            // Storing the key here is what stops showSettingGuide from posting the guide again.
            // The broadcast that follows asks the main screen to refresh, with newpms set to 0.
            FishTool.saveBooleanKey("key_is_show_setting_guide", true, SettingActivity.this.mContext);
            Intent intent = new Intent();
            intent.setAction("action.refresh.main.data");
            intent.putExtra("newpms", 0);
            SettingActivity.this.sendBroadcast(intent);
        }
    };


    /**
     * Adds the size of the app's internal cache directory to the image loader's cache directory
     * from StorageUtils on a worker thread, then shows the formatted total on the main thread.
     * fileSize starts at 0 and only grows, which holds because each instance runs once.
     */
    public class CacheTask extends AsyncTask<Void, Long, Long> {
        long fileSize = 0;
        String cacheSize = "0KB";

        @Override
        protected void onPreExecute() {
            // Placeholder text shown on the main thread before counting starts, replaced in
            // onPostExecute.
            cache_tv.setText("正在统计大小...");
        }

        @Override
        protected Long doInBackground(Void... params) {
            fileSize += FileUtils.getDirSize(getCacheDir());
            fileSize += FileUtils.getDirSize(StorageUtils.getCacheDirectory(mContext));
            return fileSize;
        }

        @Override
        protected void onPostExecute(Long result) {
            // A total of 0 keeps the default 0KB text. Any positive byte count, such as 1048576,
            // goes through FileUtils.formatFileSize to produce the label.
            if (result > 0) {
                cacheSize = FileUtils.formatFileSize(result);
            }
            cache_tv.setText(cacheSize);
        }
    }
}
