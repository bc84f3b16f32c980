/*
 * Runs the screen for creating a live broadcast or, when an item arrives in the intent, editing
 * one. The user enters a title, a description and a reporter, picks a start time that is not
 * before now, and chooses one cover photo. The cover goes through the photo picker, then a UCrop
 * crop, then the preview. On submit the input is checked and the shared BaseEncryptInfo gets
 * either the new-live or the update-live callback plus the fields. The cover list is then
 * compressed, and the compressed cover is attached to an OkGo POST. The liveItem field decides
 * create versus edit at each step, and mSelectPaths carries the cover path from the crop result to
 * the upload.
 */
package com.sydaria.ui.liveV2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.NetUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.bean.StatusEntity;
import com.sydaria.bean.live.LiveItem;
import com.sydaria.bean.live.LiveV2InfoEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.photoselect.PhotoImageSelectV2Activity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.community.BitmapDecodeLoader;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.Functions;
import com.sydaria.utils.MyTimeUtils;
import com.sydaria.utils.StorageUtils;
import com.sydaria.utils.UriUtils;
import com.sydaria.widget.dialog.TimePickerDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class CreateLiveActivity extends BaseFishActivity {
    public static final int FISHPHOTOLOCAL_SPECIAL = 6;
    @BindView(R.id.btn_createlive)
    Button createBtn;
    @BindView(R.id.createlive_xscrollview)
    XScrollView createlive_xscrollview;
    @BindView(R.id.createlive_img)
    SimpleDraweeView createImg;
    @BindView(R.id.createlive_cameralin)
    LinearLayout cameralin;
    @BindView(R.id.createlive_titleEt)
    EditText titleEt;
    @BindView(R.id.createlive_introduceEt)
    EditText liveintroduceEt;
    @BindView(R.id.createlive_livemenberEt)
    EditText memberEt;
    @BindView(R.id.createlive_startTimeTv)
    TextView startTimeTv;
    /**
     * Holds the current cover path. The crop result clears it before adding, so it keeps at most
     * one entry, and the upload reads from it.
     */
    ArrayList<String> mSelectPaths = new ArrayList<String>();
    /**
     * Non-null means edit mode. It is read from the intent in initData and checked by the button
     * highlighting, the validation, the choice of request callback and the success handling.
     */
    LiveV2InfoEntity.LiveV2InfoDetailEntity liveItem;
    /**
     * Start time as text in "yyyy-MM-dd HH:mm" form, set from the existing item or from the
     * picker. While it is null or empty, gettime sends stime as an empty string.
     */
    String startTime;
    private String file = StorageUtils.getInstance().getImageDir().getAbsolutePath() + File.separator + "temp";
    public static final int CROP = 7;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    public static void start(Activity context, LiveItem liveItem) {
        Intent starter = new Intent(context, CreateLiveActivity.class);
        starter.putExtra("liveItem", liveItem);
        // Callers that wait for the RESULT_OK set after a successful save must match on request
        // code UPDATELIVE.
        context.startActivityForResult(starter, FishKey.UPDATELIVE);
    }

    @Override
    public String getTopTitle() {
        return "新建直播  ";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_createlive;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setReturnBtnEnable(true);

        // Turns off both pull-to-refresh and load-more, so the scroll view only scrolls the form.
        createlive_xscrollview.setPullLoadEnable(false);
        createlive_xscrollview.setPullRefreshEnable(false);
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable ea = titleEt.getText();
                // Lights the submit button only in create mode, once both a title and a cover
                // exist. refreshPreviewUI makes the same check from the cover side, so the order
                // in which the user fills them does not matter.
                if (ea.length() > 0 && mSelectPaths.size() > 0 && liveItem == null) {
                    createBtn.setBackgroundResource(R.drawable.btn_blue_ligh);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A null extra leaves the screen in create mode with empty fields.
        liveItem = (LiveV2InfoEntity.LiveV2InfoDetailEntity) getIntent().getSerializableExtra("liveItem");
        if (liveItem != null) {
            // In edit mode the button is lit at once, because checkApply does not require a new
            // cover when liveItem is set.
            createBtn.setBackgroundResource(R.drawable.btn_blue_ligh);
            if (!StringUtils.isEmpty(liveItem.title)) {
                titleEt.setText(liveItem.title);
                titleEt.setSelection(liveItem.title.length());
            }
            if (!StringUtils.isEmpty(liveItem.descrip)) {
                liveintroduceEt.setText(liveItem.descrip);
                liveintroduceEt.setSelection(liveItem.descrip.length());
            }
            if (!StringUtils.isEmpty(liveItem.reporter)) {
                memberEt.setText(liveItem.reporter);
                memberEt.setSelection(liveItem.reporter.length());
            }
            // Stores the timestamp as text in the same pattern gettime parses, so an unchanged
            // time goes back to the server as a timestamp again. The label uses its own display
            // format through showLiveTime.
            startTime = MyTimeUtils.convertTimeStamp2Str(liveItem.stime, "yyyy-MM-dd HH:mm");
            startTimeTv.setText(StringUtils.showLiveTime(liveItem.stime, null));

            if (!StringUtils.isEmpty(liveItem.thumb)) {
                // Hides the camera placeholder and loads the existing cover from its address at
                // 233 by 160 dp converted to pixels.
                cameralin.setVisibility(View.GONE);
                createImg.setVisibility(View.VISIBLE);
                Fresco.load(createImg, liveItem.thumb.toString(), DensityUtil.dip2px(this, 233), DensityUtil.dip2px(this, 160));
            }
        }

    }

    @OnClick(R.id.btn_createlive)
    public void clickBtnApply() {
        String title = titleEt.getText().toString();
        String introduceEt = liveintroduceEt.getText().toString();
        String menbers = memberEt.getText().toString();


        // checkApply also drops fast repeated taps, so one quick double tap cannot send two
        // requests.
        if (checkApply(title, introduceEt)) {
            requestApplyUrl(title, introduceEt, menbers);
        }
    }

    @OnClick(R.id.createlive_startTimeTv)
    public void clickSelectTime() {
        TimePickerDialog mTimePickerDialog = new TimePickerDialog(mActivity);
        mTimePickerDialog.setDialogMode(1);
        mTimePickerDialog.show();
        mTimePickerDialog.setTimePickListener(new TimePickerDialog.OnTimePickListener() {
            @Override
            public void onClick(int year, int month, int day, String hour, String minute) {
                // Month and day are joined as plain ints, so a 3 and a 7 give "-3-7". Converting
                // to a timestamp and back yields text in the pattern for comparing with the
                // current time, while the joined text is what gets stored and shown.
                String time = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                String cstime = MyTimeUtils.convertStr2TimeStamp(time, "yyyy-MM-dd HH:mm");
                String ctime = MyTimeUtils.getCurrentTimeStr("yyyy-MM-dd HH:mm");
                // A negative compareTime result, the chosen time sorting before now, shows a toast
                // and leaves startTime as it was.
                if (MyTimeUtils.compareTime(MyTimeUtils.convertTimeStamp2Str(cstime, "yyyy-MM-dd HH:mm"), ctime) < 0) {
                    toast("请选择大于现在时刻的时间~");
                } else {
                    startTime = time;
                    startTimeTv.setText(startTime);
                }
            }
        });
    }

    /* 图片加载器 */
    private ImageCompressLoader mLoader;

    /**
     * Created on first use and then reused, so the listener swap in requestApplyUrl always acts on
     * the same loader.
     */
    private ImageCompressLoader getLoader() {
        if (mLoader == null) {
            mLoader = new ImageCompressLoader(this);
        }
        return mLoader;
    }

    /**
     * Returns true only if the tap is not a fast repeat, the title and description are non-empty,
     * there is a cover or an item is being edited, and the network check passes. The first failing
     * check stops the rest, and the keyboard is hidden before any check runs.
     */
    private boolean checkApply(String phoneNum, String introduceEt) {
        if (!UIHelper.isFastClick()) {
            UIHelper.hideSoftInputMode(titleEt, this, true);
            if (StringUtils.isEmpty(phoneNum)) {
                toast("请输入30字以内的直播标题");
                return false;
            }
            if (StringUtils.isEmpty(introduceEt)) {
                toast("请输入有关直播的描述");
                return false;
            }
            if (!CheckUtil.isValidate(mSelectPaths) && liveItem == null) {
                toast("请添加一张直播封面~");
                return false;
            }

            if (!NetUtil.checkNet(this, true)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @OnClick(R.id.createlive_cameralin)
    public void clickCameralin() {
        startAlbum();
    }

    @OnClick(R.id.createlive_img)
    public void clickImg() {
        startAlbum();
    }

    /**
     * A new empty list is passed to the picker before launching. The picker therefore starts with
     * nothing preselected, at index 0, and allows one photo. If the picker or crop is then
     * cancelled, mSelectPaths keeps the cover chosen earlier.
     */
    private void startAlbum() {
        Intent intent = new Intent(mContext, PhotoImageSelectV2Activity.class);
        ArrayList<String> preselected = new ArrayList<String>();
        intent.putExtra("have_select_photos_list", preselected);
        intent.putExtra("mCurImageIndex", preselected.size());
        intent.putExtra("maxcount", 1);
        startActivityForResult(intent, FISHPHOTOLOCAL_SPECIAL);
    }

    protected Bitmap mImages;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == FISHPHOTOLOCAL_SPECIAL) {
            // The picker reports a camera shot with the if_photohraph flag. Camera shots are
            // cropped from a fixed cache file, gallery picks from the path the picker returns.
            if (data.getBooleanExtra("if_photohraph", false)) {
                handlePhotohraph(data);
            } else {
                handlePhotoLocal(data);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                // Clearing first means a second pick replaces the cover instead of adding to it.
                mSelectPaths.clear();
                mSelectPaths.add(UriUtils.getPathByUri(this, resultUri));
                refreshPreviewUI();
            } else {
                toast("裁剪失败请重试~");
            }
        }
    }

    private BitmapDecodeLoader mDecodeLoader;

    public void handlePhotohraph(Intent data) {
        File cacheFile = FishFileUtils.getCacheDirectory(mContext);
        if (cacheFile != null) {
            // The camera image is read from fish_photo0 in the cache directory; the intent data is
            // not used. If the cache directory is null, no crop starts.
            File file = new File(cacheFile, "fish_photo" + 0);
            Uri sourceUri = Uri.fromFile(file);
            // The output name ends in the current time in whole seconds, so two crops made within
            // the same second write to the same file.
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(),
                    SAMPLE_CROPPED_IMAGE_NAME + (System.currentTimeMillis() / 1000)));
            // Crops to a 15:10 frame and caps the output at 233 by 160 dp in pixels, the same size
            // used to load an existing cover.
            UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(15, 10)
                    .withMaxResultSize(DensityUtil.dip2px(this, 233), DensityUtil.dip2px(this, 160))
                    .start(this);
        }
    }

    public void handlePhotoLocal(Intent data) {
        if (data != null) {
            ArrayList<String> selectPaths = (ArrayList<String>) data
                    .getSerializableExtra("select_photos_path");
            // Only the first path is cropped after duplicates are removed, which matches the limit
            // of one photo set in startAlbum.
            selectPaths = removeDuplicate(selectPaths);

            Uri sourceUri = Uri.fromFile(new File(selectPaths.get(0)));
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(),
                    SAMPLE_CROPPED_IMAGE_NAME + (System.currentTimeMillis() / 1000)));
            UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(15, 10)
                    .withMaxResultSize(DensityUtil.dip2px(this, 233), DensityUtil.dip2px(this, 160))
                    .start(this);
        }
    }

    /**
     * Keeps the first occurrence of each path in its original order; for example ["a", "b", "a"]
     * becomes ["a", "b"].
     */
    public ArrayList<String> removeDuplicate(ArrayList<String> srcList) {
        Set<String> tset = new LinkedHashSet(srcList);
        return new ArrayList<String>(tset);
    }

    public void refreshPreviewUI() {
        if (mSelectPaths != null && mSelectPaths.size() > 0) {
            cameralin.setVisibility(View.GONE);
            createImg.setVisibility(View.VISIBLE);
            // Decodes the cropped file, then passes the bitmap and the same path to
            // rotateBitmapFile before showing it. The result stays in mImages so onDestroy can
            // recycle it.
            mImages = Functions.decodeBitmapFile(mSelectPaths.get(0));
            mImages = Functions.rotateBitmapFile(mImages, mSelectPaths.get(0));
            createImg.setImageBitmap(mImages);
            // Removes the placeholder background so only the chosen image is shown.
            createImg.setBackgroundDrawable(null);
            if (titleEt.getText().length() > 0) {
                createBtn.setBackgroundResource(R.drawable.btn_blue_ligh);
            }
        }
    }

    /**
     * Turns startTime back into a timestamp with the pattern used wherever it is set. With no time
     * chosen in create mode it returns an empty string.
     */
    private String gettime() {
        if (StringUtils.isEmpty(startTime)) {
            return "";
        } else {
            return MyTimeUtils.convertStr2TimeStamp(startTime, "yyyy-MM-dd HH:mm");
        }
    }

    private void requestApplyUrl(String title, String descrip, String reporter) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        // Create sends no id, update adds liveid. In both branches resetParams runs before any
        // field is put.
        if (liveItem == null) {
            encryptInfo.setCallback("live.new_live");
            encryptInfo.resetParams();
        } else {
            encryptInfo.setCallback("live.update_live");
            encryptInfo.resetParams();
            encryptInfo.putParam("liveid", liveItem.liveid);
        }

        encryptInfo.putParam("title", title);
        encryptInfo.putParam("descrip", descrip);
        encryptInfo.putParam("stime", gettime());
        encryptInfo.putParam("reporter", reporter);

        // Tagging the request with the activity lets OkGo requests be found and cancelled by that
        // tag.
        final PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this);


        // Replaces any listener left from an earlier tap, so finished compression builds on the
        // newest request.
        getLoader().unregisterListener();
        getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<String> compressImagePaths) {
                ApplyAddPic(request, compressImagePaths);
            }
        });

        // Hands the loader its own copy, so a new cover picked during compression does not change
        // the list being worked on.
        ArrayList<String> tmp = new ArrayList<String>();
        for (String path : mSelectPaths) {
            tmp.add(path);
        }

        getLoader().start(tmp);
    }

    private void ApplyAddPic(PostRequest request, ArrayList<String> compressImagePaths) {
        // cover_img is attached only when compression returned a path. An edit without a new cover
        // is sent without it.
        if (compressImagePaths != null && compressImagePaths.size() > 0) {
            String mImages[] = compressImagePaths.toArray(new String[compressImagePaths.size()]);
            request.params("cover_img", new File(mImages[0]));
        }
        String tips;
        if (liveItem == null) {
            tips = "正在新建直播...";
        } else {
            tips = "正在修改直播...";
        }
        // The dialog message depends on create versus edit, using the same liveItem test as the
        // callback choice.
        request.execute(new MethodCallBack(this, tips));
    }

    private class MethodCallBack extends DialogCallback<StatusEntity> {
        public MethodCallBack(Activity activity, String message) {
            super(activity, message);
        }

        @Override
        public void onSuccess(StatusEntity result, Call call, Response response) {
            if (result != null) {
                // An errCode of zero or below counts as success. A positive code leaves the screen
                // open and nothing happens in this method.
                if (result.errCode <= 0) {
                    if (liveItem != null) {
                        // Only an edit sends this broadcast, so other screens listening for the
                        // action can reload the item.
                        Intent mIntent = new Intent("action.refresh.updatelive.data");
                        sendBroadcast(mIntent);
                    }
                    // The caller started through start() receives RESULT_OK for request code
                    // UPDATELIVE before this screen closes.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the preview bitmap only if one was decoded and is not yet recycled.
        if (mImages != null && !mImages.isRecycled()) {
            mImages.recycle();
        }
        super.onDestroy();
    }
}
