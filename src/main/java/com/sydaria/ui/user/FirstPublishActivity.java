/*
 * Runs the profile-completion screen, where a user sets an avatar, a nickname and interest tags.
 * On start it fetches the current profile and shows an avatar, which is the intent's WeChat
 * avatar, the server avatar or a default. It also shows the tags as toggleable chips and locks the
 * name field when the server already has a name. Picking an avatar checks storage permission,
 * opens the photo picker for one image and crops it with UCrop; the crop result becomes both
 * mSelectPaths[0] and icon. Submitting validates the input and posts the tags and name, either
 * with the WeChat avatar file, with no file, or with a compressed copy of the crop. On success it
 * refreshes the stored user info, may show the welfare dialog, broadcasts USER_INFO_CHANGED and
 * finishes with RESULT_OK.
 */
package com.sydaria.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.FirstPublishEntity;
import com.sydaria.bean.UserInfoEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.photoselect.PhotoImageSelectV2Activity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.AccountUtil;
import com.sydaria.utils.CollectionsUtils;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UriUtils;
import com.sydaria.utils.UserUtil;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.permission.PermissionsHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * 完善个人资料页（头像、昵称）
 */
public class FirstPublishActivity extends BaseFishActivity {

    @BindView(R.id.avatar)
    SimpleDraweeView avatarIv;
    @BindView(R.id.avatar_tv)
    TextView avatar_tv;
    @BindView(R.id.register_complete)
    Button regTagBtn;
    @BindView(R.id.username)
    EditText usernameEt;

    /**
     * Server tags; chip clicks flip each item's isSelect in place and jsonParmas reads those flags
     * at submit.
     */
    List<FirstPublishEntity.Tag> mTagList;
    /**
     * Server avatar URL, loaded again after a successful submit.
     */
    String avatarUrl;
    /**
     * Intent extra used both as an image URL for Fresco and as a file path for the upload.
     */
    private String wxAvatar;
    String setUsername;
    /**
     * Starts at 1 so an avatar is required until fetchData stores the server's value.
     */
    int if_upload = 1;
    /**
     * Null means no avatar chosen yet; set to wxAvatar in fetchData or to the cropped path in
     * onActivityResult.
     */
    String icon = null;
    private static final int FISHPHOTOLOCAL_SPECIAL = 6;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Holds at most one path, because each crop result clears it and adds one; empty means the
     * user has not picked a photo.
     */
    private ArrayList<String> mSelectPaths = new ArrayList<>();
    private ImageCompressLoader mLoader;
    /**
     * Both are set to the same 70dp size in pixels, so the avatar circle is square.
     */
    private int targetHeight, targetWidht;
    private boolean mHaveToShowNewComeWelfare;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_first_publish;
    }

    @Override
    public String getTopTitle() {
        return "完善个人资料";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        wxAvatar = getIntent().getStringExtra("wxAvatar");
        mHaveToShowNewComeWelfare = getIntent().getBooleanExtra("haveToShowNewComeWelfare", false);
        targetWidht = targetHeight = DensityUtil.dip2px(this, 70);
        avatarIv.setImageURI(SystemUtils.parseUriFromResId(R.drawable.ic_add_default));
    }

    @Override
    protected void initData() {
        requestUrl();
    }

    /**
     * 请求一开始的个人资料数据
     */
    private void requestUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        // Sets the call name on the BaseEncryptInfo instance and clears its parameters; the GET
        // itself adds no parameters here.
        encryptInfo.setCallback("user.first_post");
        encryptInfo.resetParams();
        OkGo.get(url).tag(this).execute(new CustomCallback<FirstPublishEntity>(this) {
            @Override
            public void onSuccess(FirstPublishEntity result, Call call, Response response) {
                FirstPublishActivity.this.hideLoadingBar();
                if (result != null && result.data != null) {
                    // Any exception from parsing, such as a null tag list, is logged rather than
                    // thrown, so the screen may stay partly filled.
                    try {
                        fetchData(result);
                    } catch (Exception e) {
                        Log.e(e.getMessage(), e);
                    }
                }
            }
        });
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void fetchData(FirstPublishEntity result) throws Exception {
        avatarUrl = result.data.avatar;
        // When if_upload is 1, the WeChat avatar wins over the server avatar; icon is set only in
        // that case, so with no WeChat avatar the user must still pick one. Any other if_upload
        // shows the default image.
        if (result.data.if_upload == 1) {
            if (!TextUtils.isEmpty(wxAvatar)) {
                icon = wxAvatar;  //组织一次数据，如果用户编辑资料的时候没有修改头像，提交的是原来头像
                Fresco.loadAsCircle(avatarIv, wxAvatar, targetWidht, targetHeight);
            } else {
                Fresco.loadAsCircle(avatarIv, avatarUrl, R.drawable.ic_add_default, targetWidht, targetWidht);
            }
        } else {
            Fresco.loadAsCircle(avatarIv, R.drawable.ic_add_default, targetWidht, targetWidht);
        }
        // A server-supplied name makes the field read-only by removing the cursor and both kinds
        // of focus.
        if (!TextUtils.isEmpty(result.data.username)) {
            setUsername = result.data.username;
            usernameEt.setText(result.data.username);
            usernameEt.setCursorVisible(false);
            usernameEt.setFocusable(false);
            usernameEt.setFocusableInTouchMode(false);
        }
        // Stored after the avatar branch above, which reads result.data.if_upload directly, so the
        // order does not matter there.
        if_upload = result.data.if_upload; //这个参数值是用来判断用户提交时是否必须选择头像的
        showTagContainer(result.data.tags);
    }

    /**
     * 显示用户关注标签
     *
     * @param list
     */
    private void showTagContainer(List<FirstPublishEntity.Tag> list) {
        // Keeps the same list, not a copy, so the click handlers below change the items that
        // jsonParmas later serializes.
        mTagList = list;
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            FirstPublishEntity.Tag item = list.get(i);
            // Each call appends new chips to the container, so a second call would duplicate them.
            final LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.widget_item_first_tag, null);
            TextView tag = (TextView) view.findViewById(R.id.selecttag_tv);
            findLinearLayoutById(R.id.ll_first_publish_tags).addView(view);
            tag.setText(item.name);
            // Only isSelect == 1 gets the selected style; any other value is shown unselected.
            if (item.isSelect == 1) {
                UIHelper.setCodeTag(1, tag, mContext);
            } else {
                UIHelper.setCodeTag(0, tag, mContext);
            }
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle sets isSelect to 0 only when it is 1, so any other starting value
                    // becomes 1 on the first click.
                    if (mTagList.get(index).isSelect == 1) {
                        mTagList.get(index).isSelect = 0;
                        UIHelper.setCodeTag(0, tag, mContext);
                    } else {
                        mTagList.get(index).isSelect = 1;
                        UIHelper.setCodeTag(1, tag, mContext);
                    }
                }
            });
        }
    }


    /**
     * 提交头像、昵称、关注标签
     */
    @OnClick(R.id.register_complete)
    public void doComplete() {
        requestFirstUrl();
    }

    private void requestFirstUrl() {
        String username = usernameEt.getText().toString();
        // The avatar check runs first and applies only when if_upload is 1; for example, if_upload
        // 0 with icon null passes straight to the name check.
        if (icon == null && if_upload == 1) {
            toast("请选择头像");
        } else if (TextUtils.isEmpty(username)) {
            toast("请输入您的昵称");
        } else {
            UIHelper.hideSoftInputMode(usernameEt, this, true);
            // Re-enabled only in MethodCallBack.onSuccess.
            regTagBtn.setEnabled(false); // 禁止重复点击
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("user.save_first_post");
            encryptInfo.resetParams();
            // The tag value is the JSON array text from jsonParmas, or an empty string when there
            // are no tags.
            encryptInfo.putParam("tag", jsonParmas(mTagList));
            encryptInfo.putParam("username", username);
            // The WeChat avatar is sent only when no cropped photo exists. With neither, the
            // request carries no icon. A cropped photo is compressed first and sent from the
            // listener below.
            if (!TextUtils.isEmpty(wxAvatar) && mSelectPaths.size() == 0) {
                OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this).params("icon", new File(wxAvatar)).execute(new MethodCallBack(this, "上传资料中..."));
            } else if (mSelectPaths.size() == 0) {
                OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new MethodCallBack(this, "上传资料中..."));
            } else {
                // Drops any listener left from an earlier submit before installing this one,
                // because the loader is shared across submits.
                getLoader().unregisterListener();
                getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {
                    @Override
                    public void onCompressSuccess(ArrayList<String> compressImagePaths) {
                        // An empty compression result sends nothing and only shows a toast.
                        if (compressImagePaths != null && compressImagePaths.size() != 0) {
                            OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this).params("icon", new File(compressImagePaths.get(0))).
                                    execute(new MethodCallBack(FirstPublishActivity.this, "上传资料中..."));
                        } else {
                            Logger.e("上传头像失败，请重试~");
                            FirstPublishActivity.this.toast("请选择头像");
                        }
                    }
                });
                // Hands the loader a separate list, so a later crop that refills mSelectPaths does
                // not change the list being compressed.
                ArrayList<String> tmp = new ArrayList<>();
                for (String str : mSelectPaths) {
                    tmp.add(str);
                }
                getLoader().start(tmp);
            }
        }
    }

    /**
     * Created lazily and then reused, so every submit swaps listeners on the same loader.
     */
    private ImageCompressLoader getLoader() {
        if (mLoader == null) {
            mLoader = new ImageCompressLoader(this);
        }
        return mLoader;
    }

    /**
     * Shows its message as a dialog during the request. An errCode of zero or less counts as
     * success and leads to editUser; a positive code keeps the user on the screen with the button
     * enabled.
     */
    private class MethodCallBack extends DialogCallback<BaseEntity> {
        public MethodCallBack(Activity activity, String msg) {
            super(activity, msg);
        }

        @Override
        public void onSuccess(BaseEntity result, Call call, Response response) {
            regTagBtn.setEnabled(true);
            if (result != null) {
                if (result.errCode <= 0) {
                    editUser();
                }
            }
        }
    }

    //修改信息并返回到个人中心
    public void editUser() {
        String username = usernameEt.getText().toString();
        // Eviction comes before the reload so the new avatar is fetched rather than taken from the
        // cache.
        Fresco.evictFromCache(avatarUrl); // 否则提交修改头像后，不更新本地显示头像
        Fresco.loadAsCircle(avatarIv, avatarUrl, targetWidht, targetWidht);
        // With a non-empty name, reads the stored UserInfoEntity and writes it back through both
        // AccountUtil and UserUtil.
        if (!TextUtils.isEmpty(username)) {
            UserInfoEntity result = AccountUtil.getUserInfoEntity(mContext);
            AccountUtil.saveAccountInfo(mContext, result);
            UserUtil.saveUserInfo(result, mContext);
        }
        UIHelper.notifyTabMineRefresh(mContext);  //通知刷新“我的”
        // When the welfare dialog is shown, finishing waits for its dismissal.
        if (mHaveToShowNewComeWelfare) {
            NewComeWelfareDialog dialog = new NewComeWelfareDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    afterCompleteInfo();
                }
            });
            dialog.show();
        } else {
            afterCompleteInfo();
        }
    }

    /**
     * setResult comes before finish so the caller receives RESULT_OK.
     */
    private void afterCompleteInfo() {
        Dispatcher.getDefault().post(DispatcherDataType.USER_INFO_CHANGED);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private String jsonParmas(List<FirstPublishEntity.Tag> data) {
        String json = "";
        // Validity is checked on mTagList but the loop runs over data, which is the same list at
        // the only call site. For example, three tags with isSelect 1, 0, 1 give an array holding
        // the first and third tagid.
        if (CheckUtil.isValidate(mTagList)) {
            JSONArray jsonArray = new JSONArray();
            for (FirstPublishEntity.Tag item : data) {
                if (item.isSelect == 1) {
                    jsonArray.put(item.tagid);
                }
            }
            json = jsonArray.toString();
        }
        return json;
    }

    /**
     * 选择照片
     */
    @OnClick({R.id.avatar, R.id.avatar_tv})
    public void selectAvatar() {
        // Granted opens the album, denied sends the user to the settings prompt, and a rationale
        // request simply continues with the system request.
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                startAlbum();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                PermissionsHelper.openSettingPermission(FirstPublishActivity.this, R.string.album_permission_request);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void startAlbum() {
        Intent intent = new Intent(mContext, PhotoImageSelectV2Activity.class);
        // Opens the picker with nothing preselected, index 0, and a limit of one photo.
        ArrayList<String> preselected = new ArrayList<>();
        intent.putExtra("have_select_photos_list", preselected);
        intent.putExtra("mCurImageIndex", preselected.size());
        intent.putExtra("maxcount", 1);
        startActivityForResult(intent, FISHPHOTOLOCAL_SPECIAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A picker result goes to cropping, and the crop result
        // then updates the avatar.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FISHPHOTOLOCAL_SPECIAL) {
                // The picker's "if_photohraph" flag picks the camera path over the gallery path.
                boolean if_photo = data.getBooleanExtra("if_photohraph", false);
                if (if_photo) {
                    handlePhotograph(data);
                } else {
                    handlePhotoLocal(data);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    if (mSelectPaths != null) {
                        // Replaces any earlier pick, so mSelectPaths never holds more than one
                        // path and icon matches it.
                        mSelectPaths.clear();
                        mSelectPaths.add(UriUtils.getPathByUri(this, resultUri));
                        icon = mSelectPaths.get(0);
                        Fresco.load(avatarIv, icon, 70, 70);
                    }
                } else {
                    toast("裁剪失败请重试~");
                }
            }
        }
    }

    /**
     * 拍照
     *
     * @param data
     */
    private void handlePhotograph(Intent data) {
        // The camera photo is read from the fixed file "fish_photo0" in the cache directory, not
        // from the intent. With no cache directory the method returns without cropping.
        File file;
        File externalCacheDir = FishFileUtils.getCacheDirectory(mContext);
        if (externalCacheDir != null) {
            file = new File(externalCacheDir, "fish_photo0");
        } else {
            return;
        }
        Uri sourceUri = Uri.fromFile(file);
        // The crop target name ends in the current time in seconds, so crops made within the same
        // second reuse one file.
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), SAMPLE_CROPPED_IMAGE_NAME +
                (System.currentTimeMillis() / 1000)));
        // Crops to a 15:10 ratio with the output capped at 233 by 160 dp.
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(15, 10)
                .withMaxResultSize(DensityUtil.dip2px(this, 233), DensityUtil.dip2px(this, 160))
                .start(this);
    }

    /**
     * 从相册中选择照片
     *
     * @param data
     */
    private void handlePhotoLocal(Intent data) {
        if (data != null) {
            // Duplicates are removed and only the first path is cropped; a null intent does
            // nothing.
            ArrayList<String> selectPaths = ((ArrayList<String>) data.getSerializableExtra("select_photos_path"));
            CollectionsUtils.removeDuplicate(selectPaths);
            Uri sourceUri = Uri.fromFile(new File(selectPaths.get(0)));
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), SAMPLE_CROPPED_IMAGE_NAME +
                    (System.currentTimeMillis() / 1000)));
            UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(15, 10)
                    .withMaxResultSize(DensityUtil.dip2px(this, 233), DensityUtil.dip2px(this, 160))
                    .start(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with back also broadcasts USER_INFO_CHANGED, after the default back handling.
        Dispatcher.getDefault().post(DispatcherDataType.USER_INFO_CHANGED);
    }
}
