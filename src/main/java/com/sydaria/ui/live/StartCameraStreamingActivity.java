/*
 * Collects a title, a category and an optional cover image for a new live broadcast. On start, it
 * checks permissions, validates the title and posts a request, first compressing the cover if one
 * was picked. If a share checkbox is ticked, it shares the server's share info before opening the
 * streaming screen with the returned stream json and live id. The five share checkboxes act as one
 * exclusive group through a shared listener that keeps shareType in step. The radio group keeps
 * tagid in step the same way. The picker result flows into mSelectPaths, whose first entry is
 * shown on the avatar view and sent as the cover.
 */
package com.sydaria.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.bean.live.LiveStatusEntity;
import com.sydaria.bean.search.StreamEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.photoselect.PhotoImageSelectV2Activity;
import com.sydaria.sqlite.model.UserModel;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.RegexUtils;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.utils.UserUtil;
import com.sydaria.widget.popwidget.TipsPopupWindow;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import okhttp3.Call;
import okhttp3.Response;

public class StartCameraStreamingActivity extends BaseFishActivity {
    @BindView(R.id.start)
    Button startBtn;
    @BindView(R.id.startlive_xscrollview)
    XScrollView mScrollView;
    @BindView(R.id.startlive_close)
    ImageButton colseImg;
    @BindView(R.id.startlive_titleTv)
    EditText titleEt;
    @BindView(R.id.startlive_avatar)
    SimpleDraweeView anchorImg;
    @BindView(R.id.startlive_grouptype)
    RadioGroup typeGroup;
    @BindView(R.id.startlive_typeeat)
    RadioButton typeeat;
    @BindView(R.id.startlive_typeplay)
    RadioButton typeplay;
    @BindView(R.id.startlive_sharegroup)
    LinearLayout shareGroup;
    @BindView(R.id.startlive_shareweixin)
    CheckBox weixinBtn;
    @BindView(R.id.startlive_sharecircle)
    CheckBox circleBtn;
    @BindView(R.id.startlive_shareweibo)
    CheckBox weiboBtn;
    @BindView(R.id.startlive_shareqq)
    CheckBox qqBtn;
    @BindView(R.id.startlive_sharezone)
    CheckBox zoneBtn;

    /**
     * Picked image paths. Only the first entry is used, both for the avatar preview and as the
     * uploaded cover.
     */
    ArrayList<String> mSelectPaths = new ArrayList<String>();
    /**
     * Share target code from 0 to 4 in checkbox order (weixin, circle, weibo, qq, zone), or -1
     * when no share box is ticked. onSuccess tests it against -1 to decide whether to share before
     * starting.
     */
    int shareType = -1;
    /**
     * Category sent as the tagid param: 1 for typeeat, 2 for typeplay.
     */
    int tagid = 1;
    protected TipsPopupWindow menuWindow;
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    public static final int FISHPHOTOLOCAL_SPECIAL = 6;
    private boolean isChangedCover;
    LiveStatusEntity statusEntity;
    private int targetWidth, targetHeight;

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate because Android applies a theme only to views
        // created after it is set.
        setTheme(R.style.FishAppTheme_Full_Overlay);
        super.onCreate(savedInstanceState);
        mScrollView.setPullLoadEnable(false);
        mScrollView.setPullRefreshEnable(false);

        // The avatar preview is decoded at 70dp square, converted to pixels for this screen's
        // density.
        int size = DensityUtil.dip2px(this, 70);
        targetWidth = targetHeight = size;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_startcamerastreaming;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        SoftInputUtils.hideKeyboardWhenTouchOutside(mScrollView);
    }

    @Override
    protected void initData() {

        // Any extra other than 2, including the missing-extra default of 0, falls to category 1.
        // For example, 5 becomes 1 with typeeat checked.
        tagid = getIntent().getIntExtra("tagid", 0);
        statusEntity = (LiveStatusEntity) getIntent().getSerializableExtra("statusEntity");

        // The radio buttons are checked before the group listener is attached, so that listener
        // does not run here, and tagid is set directly instead.
        if (tagid == 2) {
            typeplay.setChecked(true);
        } else {
            tagid = 1;
            typeeat.setChecked(true);
        }
        // The first server tag labels typeeat and the second labels typeplay, matching tagid 1 and
        // 2.
        if (CheckUtil.isValidate(statusEntity.data.tags)) {
            typeeat.setText(statusEntity.data.tags.get(0).tag);
            typeplay.setText(statusEntity.data.tags.get(1).tag);
        }
        UserModel model = UserUtil.getUserInfo(mContext);
        String avatar = model.getAvatar();
        // With no stored avatar, the view keeps whatever image the layout gives it until a cover
        // is picked.
        if (!StringUtils.isEmpty(avatar)) {
            Fresco.loadAsCircle(anchorImg, avatar, targetWidth, targetHeight);
        }

        typeGroup.setOnCheckedChangeListener(new OnCheckedChangeListenerImp());
        weixinBtn.setOnCheckedChangeListener(new OnCheckedShareChangeListenerImp());
        circleBtn.setOnCheckedChangeListener(new OnCheckedShareChangeListenerImp());
        weiboBtn.setOnCheckedChangeListener(new OnCheckedShareChangeListenerImp());
        qqBtn.setOnCheckedChangeListener(new OnCheckedShareChangeListenerImp());
        zoneBtn.setOnCheckedChangeListener(new OnCheckedShareChangeListenerImp());
    }

    @OnClick(R.id.start)
    public void clickBtnStart() {
        LivePermissionDialog.checkPermission(this, new LivePermissionDialog.OnPermissionListener() {
            @Override
            public void onGranted() {
                // The title is read when permission is granted, not when the button is tapped, so
                // it reflects the text at grant time.
                String title = titleEt.getText().toString();
                requestStartUrl(title, tagid);
            }
        });
    }

    /**
     * Records the cover event only if the picker was opened, then the start event, both keyed by
     * liveid, and opens the streaming screen with the server's stream json.
     */
    private void startLive(String json, int liveid) {
        if (isChangedCover) {
            UmengOnEvent.onEvent(StartCameraStreamingActivity.this, "q_live_cover", String.valueOf(liveid));
        }
        UmengOnEvent.onEvent(StartCameraStreamingActivity.this, "q_live_start", String.valueOf(liveid));
        Intent intent = new Intent(mContext, SWCameraStreamingActivity.class);
        intent.putExtra("key_intent_start_live", json);
        intent.putExtra("key_intent_live_id", liveid);
        startActivity(intent);
        // finish runs after the streaming screen is launched, so back from that screen does not
        // return to this form.
        finish();
    }

    @OnClick(R.id.startlive_close)
    public void clickColse() {
        finish();
    }

    @OnClick(R.id.startlive_avatar)
    public void clickAvatar() {
        startAlbum();
    }

    private void startAlbum() {
        // The flag is set as soon as the picker opens, even if the user then cancels.
        isChangedCover = true;
        Intent intent = new Intent(mContext, PhotoImageSelectV2Activity.class);
        // The picker opens with no selection at index 0, and the previous pick is kept until a
        // new one returns. maxcount 1 allows a single cover.
        if (mSelectPaths == null) {
            mSelectPaths = new ArrayList<String>();
        }
        ArrayList<String> pickerPaths = new ArrayList<String>();
        // The picker always receives an empty list and index 0, so it opens with nothing
        // preselected.
        intent.putExtra("have_select_photos_list", pickerPaths);
        intent.putExtra("mCurImageIndex", pickerPaths.size());
        intent.putExtra("maxcount", 1);
        startActivityForResult(intent, FISHPHOTOLOCAL_SPECIAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, not only the picker's, is passed to the share SDK so that it receives the
        // results of share screens launched by doShare.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && FISHPHOTOLOCAL_SPECIAL == requestCode) {
            boolean temp_if_photohraph = false;
            temp_if_photohraph = data.getBooleanExtra("if_photohraph", false);
            // The picker's if_photohraph flag picks between a camera shot and album paths. In both
            // cases the avatar preview is refreshed afterwards.
            if (temp_if_photohraph) { // 拍照选择
                handlePhotohgraph(data);
            } else { // 本地选择
                handlePhotoLocal(data);
            }
            refreshPreviewUI();
        }

    }

    /**
     * 从手机拍照得到图片
     */
    public void handlePhotohgraph(Intent data) {
        File cacheFile = FishFileUtils.getCacheDirectory(mContext);
        if (cacheFile != null) {
            // A camera shot is always read from the same cache file name. The selection becomes
            // that single path, and it stays as it was if no cache directory is available.
            File file = new java.io.File(cacheFile, "fish_photo0");
            mSelectPaths.clear();
            mSelectPaths.add(0, file.getPath());
        }
    }

    /**
     * 从本地相册选择得到图片
     */
    public void handlePhotoLocal(Intent data) {
        if (data != null) {
            ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");

            // The selection is replaced, not merged, with the de-duplicated picker result.
            mSelectPaths = removeDuplicate(selectPaths);
        }
    }


    private ImageCompressLoader mLoader;

    /**
     * A single loader is created lazily and reused for every start attempt. requestStartUrl swaps
     * its listener each time.
     */
    private ImageCompressLoader getLoader() {
        if (mLoader == null) {
            mLoader = new ImageCompressLoader(this);
        }
        return mLoader;
    }

    /**
     * 移除重复图片
     */
    public ArrayList<String> removeDuplicate(ArrayList<String> srcList) {
        // A LinkedHashSet keeps the first occurrence of each path in order. For example, [a, b, a,
        // c] becomes [a, b, c].
        return new ArrayList<String>(new LinkedHashSet<String>(srcList));
    }

    /**
     * 刷新预览UI
     */
    public void refreshPreviewUI() {
        if (mSelectPaths != null && mSelectPaths.size() > 0) {
            String uri = mSelectPaths.get(0);
            // The cached image for the path is evicted first, because a camera shot always reuses
            // the same file name and could otherwise show the previous shot.
            Fresco.evictFromCache(uri);
            Fresco.loadAsCircle(anchorImg, mSelectPaths.get(0), targetWidth, targetHeight);
        }
    }

    private void requestStartUrl(String title, int type) {
        // The empty check uses the raw title. The length check below uses it with blanks removed
        // and trimmed, so a title of spaces passes this check and fails the next one.
        if (StringUtils.isEmpty(title)) {
            toast("标题不能为空");
        } else {
            String noBlankTitle = RegexUtils.replaceBlank(title);
            int tvtitleContent = StringUtils.getWordCount(noBlankTitle.trim());

            // Counts are in getWordCount units: 1 to 7 or above 40 is rejected, while the prompts
            // speak of 4 and 20 characters. A count of 0, as for a title of only blanks, is also
            // rejected.
            if (tvtitleContent < 8) {
                toast("标题至少输入4个字");
                return;
            } else if (tvtitleContent > 40) {
                toast("标题最多只能输入20个字");
                return;
            }

            BaseEncryptInfo params = BaseEncryptInfo.getInstance(mContext);
            // live.new_live is set as the callback, and resetParams runs before the title and
            // tagid are put on the shared instance.
            params.setCallback("live.new_live");
            params.resetParams();
            params.putParam("title", noBlankTitle);
            params.putParam("tagid", type);

            if (mSelectPaths.size() > 0) {
                // The request is built now and captured by the compression listener, which
                // attaches the cover and sends it once compression finishes.
                final PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
                // The previous listener is removed first, so a compression from an earlier attempt
                // cannot send that attempt's request.
                getLoader().unregisterListener();
                getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {
                    @Override
                    public void onCompressSuccess(ArrayList<String> compressImagePaths) {
                        ApplyAddPic(request, compressImagePaths);
                    }
                });
                // The loader gets its own copy, so later changes to mSelectPaths do not affect the
                // running compression.
                ArrayList<String> tmp = new ArrayList<>();
                for (String path : mSelectPaths) {
                    tmp.add(path);
                }
                getLoader().start(tmp);

            } else {
                PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
                // With no cover picked, the request is sent at once without a cover_img part.
                request.execute(new MethodStartCallBack(this, "正在申请直播..."));
            }
        }

    }

    /**
     * 发布图片
     */
    private void ApplyAddPic(PostRequest request, ArrayList<String> compressImagePaths) {
        if (null != compressImagePaths && compressImagePaths.size() > 0) {
            // Only the first compressed path is sent, as cover_img. An empty or null result sends
            // the request without a cover.
            String[] mImages = compressImagePaths.toArray(new String[compressImagePaths.size()]);
            request.params("cover_img", new File(mImages[0]));
        }
        request.execute(new MethodStartCallBack(this, "正在申请直播..."));
    }

    /**
     * Shared by all five share checkboxes to keep at most one ticked. Ticking one sets its code,
     * shows its tip popup and unticks the others. Each untick calls back here with isChecked
     * false, but shareType stays because a box is still ticked.
     */
    private class OnCheckedShareChangeListenerImp implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Boxes are matched by view id, so each box needs a distinct id.
            if (isChecked) {
                if (weixinBtn.getId() == compoundButton.getId()) {
                    shareType = 0;
                    loadShareView(weixinBtn, "跳转至微信分享");
                    circleBtn.setChecked(false);
                    weiboBtn.setChecked(false);
                    qqBtn.setChecked(false);
                    zoneBtn.setChecked(false);
                } else if (circleBtn.getId() == compoundButton.getId()) {
                    shareType = 1;
                    loadShareView(circleBtn, "跳转至朋友圈分享");
                    weixinBtn.setChecked(false);
                    weiboBtn.setChecked(false);
                    qqBtn.setChecked(false);
                    zoneBtn.setChecked(false);
                } else if (weiboBtn.getId() == compoundButton.getId()) {
                    shareType = 2;
                    weixinBtn.setChecked(false);
                    circleBtn.setChecked(false);
                    qqBtn.setChecked(false);
                    zoneBtn.setChecked(false);
                    loadShareView(weiboBtn, "跳转至微博分享");
                } else if (qqBtn.getId() == compoundButton.getId()) {
                    shareType = 3;
                    weixinBtn.setChecked(false);
                    circleBtn.setChecked(false);
                    weiboBtn.setChecked(false);
                    zoneBtn.setChecked(false);
                    loadShareView(qqBtn, "跳转至QQ分享");
                } else if (zoneBtn.getId() == compoundButton.getId()) {
                    shareType = 4;
                    weixinBtn.setChecked(false);
                    circleBtn.setChecked(false);
                    weiboBtn.setChecked(false);
                    qqBtn.setChecked(false);
                    loadShareView(zoneBtn, "跳转至QQ空间分享");
                }
            } else if (!weixinBtn.isChecked() && !circleBtn.isChecked() && !weiboBtn.isChecked()
                    && !qqBtn.isChecked() && !zoneBtn.isChecked()) {
                // Runs only when no box remains checked, not when another box was checked.
                shareType = -1;
            }
        }
    }

    /**
     * Other ids, such as -1 when the group is cleared, leave tagid unchanged.
     */
    private class OnCheckedChangeListenerImp implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (typeeat.getId() == checkedId) {
                tagid = 1;
            } else if (typeplay.getId() == checkedId) {
                tagid = 2;
            }
        }
    }

    private void loadShareView(CheckBox v, String title) {
        // A new popup is made on every tick, anchored to the ticked box, and menuWindow keeps only
        // the latest one.
        menuWindow = new TipsPopupWindow(this);
        menuWindow.showView(v);
        menuWindow.setTitle(title);
    }

    /**
     * Handles the start response behind a loading dialog. With data, it either shares first or
     * opens the stream. Without data, it shows the server's error message if there is one, and a
     * default failure layout otherwise.
     */
    private class MethodStartCallBack extends DialogCallback<StreamEntity> {

        public MethodStartCallBack(Activity activity, String message) {
            super(activity, message);
        }

        @Override
        public void onSuccess(final StreamEntity mresult, Call call, Response response) {
            hideLoadingBar();
            if (mresult != null && mresult.data != null) {
                // shareType is read when the response arrives, so ticking or unticking a box while
                // waiting changes which path runs.
                if (shareType != -1) {
                    doShare(mresult);
                } else {
                    startLive(mresult.data.json_str, mresult.data.liveid);
                }
            } else {
                if (mresult != null && !TextUtils.isEmpty(mresult.errMessage)) {
                    showFailLayout(mresult.errMessage);
                } else {
                    showFailLayout();
                }
            }
        }

    }

    /**
     * 自定义分享事件
     */
    private void doShare(final StreamEntity streamEntity) {
        if (streamEntity != null && null != streamEntity.data && null != streamEntity.data.share_info) {
            final StreamEntity.Share shareInfo = streamEntity.data.share_info;
            // All four outcomes (success, cancel, failure and platform not installed) open the
            // stream, so a failed share never blocks the broadcast.
            UmengShareUtil.doShareByTypeBack(mActivity, shareType, shareInfo.share_title, shareInfo.share_circle, shareInfo.share_content, shareInfo.share_url,
                    shareInfo.share_img, new UmengShareUtil.ShareResultAdapter() {
                        @Override
                        public void shareSuccess() {
                            startLive(streamEntity.data.json_str, streamEntity.data.liveid);
                        }

                        @Override
                        public void shareCancel() {
                            startLive(streamEntity.data.json_str, streamEntity.data.liveid);
                        }

                        @Override
                        public void shareFailure() {
                            startLive(streamEntity.data.json_str, streamEntity.data.liveid);
                        }

                        @Override
                        public void sharePlatformNotInstalled() {
                            startLive(streamEntity.data.json_str, streamEntity.data.liveid);
                        }
                    });
        } else {
            // When the response has no share info, a toast is shown and the stream still opens.
            toast("暂无信息可分享");
            startLive(streamEntity.data.json_str, streamEntity.data.liveid);
        }
    }

}
