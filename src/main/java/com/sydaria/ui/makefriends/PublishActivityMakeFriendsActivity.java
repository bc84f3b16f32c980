/*
 * Collects a dating or marriage post from five form fragments, validates it and posts it to the
 * server, optionally with compressed photos. initData reads the post type, qid and jump flag from
 * the intent. It shows either the marriage or the friendship form and fetches the stored profile
 * ("user.get_more_info") so fetchData can prefill the fragments. Tapping the top-right title runs
 * uploadMultiPic, where checkPublish copies fragment values into the String fields, the parameters
 * are built, images are compressed by ImageCompressLoader and pictureWordPublish sends the
 * request. MethodCallBack handles the reply, and actionAfterPublishSuccess either opens
 * CircleHomeActivity or returns the result to the caller.
 */
package com.sydaria.ui.makefriends;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.CircleEntity;
import com.sydaria.bean.community.PublishStatusEntity;
import com.sydaria.bean.mine.PersonalCompleteEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.rule.NotificationChecker;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.community.CircleHomeActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.TimeUtils;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description: 发布交友征婚
 */
public class PublishActivityMakeFriendsActivity extends BaseFishActivity implements XScrollView.IXScrollViewListener {

    /**
     * Pull-to-refresh is switched on only so the refresh header and time show; onRefresh does
     * nothing.
     */
    @BindView(R.id.publish_makefriends_xscrollview)
    XScrollView mScrollView;

    PublishTopImgFragment topFragment;//头部图片布局fragment
    PublishTopCommonFragment topCommentFragment;//头部标题、性别、等
    PublishZenhunPostFragment zenhunPostFragment;//征婚表单填写
    PublishJiaoyouPostFragment jiaoyouPostFragment;//交友表单填写
    PublishBottomPostFragment bottomPostFragment;//底部表单

    /**
     * Profile from the latest user.get_more_info response; replaced on every successful reload,
     * including the one triggered by request code 1001.
     */
    private PersonalCompleteEntity mData;
    /**
     * Post type from the "type" extra; its callback string ("fuwu.post_marry" or
     * "fuwu.post_friend") picks the screen title, the visible form, the validation branch, the
     * type-specific parameters and the API callback sent with the post. For any other value
     * neither form branch runs.
     */
    CircleEntity.Types mEntity;
    /**
     * Sent as the "qid" parameter; defaults to 0 when the extra is missing.
     */
    int qid;
    /**
     * Image paths read from the top fragment in checkPublish; at least one is required before
     * anything is sent.
     */
    ArrayList<String> mSelectPaths;
    private ImageCompressLoader mLoader;
    /**
     * These form values are written only by checkPublish and read by uploadMultiPic, so they
     * always hold the values of the last validation pass.
     */
    String title;//标题
    String sex;//性别
    String birth;//出生日期
    String usernative;//籍贯
    String maritalstatus;//婚姻状态
    String xueli;//学历
    String zhiye;//职业
    String shouru;//收入
    String shengao;//身高
    String tizhong;//体重
    String xuanyan;//宣言
    String requirexueli;//求索学历
    String requireshouru;//求索收入
    String requireminshengao;//求索最小身高
    String requiremaxshengao;//求索最大身高
    String jiaoyouShenhao;//交友 身高
    String jiaoyouaihao;//交友 爱好
    String jiaoyouxuanyan;//交友 宣言
    String phoneNum;//手机号码
    String verifyCode;//验证码
    String qqNum;//qq号码
    String weixinNum;//微信号码
    /**
     * Visibility labels; checkPublish turns an empty one into "公开显示", and uploadMultiPic maps
     * "仅自己可见" to 1 and any other label to 0.
     */
    String phoneNumType;//手机号码是否公开
    String qqType;//qq是否公开
    String weixinType;//微信是否公开
    /**
     * 1 opens CircleHomeActivity after a successful post; any other value, including the default
     * 0, returns the result to the caller.
     */
    int needTojump;//是否需要跳转
    /**
     * Every button of the back dialog dismisses it, but only pop_jump_btn also closes the screen,
     * so leaving always needs this confirmation.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            if (v.getId() == R.id.pop_jump_btn) {
                finish();
            }
        }
    };
    /**
     * A new window is built on each showBackDlg call.
     */
    protected SelectPaySuccessPopupWindow menuWindow;

    @Override
    protected void initComponents() {
        super.initComponents();
        // Keeps the keyboard closed on entry, matching the ALWAYS_HIDDEN input mode set in
        // initData.
        SoftInputUtils.closeSoftInput(mActivity);
        mScrollView.setIXScrollViewListener(this);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setPullLoadEnable(false);
        // The five fragments are declared in the layout and looked up by id, so they exist before
        // initData and fetchData use them.
        topFragment = (PublishTopImgFragment) mFragmentManager.findFragmentById(R.id.publish_makefriends_top_fragment);
        topCommentFragment = (PublishTopCommonFragment) mFragmentManager.findFragmentById(R.id.publish_makefriends_topcommon_fragment);
        zenhunPostFragment = (PublishZenhunPostFragment) mFragmentManager.findFragmentById(R.id.publish_makefriends_zenhunpost_fragment);
        jiaoyouPostFragment = (PublishJiaoyouPostFragment) mFragmentManager.findFragmentById(R.id.publish_makefriends_jiaoyoupost_fragment);
        bottomPostFragment = (PublishBottomPostFragment) mFragmentManager.findFragmentById(R.id.publish_makefriends_bottompost_fragment);
        // The right-hand title text acts as the publish button; its click is bound to
        // doClikPublish.
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, R.string.publish);
        TopUtil.updateTextViewColor(mActivity, R.id.fish_top_right_title, R.color.blue_ligh_color);
    }

    @Override
    public String getTopTitle() {
        // Any callback other than the two known ones gives an empty title.
        String title = "";
        if (mEntity.callback.equals("fuwu.post_marry")) {
            title = "填写征婚表单";
        } else if (mEntity.callback.equals("fuwu.post_friend")) {
            title = "填写交友表单";
        }
        return title;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_publish_makefriends;
    }

    @Override
    protected void initData() {
        //启动时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // mEntity must be read before initUIData and before any profile response reaches
        // fetchData, since both branch on its callback.
        mEntity = (CircleEntity.Types) getIntent().getSerializableExtra("type");
        qid = getIntent().getIntExtra("qid", 0);
        needTojump = getIntent().getIntExtra("needTojump", 0);
        // No loading bar is kept up here; requestUrl's DialogCallback shows its own dialog.
        hideLoadingBar();
        refreshXscrollView();
        initUIData();
        // The profile request runs last, after the correct form is visible, so the reply fills the
        // form the user sees.
        requestUrl();
    }

    private void requestUrl() {
        // The encrypt-info object is obtained per request, and setCallback comes before
        // resetParams, matching the order used in uploadMultiPic.
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("user.get_more_info");
        params.resetParams();
        // Tagged with this activity, so requests can be matched to it by tag.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new DialogCallback<PersonalCompleteEntity>(this) {

                    @Override
                    public void onSuccess(PersonalCompleteEntity personalCompleteEntity, Call call, Response response) {
                        hideLoadingBar();
                        // Skips filling the fragments when the reply arrives after the screen has
                        // started finishing.
                        if (!isFinishing()) {
                            mData = personalCompleteEntity;
                            fetchData(mData);
                        }
                    }

                    @Override
                    public void onAfter(@Nullable PersonalCompleteEntity personalCompleteEntity, @Nullable Exception e) {
                        super.onAfter(personalCompleteEntity, e);
                        // Closes the tip dialog opened in onActivityResult for request code 1001;
                        // it also runs after a failed request.
                        hideTipDialog();
                    }
                });
    }

    /**
     * 停止刷新
     */
    private void refreshXscrollView() {
        if (mScrollView != null) {
            mScrollView.stopRefresh();
            // Stamps the pull header with the current time in month-day hour:minute form.
            mScrollView.setRefreshTime(TimeUtils.getCurrentTimeStr("MM-dd HH:mm"));
        }
    }

    /**
     * 初始化UI显示
     */
    protected void initUIData() {
        // Both forms sit in the same layout; one transaction shows the matching one and hides the
        // other.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mEntity.callback.equals("fuwu.post_marry")) {
            if (zenhunPostFragment != null) {
                transaction.show(zenhunPostFragment);
            }
            if (jiaoyouPostFragment != null) {
                transaction.hide(jiaoyouPostFragment);
            }
        } else if (mEntity.callback.equals("fuwu.post_friend")) {
            if (zenhunPostFragment != null) {
                transaction.hide(zenhunPostFragment);
            }
            if (jiaoyouPostFragment != null) {
                transaction.show(jiaoyouPostFragment);
            }
        }
        transaction.commit();
    }

    /**
     * Left empty on purpose, so a pull never clears what the user has typed.
     */
    @Override
    public void onRefresh() {
        //由于需要填写的东西过多 ，不做刷新
    }

    /**
     * Never triggered, because load-more is disabled in initComponents.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * 请求网络成功，填充UI
     */
    protected void fetchData(PersonalCompleteEntity data) {
        // Only the visible form is prefilled; the common header and contact fragments are
        // prefilled for both post types.
        if (mEntity.callback.equals("fuwu.post_marry")) {
            zenhunPostFragment.fetchData(data);
        } else if (mEntity.callback.equals("fuwu.post_friend")) {
            jiaoyouPostFragment.fetchData(data);
        }
        topCommentFragment.fetchData(data);
        bottomPostFragment.fetchData(data);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Results are forwarded by fragment tag. The photo pick goes to the image fragment and
            // the marriage declaration goes to the marriage form. 1001 reloads the profile, and
            // only RESULT_OK results are handled.
            if (requestCode == FishKey.PUBLISH_MAKEFRIEND_PHOTOSELECT) {//发表上传图片
                // These forwards look fragments up by tag, not by the layout ids used in
                // initComponents.
                Fragment f = mFragmentManager.findFragmentByTag("publish_makefriends_top_fragment");
                f.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == FishKey.PUBLISH_MAKEFRIEND_SELECT_ZHENGHUNXUANYAN) {
                Fragment f = mFragmentManager.findFragmentByTag("publish_makefriends_zenhunpost_fragment");
                f.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 1001) {
                // The tip dialog is shown first and closed by requestUrl's onAfter once the reload
                // ends.
                showTipDialog();
                requestUrl();
            }
        }
    }

    @Nullable
    @OnClick(R.id.fish_top_right_title)
    public void doClikPublish() {
        // The only way to start publishing; checkPublish inside uploadMultiPic also blocks rapid
        // repeat taps.
        uploadMultiPic();
    }

    @Nullable
    @OnClick(R.id.top_activity_finish)
    public void doClikBack() {
        // Goes through the overridden onBackPressed so the confirmation dialog appears instead of
        // closing at once.
        onBackPressed();
    }


    /**
     * 上传多张图片
     */
    public void uploadMultiPic() {
        // A false result means a toast was shown (or the tap was too fast), and nothing is sent.
        if (checkPublish()) {
            SoftInputUtils.hideKeyboard(mActivity);
            //1 请求
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            // The post type's callback string doubles as the server method name, so marriage and
            // friendship posts hit different endpoints.
            encryptInfo.setCallback(mEntity.callback);
            //每次都要resetParams
            encryptInfo.resetParams();
            encryptInfo.putParam("qid", qid);
            encryptInfo.putParam("subject", title);
            encryptInfo.putParam("sex", sex);
            encryptInfo.putParam("birthday", birth);
            // The native-place id comes straight from the header fragment; the usernative text is
            // only checked for emptiness.
            encryptInfo.putParam("origin_id", topCommentFragment.getCocountyid());
            encryptInfo.putParam("mobile", phoneNum);
            int phonetype;
            // phoneNumType is never empty here because checkPublish defaults it. For example,
            // "仅自己可见" sends mobile_status 1 and "公开显示" sends 0.
            if (phoneNumType.equals("仅自己可见")) {
                phonetype = 1;
            } else {
                phonetype = 0;
            }
            encryptInfo.putParam("mobile_status", phonetype);
            encryptInfo.putParam("authcode", verifyCode);
            // QQ and WeChat numbers are optional and are left out entirely when empty.
            if (!StringUtils.isEmpty(qqNum)) {
                encryptInfo.putParam("qq", qqNum);
            }
            // After checkPublish this label is always non-empty, so qq_status is sent even when no
            // QQ number is given; the same holds for wechat_status below.
            if (!StringUtils.isEmpty(qqType)) {
                int qqtype;
                if (qqType.equals("仅自己可见")) {
                    qqtype = 1;
                } else {
                    qqtype = 0;
                }
                encryptInfo.putParam("qq_status", qqtype);
            }
            if (!StringUtils.isEmpty(weixinNum)) {
                encryptInfo.putParam("wechat", weixinNum);
            }
            if (!StringUtils.isEmpty(weixinType)) {
                int weixintype;
                if (weixinType.equals("仅自己可见")) {
                    weixintype = 1;
                } else {
                    weixintype = 0;
                }
                encryptInfo.putParam("wechat_status", weixintype);
            }
            // The required marriage fields are always sent, while the four partner requirements
            // are added only when filled in.
            if (mEntity.callback.equals("fuwu.post_marry")) {
                encryptInfo.putParam("type", "征婚");
                encryptInfo.putParam("marry_status", maritalstatus);
                encryptInfo.putParam("edu", xueli);
                encryptInfo.putParam("occupation", zhiye);
                encryptInfo.putParam("salary", shouru);
                encryptInfo.putParam("height", shengao);
                encryptInfo.putParam("weight", tizhong);
                encryptInfo.putParam("descrip", xuanyan);
                if (!StringUtils.isEmpty(requirexueli)) {
                    encryptInfo.putParam("target_edu", requirexueli);
                }
                if (!StringUtils.isEmpty(requireshouru)) {
                    encryptInfo.putParam("target_salary", requireshouru);
                }
                if (!StringUtils.isEmpty(requireminshengao)) {
                    encryptInfo.putParam("target_height_min", requireminshengao);
                }
                if (!StringUtils.isEmpty(requiremaxshengao)) {
                    encryptInfo.putParam("target_height_max", requiremaxshengao);
                }
            } else if (mEntity.callback.equals("fuwu.post_friend")) {
                encryptInfo.putParam("type", "交友");
                encryptInfo.putParam("height", jiaoyouShenhao);
                encryptInfo.putParam("hobby", jiaoyouaihao);
                encryptInfo.putParam("descrip", jiaoyouxuanyan);
            }
            // The request is built before compression so the listener can attach the compressed
            // files to it later.
            final PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
            if (mSelectPaths != null && mSelectPaths.size() > 0) {// 传图片
                //先压缩图片，压缩完成后再发布
                getLoader().unregisterListener();
                getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {
                    @Override
                    public void onCompressSuccess(ArrayList<String> data) {
                        pictureWordPublish(request, data);
                    }
                });
                // The loader gets a copy of the path list, not mSelectPaths itself.
                final ArrayList<String> tmp = new ArrayList<String>();
                int len = mSelectPaths.size();
                for (int i = 0; i < len; i++) {
                    String bitmapPath = mSelectPaths.get(i);
                    tmp.add(bitmapPath);
                }
                getLoader().start(tmp);
            } else {
                pictureWordPublish(request, null);
            }
        }
    }

    /**
     * 附加压缩后的图片并发起发布请求
     */
    private void pictureWordPublish(PostRequest request, ArrayList<String> data) {
        // Each compressed file is added under the same "imgs[]" key, giving one multi-value field;
        // paths whose file no longer exists are skipped without notice.
        if (data != null && data.size() > 0) {
            int len = data.size();
            for (int i = 0; i < len; i++) {
                String bitmapPath = data.get(i);
                File file = new File(bitmapPath);
                // The size is logged before the existence check, so a missing file logs as 0.
                Logger.e("file size:" + file.length());
                if (file.exists()) {
                    request.params("imgs[]", file);
                }
            }
        }
        // The request goes out even if every file was skipped, in which case no images are
        // attached.
        request.execute(new MethodCallBack(mActivity, "正在发布，请稍候..."));
    }

    /**
     * 发表成功后的基础处理
     */
    private void actionAfterPublishSuccess(PublishStatusEntity result) {
        // Shows the server's message from the response, not a local string.
        ToastUtils.showToast(this, result.data.err_message, Toast.LENGTH_LONG);
        // Broadcasts "action.finish.beforeactivity", which screens that listen for it can use to
        // close themselves.
        BroadcastReceiverHelper.sendBroadcastReceiver(mContext, "action.finish.beforeactivity");
        // 判断是否需要跳转 0 不需要 1 需要
        if (needTojump == 1) {
            // Opens the circle home for the qid returned by the server, asking it to show the
            // share option and passing the full result.
            Intent intent = new Intent(mContext, CircleHomeActivity.class);
            intent.putExtra("qid", result.data.qid);
            intent.putExtra("showShare", 1);
            intent.putExtra("PublishStatusEntity", result);
            startActivity(intent);
            finish();
        } else {
            // Returns the result to the caller with RESULT_OK, so the caller can read the
            // "PublishStatusEntity" extra.
            Intent intent = new Intent();
            intent.putExtra("PublishStatusEntity", result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Handles the publish reply under a progress dialog with the given message.
     */
    private class MethodCallBack extends DialogCallback<PublishStatusEntity> {
        public MethodCallBack(Activity activity, String message) {
            super(activity, message);
        }

        @Override
        public void onSuccess(PublishStatusEntity result, Call call, Response response) {
            if (result != null) {
                // The follow-up runs only when the result is non-null, errCode is at most 0,
                // UIHelper.checkErrCode returns false and errCode equals BaseEntity.RESULT_OK; any
                // other reply does nothing here.
                if (result.errCode <= 0) {
                    if (!UIHelper.checkErrCode(result, mActivity)) {
                        if (result.errCode == BaseEntity.RESULT_OK) {
                            //通知开启
                            NotificationChecker.addRecord(PublishActivityMakeFriendsActivity.this, NotificationChecker.NotificationCheckerMode.PUBLISH);
                            // When check returns true, the follow-up waits for onOptionSelected;
                            // when it returns false, it runs immediately below.
                            boolean isMatch = NotificationChecker.check(PublishActivityMakeFriendsActivity.this, NotificationChecker.NotificationCheckerMode.PUBLISH, new NotificationChecker.NotificationCheckerListener() {
                                @Override
                                public void onOptionSelected() {
                                    actionAfterPublishSuccess(result);
                                }
                            });
                            if (!isMatch) {
                                actionAfterPublishSuccess(result);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 校验提交的表内容是否合法
     */
    private boolean checkPublish() {
        // Starts false, so every early return and the fast-click case report failure.
        boolean isCheckOk = false;
        // A second tap within UIHelper's fast-click window returns false with no toast and reads
        // no fields.
        if (!UIHelper.isFastClick()) {
            mSelectPaths = topFragment.getImages();// 获取图片路径
            title = topCommentFragment.getMakeTitle();// 获取标题
            // Titles must count 8 to 30 inclusive by checkWordsCount. For example, a count of 5
            // gives "标题不能少于8个字哦~" and 31 gives "标题不能大于30个字哦~".
            int count = StringUtils.checkWordsCount(title);
            sex = topCommentFragment.getSex();// 获取性别
            birth = topCommentFragment.getBirth();// 生日
            usernative = topCommentFragment.getNative();// 籍贯
            // Checks run in order and stop at the first failure, so the user sees one toast per
            // tap.
            if (mSelectPaths.size() == 0) {
                toast("请至少上传一张生活照哦~");
            } else if (count == 0) {
                toast("请先填写标题~");
            } else if (count < 8) {
                toast("标题不能少于8个字哦~");
            } else if (count > 30) {
                toast("标题不能大于30个字哦~");
            } else if (StringUtils.isEmpty(sex)) {
                toast("请选择性别");
            } else if (StringUtils.isEmpty(birth)) {
                toast("请选择生日");
            } else if (StringUtils.isEmpty(usernative)) {
                toast("请选择籍贯");
            } else {
                // Marriage form: marital status, education, occupation, income, height, weight and
                // declaration are required, while the partner requirements are read but may be
                // empty.
                if (mEntity.callback.equals("fuwu.post_marry")) {
                    maritalstatus = zenhunPostFragment.getMaritalstatus();
                    xueli = zenhunPostFragment.getXueLi();
                    zhiye = zenhunPostFragment.getZhiye();
                    shouru = zenhunPostFragment.getShouru();// 收入
                    shengao = zenhunPostFragment.getshengaoTv();// 身高
                    tizhong = zenhunPostFragment.getTizhong(); //体重
                    xuanyan = zenhunPostFragment.getXunyan();// 宣言
                    requirexueli = zenhunPostFragment.getRequireXueli();
                    requireshouru = zenhunPostFragment.getRequireShouru();
                    requireminshengao = zenhunPostFragment.getRequireMinShengao();
                    requiremaxshengao = zenhunPostFragment.getRequiMaxShengao();
                    if (StringUtils.isEmpty(maritalstatus)) {
                        toast("请选择您的婚姻状况");
                        return isCheckOk;
                    } else if (StringUtils.isEmpty(xueli)) {
                        toast("请选择您的学历");
                        return isCheckOk;
                    } else if (StringUtils.isEmpty(zhiye)) {
                        toast("请选择你的职业");
                        return isCheckOk;
                    } else {
                        // Occupation must count 2 to 20. For example, a count of 1 fails, and so
                        // does 21.
                        int zhiyeCount = StringUtils.checkWordsCount(zhiye);
                        if (zhiyeCount < 2) {
                            toast("职业不能少于2个字哦~");
                            return isCheckOk;
                        } else if (zhiyeCount > 20) {
                            toast("职业不能大于20个字哦~");
                            return isCheckOk;
                        }
                    }
                    if (StringUtils.isEmpty(shouru)) {
                        toast("请选择您的收入");
                        return isCheckOk;
                    } else if (StringUtils.isEmpty(shengao)) {
                        toast("请填写您的真实身高");
                        return isCheckOk;
                    } else if (StringUtils.isEmpty(tizhong)) {
                        toast("请填写您的真实体重");
                        return isCheckOk;
                    } else {
                        // The declaration is counted before its emptiness check, but the empty
                        // case is still reported first; a count of 9 fails and 10 passes.
                        int xuanyancount = StringUtils.checkWordsCount(xuanyan);
                        if (StringUtils.isEmpty(xuanyan)) {
                            toast("请填写您的征婚宣言");
                            return isCheckOk;
                        } else if (xuanyancount < 10) {
                            toast("请填写大于10个字的的征婚宣言");
                            return isCheckOk;
                        }
                    }
                } else if (mEntity.callback.equals("fuwu.post_friend")) {
                    // Friendship form: height, hobbies and a declaration counting at least 10 are
                    // required.
                    jiaoyouShenhao = jiaoyouPostFragment.getShengao();
                    jiaoyouaihao = jiaoyouPostFragment.getAihao();
                    jiaoyouxuanyan = jiaoyouPostFragment.getXuanyan();
                    if (StringUtils.isEmpty(jiaoyouShenhao)) {
                        toast("请填写您的真实身高");
                        return isCheckOk;
                    } else if (StringUtils.isEmpty(jiaoyouaihao)) {
                        toast("请选择您的兴趣爱好");
                        return isCheckOk;
                    } else if (StringUtils.isEmpty(jiaoyouxuanyan)) {
                        toast("请填写您的交友宣言");
                        return isCheckOk;
                    } else {
                        int jiaoyouxuanyancount = StringUtils.checkWordsCount(jiaoyouxuanyan);
                        if (jiaoyouxuanyancount < 10) {
                            toast("请选择大于10个字的交友宣言");
                            return isCheckOk;
                        }
                    }
                }
                // Contact fields are read for both post types, but only after the type-specific
                // checks pass.
                phoneNum = bottomPostFragment.getPhoneNum();
                verifyCode = bottomPostFragment.getverifyCode();
                qqNum = bottomPostFragment.getQQNum();
                weixinNum = bottomPostFragment.getWeiXinNum();
                phoneNumType = bottomPostFragment.getPhoneNumType();
                qqType = bottomPostFragment.getqqType();
                weixinType = bottomPostFragment.getweixinType();
                // Phone number and verification code are required; QQ and WeChat are not checked.
                if (StringUtils.isEmpty(phoneNum)) {
                    toast("请填写您的手机号码");
                    return isCheckOk;
                } else if (StringUtils.isEmpty(verifyCode)) {
                    toast("请输入验证码");
                    return isCheckOk;
                }
                // Empty visibility labels default to public, so uploadMultiPic always has a label
                // to map.
                if (StringUtils.isEmpty(phoneNumType)) {
                    phoneNumType = "公开显示";
                }
                if (StringUtils.isEmpty(qqType)) {
                    qqType = "公开显示";
                }
                if (StringUtils.isEmpty(weixinType)) {
                    weixinType = "公开显示";
                }
                // Reached only when every check above has passed.
                isCheckOk = true;
            }
        }
        return isCheckOk;
    }

    private ImageCompressLoader getLoader() {
        // Created once and reused, so each publish replaces the single listener on the same
        // loader.
        if (mLoader == null) {
            mLoader = new ImageCompressLoader(this);
        }
        return mLoader;
    }

    /**
     * 调起返回对话框
     */
    public void showBackDlg() {
        menuWindow = new SelectPaySuccessPopupWindow(this, itemsOnClick);
        // Shown centred over the root content view, then titled with its message and two button
        // labels.
        menuWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0);
        menuWindow.setTitle("温馨提示", "真的不想发布了吗？", "点错了", "是的");
    }

    /**
     * 获取Rootview
     */
    private static View getRootView(Activity context) {
        // The first child of the content frame is the inflated layout root, used as the popup's
        // anchor.
        return ((ViewGroup) context.findViewById(android.R.id.content))
                .getChildAt(0);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard for the title field first; super is not called, so Back only opens
        // the confirmation dialog and the screen closes through itemsOnClick.
        UIHelper.hideSoftInputMode(topCommentFragment.titleEt , this,true);
        showBackDlg();
    }
}
