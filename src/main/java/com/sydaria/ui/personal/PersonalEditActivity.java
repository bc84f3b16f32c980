/*
 * Shows the signed-in user's profile for editing and saves changes back to the server. The profile
 * comes from the "userIndexEntity" intent extra or, failing that, from a "user.index" request, and
 * setUser copies it into the views and the pending fields setSex, setBirthday and setSignature.
 * Sex and birthday are edited in place, and the top-right save sends all three pending fields
 * through "user.setinfo". Avatar changes run picker, then crop, then compress, then upload.
 * Nickname, mobile, signature and interests are edited on other screens whose results come back
 * through onActivityResult. Binding Weixin runs authorization, then a profile fetch, then a
 * "user.bind_wechat" request.
 */
package com.sydaria.ui.personal;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.dialog.CustomActionSheetDialog;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.InterestTopicEntity;
import com.sydaria.bean.UserInfoEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.photoselect.PhotoImageSelectV2Activity;
import com.sydaria.ui.InterestTopicActivity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.community.EditNickNameActivity;
import com.sydaria.ui.mine.MineAddressActivity;
import com.sydaria.ui.mine.QrCodeActivity;
import com.sydaria.utils.CollectionsUtils;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.TimeUtils;
import com.sydaria.utils.UriUtils;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.permission.PermissionsHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人资料
 */
public class PersonalEditActivity extends BaseFishActivity implements View.OnClickListener {

    /**
     * Prefix for the crop output file in the app cache directory; the two crop handlers append
     * epoch seconds so each crop gets its own file name.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    @BindView(R.id.avatar)
    SimpleDraweeView avatarIV;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.wechat_username)
    TextView wechat_username;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.signature)
    TextView signature;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.interest)
    TextView interest;

    /**
     * Hint icon shown only when the server reports the mobile number still needs to be set
     * (is_need_mobile == 1).
     */
    @BindView(R.id.mobile_iv)
    ImageView mobile_iv;
    @BindView(R.id.username_iv)
    ImageView username_iv;

    /**
     * Birthday picker built in initComponents; setUser later moves its initial date to the stored
     * birthday.
     */
    TimePickerView pvTime;

    /**
     * Last profile loaded from the intent or the server. ifEdit compares the pending fields
     * against it, so it is the baseline for "unsaved changes".
     */
    UserIndexEntity re;
    /**
     * Pending sex index (0, 1 or 2, matching the action sheet items). It is sent by requestSetUrl
     * and compared against re.data.sex in ifEdit.
     */
    int setSex;
    /**
     * Pending birthday as text. It is set by the picker or setUser and sent to "user.setinfo".
     */
    String setBirthday;

    /**
     * Pending signature returned by the signature editor. It is sent on save, but ifEdit does not
     * compare it.
     */
    String setSignature;

    /**
     * Request codes for the edit screens. They are distinct from each other and from
     * FISHPHOTOLOCAL_SPECIAL (6), so the second switch in onActivityResult can tell their results
     * apart.
     */
    final int REQUEST_CODE_EDIT_NICK_NAME = 14;
    final int REQUEST_CODE_EDIT_MOBILE = 15;

    final int REQUEST_CODE_EDIT_SIGNATURE = 16;
    final int REQUEST_CODE_EDIT_INTERESTE = 17;

    /**
     * Avatar URL from the last profile load. The upload callback evicts this URL from the image
     * cache before reloading it.
     */
    String avatar = "";

    /**
     * QR code value from the profile, passed to QrCodeActivity as the "b_qrcode" extra.
     */
    String b_qrcode;

    /**
     * Server flags copied in setUser. A value of 1 shows the hint icon, and a non-zero value lets
     * the row open its editor. The nickname and mobile results reset these to 0 once a non-empty
     * value comes back.
     */
    int is_need_username = 0;
    int is_need_mobile = 0;
    int is_bind_wechat = 0;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_personal_edit;
    }

    @Override
    public String getTopTitle() {
        return "编辑资料";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Turns the shared top-right title into the save button; onClick handles it under
        // R.id.fish_top_right_title.
        TopUtil.updateTitle(mActivity, R.id.fish_top_right_title, "保存");
        TopUtil.updateTextViewColor(mActivity, R.id.fish_top_right_title, R.color.blue_highlight);
        Calendar calendar = Calendar.getInstance();
        // The picker shows only year, month and day, per the setType flags. Its range runs from
        // 100 years before the current year through the current year.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // 选中事件回调
                String time = StringUtils.dateToStr(date);//选择的时间
                // The chosen day at 00:00:00 is compared with the current time. A result of zero
                // or less is refused with a toast and leaves setBirthday unchanged; otherwise the
                // date becomes the pending birthday.
                long betweenTime = StringUtils.compareTime(TimeUitls.getCurrentTime(), time + " 00:00:00");
                if (betweenTime <= 0) {
                    toast("不能大于当前年份");

                } else {
                    setBirthday = time;
                    birthday.setText(setBirthday);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isCyclic(false)
                .setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR)).build();
        // Back in the title bar goes through setFinish, so unsaved sex or birthday edits prompt
        // before closing.
        setOnReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFinish();
            }
        });
        mShareAPI = UMShareAPI.get(mActivity);
        // The picker's confirm and cancel buttons are private fields, so they are reached by
        // reflection on the names "btnSubmit" and "btnCancel" to set a 16sp size and a colour. If
        // either field is absent or inaccessible, the exception is printed and the buttons keep
        // their default style.
        try {
            Field field = pvTime.getClass().getDeclaredField("btnSubmit");
            field.setAccessible(true);
            Button btnSubmit = (Button) field.get(pvTime);
            btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            btnSubmit.setTextColor(getResources().getColor(R.color.text_color_09aded));
            Field field2 = pvTime.getClass().getDeclaredField("btnCancel");
            field2.setAccessible(true);
            Button btnCancel = (Button) field2.get(pvTime);
            btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            btnCancel.setTextColor(getResources().getColor(R.color.text_color_09aded));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

        // A profile passed in by the caller avoids a network round trip. Without one, requestUrl
        // loads it. Interests are fetched in either case because the passed profile does not carry
        // them.
        re = (UserIndexEntity) getIntent().getSerializableExtra("userIndexEntity");
        if (re != null && re.data != null) {
            setUser();

        } else {
            requestUrl();
        }

        requestHobbyUrl();

    }

    private void setUser() {
        // Returns early when the activity is closing or its views are not bound. Network callbacks
        // can arrive after either state.
        if (isFinishing() || username == null) {
            return;
        }
        // A logged-out user is sent to login, and this screen closes.
        if (!UIHelper.checkLogin(mContext)) {
            UIHelper.login(PersonalEditActivity.this, FishConstants.LOGIN_REQUEST_CODE);
            finish();
        } else {
            if (re != null && re.data != null) {
                avatar = re.data.avatar;
                Fresco.loadAsCircle(avatarIV, re.data.avatar, DensityUtil.dip2px(PersonalEditActivity.this, 70), DensityUtil.dip2px(PersonalEditActivity.this, 70));
                // Pending fields start equal to the loaded values, so ifEdit reports no change
                // until the user edits sex or birthday.
                setSex = re.data.sex;
                setBirthday = re.data.birthday;
                setSignature = re.data.signature;
                username.setText(re.data.username);
                sex.setText(StringUtils.getSex(re.data.sex));
                birthday.setText(re.data.birthday);
                mobile.setText(re.data.mobile);
                is_bind_wechat = re.data.is_bind_wechat;
                // The bound account name is shown only when is_bind_wechat is 1; otherwise the row
                // is blanked. The same flag lets the row click start binding.
                if (is_bind_wechat == 1) {
                    wechat_username.setText(re.data.wechat_username);
                } else {
                    wechat_username.setText("");
                }
                address.setText(re.data.address);
                signature.setText(re.data.signature);

                is_need_username = re.data.is_need_username;
                is_need_mobile = re.data.is_need_mobile;
                if (is_need_username == 1) {
                    username_iv.setVisibility(View.VISIBLE);
                }
                if (is_need_mobile == 1) {
                    mobile_iv.setVisibility(View.VISIBLE);
                }
                b_qrcode = re.data.b_qrcode;
                // A birthday containing "0000" (or null) counts as unset, and the picker opens at
                // 1970-01-01 instead. A birthday of "1990-05-20", for example, opens the picker on
                // that day.
                if (setBirthday != null && !setBirthday.contains("0000")) {
                    pvTime.setDate(TimeUtils.getCalendarDate(setBirthday));
                } else {
                    pvTime.setDate(TimeUtils.getCalendarDate("1970-01-01"));
                }
            }
        }

    }

    /**
     * 请求地址 [user.index]
     */
    private void requestUrl() {
        // Every request method here configures the object returned by BaseEncryptInfo.getInstance.
        // Each one sets its callback name and calls resetParams before adding its own parameters.
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(this);
        baseEncryptInfo.setCallback("user.index");
        baseEncryptInfo.resetParams();
        // NO_CACHE mode, with a cache key that includes the user id, so the profile is always
        // fetched from the server.
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(mActivity).cacheMode(CacheMode.NO_CACHE).cacheKey("user.index_" + baseEncryptInfo.getUid());

        request.execute(new MethodUserIndexCallBack(mActivity));
    }

    /**
     * 个人资料设置 [user.setinfo]
     */
    private void requestSetUrl() {
        // Sends the three pending fields together, so a save also re-sends any value the user left
        // untouched.
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
        baseEncryptInfo.setCallback("user.setinfo");
        baseEncryptInfo.resetParams();
        baseEncryptInfo.putParam("sex", setSex);
        baseEncryptInfo.putParam("birthday", setBirthday);
        baseEncryptInfo.putParam("signature", setSignature);
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);

        request.execute(new MethodSetInfoCallBack(mActivity, "保存中..."));
    }

    /**
     * Shows a "saving" dialog during the request. On RESULT_OK it refreshes the mine tab and
     * closes the screen; any other result returns silently and leaves the screen open.
     */
    private class MethodSetInfoCallBack extends DialogCallback<BaseEntity> {

        public MethodSetInfoCallBack(Activity context, String dialogTip) {
            super(context, dialogTip);
        }

        @Override
        public void onSuccess(BaseEntity result, Call call, Response response) {
            // A successful result refreshes the mine tab and closes this screen.
            if (result == null || result.errCode != BaseEntity.RESULT_OK) {
                return;
            }
            UIHelper.notifyTabMineRefresh(mContext);
            finish();
        }
    }


    /**
     * 个人资料设置头像 [user.setavatar]
     */
    private void requestSetAvatarUrl(String filePath) {
        // The filePath argument is not read; the upload uses the paths held in mSelectPaths.
        // onActivityResult fills that list with the single cropped file first.
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
        baseEncryptInfo.setCallback("user.setavatar");
        baseEncryptInfo.resetParams();
        //先进行图片压缩

        getLoader().unregisterListener();
        getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<String> onCompressImagePath) {
                // Only the first compressed file is uploaded, under the multipart field "icon".
                PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this).params("icon", new File(onCompressImagePath.get(0)));
                request.execute(new MethodCallBack(mActivity, "上传头像中..."));
            }
        });
        // Compression works on a copy of mSelectPaths, so a later change to that list does not
        // alter the batch in progress.
        ArrayList<String> tmp = new ArrayList<>();
        for (String path : mSelectPaths) {
            tmp.add(path);
        }
        getLoader().start(tmp);


    }


    /**
     * Upload callback. Any errCode of zero or less counts as success: the cached image at the old
     * avatar URL is evicted, the profile is reloaded, the avatar view is redrawn, and the mine tab
     * and AVATAR_CHANGED listeners are notified.
     */
    private class MethodCallBack extends DialogCallback<BaseEntity> {

        public MethodCallBack(Activity context, String dialogTip) {
            super(context, dialogTip);
        }

        @Override
        public void onSuccess(BaseEntity result, Call call, Response response) {
            if (result == null) {
                return;
            }
            if (result.errCode <= 0) {
                Fresco.evictFromCache(avatar);
                requestUrl();

                Fresco.loadAsCircle(avatarIV, avatar, DensityUtil.dip2px(mActivity, 70), DensityUtil.dip2px(mActivity, 70));
                UIHelper.notifyTabMineRefresh(mContext);
                Dispatcher.getDefault().post(DispatcherDataType.AVATAR_CHANGED);
            }
        }

        /**
         * Upload progress is not shown beyond the dialog opened by DialogCallback.
         */
        @Override
        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

        }
    }

    /**
     * Creates the compression loader lazily on first use and reuses it afterwards.
     */
    private ImageCompressLoader getLoader() {
        if (mLoader == null) {
            mLoader = new ImageCompressLoader(this);
        }
        return mLoader;
    }

    /**
     * Profile loader. On RESULT_OK it replaces re and redraws. On error it still calls setUser,
     * which redraws from whatever re already holds or sends a logged-out user to login.
     */
    private class MethodUserIndexCallBack extends CustomCallback<UserIndexEntity> {

        public MethodUserIndexCallBack(Activity context) {
            super(context);
        }

        @Override
        public void onSuccess(UserIndexEntity result, Call call, Response response) {
            if (result == null) {
                return;
            }
            if (result.errCode == BaseEntity.RESULT_OK) {
                re = result;
                setUser();
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);

            setUser();
        }
    }

    /**
     * 兴趣设置 [user.hobby_tag]
     */
    private void requestHobbyUrl() {

        // "ifcheck" is set to 1; the callback reads a per-item isSelect flag from the reply.
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
        baseEncryptInfo.setCallback("user.hobby_tag");
        baseEncryptInfo.resetParams();
        baseEncryptInfo.putParam("ifcheck", 1);
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).cacheMode(CacheMode.NO_CACHE).cacheKey("user.hobby_tag_" + baseEncryptInfo.getUid());

        request.execute(new MethodHobbyCallBack(mActivity));
    }

    /**
     * Builds the interest line from the tags flagged as selected. For example, items A (isSelect
     * 1), B (0) and C (1) give "A,C," and then "A,C" after the trailing comma is cut. With no tag
     * selected the existing text stays. Error code 1001 is passed to UIHelper.checkErrCode, and
     * the screen closes without a transition animation.
     */
    private class MethodHobbyCallBack extends CustomCallback<InterestTopicEntity> {

        public MethodHobbyCallBack(Activity context) {
            super(context);
        }

        @Override
        public void onSuccess(InterestTopicEntity result, Call call, Response response) {
            if (result == null) {
                return;
            }
            if (result.errCode == BaseEntity.RESULT_OK) {
                if (CheckUtil.isValidate(result.data.list)) {
                    String strInterest = "";
                    List<InterestTopicEntity.TopicItem> list = result.data.list;
                    for (InterestTopicEntity.TopicItem item : list) {
                        if (item.isSelect == 1) {
                            strInterest = strInterest + item.name + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(strInterest)) {
                        strInterest = strInterest.substring(0, strInterest.length() - 1);
                        interest.setText(strInterest);
                    }
                }
            } else if (result.errCode == 1001) {
                UIHelper.checkErrCode(result, PersonalEditActivity.this);
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Reports unsaved changes only for birthday and sex. It is false before a profile loads. It is
     * true when the stored birthday is null or differs, or when the sex differs: a stored sex of 1
     * with setSex 2 returns true. Signature edits are not counted.
     */
    public Boolean ifEdit() {
        if (re == null || re.data == null) {
            return false;
        } else if (re.data.birthday == null || !re.data.birthday.equals(setBirthday) || re.data.sex != setSex) {
            return true;
        }
        return false;
    }

    //修改资料未保存返回提示
    public void setFinish() {
        // With edits pending, a cancelable dialog asks before leaving. Confirm closes without
        // saving, and cancel keeps the screen. Without edits the screen closes at once.
        if (ifEdit()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MaterialAlertDialogStyle);
            dialog.setMessage(getResources().getString(R.string.mine_personal) + "有修改是否退出？")
                    .setCancelable(true)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create().show();
        } else {
            finish();
        }

    }

    /**
     * Social sharing client obtained in initComponents; the two Weixin methods below use it.
     */
    UMShareAPI mShareAPI = null;
    /**
     * Holds the cropped avatar path between the crop result and the upload. startAlbum replaces it
     * with an empty list.
     */
    private ArrayList<String> mSelectPaths = new ArrayList<>();//选中图片集合
    private ImageCompressLoader mLoader;

    public void doOauthVerify() {
        // Binding needs the client app to be installed, checked by package name; otherwise a toast
        // asks the user to install it.
        if (!SystemUtils.isInstalled(PersonalEditActivity.this, "com.tencent.mm")) {
            toast("请先安装微信~");
        } else {
            mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {

                    // Authorization only succeeds when a map comes back. It is followed by
                    // getPlatformInfo to read the account details needed for the bind request.
                    if (map != null) {
                        Log.i("user info1:" + map.keySet());
                        getPlatformInfo();

                    } else {
                        toast("微信绑定失败请重试");
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                    toast("微信绑定失败请重试");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int i) {
                    toast("微信绑定取消");
                }
            });
        }

    }

    public void getPlatformInfo() {
        mShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {

                // Each of the four account keys defaults to "" when missing, so the bind request
                // is still sent with blanks. A null map ends the flow without a message.
                if (map != null) {
                    Log.i("user info2:" + map.keySet());
                    String openid = "";
                    String nickname = "";
                    String unionid = "";
                    String headimgurl = "";
                    if (map.containsKey("openid")) {
                        openid = map.get("openid").toString();
                    }
                    if (map.containsKey("nickname")) {
                        nickname = map.get("nickname").toString();
                    }
                    if (map.containsKey("unionid")) {
                        unionid = map.get("unionid").toString();
                    }
                    if (map.containsKey("headimgurl")) {
                        headimgurl = map.get("headimgurl").toString();
                    }
                    requestWechatUrl(unionid, openid, nickname, headimgurl);
                }
            }


            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                toast("微信绑定失败请重试");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                toast("微信绑定取消");
            }
        });
    }

    private void requestWechatUrl(String unionid, String openid, String nickname, String headimgurl) {

        // Sends the account identifiers and profile fields from the platform to
        // "user.bind_wechat".
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(this);
        baseEncryptInfo.setCallback("user.bind_wechat");
        baseEncryptInfo.resetParams();
        baseEncryptInfo.putParam("unionid", unionid);
        baseEncryptInfo.putParam("openid", openid);
        baseEncryptInfo.putParam("nickname", nickname);
        baseEncryptInfo.putParam("headimgurl", headimgurl);
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);

        request.execute(new MethodWechatCallBack(mActivity, "绑定微信中..."));
    }

    private class MethodWechatCallBack extends DialogCallback<UserInfoEntity> {
        public MethodWechatCallBack(Activity context, String dialogTip) {
            super(context, dialogTip);
        }

        @Override
        public void onSuccess(UserInfoEntity result, Call call, Response response) {
            if (result == null) {
                return;
            }
            // After a successful bind the profile is reloaded, and setUser then shows the bound
            // name and sets is_bind_wechat.
            if (result.errCode == BaseEntity.RESULT_OK) {
                requestUrl();

            }
        }

    }

    @OnClick({R.id.avatar_rl, R.id.sex_rl, R.id.username_rl, R.id.birthday_rl, R.id.mobile_rl, R.id.signature_rl, R.id.wechat_username_rl, R.id.interest_rl, R.id.fish_top_right_title, R.id.qr_code_rl, R.id.address_rl, R.id.btn_personal_edit_complete})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.avatar_rl) {
            // Picking an avatar needs external storage write permission. A denial sends the user
            // to the app settings with an explanation string. When a rationale is due, the request
            // simply continues without showing one.
            Dexter.checkPermission(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    startAlbum();
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    PermissionsHelper.openSettingPermission(PersonalEditActivity.this, R.string.album_permission_request);
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } else if (id == R.id.sex_rl) {
            // The sheet highlights the current pending sex through setItemIndex. Each of the three
            // items writes its index into setSex and its label into the view; nothing is sent
            // until save.
            new CustomActionSheetDialog(this).builder().setTitle("选择性别")
                    .setCancelable(false).setCanceledOnTouchOutside(true)
                    .setItemIndex(setSex).addSheetItem(StringUtils.getSexArray()[0],
                    null, new CustomActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setSex = 0;
                            sex.setText(StringUtils.getSexArray()[0]);
                        }
                    }).addSheetItem(StringUtils.getSexArray()[1],
                    null, new CustomActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setSex = 1;
                            sex.setText(StringUtils.getSexArray()[1]);
                        }
                    }).addSheetItem(StringUtils.getSexArray()[2],
                    null, new CustomActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setSex = 2;
                            sex.setText(StringUtils.getSexArray()[2]);
                        }
                    }).show();

        } else if (id == R.id.birthday_rl) {
            pvTime.show();

        } else if (id == R.id.username_rl) {

                // Nickname and mobile editors open only while the server flags them as needed;
                // otherwise the rows ignore clicks.
                if (is_need_username != 0) {
                    Intent intent = new Intent(mContext, EditNickNameActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_NICK_NAME);
                }

        } else if (id == R.id.mobile_rl) {
                if (is_need_mobile != 0) {
                    Intent intent = new Intent(mContext, ActivateActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_MOBILE);
                }

        } else if (id == R.id.signature_rl) {
            // The signature editor receives the server's signature, sex and birthday. It does
            // nothing until a profile has loaded.
            if (re == null || re.data == null) {
                return;
            }
            Intent intent = new Intent(this, EditSignatureActivity.class);
            intent.putExtra("signature", re.data.signature);
            intent.putExtra("sex", re.data.sex);
            intent.putExtra("birthday", re.data.birthday);
            startActivityForResult(intent, REQUEST_CODE_EDIT_SIGNATURE);

        } else if (id == R.id.interest_rl) {
            Intent intent = new Intent(mContext, InterestTopicActivity.class);
            intent.putExtra("openInEdit", true);
            startActivityForResult(intent, REQUEST_CODE_EDIT_INTERESTE);

        } else if (id == R.id.fish_top_right_title) {
            // Saving without sex or birthday changes just closes the screen, so a changed
            // signature alone is not sent from here.
            if (ifEdit()) {
                requestSetUrl();
            } else {
                finish();
            }

        } else if (id == R.id.qr_code_rl) {
            Intent intent = new Intent(this, QrCodeActivity.class);
            intent.putExtra("b_qrcode", b_qrcode);
            startActivity(intent);
        } else if (id == R.id.wechat_username_rl) {
            // Rows already bound ignore clicks, so an account is bound once from this screen.
            if (is_bind_wechat == 0) {
                doOauthVerify();
            }
        } else if (id == R.id.address_rl) {
            Intent intent = new Intent(this, MineAddressActivity.class);
            startActivity(intent);
        } else if (id == R.id.btn_personal_edit_complete) {
            PersonalCompleteActivity.start(this);
        }

    }

    private void startAlbum() {
        //启动相册或者相机
        Intent intent = new Intent(mContext, PhotoImageSelectV2Activity.class);
        // A fresh empty selection and a maximum of 1 make the picker return a single image. The
        // result comes back under FISHPHOTOLOCAL_SPECIAL.
        mSelectPaths = new ArrayList<>();
        intent.putExtra("have_select_photos_list", mSelectPaths);
        intent.putExtra("mCurImageIndex", mSelectPaths.size());
        intent.putExtra("maxcount", 1);

        this.startActivityForResult(intent, FISHPHOTOLOCAL_SPECIAL);

    }

    private static final int FISHPHOTOLOCAL_SPECIAL = 6;

    private void handlePhotograph(Intent data) {

        // Camera shots are read from the fixed file "fish_photo0" in the app's image cache
        // directory; the returned intent is not consulted. With no cache directory the crop is
        // skipped.
        File fishImageCameraCacheDir = FishFileUtils.getCacheDirectory(mContext);
        if (fishImageCameraCacheDir != null) {
            File filePhotograph = new File(fishImageCameraCacheDir, "fish_photo0");
            Uri sourceUri = Uri.fromFile(filePhotograph);
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), SAMPLE_CROPPED_IMAGE_NAME + (System.currentTimeMillis() / 1000)));
            // Cropping locks a 15:10 aspect and caps output at 233 by 160 dp converted to pixels.
            // UCrop returns through onActivityResult with UCrop.REQUEST_CROP.
            UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(15, 10)
                    .withMaxResultSize(DensityUtil.dip2px(this, 233), DensityUtil.dip2px(this, 160))
                    .start(this);
        }
    }

    private void handlePhotoLocal(Intent data) {
        if (data != null) {
            // Duplicates are removed from the picker's list, then only the first path is cropped.
            ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");

            CollectionsUtils.removeDuplicate(selectPaths);
            Uri sourceUri = Uri.fromFile(new File(selectPaths.get(0)));
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), SAMPLE_CROPPED_IMAGE_NAME + (System.currentTimeMillis() / 1000)));
            UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(15, 10)
                    .withMaxResultSize(DensityUtil.dip2px(this, 233), DensityUtil.dip2px(this, 160))
                    .start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("PersonalEditActivity======requestCode=" + requestCode + "&=resultCode" + resultCode);

        // Results are handled in two passes, both only for RESULT_OK. This first pass routes
        // picker output to the camera or gallery crop path and sends the crop output to upload.
        switch (resultCode) {

            case RESULT_OK:

                if (requestCode == FISHPHOTOLOCAL_SPECIAL) {
                    // The picker sets "if_photohraph" when the image came from the camera, which
                    // decides where the source file is read from.
                    boolean if_photohraph = data.getBooleanExtra("if_photohraph", false);
                    if (if_photohraph) {
                        handlePhotograph(data);
                    } else {
                        handlePhotoLocal(data);
                    }
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        // The cropped file's path replaces the whole selection, so the upload
                        // sends exactly this one image.
                        if (mSelectPaths != null) {
                            mSelectPaths.clear();
                            String resultPath = UriUtils.getPathByUri(this, resultUri);
                            mSelectPaths.add(resultPath);
                            requestSetAvatarUrl(mSelectPaths.get(0));
                        }
                    } else {
                        toast("裁剪失败请重试~");
                    }
                }
                break;
        }

        // Second pass for the edit screens. A non-empty nickname or mobile clears its need flag,
        // hides the hint icon and refreshes the mine tab. An empty value only updates the text.
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case REQUEST_CODE_EDIT_NICK_NAME: {
                        String nickname = data.getStringExtra("nickname");
                        username.setText(nickname);
                        if (!TextUtils.isEmpty(nickname)) {
                            is_need_username = 0;
                            //隐藏提示图片
                            username_iv.setVisibility(View.GONE);
                            UIHelper.notifyTabMineRefresh(mContext);
                        }
                    }
                    break;
                    case REQUEST_CODE_EDIT_MOBILE: {
                        String mobileStr = data.getStringExtra("mobile");
                        mobile.setText(mobileStr);
                        if (!TextUtils.isEmpty(mobileStr)) {
                            is_need_mobile = 0;
                            //隐藏提示图片
                            mobile_iv.setVisibility(View.GONE);
                            UIHelper.notifyTabMineRefresh(mContext);
                        }
                    }
                    break;
                    case REQUEST_CODE_EDIT_SIGNATURE: {
                        String signatureForSet = data.getStringExtra("signature");
                        // The returned signature becomes pending and is sent with the next save.
                        setSignature = signatureForSet;
                        signature.setText(signatureForSet);
                    }
                    break;
                    case REQUEST_CODE_EDIT_INTERESTE: {
                        String strInterest = data.getStringExtra("interest");
                        // An empty interest result shows the "未设置" placeholder instead of a blank
                        // row.
                        if (TextUtils.isEmpty(strInterest)) {
                            strInterest = "未设置";
                        }
                        interest.setText(strInterest);
                    }
                    break;
                    // Request code 1018 reloads the whole profile from the server.
                    case 1018:
                        requestUrl();
                        break;
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
