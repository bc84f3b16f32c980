/*
 * Multi-photo picker screen. initComponents reads the incoming selection, start index, maximum
 * count and origin from the Intent, then asks for read-storage permission. Once permission is
 * granted, getImages scans MediaStore on a worker thread and groups image paths by parent folder
 * name into mGroupMap. It then posts SCAN_OK so that mHandler, on the main thread, builds the
 * folder list and fills the AsymmetricGridView with PhotoChildAdapterV2. Switching folders through
 * the album screen or the popup rebuilds the adapter over the same shared selection list.
 * doComplete and setfinish return the selected paths with RESULT_OK for a manual finish, or with
 * result code 4 otherwise.
 */
package com.sydaria.photoselect;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.sydaria.R;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.CustomProgressDialog;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.permission.PermissionDenied;
import com.sydaria.utils.permission.PermissionGranted;
import com.sydaria.utils.permission.PermissionsHelper;
import com.sydaria.widget.popwidget.SelectCameraPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 多选照片页面
 */
public class PhotoImageSelectV2Activity extends BaseFishActivity implements View.OnClickListener {

    /**
     * Request code for PhotoAlbumV2Activity; onActivityResult uses it to recognise the folder that
     * the user chose.
     */
    public static final int JUMPTO_PHOTOALBUM = 8;

    /**
     * Message code the scan thread sends to mHandler when grouping is done, whether or not any
     * image was found.
     */
    private static final int SCAN_OK = 1;

    @BindView(R.id.fish_top_title)
    TextView titleTv;
    @BindView(R.id.photoselect_line)
    View viewLine;


    /**
     * Maps a bare directory name (not its full path) to that folder's image paths, newest first.
     * Directories with the same name therefore share one entry. The scan thread fills it and the
     * main thread reads it only after SCAN_OK.
     */
    private HashMap<String, List<String>> mGroupMap = new HashMap<String, List<String>>();
    /**
     * One entry per folder, in HashMap iteration order; mLocation indexes into this list.
     */
    private List<ImageBean> list = new ArrayList<ImageBean>();
    private PhotoChildAdapterV2 adapter;
    private Button choiceCompleteBtn;
    /**
     * Holds the very list stored in mGroupMap, not a copy, so the empty placeholder inserted at
     * index 0 stays in the map for later visits.
     */
    private List<String> sublist;

    private AsymmetricGridView mGridView;
    private CheckBox originalPhotoCheckbox;
    private boolean isCompress;
    /**
     * The same list object is handed to each adapter and to the album screen, so selections made
     * there are seen here; doBackInit replaces it with the list a child screen returns.
     */
    private ArrayList<String> have_select_photos_list = new ArrayList<String>();// 已经选择好的图片list

    private SelectPhotoParse.PublishFrom from;

    /**
     * 游标，记录当前加载时的position
     */
    private int mCurImageIndex = 0;

    private CustomProgressDialog mProgressDialog;

    /**
     * Upper limit on selections, from the "maxcount" extra; it is passed to the adapter and shown
     * in the button text.
     */
    private int mMaxSelected;

    SelectCameraPopupWindow selectCirclePopupWindow;
    /**
     * Index into list of the folder currently shown; it is set by the album result or by the
     * popup.
     */
    private int mLocation;

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates it, here the
     * main thread, so handleMessage may touch views while the scan thread may not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_OK:
                    // Closes the dialog opened in getImages; this must happen even when no images
                    // were found.
                    mProgressDialog.dismiss();
                    // Returns null when the scan found nothing; the grid and checkbox setup is
                    // then skipped, but the complete button below is still wired.
                    list = subGroupOfImage(mGroupMap);
                    if (list != null) {
                        initTopTiTle(0);
                        // The first folder is whichever entry HashMap iterates first, not
                        // necessarily the most recent one.
                        sublist = mGroupMap.get(list.get(0).getFolderName());
                        // Puts a path-less entry at position 0, so real photos start at position 1
                        // in the grid.
                        sublist.add(0, "");

                        // The adapter starts with an empty item list and receives its items
                        // through appendItems right after.
                        adapter = new PhotoChildAdapterV2(PhotoImageSelectV2Activity.this, new ArrayList<ImageItem>(), sublist, have_select_photos_list, mCurImageIndex, mGridView, mMaxSelected);
                        adapter.appendItems(getItems(sublist));
                        // Four columns are requested; determineColumns must recompute the layout
                        // before the adapter is attached.
                        mGridView.setRequestedColumnCount(4);
                        mGridView.determineColumns();
                        mGridView.setAdapter(adapter);
                        mGridView.setDebugging(true);
                        mGridView.setAllowReordering(true);
                        mGridView.isAllowReordering();

                        originalPhotoCheckbox = (CheckBox) findViewById(R.id.original_photo_checkbox);
                        originalPhotoCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Checking "original photo" means no compression, hence the
                                // inversion; the flag is saved at once so that other code reading
                                // it sees the choice.
                                isCompress = !isChecked;
                                ImageTools.saveCompressFlag(getApplicationContext(), isCompress);
                                if (isChecked) {
                                    originalPhotoCheckbox.setTextColor(0xff14a1e8);
                                } else {
                                    originalPhotoCheckbox.setTextColor(0xff000000);
                                }
                            }
                        });
                    }

                    // Replaces the listener set in refreshChoiceBtnText; from now on an empty
                    // selection is always refused.
                    choiceCompleteBtn = (Button) findViewById(R.id.choiceCompleteBtn);
                    choiceCompleteBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (have_select_photos_list == null || have_select_photos_list.size() == 0) {
                                UIHelper.ToastMessage(mActivity, "请至少选择一张图片~");
                                return;
                            }

                            //友盟统计
                            UmengOnEvent.onEvent(mActivity, "q_photo_complete");


                            doComplete(true);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Position 0 (the placeholder) is built with the pair 2, 2 and every other position with 1, 1.
     * The loop runs to the size of the field sublist while reading sublist2, so the argument must
     * be that field, as it is at every call here.
     */
    private List<ImageItem> getItems(List<String> sublist2) {
        List<ImageItem> imageItems = new ArrayList<>();

        ImageItem imageItem;

        for(int i = 0; i< sublist.size(); i++) {

            if(i == 0){
                imageItem = new ImageItem(2, 2, i, sublist2.get(i));
            } else
                imageItem = new ImageItem(1,1, i, sublist2.get(i));
            imageItem.path = sublist2.get(i);

            imageItems.add(imageItem);

        }

        return imageItems;
    }


    /**
     * Titles the screen with the folder name at index i; nothing is set when no folders exist.
     */
    private void initTopTiTle(int i) {
        if(list.size() > 0)
            setTopTitle(list.get(i).getFolderName());
    }

    /**
     * 初始化组件，获取传入数据并初始化成员变量
     */
    protected void initComponents() {
        super.initComponents();

        // The left top item becomes an album button that opens startAlbum, and the right one
        // cancels. Cancelling calls finish without setResult, so the caller gets RESULT_CANCELED.
        setReturnBtnEnable(false);
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_tv_select_photo_return, "相册");
        TopUtil.updateLeftIcon(mActivity, R.id.fish_top_tv_select_photo_return, R.drawable.topbar_back);
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_tv_select_photo_return, this);

        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, "取消");
        TopUtil.updateTextViewColor(mActivity, R.id.fish_top_right_title, R.color.text_color_999999);
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_title, this);

        Intent intent = getIntent();
        // A missing extra becomes an empty list, so later code can count it without a null check.
        have_select_photos_list = (ArrayList<String>) intent.getSerializableExtra("have_select_photos_list");
        if (have_select_photos_list == null) {
            have_select_photos_list = new ArrayList<String>();
        }
        mCurImageIndex = getIntent().getIntExtra("mCurImageIndex", 0);
        mMaxSelected = getIntent().getIntExtra("maxcount", FishConstants.MAX_CHOICE_PHOTO_NUM);
        from = (SelectPhotoParse.PublishFrom) getIntent().getSerializableExtra("fromHomePublish");


        // Only a start from TALK_THREAD records the selection event.
        if (from == SelectPhotoParse.PublishFrom.TALK_THREAD) {
            //友盟统计
            UmengOnEvent.onEvent(mActivity, "q_photo_select");
        }


        // The grid is looked up before the permission request because mHandler fills it later.
        mGridView = (AsymmetricGridView) findViewById(R.id.photo_multiple_grid);
        titleTv.setOnClickListener(this);

        // Loading is asynchronous: images arrive only when the grant callback runs startGetImages.
        askReadStoragePermissions();
        // Runs before any scan, while adapter is still null.
        refreshChoiceBtnText();

    }


    /**
     * Rebinds the complete button and rewrites its label. It is called at startup and after a
     * child screen returns a new selection.
     */
    protected void refreshChoiceBtnText() {
        choiceCompleteBtn = (Button) findViewById(R.id.choiceCompleteBtn);
        choiceCompleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While adapter is null (before SCAN_OK), completing with nothing selected is
                // allowed; once an adapter exists, an empty selection shows a toast instead.
                if (adapter != null && (have_select_photos_list == null || have_select_photos_list.size() == 0)) {
                    UIHelper.ToastMessage(mActivity, "请至少选择一张图片~");
                    return;
                }
                //友盟统计
                UmengOnEvent.onEvent(mActivity, "q_photo_complete");
                doComplete(true);
            }
        });

        if (have_select_photos_list != null) {
            int count = have_select_photos_list.size();
            final String formatTip = getString(R.string.choice_pics_num_tip);

            // The format string takes the count, then the limit: with 3 selected and a limit of 9,
            // it is filled with 3 and 9.
            String result = String.format(formatTip, count, mMaxSelected);
            choiceCompleteBtn.setText(result);
        }

    }

    /**
     * PermissionsHelper later calls the method annotated with this permission and request code,
     * through onRequestPermissionsResult.
     */
    public void askReadStoragePermissions() {
        PermissionsHelper.askPermissions(this,
                new int[]{R.string.album_permission_request},
                FishConstants.PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Called by PermissionsHelper when the read-storage request is granted. It must keep the same
     * permission and code as askReadStoragePermissions.
     */
    @PermissionGranted(permission = Manifest.permission.READ_EXTERNAL_STORAGE, requestCode = FishConstants.PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE)
    private void startGetImages() {
        getImages();
    }

    /**
     * On refusal, only the settings prompt is shown; no scan runs and the grid stays empty.
     */
    @PermissionDenied(permission = Manifest.permission.READ_EXTERNAL_STORAGE, requestCode = FishConstants.PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE)
    private void onReadStorageDenied() {
        PermissionsHelper.openSettingPermission(this,
                R.string.album_permission_request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what lets PermissionsHelper reach the annotated grant and denial methods.
        PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void getImages() {
        // Without mounted external storage, a toast is shown and no dialog or thread starts.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog = UIHelper.customProgressDialog(this, "加载中...");
        mProgressDialog.show();

        new Thread(new Runnable() {

            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = PhotoImageSelectV2Activity.this.getContentResolver();


                // A null projection returns every column. The descending date_modified order makes
                // each folder's list newest first, so its index 0 is its newest image.
                Cursor mCursor = mContentResolver.query(mImageUri, null, null, null, "date_modified DESC");

                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // The DATA column holds an absolute path; only the last segment of its
                        // parent directory becomes the key.
                        String parentName = new File(path).getParentFile().getName();
                        if (!mGroupMap.containsKey(parentName)) {
                            List<String> chileList = new ArrayList<String>();
                            chileList.add(path);
                            mGroupMap.put(parentName, chileList);
                        } else {
                            // A path already present is skipped, using a linear search through
                            // that folder's list.
                            if (!mGroupMap.get(parentName).contains(path))
                                mGroupMap.get(parentName).add(path);
                        }
                    }
                    mCursor.close();
                }
                // Sent even when the query returned null, so the handler still dismisses the
                // dialog.
                mHandler.sendEmptyMessage(SCAN_OK);
            }
        }).start();

    }

    /**
     * Builds one summary per folder from the scanned lists. Counts and top images are taken before
     * the placeholder is inserted, so both reflect real photos only. An empty map yields null
     * rather than an empty list.
     */
    private List<ImageBean> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
        if (mGruopMap.size() == 0) {
            return null;
        }
        List<ImageBean> list = new ArrayList<ImageBean>();

        Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();

        while (it.hasNext()) {

            Map.Entry<String, List<String>> entry = it.next();
            ImageBean mImageBean = new ImageBean();
            String key = entry.getKey();
            List<String> value = entry.getValue();

            mImageBean.setFolderName(key);
            mImageBean.setImageCounts(value.size());
            mImageBean.setTopImagePath(value.get(0));

            list.add(mImageBean);
        }
        return list;

    }

    /**
     * Chooses the result code in setfinish: RESULT_OK when true, 4 when false.
     */
    boolean isManualComplete;

    @Override
    public void onBackPressed() {
        // Back sets result code 4 with the current selection before the default back handling.
        this.doComplete(false);
        super.onBackPressed();
    }

    /**
     * Packs the current selection into a fresh result Intent and finishes through setfinish.
     */
    private void doComplete(boolean isManualComplete) {
        this.isManualComplete = isManualComplete;
        selectImgUrl = new Intent();

        selectImgUrl.putExtra("select_photos_path", have_select_photos_list);


        setfinish();
    }

    /**
     * The Intent returned to the caller; doBackInit may replace it with the Intent a child screen
     * returned.
     */
    Intent selectImgUrl;

    /**
     * Result code 4 from a child mirrors this screen's own non-manual result: the child's
     * selection is kept and this screen stays open. A RESULT_OK from the child makes this screen
     * finish with the child's data.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // isManualComplete is read from the child's data, so setfinish forwards the child's choice
        // between RESULT_OK and 4.
        if (resultCode == RESULT_OK && requestCode == 2) {
            if (data != null) {
                doBackInit(data);
                setfinish();
            }

        } else if (resultCode == 4 && requestCode == 2) {
            // Keeps the child's selection and label, but does not finish.
            if (data != null) {
                doBackInit(data);
            }

        } else if (resultCode == RESULT_OK && requestCode == PhotoChildAdapterV2.REQUEST_CAMERA) {    //拍照返回，直接回传结果

            // A camera result carries only the if_photohraph flag, no paths; setfinish is
            // bypassed, so the compress flag is not reset.
            selectImgUrl = new Intent();
            selectImgUrl.putExtra("if_photohraph", true);

            setResult(RESULT_OK, selectImgUrl);
            finish();

        } else if (resultCode == RESULT_OK && requestCode == JUMPTO_PHOTOALBUM) {//从相册回来

            if (data != null) {

                // Falls back to folder 0 when the extra is missing.
                mLocation = data.getIntExtra("mLocation", 0);

                sublist = new ArrayList<String>();
                // list is null when the scan found nothing, and mLocation must index into it.
                if (list != null&&list.size() > mLocation) {
                    sublist = mGroupMap.get(list.get(mLocation).getFolderName());
                    // Because sublist is the map's own list, a folder visited before already
                    // starts with the placeholder. For example, going A, then B, then back to A
                    // inserts nothing the second time.
                    if (!(sublist.get(0).equals(""))) {
                        sublist.add(0, "");
                    }
                    // This adapter gets its items at construction, unlike the SCAN_OK path, which
                    // appends them afterwards.
                    adapter = new PhotoChildAdapterV2(this, getItems(sublist), sublist, have_select_photos_list, mCurImageIndex, mGridView, mMaxSelected);
                    mGridView.setAdapter(adapter);
                    initTopTiTle(mLocation);
                }

            } else {
                // An OK from the album screen without data closes this screen.
                finish();
            }
        }
    }

    /**
     * Adopts a child screen's selection: the field now points at the returned list, the adapter is
     * told, and the label is recounted.
     */
    private void doBackInit(Intent data) {
        isManualComplete = data.getBooleanExtra("isManualComplete", false);
        have_select_photos_list = (ArrayList<String>) data.getSerializableExtra("select_photos_path");

        adapter.updateData(have_select_photos_list);

        refreshChoiceBtnText();

        selectImgUrl = data;
    }

    protected void initData() {

    }

    /**
     * Result code 4 tells the caller that the screen was left without pressing complete; the
     * selection is returned either way.
     */
    public void setfinish() {

        if (isManualComplete) {
            setResult(RESULT_OK, selectImgUrl);
        } else {
            setResult(4, selectImgUrl);
        }

        // Every finish through here restores the saved flag to true, whatever the checkbox showed.
        ImageTools.saveCompressFlag(getApplicationContext(), true);

        finish();
    }

    public String getTopTitle() {
        return "图片选择";
    }

    /**
     * 获取页面的内容布局样式
     */
    protected int getMainContentViewId() {
        return R.layout.activity_photo_image_select_v2;
    }

    /**
     * 页面内部组件的响应事件
     */

    public void onClick(View v) {

        // The left top item opens the album screen; the right one closes without a result.
        switch (v.getId()) {
            case R.id.fish_top_tv_select_photo_return:
                startAlbum();
                break;
            case R.id.fish_top_right_title:
                this.finish();
                break;
        }

    }

    /**
     * Hands the album screen the current selection, folder index and limit; its answer comes back
     * under JUMPTO_PHOTOALBUM.
     */
    private void startAlbum() {
        Intent intent = new Intent(this, PhotoAlbumV2Activity.class);

        // 传递已选的图片数据
        intent.putExtra("have_select_photos_list", have_select_photos_list);
        intent.putExtra("mlocation", mLocation);
        intent.putExtra("maxcount", mMaxSelected);

        startActivityForResult(intent, JUMPTO_PHOTOALBUM);
    }

    /**
     * Opens a drop-down folder list under viewLine with the current folder marked. Picking a
     * folder rebuilds the adapter for it over the same selection list.
     */
    private void showSelectCamera() {
        if(mGroupMap != null){
            selectCirclePopupWindow = new SelectCameraPopupWindow(mActivity, list, mLocation);
            selectCirclePopupWindow.showAsDropDown(viewLine);
            selectCirclePopupWindow.SetOnSetHolderClickListener(new SelectCameraPopupWindow.HolderClickListener() {
                @Override
                public void onHolderClick(int lo) {

                    mLocation = lo;

                    sublist = new ArrayList<String>();
                    sublist = mGroupMap.get(list.get(mLocation).getFolderName());
                    // The same placeholder guard as in onActivityResult, since the map's list may
                    // already carry the empty entry.
                    if (!(sublist.get(0).equals(""))) {
                        sublist.add(0, "");
                    }
                    adapter = new PhotoChildAdapterV2(PhotoImageSelectV2Activity.this, getItems(sublist), sublist, have_select_photos_list, mCurImageIndex, mGridView, mMaxSelected);
                    mGridView.setAdapter(adapter);

                    initTopTiTle(mLocation);

                }
            });
        }
    }
}
