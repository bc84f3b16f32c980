/*
 * Shows the results screen after a live broadcast ends, for either the anchor or a viewer, as
 * chosen by the EndPageType extra that start() sets. On viewer pages, initData builds
 * mLiveEndEntity from the passed live info, hides anchor-only controls and shows a follow button.
 * On the anchor page it loads the user's avatar and asks the server to end the live stream, and
 * the reply is stored in mLiveEndEntity and shown through bind(). The five share checkboxes act as
 * one single-choice group. Checking one unchecks the rest, opens a tips popup and shares with the
 * share_info held in mLiveEndEntity.
 */
package com.sydaria.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.live.LiveEndEntity;
import com.sydaria.bean.live.LiveInfoEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.model.UserModel;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.live.play.LiveBroadcastUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.utils.UserUtil;
import com.sydaria.widget.popwidget.TipsPopupWindow;
import com.umeng.socialize.UMShareAPI;

import okhttp3.Call;
import okhttp3.Response;

public class EndLiveActivity extends BaseFishActivity {
    @BindView(R.id.endlive_zancount)
    TextView zanTv;
    @BindView(R.id.endlive_viewcount)
    TextView viewTv;

    @OnClick({R.id.back_live_attention})
    public void onClick() {
    }

    @BindView(R.id.back_live_attention)
    Button backLiveAttention;

    @BindView(R.id.back_live_index)
    Button backBtn;
    @BindView(R.id.endlive_sharegroup)
    LinearLayout endliveSharegroup;

    @BindView(R.id.endlive_shareweixin)
    CheckBox weixinBtn;
    @BindView(R.id.endlive_sharecircle)
    CheckBox circleBtn;
    @BindView(R.id.endlive_shareweibo)
    CheckBox weiboBtn;
    @BindView(R.id.endlive_shareqq)
    CheckBox qqBtn;
    @BindView(R.id.endlive_sharezone)
    CheckBox zoneBtn;
    @BindView(R.id.endlive_avatar)
    SimpleDraweeView anchorImg;
    @BindView(R.id.tv_end_live_replay)
    TextView tvEndLiveReplay;
    @BindView(R.id.endlive_delete)
    TextView deleteTv;

    /**
     * The popup currently shown; loadShareView dismisses it before making the next one.
     */
    protected TipsPopupWindow menuWindow;
    /**
     * Filled from the intent on viewer pages or from the server reply on the anchor page; share()
     * reads it, so sharing does nothing until it holds share_info.
     */
    LiveEndEntity mLiveEndEntity;

    /**
     * 0 to 4 for WeChat, Moments, Weibo, QQ and QQ Zone checkboxes, in that order; passed to both
     * the popup and the share call.
     */
    int shareType;

    @BindView(R.id.endlive_xscrollview)
    XScrollView mScrollView;

    int liveid;
    private EndPageType mType;//用于区分观众端和主播端页面
    private String mHomeUrl;
    private int mAnchorUid;
    private boolean isAttention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the overlay style is in effect when the
        // window content is built.
        setTheme(R.style.FishAppTheme_Full_Overlay);
        super.onCreate(savedInstanceState);
        mScrollView.setPullLoadEnable(false);
        mScrollView.setPullRefreshEnable(false);
    }

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_endlive;
    }

    @Override
    protected void initData() {
        // Defaults to 0 when absent; this id is the one put on both server calls.
        liveid = getIntent().getIntExtra("liveid", 0);
        mType = (EndPageType) getIntent().getSerializableExtra("endPageType");
        // A launch without the extra is treated as the anchor's own end page.
        if (mType == null) {
            mType = EndPageType.ANCHOR_END;
        }
        // Only viewer types have cases; ANCHOR_END matches none and is handled after the listeners
        // are attached. The empty VIEWER_EXCEPTION case falls into VIEWER_END.
        switch (mType) {
            case VIEWER_EXCEPTION://异常结束
            case VIEWER_END://观众主动退出
                LiveInfoEntity.LiveInfoItemEntity entity = (LiveInfoEntity.LiveInfoItemEntity) getIntent()
                        .getSerializableExtra("data");
                isAttention = getIntent().getBooleanExtra("isAttention", false);
                mAnchorUid = getIntent().getIntExtra("uid", 0);
                mHomeUrl = getIntent().getStringExtra("homeUrl");

                // With no entity nothing is bound, and the counts keep their layout defaults.
                if (entity != null) {
                    mLiveEndEntity = entity.change2EndEntity();
                    bind(mLiveEndEntity);
                }

                tvEndLiveReplay.setVisibility(View.GONE);
                deleteTv.setVisibility(View.GONE);
                // An abnormal ending also hides sharing; a normal viewer exit keeps the share row.
                if (mType == EndPageType.VIEWER_EXCEPTION) {
                    endliveSharegroup.setVisibility(View.GONE);
                }

                backLiveAttention.setVisibility(View.VISIBLE);
                if (isAttention) {
                    backLiveAttention.setText("已关注");
                } else {
                    backLiveAttention.setText("关注");
                }
                break;
        }

        // Each box gets its own listener instance, but each instance tells the boxes apart by view
        // ID, so they all behave the same.
        weixinBtn.setOnCheckedChangeListener(new OnCheckedShareChangeListenerImp());
        circleBtn.setOnCheckedChangeListener(new OnCheckedShareChangeListenerImp());
        weiboBtn.setOnCheckedChangeListener(new OnCheckedShareChangeListenerImp());
        qqBtn.setOnCheckedChangeListener(new OnCheckedShareChangeListenerImp());
        zoneBtn.setOnCheckedChangeListener(new OnCheckedShareChangeListenerImp());


        if (mType == EndPageType.ANCHOR_END) {
            UserModel model = UserUtil.getUserInfo(mContext);
            String avatar = model.getAvatar();
            if (!StringUtils.isEmpty(avatar)) {
                // The avatar is drawn at 233dp square; a non-empty thumb in the server reply later
                // replaces it in showCount.
                Fresco.load(anchorImg, avatar, DensityUtil.dip2px(this, 233), DensityUtil.dip2px(this, 233));
            }
            requestEndUrl();
        }
    }

    @OnClick(R.id.back_live_index)
    public void clickBtnBack() {
        finish();
    }

    private void requestEndUrl() {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("live.done_live");
        encryptInfo.resetParams();
        encryptInfo.putParam("liveid", liveid);
        // NO_CACHE makes every end call reach the server instead of replaying a stored answer.
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(mActivity).cacheMode(CacheMode.NO_CACHE);
        request.execute(new MethodCallBack(mActivity, "正在结束直播~"));
    }

    /**
     * There are three outcomes. With data present, the counts and image are shown, and on the
     * anchor page a non-empty msg replaces the replay text and hides delete and share. With data
     * null but errMessage set, that message goes to the failure layout. Otherwise the generic
     * failure layout is shown. For example, a reply with data null and errMessage "x" shows "x".
     */
    private void bind(LiveEndEntity mresult) {
        if (mresult != null && mresult.data != null) {
            showCount(mresult);
            if (mType == EndPageType.ANCHOR_END) {
                if (!TextUtils.isEmpty(mresult.data.msg)) {
                    tvEndLiveReplay.setText(mresult.data.msg);
                    deleteTv.setVisibility(View.GONE);
                    endliveSharegroup.setVisibility(View.GONE);
                }
            }

        } else if (mresult != null && !TextUtils.isEmpty(mresult.errMessage)) {
            showFailLayout(mresult.errMessage);
        } else {
            showFailLayout();
        }
    }


    private void showCount(LiveEndEntity result) {

        // Counts are ints turned into decimal text, so mnum 120 shows as "120".
        if (!StringUtils.isEmpty(String.valueOf(result.data.mnum))) {
            viewTv.setText(String.valueOf(result.data.mnum));
        }
        if (!StringUtils.isEmpty(String.valueOf(result.data.zans))) {
            zanTv.setText(String.valueOf(result.data.zans));
        }
        String imgs = result.data.thumb;
        if (!StringUtils.isEmpty(imgs)) {
            Fresco.load(anchorImg, imgs, DensityUtil.dip2px(this, 233), DensityUtil.dip2px(this, 233));
        }
    }


    private void loadShareView(CheckBox v, String title, int type) {
        // The activity can finish between checkbox events, so the check is repeated after the
        // popup is built, just before it is shown on screen.
        if (isFinishing() || isDestroyed())
            return;
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        menuWindow = new TipsPopupWindow(this, type, new TipsPopupWindow.ShareEventListener() {

            @Override
            public void SignShareDialog(int type) {

            }
        });
        if (isFinishing() || isDestroyed())
            return;
        menuWindow.showView(v);
        menuWindow.setTitle(title);
    }


    private void share(int type) {
        // Returns quietly when there is nothing to share, for example on the anchor page before
        // the end request has answered.
        if (mLiveEndEntity == null || mLiveEndEntity.data == null || mLiveEndEntity.data.share_info == null) {
            return;
        }
        LiveEndEntity.ShareInfo shareInfo = mLiveEndEntity.data.share_info;
        UmengShareUtil.doShareByType(mActivity, type, shareInfo.share_title, shareInfo.share_circle, shareInfo.share_content,
                shareInfo.share_url, shareInfo.share_img);
    }

    @OnClick(R.id.endlive_delete)
    public void doDeleteLive() {
        // A tap too soon after the previous one is ignored, so repeated taps don't send duplicate
        // delete requests.
        if (UIHelper.isFastClick())
            return;

        requestDeleteUrl();
    }

    @OnClick(R.id.back_live_attention)
    public void attention() {
        boolean isLogin = LiveBroadcastUtils.checkLogin(this);
        // A user who is not logged in, or who already follows, gets no request; only a first
        // follow is sent from here.
        if (!isLogin || isAttention) {
            return;
        }
        // isAttention is still false when passed, the state before this tap. It is set once the
        // server confirms, so that later taps return early.
        LiveBroadcastUtils.requestAttentionUrl(this, isAttention, mAnchorUid, mHomeUrl, new LiveBroadcastUtils.LiveAttentionListener() {
            @Override
            public void onAttentionSuccess(int uid) {
                isAttention = true;
                if (backLiveAttention != null) {
                    backLiveAttention.setText("已关注");
                }
            }
        });
    }

    private void requestDeleteUrl() {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("live.remove_live");
        encryptInfo.resetParams();
        encryptInfo.putParam("liveid", liveid);
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new DeleteCallBack(mActivity));
    }

    private class DeleteCallBack extends CustomCallback<BaseEntity> {
        public DeleteCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(BaseEntity result, Call call, Response response) {
            if (result != null) {
                if (UIHelper.checkErrCode(result, mActivity)) {
                    return;
                }
            }

        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // Base error handling runs before the local failure toast.
            super.onError(call, response, e);
            toast("删除失败");
        }
    }


    private class MethodCallBack extends DialogCallback<LiveEndEntity> {

        public MethodCallBack(Activity activity, String message) {
            super(activity, message);
        }

        @Override
        public void onSuccess(LiveEndEntity mresult, Call call, Response response) {
            // The reply is stored before binding so later share taps can read its share_info.
            hideLoadingBar();
            mLiveEndEntity = mresult;

            bind(mLiveEndEntity);

        }
    }


    private class OnCheckedShareChangeListenerImp implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Unchecking fires this listener with isChecked false, which is ignored, so clearing
            // the other boxes never starts a second share. For example, checking weibo while qq is
            // checked sets shareType 2, and qq's resulting false callback does nothing.
            if (isChecked) {
                if (weixinBtn.getId() == compoundButton.getId()) {
                    shareType = 0;
                    loadShareView(weixinBtn, "跳转至微信分享", shareType);
                    circleBtn.setChecked(false);
                    weiboBtn.setChecked(false);
                    qqBtn.setChecked(false);
                    zoneBtn.setChecked(false);
                    share(shareType);
                } else if (circleBtn.getId() == compoundButton.getId()) {
                    shareType = 1;
                    loadShareView(circleBtn, "跳转至朋友圈分享", shareType);
                    weixinBtn.setChecked(false);
                    weiboBtn.setChecked(false);
                    qqBtn.setChecked(false);
                    zoneBtn.setChecked(false);
                    share(shareType);
                } else if (weiboBtn.getId() == compoundButton.getId()) {
                    shareType = 2;
                    weixinBtn.setChecked(false);
                    circleBtn.setChecked(false);
                    qqBtn.setChecked(false);
                    zoneBtn.setChecked(false);
                    loadShareView(weiboBtn, "跳转至微博分享", shareType);
                    share(shareType);
                } else if (qqBtn.getId() == compoundButton.getId()) {
                    shareType = 3;
                    weixinBtn.setChecked(false);
                    circleBtn.setChecked(false);
                    weiboBtn.setChecked(false);
                    zoneBtn.setChecked(false);
                    loadShareView(qqBtn, "跳转至QQ分享", shareType);
                    share(shareType);
                } else if (zoneBtn.getId() == compoundButton.getId()) {
                    shareType = 4;
                    weixinBtn.setChecked(false);
                    circleBtn.setChecked(false);
                    weiboBtn.setChecked(false);
                    qqBtn.setChecked(false);
                    loadShareView(zoneBtn, "跳转至QQ空间分享", shareType);
                    share(shareType);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the share apps are forwarded to the Umeng share API so its share callbacks
        // can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes every extra that initData reads, under the same keys; entity may be null, as on the
     * anchor page, which ignores it.
     */
    public static void start(Context context, int liveId, EndPageType type, LiveInfoEntity.LiveInfoItemEntity entity,
                             boolean isAttention, int anchorUid, String homeUrl) {
        Intent starter = new Intent(context, EndLiveActivity.class);
        starter.putExtra("liveid", liveId);
        starter.putExtra("endPageType", type);
        starter.putExtra("data", entity);
        starter.putExtra("isAttention", isAttention);
        starter.putExtra("uid", anchorUid);
        starter.putExtra("homeUrl", homeUrl);
        context.startActivity(starter);
    }

    /**
     * 直播结束页面类型 用来区分主播端和观众端界面
     *
     * @see #VIEWER_END 观众端结束界面
     * @see #ANCHOR_END 主播端结束界面
     */
    public enum EndPageType {
        /**
         * VIEWER_EXCEPTION behaves like VIEWER_END except that the share row is also hidden.
         */
        VIEWER_EXCEPTION, VIEWER_END, ANCHOR_END
    }
}
