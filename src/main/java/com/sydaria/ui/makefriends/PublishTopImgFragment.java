/*
 * Fragment for a horizontal row of photo slots with add and delete buttons. Tapping add starts
 * PhotoImageSelectV2Activity, and its result is appended to mSelectPaths, either as local file
 * paths or as a camera shot saved as fish_photo<index> in the cache directory. refreshPreviewUI
 * redraws every slot from mSelectPaths, which is the single record of the chosen images. Tapping a
 * filled slot opens ViewImageActivity, and the list it returns replaces mSelectPaths. When mType
 * is 1, the host is told through FragmentCallBack about new picks and removed indices, so
 * OnInitCallBackListener must be called first.
 */
package com.sydaria.ui.makefriends;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.CircleEntity;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.photoselect.PhotoImageSelectV2Activity;
import com.sydaria.photoselect.ViewType;
import com.sydaria.ui.ViewImageActivity;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.widget.BadgeView;
import com.sydaria.widget.SyncHorizontalScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class PublishTopImgFragment extends BaseFishFragment {

    @BindView(R.id.addimg_default)
    SimpleDraweeView addImgdefault;
    @BindView(R.id.addimg_defaulttips)
    TextView tipsTv;
    @BindView(R.id.addimg_img)
    SimpleDraweeView addImg;
    @BindView(R.id.mchannelHsv)
    SyncHorizontalScrollView mchannelHsv;
    @BindView(R.id.rlchannel_nav)
    LinearLayout rlchannel_nav;

    private ImageView iv_nav_left;
    private ImageView iv_nav_right;

    /**
     * Registered through OnInitCallBackListener and called after picks when mType is 1, and after
     * deletions.
     */
    FragmentCallBack mCallback;
    CircleEntity.Types mEntity;
    /**
     * 1 turns on the host callbacks and the recording of camera shots in mPublishSelectPaths.
     */
    private int mType;
    /**
     * Pixel size of a 66 dp square thumbnail, e.g. about 132 px at a density of 2.0.
     */
    private int widhtHeight;

    protected SimpleDraweeView[] imageViews;
    protected ImageView[] deleteViews;
    protected FrameLayout[] flayout;
    /**
     * Slot i holds mSelectPaths.get(i), or null when the slot is empty; tapping a null slot opens
     * the album.
     */
    protected String[] mImages;
    protected int mCurImageIndex = 0;
    protected ArrayList<String> mSelectPaths = new ArrayList<String>();
    /**
     * These three arrays have eight ids each, so maxChoosePhotoNum must not exceed 8.
     */
    protected int[] imageViewIds = new int[]{R.id.piciv1, R.id.piciv2, R.id.piciv3,
            R.id.piciv4, R.id.piciv5, R.id.piciv6, R.id.piciv7, R.id.piciv8};
    protected int[] flViewIds = new int[]{R.id.fv_pic1, R.id.fv_pic2, R.id.fv_pic3,
            R.id.fv_pic4, R.id.fv_pic5, R.id.fv_pic6, R.id.fv_pic7, R.id.fv_pic8};
    protected int[] deleteViewIds = new int[]{R.id.deletev1, R.id.deletev2, R.id.deletev3,
            R.id.deletev4, R.id.deletev5, R.id.deletev6, R.id.deletev7, R.id.deletev8};
    /**
     * The paths added by the most recent pick, returned by getPublishImages.
     */
    private ArrayList<String> mPublishSelectPaths = new ArrayList<>();

    /**
     * The root view, kept so setMaxNum can rebind the slots later.
     */
    private View mView;


    @Override
    public void initData() {

    }

    private int maxChoosePhotoNum = FishConstants.MAX_CHOICE_PHOTO_NUM;


    @Override
    public void initComponents(View root) {
        super.initComponents(root);
        this.mView = root;
        // Computed before any thumbnail load, since every Fresco.load uses it as the target size.
        widhtHeight = DensityUtil.dip2px(mActivity, 66);

        Fresco.load(addImgdefault, R.drawable.btn_add_pic, widhtHeight, widhtHeight);

        mchannelHsv = (SyncHorizontalScrollView) root.findViewById(R.id.mchannelHsv);
        rlchannel_nav = (LinearLayout) root.findViewById(R.id.rlchannel_nav);
        // Slot arrays are sized to the current limit; setMaxNum rebuilds them when the limit
        // changes.
        mImages = new String[maxChoosePhotoNum];
        imageViews = new SimpleDraweeView[maxChoosePhotoNum];
        deleteViews = new ImageView[maxChoosePhotoNum];
        flayout = new FrameLayout[maxChoosePhotoNum];

        mchannelHsv.setSomeParam(rlchannel_nav, iv_nav_left, iv_nav_right, mActivity);

        initSelectImageView(root);
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * Needs mView, so it must run after initComponents. Every slot comes back hidden with mImages
     * cleared until the next refreshPreviewUI.
     */
    public void setMaxNum(int mNum) {
        this.maxChoosePhotoNum = mNum;
        mImages = new String[maxChoosePhotoNum];
        imageViews = new SimpleDraweeView[maxChoosePhotoNum];
        deleteViews = new ImageView[maxChoosePhotoNum];
        flayout = new FrameLayout[maxChoosePhotoNum];

        initSelectImageView(mView);
    }

    /**
     * Binds each slot, hides it, and gives it listeners that map the tapped view's id back to a
     * slot index through the id arrays.
     */
    public void initSelectImageView(View view) {
        for (int i = 0; i < maxChoosePhotoNum; i++) {
            imageViews[i] = (SimpleDraweeView) view.findViewById(imageViewIds[i]);
            flayout[i] = (FrameLayout) view.findViewById(flViewIds[i]);
            flayout[i].setVisibility(View.GONE);
            deleteViews[i] = (ImageView) view.findViewById(deleteViewIds[i]);
            imageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // A tap delivered to a BadgeView resolves to its target's id and is treated as
                    // a delete request.
                    boolean b = v instanceof BadgeView;
                    if (b) {
                        View target = ((BadgeView) v).getTarget();
                        id = target.getId();
                    }
                    for (int index = 0; index < imageViewIds.length; index++) {
                        if (id == imageViewIds[index]) {
                            mCurImageIndex = index;
                            onImageClick(b);
                            break;
                        }
                    }
                }
            });
            deleteViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Delete icons are ImageViews, so b is true here and onImageClick takes the
                    // delete path.
                    boolean b = v instanceof ImageView;
                    if (b) {

                        View target = (ImageView) v;
                        id = target.getId();
                    }
                    for (int index = 0; index < deleteViewIds.length; index++) {
                        if (id == deleteViewIds[index]) {
                            mCurImageIndex = index;
                            onImageClick(b);
                            break;
                        }
                    }
                }
            });
        }
    }

    public void setTipsText(String mText) {
        tipsTv.setText(mText);
    }

    /**
     * Three paths: delete asks for confirmation, a filled slot opens the viewer at that index, and
     * an empty slot opens the album.
     */
    public void onImageClick(boolean isDelete) {
        if (isDelete) {
            deleteImage();
        } else {
            if (mImages[mCurImageIndex] != null) {
                Intent intent = new Intent(mActivity, ViewImageActivity.class);
                Bundle bundle = new Bundle();
                // The viewer receives the same paths twice, as an array and as a list.
                bundle.putStringArray("urls", mSelectPaths.toArray(new String[0]));
                bundle.putInt("index", mCurImageIndex);
                bundle.putInt("maxcount", maxChoosePhotoNum);
                bundle.putSerializable("ViewType", ViewType.Select);
                bundle.putStringArrayList("have_select_photos_list", mSelectPaths);
                intent.putExtras(bundle);
                startActivityForResult(intent, FishKey.PUBLISH_REVIEW_PHOTOSELECT);
            } else {
                startAlbum();
            }
        }
    }

    /**
     * Nothing is removed unless the positive button is pressed; mCurImageIndex is read at that
     * moment.
     */
    public void deleteImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
                R.style.MaterialAlertDialogStyle);
        builder.setTitle("提示").setMessage("是否删除此图片?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // This is ArrayList.remove(int), so later items shift down, e.g. removing
                        // index 1 from [a, b, c] leaves [a, c]. The redraw then moves thumbnails
                        // left.
                        mSelectPaths.remove(mCurImageIndex);
                        refreshPreviewUI();
                        if (mType == 1) {
                            mCallback.callbackUpDeletePic(mCurImageIndex);
                        }
                        toast("成功删除图片");
                    }

                }).setNegativeButton("取消", null).show();
    }

    /**
     * Hides and clears every slot first so slots left over from a longer list do not remain
     * visible, then fills the first mSelectPaths.size() slots.
     */
    private void refreshPreviewUI() {
        int i = 0;
        for (i = 0; i < maxChoosePhotoNum; i++) {
            flayout[i].setVisibility(View.GONE);
            mImages[i] = null;
        }
        for (i = 0; i < mSelectPaths.size(); i++) {
            mImages[i] = mSelectPaths.get(i);
            flayout[i].setVisibility(View.VISIBLE);
            Fresco.load(imageViews[i], mImages[i], widhtHeight, widhtHeight);

        }

        // With at least one photo, the scroll row and small add button are shown and the large
        // default button is hidden.
        if (mSelectPaths.size() > 0) {
            mchannelHsv.setVisibility(View.VISIBLE);
            addImg.setVisibility(View.VISIBLE);
            addImgdefault.setVisibility(View.GONE);
        }


        // At the limit the add button is hidden, so no slot is left for another pick.
        if (mSelectPaths.size() == maxChoosePhotoNum) {
            addImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_publishmakefriend_topimg;
    }

    public void fetchData(CircleEntity.Types result) {
        mEntity = result;

    }

    @OnClick({R.id.addimg_default, R.id.addimg_img})
    public void doAddPhoto() {
        startAlbum();
    }

    private void startAlbum() {
        // A camera shot is saved as fish_photo<index>, a name no selected photo holds but maybe
        // one of a deleted photo. Evicting it keeps Fresco from showing an older image cached
        // under that path.
        Fresco.evictFromCache(getCachePath());
        Intent intent = new Intent(mContext, PhotoImageSelectV2Activity.class);
        // A fresh empty list is handed to the picker and becomes the new publish list.
        mPublishSelectPaths = new ArrayList<>();
        intent.putExtra("have_select_photos_list", mPublishSelectPaths);
        // Remaining capacity, e.g. a limit of 8 with 3 chosen lets the picker take 5.
        intent.putExtra("maxcount", maxChoosePhotoNum - mSelectPaths.size());
        // Index of the camera file, the current count unless a selected photo holds that name.
        intent.putExtra("mCurImageIndex", getPhotoIndex());
        startActivityForResult(intent, FishKey.PUBLISH_MAKEFRIEND_PHOTOSELECT);
    }


    /**
     * Returns "" when there is no cache directory.
     */
    private String getCachePath() {
        String imageFilePath = "";
        File cacheFile = FishFileUtils.getCacheDirectory(mContext);
        if (cacheFile != null) {
            File imageFile = new File(cacheFile, "fish_photo" + getPhotoIndex());
            imageFilePath = imageFile.getPath();
        }
        return imageFilePath;
    }

    /**
     * From the count up, the first index whose camera file no selected photo holds: after
     * fish_photo0 and fish_photo1 with the first deleted, the count 1 steps on to 2.
     */
    private int getPhotoIndex() {
        int index = mSelectPaths.size();
        while (mSelectPaths.contains(new File(FishFileUtils.getCacheDirectory(mContext), "fish_photo" + index).getPath())) {
            index++;
        }
        return index;
    }

    /**
     * A pick result appends its paths and, when mType is 1, asks the host to upload. A viewer
     * result reports removed entries and replaces the whole list.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FishKey.PUBLISH_MAKEFRIEND_PHOTOSELECT) {
                initResultData(data);
                if (mType == 1) {
                    mCallback.callbackUploadPic();
                }
            } else if (requestCode == FishKey.PUBLISH_REVIEW_PHOTOSELECT) {
                if (null != data) {
                    ArrayList<String> selectrePaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");
                    // Indices refer to the old list, e.g. old [a, b, c] and returned [a, c] give
                    // callbackUpDeletePic(1). This path calls mCallback whatever mType is, so a
                    // callback must be registered.
                    if (mSelectPaths.size() != selectrePaths.size()) {
                        for (int i = 0; i < mSelectPaths.size(); i++) {
                            if (!selectrePaths.contains(mSelectPaths.get(i))) {
                                mCallback.callbackUpDeletePic(i);
                            }
                        }
                    }
                    // Duplicates are dropped, keeping the first occurrence of each path.
                    mSelectPaths = removeDuplicate(selectrePaths);
                    refreshPreviewUI();
                }
            }
        }
    }

    /**
     * data must be non-null here; the if_photohraph flag chooses between the camera and gallery
     * handling.
     */
    private void initResultData(Intent data) {
        if (data.getBooleanExtra("if_photohraph", false)) {
            handlePhotograph(data);
        } else {
            handlePhotoLocal(data);
        }
        refreshPreviewUI();
    }

    public void handlePhotoLocal(Intent data) {
        if (data != null) {
            // Every returned path is appended to mSelectPaths, duplicates included, while
            // mPublishSelectPaths gets only this pick without duplicates.
            ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");
            mPublishSelectPaths = new ArrayList<String>();
            for (int i = 0; i < selectPaths.size(); i++) {
                mSelectPaths.add(selectPaths.get(i));
            }
            mPublishSelectPaths = removeDuplicate(selectPaths);
        }
    }

    /**
     * LinkedHashSet keeps the order of first occurrence, e.g. [a, b, a] becomes [a, b].
     */
    public ArrayList<String> removeDuplicate(ArrayList<String> srcList) {
        LinkedHashSet set = new LinkedHashSet<String>(srcList);
        ArrayList<String> destList = new ArrayList<String>(set);

        return destList;
    }

    /**
     * getPhotoIndex works from the same mSelectPaths that startAlbum used, so the name matches the
     * index handed to the picker, provided the list has not changed in between.
     */
    public void handlePhotograph(Intent data) {
        File cacheFile = FishFileUtils.getCacheDirectory(mContext);
        if (cacheFile != null) {
            // The name the picker saved the shot under; without deletions the third image is
            // fish_photo2.
            File imageFile = new File(cacheFile, "fish_photo" + getPhotoIndex());
            mSelectPaths.add(imageFile.getPath());
            // For other types, mPublishSelectPaths stays the empty list startAlbum created.
            if (mType == 1) {
                mPublishSelectPaths = new ArrayList<>();
                mPublishSelectPaths.clear();
                mPublishSelectPaths.add(imageFile.getPath());
            }
        }

    }

    public ArrayList<String> getImages() {

        // Returns the live list, so a caller that modifies it changes what this fragment shows on
        // its next refresh.
        return mSelectPaths;
    }

    public ArrayList<String> getPublishImages() {

        return mPublishSelectPaths;
    }

    public void OnInitCallBackListener(FragmentCallBack listener) {
        mCallback = listener;
    }


    /**
     * Implemented by the host: callbackUploadPic follows a completed pick, and callbackUpDeletePic
     * receives the index the removed photo had before removal.
     */
    public interface FragmentCallBack {

        void callbackUploadPic();

        void callbackUpDeletePic(int i);
    }

}
