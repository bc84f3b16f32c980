/*
 * Runs the screen where a user applies through the "fangzi.apply_broker" callback, collecting
 * front and back ID photos, name, optional company, email, a password typed twice, and a mobile
 * number with code from a CommonAuthMobileLayout. Tapping a photo asks for storage permission
 * through Dexter and opens PhotoImageSelectV2Activity for a result, and onActivityResult stores
 * the chosen path in mFrontPaths or mBackPicPaths and shows a preview. The top-right title calls
 * applyAngent, which validates the form in checkApply, fills the shared BaseEncryptInfo,
 * compresses both photos and only then posts them with MethodCallBack. A successful reply leads to
 * a tips popup whose button opens ApplyWaittingActivity, while the back key shows a confirm popup
 * instead of leaving.
 */
package com.sydaria.ui.house.publish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.NetUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.StatusEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.rule.NotificationChecker;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.photoselect.PhotoImageSelectV2Activity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.house.publishcommonwidget.CommonAuthMobileLayout;
import com.sydaria.utils.CollectionsUtils;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.apicounter.ApiCompleteInfoStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.permission.PermissionsHelper;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;
import com.sydaria.widget.popwidget.TipspublishPopupWindow;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class ApplyAngentActivity extends BaseFishActivity {
    @BindView(R.id.applyangent_frontpic)
    public SimpleDraweeView applyangent_frontpic;
    @BindView(R.id.applyangent_backgroundpic)
    public SimpleDraweeView applyangent_backgroundpic;
    @BindView(R.id.applyangent_name_et)
    public EditText applyangent_name_et;
    @BindView(R.id.applyangent_company_et)
    public EditText applyangent_company_et;
    @BindView(R.id.applyangent_email_et)
    public EditText applyangent_email_et;
    @BindView(R.id.applyangent_psd_et)
    public EditText applyangent_psd_et;
    @BindView(R.id.applyangent_psdagain_et)
    public EditText applyangent_psdagain_et;
    @BindView(R.id.applyangent_type_rg)
    public RadioGroup applyangent_type_rg;
    @BindView(R.id.applyangent_type_rb1)
    public RadioButton applyangent_type_rb1;
    @BindView(R.id.applyangent_type_rb2)
    public RadioButton applyangent_type_rb2;
    @BindView(R.id.applyangent_type_rb3)
    public RadioButton applyangent_type_rb3;
    @BindView(R.id.applyangent_porperties_rg)
    public RadioGroup applyangent_porperties_rg;
    @BindView(R.id.applyangent_porpertices_rb1)
    public RadioButton applyangent_porpertices_rb1;
    @BindView(R.id.applyangent_porpertices_rb2)
    public RadioButton applyangent_porpertices_rb2; //申请人属性
    @BindView(R.id.applyangent_phone_lin)
    public LinearLayout applyangent_phone_lin;
    @BindView(R.id.applyangent_company_ll)
    public LinearLayout applyangent_company_ll;
    /**
     * Local file path of the back photo, set by onActivityResult; checkApply rejects the form
     * while it is empty.
     */
    private String mBackPicPaths;
    /**
     * Local file path of the front photo, set the same way and required in the same way.
     */
    private String mFrontPaths;
    /**
     * Created on first use by getLoader and reused for every submission.
     */
    private ImageCompressLoader mLoader;
    /**
     * Built in initData and placed in applyangent_phone_lin; supplies the "mobile" and "code"
     * params and its own validation.
     */
    CommonAuthMobileLayout commonAuthMobileLayout;
    /**
     * Serves three roles: the request code for the album activity, the slot selector in the photo
     * handlers, and the suffix of the renamed camera file.
     */
    private static final int FISHPHOTO_FROUNTPIC = 1;
    private static final int FISHPHOTO_BACKPIC = 2;
    /**
     * A new popup is created on each back press; itemsOnClick dismisses it.
     */
    protected SelectPaySuccessPopupWindow menuWindow;
    TipspublishPopupWindow tipspublishPopupWindow;
    /**
     * Starts at 0, which matches rb1 being checked in initData; 0 requires a company name and
     * sends "shopname".
     */
    int porpertiesId; //0-自带公司，1-独立
    /**
     * Sent as the "level" param; starts at 0, which matches rb1 being checked.
     */
    int typeId; //0-中介，1-房东、2商家

    public static void start(Activity context) {
        Intent starter = new Intent(context, ApplyAngentActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // The top-right title shows the submit text, and its click is bound to onApply by the view
        // binding.
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, R.string.submit);
        TopUtil.updateTextViewColor(mActivity, R.id.fish_top_right_title, R.color.blue_ligh_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.house_apply_angent);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_applyangent;
    }

    @Override
    protected void initData() {
        // Converts 66 dp to pixels for the current screen; both photo previews are loaded at this
        // width and height.
        widhtHeight = DensityUtil.dip2px(mActivity, 66.0);
        commonAuthMobileLayout = new CommonAuthMobileLayout(mContext);
        commonAuthMobileLayout.setVisibility(View.VISIBLE);
        commonAuthMobileLayout.setIfShowStatus(false);
        commonAuthMobileLayout.setActivity(mActivity);
        // The mobile widget has to be added here, before any submit, because checkApply and
        // applyAngent call it without a null check.
        applyangent_phone_lin.addView(commonAuthMobileLayout);
        // The button is checked before the listener is registered, so the listener does not fire
        // and typeId stays at its default of 0.
        applyangent_type_rb1.setChecked(true);
        applyangent_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Maps the three buttons to typeId 0, 1 and 2 in order.
                if (applyangent_type_rb1.getId() == checkedId) {
                    typeId = 0;
                } else if (applyangent_type_rb2.getId() == checkedId) {
                    typeId = 1;
                } else if (applyangent_type_rb3.getId() == checkedId) {
                    typeId = 2;
                }
            }
        });

        // As with the type group, porpertiesId keeps its default of 0 here because no listener is
        // attached yet.
        applyangent_porpertices_rb1.setChecked(true);
        applyangent_porperties_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Choosing rb1 sets 0 and shows the company row; choosing rb2 sets 1 and hides it,
                // and checkApply skips the company check in that case.
                if (applyangent_porpertices_rb1.getId() == checkedId) {
                    porpertiesId = 0;
                    applyangent_company_ll.setVisibility(View.VISIBLE);
                }
                if (applyangent_porpertices_rb2.getId() == checkedId) {
                    porpertiesId = 1;
                    applyangent_company_ll.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Both photo views share this handler; the id is copied into a final local so the async
     * permission callback knows which slot to fill.
     */
    @OnClick({R.id.applyangent_frontpic, R.id.applyangent_backgroundpic})
    public void onClick(final View view) {
        final int id = view.getId();
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                if (id == R.id.applyangent_frontpic) {
                    startAlbum(FISHPHOTO_FROUNTPIC);
                } else if (id == R.id.applyangent_backgroundpic) {
                    startAlbum(FISHPHOTO_BACKPIC);
                }
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                // A denial sends the user toward the app's permission settings with the album
                // message, and no album is opened.
                PermissionsHelper.openSettingPermission(ApplyAngentActivity.this, R.string.album_permission_request);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Continues the system request without showing any rationale of our own.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @OnClick({R.id.fish_top_right_title})
    public void onApply(View view) {
        applyAngent();
    }

    /**
     * Filled by checkApply; applyAngent later reads psd and psdAgain from these fields, so
     * checkApply must run before the params are built.
     */
    String name, psd, psdAgain, companyName;

    /**
     * Returns false with no message when UIHelper reports a fast repeat click. Otherwise it
     * checks, in order, the front photo, back photo, name, company (only when porpertiesId is 0),
     * password, confirmation, password match, phone widget and network. The first check that fails
     * shows its toast, if any, and ends the method. For example, a form with both photos and a
     * name but "Independent" chosen skips the company check and goes on to the password.
     */
    private boolean checkApply() {
        boolean b = false;
        if (!UIHelper.isFastClick()) {
            // Hides the keyboard before any toast is shown.
            UIHelper.hideSoftInputMode(applyangent_name_et, this, true);
            name = applyangent_name_et.getText().toString();
            companyName = applyangent_company_et.getText().toString();
            psd = applyangent_psd_et.getText().toString();
            psdAgain = applyangent_psdagain_et.getText().toString();
            if (StringUtils.isEmpty(mFrontPaths)) {
                toast("请上传身份证正面照~");
                return b;
            }
            if (StringUtils.isEmpty(mBackPicPaths)) {
                toast("请上传身份证反面照~");
                return b;
            }
            if (StringUtils.isEmpty(name)) {
                toast("请填写真实姓名");
                return b;
            }
            if (porpertiesId == 0 && StringUtils.isEmpty(companyName)) {
                toast("请填写公司名称");
                return b;
            }

            if (StringUtils.isEmpty(psd)) {
                toast("请设置密码");
                return b;
            }
            if (StringUtils.isEmpty(psdAgain)) {
                toast("请确认密码~");
                return b;
            }
            // The two fields have to match exactly; psd cannot be null here because it comes from
            // toString.
            if (!psd.equals(psdAgain)) {
                toast("密码不一致~");
                return b;
            }

            // Any message for a bad mobile number or code does not come from this method, because
            // it returns false here without a toast.
            if (!commonAuthMobileLayout.validate(1)) {
                return b;
            }
            // The true argument is passed to NetUtil along with this activity.
            if (!NetUtil.checkNet(this, true)) {
                return b;
            }

            b = true;
        }
        return b;
    }


    /**
     * Runs only after checkApply succeeds. The request is sent only after both photos are
     * compressed, so the POST happens asynchronously in the loader callback and not here.
     */
    public void applyAngent() {
        if (checkApply()) {
            // A shared instance: the callback is set and the params reset before this form's
            // values are added.
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("fangzi.apply_broker");
            encryptInfo.resetParams();
            String name = applyangent_name_et.getText().toString();
            String companyname = applyangent_company_et.getText().toString();
            String email = applyangent_email_et.getText().toString();
            encryptInfo.putParam("mobile", commonAuthMobileLayout.getContentText());
            encryptInfo.putParam("uemail", email);
            encryptInfo.putParam("password", psd);
            encryptInfo.putParam("cupw", psdAgain);
            encryptInfo.putParam("brokername", name);
            // "shopname" is sent only for a company applicant, but "alone" is always sent as 0 or
            // 1.
            if (porpertiesId == 0) {
                encryptInfo.putParam("shopname", companyname);
            }
            encryptInfo.putParam("alone", porpertiesId);
            encryptInfo.putParam("level", typeId);

            encryptInfo.putParam("code", commonAuthMobileLayout.getCodeText());
            // The request is built but not executed yet. Tagging it with the activity lets OkGo
            // cancel it by that tag.
            final PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(this);
            // The loader is shared across submissions, so its listener is cleared and set again to
            // point at this request.
            getLoader().unregisterListener();
            getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {
                @Override
                public void onCompressSuccess(ArrayList<String> compressImagePaths) {
                    pictureWordPublish(request, compressImagePaths);
                }
            });
            // The order matters: index 0 is the front photo and index 1 the back, which
            // pictureWordPublish sends as img0 and img1.
            ArrayList<String> tmp = new ArrayList<>();
            tmp.add(0, mFrontPaths);
            tmp.add(1, mBackPicPaths);
            getLoader().start(tmp);
        }
    }


    private ImageCompressLoader getLoader() {
        if (mLoader == null) {
            mLoader = new ImageCompressLoader(this);
        }
        return mLoader;
    }

    /**
     * Expects the compressed front path at index 0 and the back path at index 1. A file is
     * attached only if it exists on disk. The request is executed even when the list is null or
     * empty, in which case it is sent without images.
     */
    private void pictureWordPublish(final PostRequest request, ArrayList<String> compressImagePaths) {
        if (compressImagePaths != null && compressImagePaths.size() > 0) {

            String fPath = compressImagePaths.get(0);
            File ffile = new File(fPath);
            // Logs the compressed size; File.length() returns 0 for a missing file.
            Logger.e("file size:" + ffile.length());
            if (ffile.exists()) {
                request.params("img0", ffile);
            }
            String bPath = compressImagePaths.get(1);
            File bfile = new File(bPath);
            Logger.e("file size:" + bfile.length());
            if (bfile.exists()) {
                request.params("img1", bfile);
            }
        }
        // The DialogCallback shows the progress message while the request runs.
        request.execute(new MethodCallBack(mActivity, "正在申请，请稍候..."));
    }

    /**
     * Does not use the status entity; it only shows the review tips popup.
     */
    private void actionAfterPublishSuccess(StatusEntity statusEntity) {
        loadPublishTipsView();
    }

    /**
     * Limits the picker to one photo and uses the slot constant as the request code, so
     * onActivityResult can tell front from back.
     */
    private void startAlbum(int type) {
        Intent intent = new Intent(mContext, PhotoImageSelectV2Activity.class);
        intent.putExtra("maxcount", 1);
        if (type == FISHPHOTO_FROUNTPIC) {
            startActivityForResult(intent, FISHPHOTO_FROUNTPIC);
        } else {
            startActivityForResult(intent, FISHPHOTO_BACKPIC);
        }
    }


    /**
     * Handles a camera capture that is expected at "fish_photo0" in the cache directory. It
     * renames that file to "fish_photo_id1" or "fish_photo_id2" so a later capture for the other
     * slot does not overwrite it. If the rename fails, the slot points at "fish_photo0". If there
     * is no cache directory, the slot is left unchanged. The intent is not read.
     */
    private void handlePhotograph(Intent data, int type) {
        File cacheFile = FishFileUtils.getCacheDirectory(mContext);
        if (cacheFile != null) {
            File file = new File(cacheFile, "fish_photo" + 0);
            File target = new File(cacheFile, "fish_photo_id" + type);
            if (file.renameTo(target)) {
                file = target;
            }
            if (type == FISHPHOTO_FROUNTPIC) {
                mFrontPaths = file.getPath();

            } else {
                mBackPicPaths = file.getPath();
            }
        }
    }

    /**
     * Reads the list of selected paths from the "select_photos_path" extra, removes duplicates and
     * keeps the first entry for the slot; with maxcount 1 that is the single pick.
     */
    private void handlePhotoLocal(Intent data, int type) {
        if (data != null) {
            ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");
            CollectionsUtils.removeDuplicate(selectPaths);
            if (type == FISHPHOTO_FROUNTPIC) {
                mFrontPaths = selectPaths.get(0);
            } else {
                mBackPicPaths = selectPaths.get(0);
            }
        }
    }

    private int widhtHeight;

    /**
     * Ignores cancelled results. The "if_photohraph" extra decides between the camera path and the
     * album path, and the preview is then reloaded from whatever path the slot now holds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == FISHPHOTO_FROUNTPIC) {

                boolean isPhotograph = data.getBooleanExtra("if_photohraph", false);
                if (isPhotograph) {
                    handlePhotograph(data, FISHPHOTO_FROUNTPIC);
                } else {
                    handlePhotoLocal(data, FISHPHOTO_FROUNTPIC);
                }
                Fresco.load(applyangent_frontpic, mFrontPaths, widhtHeight, widhtHeight);
            } else if (requestCode == FISHPHOTO_BACKPIC) {

                boolean isPhotograph = data.getBooleanExtra("if_photohraph", false);
                if (isPhotograph) {
                    handlePhotograph(data, FISHPHOTO_BACKPIC);
                } else {
                    handlePhotoLocal(data, FISHPHOTO_BACKPIC);
                }
                Fresco.load(applyangent_backgroundpic, mBackPicPaths, widhtHeight, widhtHeight);
            }
        }
    }


    /**
     * The popup is shown first and then given its title, content and button text. Its clicks go to
     * itemsPublishTipsOnClick.
     */
    private void loadPublishTipsView() {
        tipspublishPopupWindow = new TipspublishPopupWindow(mActivity, itemsPublishTipsOnClick, false);
        tipspublishPopupWindow.showAtLocation(getRootView(ApplyAngentActivity.this), Gravity.CENTER, 0, 0);
        tipspublishPopupWindow.setContent("客服人员会跟您确认开通，请保持电话通畅");
        tipspublishPopupWindow.setTitle("已提交审核，等待审核中");
        tipspublishPopupWindow.setLeftText("确定");
    }

    /**
     * Any click dismisses the popup, and only pop_know_btn moves on to the waiting screen.
     */
    private View.OnClickListener itemsPublishTipsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            tipspublishPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.pop_know_btn:
                    SuccessToJump();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Finishing after starting the waiting screen removes the form from the back stack.
     */
    private void SuccessToJump() {
        Intent intent = new Intent(mContext, ApplyWaittingActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Returns the first child of the window's content frame, which is the inflated layout root,
     * used as the anchor for both popups.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * pop_jump_btn closes the screen; any other button only dismisses the popup and keeps the
     * form.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.pop_jump_btn:
                    finish();
                    break;

                default:
                    break;
            }

        }

    };

    public void showBackDlg() {
        menuWindow = new SelectPaySuccessPopupWindow(this, itemsOnClick);
        menuWindow.showAtLocation(getRootView(ApplyAngentActivity.this), Gravity.CENTER, 0, 0);
        menuWindow.setTitle("温馨提示",
                "真的不想申请经纪人了吗？",
                "点错了", "是的");

    }

    /**
     * Does not call super, so the back key never closes the screen directly; only the popup's
     * pop_jump_btn does.
     */
    @Override
    public void onBackPressed() {
        showBackDlg();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Handles the apply response from pictureWordPublish while showing a progress dialog.
     */
    private class MethodCallBack extends DialogCallback<StatusEntity> {
        public MethodCallBack(Activity activity, String message) {
            super(activity, message);
        }

        @Override
        public void onSuccess(final StatusEntity result, Call call, Response response) {
            // A null result is ignored with no message.
            if (result != null) {
                // Returns early when UIHelper.checkErrCode handles the error code itself.
                if (UIHelper.checkErrCode(result, mActivity)) {
                    return;
                }
                if (result.errCode == BaseEntity.RESULT_OK) {

                    // Records a PUBLISH event, then asks NotificationChecker whether to prompt. On
                    // a match, the tips popup waits for onOptionSelected; otherwise it is shown
                    // right away.
                    NotificationChecker.addRecord(
                            ApplyAngentActivity.this,
                            NotificationChecker.NotificationCheckerMode.PUBLISH);
                    boolean isMatch =
                            NotificationChecker.check(
                                    ApplyAngentActivity.this,
                                    NotificationChecker.NotificationCheckerMode.PUBLISH,
                                    new NotificationChecker.NotificationCheckerListener() {
                                        @Override
                                        public void onOptionSelected() {
                                            actionAfterPublishSuccess(result);
                                        }
                                    }
                            );
                    if (!isMatch) {
                        actionAfterPublishSuccess(result);
                    }

                } else if (result.errCode == 1018) {
                    // Error code 1018 is passed to ApiCounter with a complete-info strategy
                    // instead of a toast; any other code shows the server's errMessage.
                    ApiCounter.perform(ApplyAngentActivity.this, new ApiCompleteInfoStrategy(result.errCode, result.errMessage, ApiCompleteInfoStrategy.ACTION_COMPLETE_INFO_POST));
                    return;
                } else {
                    toast(result.errMessage);
                }
            }
        }

    }
}
