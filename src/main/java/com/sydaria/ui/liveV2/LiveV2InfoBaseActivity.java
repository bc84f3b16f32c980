/*
 * Hosts the picture-and-text live room: a ViewPager with an article page at index 0 and a
 * chat-room page at index 1, a tab strip, a comment box, and a header that each subclass inflates
 * into a ViewStub. Room data lives in the LiveV2InfoProxy singleton. bindData opens its socket and
 * wires the comment box, and most handlers read the current data back from the proxy instead of
 * keeping a copy. Reporters post text and images over HTTP to the article page; other users
 * comment through the socket. The activity registers as a socket listener in onCreate and
 * unregisters in onDestroy, where it also tears the proxy down unless streaming continues.
 */
package com.sydaria.ui.liveV2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.bean.detail.ReplyStatusEntity;
import com.sydaria.bean.live.LiveSocketEntity;
import com.sydaria.bean.live.LiveV2InfoEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.CommonPhotoSelectV2Activity;
import com.sydaria.ui.live.play.LiveWebSocket;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.widget.CommentView;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 *
 * 图文直播间-抽象父类
 */
public abstract class LiveV2InfoBaseActivity extends CommonPhotoSelectV2Activity implements LiveV2InfoProxy.OnSocketListener {
    @BindView(R.id.krl_live_v2_play)
    ViewGroup mRootView;
    @BindView(R.id.tl_live_v2_info)
    PagerSwitchTabStickyStrip tabLayout;
    @BindView(R.id.vp_live_v2_info)
    ViewPager viewPager;
    @BindView(R.id.vs_live_v2_info)
    ViewStub viewStub;
    @BindView(R.id.cv_view_comment)
    CommentView cvReply;
    @BindView(R.id.ibtn_live_v2_info)
    ImageButton ibtnUp;
    @BindView(R.id.fl_live_v2_info_tab)
    FrameLayout flTab;


    /**
     * Created in initComponents. Both fragment getters use it, so they must not be called before
     * that.
     */
    private LiveV2InfoPagerAdapter mPagerAdapter;
    /**
     * Read once in onCreate before super.onCreate. A subclass must call setNormalStyle before that
     * point for it to have any effect. The default false selects the full overlay theme and keeps
     * the screen on.
     */
    private boolean isNormalStyle;

    /**
     * 设置是否启用默认主题风格，不设置则使用全屏主题并保持屏幕常亮
     *
     * @param isNormalStyle true表示启用默认主题风格
     */
    protected void setNormalStyle(boolean isNormalStyle) {
        this.isNormalStyle = isNormalStyle;
    }

    @Override
    public final String getTopTitle() {
        return null;
    }

    @Override
    protected final int getMainContentViewId() {
        return R.layout.activity_live_v2_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate builds the content view, or the views
        // already created would not use it.
        if (!isNormalStyle) {
            setTheme(R.style.FishAppTheme_Full_Overlay);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onCreate(savedInstanceState);
        // Paired with removeSocketListener in onDestroy.
        LiveV2InfoProxy.getInstance().addSocketListener(this);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setSwipeBackEnable(false);

        mPagerAdapter = new LiveV2InfoPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the chat page asks it to check replies. Selecting the article page
                // needs no action.
                switch (position) {
                    case 0:
                        break;
                    case 1: {
                        final LiveV2InfoChatRoomFragment fragment = getChatFragment();
                        if (fragment != null) {
                            fragment.checkReplies();
                        }
                    }
                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A tab tap moves the pager to the same index, so tab order must match page order.
        tabLayout.setItems(LiveV2InfoPagerAdapter.titles, null, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
            @Override
            public void onTabSwitched(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        tabLayout.setupViewPager(viewPager);

        // Runs last, after the pager and tabs are set up, so a subclass's header code can
        // reposition flTab and other bound views.
        inflateHeader(viewStub);
    }

    @Override
    protected void initData() {
        // Binds whatever the proxy already holds. A null result leaves the socket and comment box
        // untouched until a later bindData call.
        bindData(LiveV2InfoProxy.getInstance().getData());
    }

    /**
     * Subclasses override this and call super first, so the socket and comment listener are in
     * place before their own views are filled.
     */
    protected void bindData(final LiveV2InfoEntity.LiveV2InfoDetailEntity entity) {
        if (entity != null) {
            // Each call opens the socket with the entity's address and room id and replaces the
            // comment listener. A rebind after a refresh therefore goes through the same steps.
            LiveV2InfoProxy.getInstance().openSocket(this, entity.websocket, entity.liveid);
            initCommentView(entity);
        }
    }

    private void initCommentView(final LiveV2InfoEntity.LiveV2InfoDetailEntity detail) {
        cvReply.setListener(new CommentView.OnCommentListener() {
            @Override
            public void onSend(String content) {
                // Reads the proxy's current data, not the detail captured at bind time, so a
                // refreshed entity decides the reporter check.
                if (LiveV2InfoProxy.getInstance().getData().isreporter == 1) {
                    //记者权限
                    requestReplyUrl(content);
                } else {
                    // Muted non-reporters get a toast. Otherwise the box is cleared and hidden
                    // before the comment goes out over the socket, with no wait for a reply.
                    if (LiveV2InfoProxy.getInstance().isSilentMe()) {
                        toast("您已经被禁言~");
                        return;
                    }
                    cvReply.clear();
                    cvReply.hide();
                    LiveV2InfoProxy.getInstance().comment(content);
                }
            }

            @Override
            public boolean checkBeforeShow() {
                return UIHelper.checkLoginForResult(LiveV2InfoBaseActivity.this);
            }

            @Override
            public void onShow() {
                // Moves the pager to the page the user will post to. Reporters go to the article
                // page (0) with the image button shown; others go to the chat page (1) without it.
                // Nothing changes if no data is loaded.
                final int page = viewPager.getCurrentItem();
                final LiveV2InfoEntity.LiveV2InfoDetailEntity entity = LiveV2InfoProxy.getInstance().getData();
                if (entity != null) {
                    if (entity.isreporter == 1) {
                        //记者权限，默认设置到图文页面
                        cvReply.setImageChoiceBtnVis(true);
                        if (page != 0) {
                            viewPager.setCurrentItem(0);
                        }
                    } else {
                        //普通权限，默认设置到聊天室页面
                        cvReply.setImageChoiceBtnVis(false);
                        if (page != 1) {
                            viewPager.setCurrentItem(1);
                        }
                    }
                }
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onCommentBtnClick() {

            }

            @Override
            public void onLikeBtnClick() {

            }

            @Override
            public void onShareBtnClick() {
                final LiveV2InfoEntity.LiveV2InfoDetailEntity detail = LiveV2InfoProxy.getInstance().getData();
                if (detail != null) {
                    // Each share field that is null or empty falls back to a fixed default,
                    // because TextUtils.isEmpty treats both the same. share_circle is passed as
                    // is.
                    final String share_title;
                    if (!TextUtils.isEmpty(detail.share_title)) {
                        share_title = detail.share_title;
                    } else {
                        share_title = "乐享直播分享";
                    }

                    final String share_content;
                    if (!TextUtils.isEmpty(detail.share_content)) {
                        share_content = detail.share_content;
                    } else {
                        share_content = "乐享网，美好你的生活";
                    }
                    final String shareUrl;
                    if (!TextUtils.isEmpty(detail.share_url)) {
                        shareUrl = detail.share_url;
                    } else {
                        shareUrl = "www.livesite.example";
                    }
                    // Only the copy mode is set to something other than NONE, and the listener's
                    // callbacks do nothing.
                    final UmengShareUtil.ShareRoleMode roleMode = UmengShareUtil.ShareRoleMode.NONE;
                    final UmengShareUtil.ShareCollectMode collectMode = UmengShareUtil.ShareCollectMode.NONE;
                    final UmengShareUtil.ShareCopyMode copyMode = UmengShareUtil.ShareCopyMode.DETAIL_MODE;
                    final UmengShareUtil.ShareGotoMode gotoMode = UmengShareUtil.ShareGotoMode.NONE;
                    final String share_img = "";
                    UmengShareUtil.shareCustom(LiveV2InfoBaseActivity.this, share_title, detail.share_circle, share_content, shareUrl, share_img, 0, roleMode, collectMode, copyMode, gotoMode, UmengShareUtil.ShareMoveMode.NONE, new UmengShareUtil.ShareActionListener() {
                        @Override
                        public void onDelete() {

                        }

                        @Override
                        public void onReport() {

                        }

                        @Override
                        public void onCollect() {

                        }

                        @Override
                        public void onSilent() {

                        }
                    });
                }
            }
        });
    }

    //--------------------------------------请求回复接口-----------------------------------
    public void requestReplyUrl(String content) {
        // A lone newline counts as empty, so pressing Enter alone shows the prompt instead of
        // posting.
        if ("\n".equals(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(content)) {
            toast("请输入回复内容");
        } else {
            LiveV2InfoEntity.LiveV2InfoDetailEntity detail = LiveV2InfoProxy.getInstance().getData();
            // Posting needs a loaded room with a positive thread id. Otherwise the user is told
            // the post is invalid.
            if (detail != null && detail.tid > 0) {
                final BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
                encryptInfo.setCallback("live.post_content");
                encryptInfo.resetParams();
                encryptInfo.putParam("tid", detail.tid);
                encryptInfo.putParam("ifbbs", UrlParse.getIfbbs(detail.thread_url));
                encryptInfo.putParam("message", content);
                final PostRequest request;

                // Images are attached only while the activity is alive. Each non-empty path
                // becomes a file param named after its slot, so paths {a, null, b} give img0 and
                // img2.
                final String[] urls = getImages();
                request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
                if (!(mActivity == null || mActivity.isFinishing())) {
                    for (int i = 0; i < urls.length; i++) {
                        final String path = urls[i];
                        if (!TextUtils.isEmpty(path)) {
                            //将选中的图片加入请求参数
                            request.params("img" + i, new File(path));
                        }

                    }
                    // The selection and its preview are cleared as soon as the files are attached,
                    // before the server answers.
                    clearImages();
                    refreshPreviewUI();
                }
                request.execute(new DialogCallback<ReplyStatusEntity>(mActivity, "正在发布图文直播，请稍候...") {
                    @Override
                    public void onSuccess(ReplyStatusEntity replyStatusEntity, Call call, Response response) {
                        // The result is applied only if the activity is still open and the reply
                        // carries data. The new post is wrapped and added locally to the article
                        // page instead of waiting for a reload.
                        if (!LiveV2InfoBaseActivity.this.isFinishing()) {
                            if (replyStatusEntity != null && replyStatusEntity.data != null) {
                                cvReply.clear();
                                cvReply.hide();
                                getArticleFragment().addLocalMessage(LiveV2InfoEntity.LiveV2ArticleListEntity.wrapEntity(replyStatusEntity.data));
                            }
                        }
                    }
                });


            } else {
                toast("贴子无效");
            }
        }
    }

    //-------------------------------------------------------------------------------------

    private LiveV2InfoChatRoomFragment getChatFragment() {
        // instantiateItem is bracketed by startUpdate and finishUpdate as the PagerAdapter
        // contract requires. This looks up or creates the page-1 fragment, and the cast holds only
        // while page 1 is the chat room.
        mPagerAdapter.startUpdate(viewPager);
        final LiveV2InfoChatRoomFragment fragment = (LiveV2InfoChatRoomFragment) mPagerAdapter.instantiateItem(viewPager, 1);
        mPagerAdapter.finishUpdate(viewPager);
        return fragment;
    }

    private LiveV2InfoPhotoArticleFragment getArticleFragment() {
        mPagerAdapter.startUpdate(viewPager);
        // Does the same lookup for page 0, the article fragment, which is used for local posts and
        // header refreshes.
        final LiveV2InfoPhotoArticleFragment fragment = (LiveV2InfoPhotoArticleFragment) mPagerAdapter.instantiateItem(viewPager, 0);
        mPagerAdapter.finishUpdate(viewPager);
        return fragment;
    }

    protected abstract void inflateHeader(ViewStub viewStub);

    protected void setReplyVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the comment box also gives up its space in the layout.
        cvReply.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 重新连接socket
     */
    protected void reconnectSocket() {
        LiveV2InfoProxy.getInstance().reconnectSocket();
    }

    /**
     * 重新打开socket
     */
    protected void reopenSocket() {
        LiveV2InfoProxy.getInstance().reopenSocket();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveV2InfoProxy.getInstance().removeSocketListener(this);
        // The proxy is a singleton shared across screens. It is torn down here unless
        // isGoStreaming reports that it should outlive this activity.
        if (!LiveV2InfoProxy.getInstance().isGoStreaming()) {
            LiveV2InfoProxy.getInstance().destroy();
        }
    }

    @Override
    protected void onImagePicked(int imageCount) {
        super.onImagePicked(imageCount);
        if (cvReply != null) {
            // Shows the picked image count on the comment box.
            cvReply.setImageCount(imageCount);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back on key-down is always consumed. The comment box gets the first chance to handle it,
        // and only when it returns false does the activity go back. Other keys and key-up events
        // go to the default handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!cvReply.onBackPressed()) {
                    onBackPressed();
                }
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onMessage(LiveSocketEntity entity) {
        if ("replies".equals(entity.action)) {
            if (cvReply != null) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK and the comment box receive every result, whatever its request code,
        // before this class checks its own codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (cvReply != null) {
            cvReply.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case FishKey.LIVE_V2_COMPLETE_USER_INFO: {
                // For this request the flag is cleared on any result. The socket is reopened only
                // on RESULT_OK.
                LiveWebSocket.setIsCompleteInfoing(false);
                if (resultCode == RESULT_OK) {
                    reopenSocket();
                }
            }
            break;
        }
    }

    protected void refreshLiveSettings(LiveV2InfoEntity.LiveV2InfoDetailEntity liveSetBean) {
        // Pushes refreshed room settings into the article page header. Subclasses call it after
        // rebinding.
        getArticleFragment().bindHeader(liveSetBean);
    }

    @Override
    protected void onLogoutOtherWhere() {
        super.onLogoutOtherWhere();
        // A logout from elsewhere closes the room, and a failed relogin below does the same. A
        // fresh login instead reopens the socket.
        finish();
    }

    @Override
    protected void onLogin() {
        super.onLogin();
        reopenSocket();
    }

    @Override
    protected void onRelogin(boolean success) {
        super.onRelogin(success);
        if (!success) {
            finish();
        }
    }


}
