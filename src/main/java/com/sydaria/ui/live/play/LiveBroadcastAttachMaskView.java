/*
 * Drives the overlay shown on top of a live stream, for both the anchor who broadcasts and the
 * viewers who watch. After inflation it looks up its child views and routes taps and swipes. On
 * attach it builds the comment list and decodes the like bitmaps. startSocket fetches the room
 * info, fills in the anchor's avatar and follow state, and then opens a LiveWebSocket. From then
 * on, likes, shares, comments, follows and mutes are sent as socket messages, and incoming socket
 * messages update the viewer count. setRole rearranges the bottom menu per role and checks the
 * network. Detaching exits the socket and cancels posted runnables.
 */
package com.sydaria.ui.live.play;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.app.NetworkReceiver;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.live.LiveEndEntity;
import com.sydaria.bean.live.LiveInfoEntity;
import com.sydaria.bean.live.LiveSocketEntity;
import com.sydaria.bean.personal.PersonalEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.live.LiveHeartBeat;
import com.sydaria.ui.live.LiveRole;
import com.sydaria.ui.live.LiveSettingsKeeper;
import com.sydaria.ui.live.LiveStreamingListener;
import com.sydaria.ui.live.SWCameraStreamingActivity;
import com.sydaria.utils.BitmapUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.RegexUtils;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.widget.DivergeView;
import com.sydaria.widget.kb.KeyboardState;
import com.sydaria.widget.recycler.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LiveBroadcastAttachMaskView extends RelativeLayout implements View.OnClickListener {

    /**
     * Number of like bitmaps decoded by initLikeSource, and the exclusive upper bound for the
     * random index in showLikeAnimation, so that index always falls within 0..25.
     */
    private static final int LIKE_SOURCE_COUNT = 26;

    private TextView btnAttention;
    private ImageButton btnClose;
    private ImageView btnComment, btnLike, btnMore, btnShare;
    private TextView tvCount;
    private TextView tvName;
    private SimpleDraweeView ivAvatar;

    private DivergeView mLikeView;
    private RecyclerView mViewerView, mCommentView;
    private LiveReplyView mReplyView;
    private LinearLayout mMenuView;
    private RelativeLayout mReplyArea, mAnchorView, mAnchorStatusView;

    /**
     * Decoded like bitmaps, looked up by index. The list is built on attach and is null before
     * that or after releaseLikeSource, in which case Provider hands back null.
     */
    private List<Bitmap> mLikeSource;

    /**
     * Backing list for the comment adapter, created fresh in onAttachedToWindow.
     */
    private List<LiveSocketEntity> mMessages;

    private List<LiveSocketEntity.LiveMember> mViewerMembers;

    private LiveMessageAdapter mCommentAdapter;
    private LiveViewerAdapter mViewerAdapter;

    private LiveHeartBeat mSocketHeartBeat = new LiveHeartBeat("LiveSocket");
    /**
     * Restarts the websocket for the current mLiveId. It is removed from FishApplication's posted
     * callbacks on detach, so a pending run cannot fire after the view is gone.
     */
    private Runnable mReconnectSocketRunnable = new Runnable() {
        @Override
        public void run() {
            reconnectSocket();
        }
    };

    /**
     * Holds at most one pending insertion: onAt cancels the previous runnable before posting a new
     * one.
     */
    private AtInsertRunnable mAtInsertRunnable; // 用于处理被@的情况

    /**
     * Null until JsonLiveCallback receives valid room info. Every sender checks for null, so
     * actions taken before then only have local effects, such as the like animation.
     */
    private LiveWebSocket mSocket;
    private LiveRole mRole;
    private boolean isAttention;
    /**
     * Set to true only after the member-info request returns a usable info block, so callers can
     * tell a real "not following" from "not yet known".
     */
    private boolean isRequestAttentionOk; // 是否请求关注成功

    /**
     * Shared listener that receives follow, mute and @ results both from the personal dialog and
     * from the follow button.
     */
    private OperateAction mOperateAction = new OperateAction();

    private GestureDetector mDetector;

    /**
     * mViewerCount is the latest hits value from socket messages and stays 0 until the first one
     * arrives. mTargetWidth and mTargetHeight are the avatar's decode size, set lazily in bind.
     */
    private int mLiveId, mViewerCount, mTargetWidth, mTargetHeight;

    /**
     * Set only by a successful room-info response. Share needs it to be non-null.
     */
    private LiveInfoEntity.LiveInfoItemEntity mData;
    private LiveSocketEntity.LiveMember mAnchorInfo; // 主播信息

    /**
     * More menu window, created on the first More tap and reused afterwards. Flash status updates
     * are dropped while it is null.
     */
    private LiveBroadcastMoreMenuWindow window;

    private LiveStreamingListener mStreamingListener;

    /**
     * isAnimating stops a show and a hide from overlapping. While isSilentMe is true, a like tap
     * shows a toast instead of liking.
     */
    private boolean isAnimating, isSilentMe;

    public LiveBroadcastAttachMaskView(Context context) {
        super(context);
    }

    public LiveBroadcastAttachMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveBroadcastAttachMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up here, before setListener, because setListener dereferences all of
        // them.
        btnComment = (ImageView) findViewById(R.id.ibtn_live_comment);
        btnLike = (ImageView) findViewById(R.id.ibtn_live_like);
        btnMore = (ImageView) findViewById(R.id.ibtn_live_more);
        btnShare = (ImageView) findViewById(R.id.ibtn_live_share);
        ivAvatar = (SimpleDraweeView) findViewById(R.id.iv_live_anchor_avatar);
        tvName = (TextView) findViewById(R.id.tv_live_anchor_name);
        tvCount = (TextView) findViewById(R.id.tv_live_anchor_viewer_count);
        btnAttention = (TextView) findViewById(R.id.tv_live_anchor_attention);
        btnClose = (ImageButton) findViewById(R.id.ibtn_live_close);
        mMenuView = (LinearLayout) findViewById(R.id.view_live_menu);
        mLikeView = (DivergeView) findViewById(R.id.dv_live_like);
        mCommentView = (RecyclerView) findViewById(R.id.rv_live_comment);
        mReplyView = (LiveReplyView) findViewById(R.id.ll_live_keyboard);
        mReplyArea = (RelativeLayout) findViewById(R.id.rl_reply_container);
        mViewerView = (RecyclerView) findViewById(R.id.hlv_live_viewer);
        mAnchorStatusView = (RelativeLayout) findViewById(R.id.view_live_anchor);
        setListener();
    }

    private void setListener() {
        // The reply area and the like area both feed touches into one GestureDetector, so swipes
        // over either region are seen by the same listener.
        mDetector = new GestureDetector(getContext(), new LiveGestureListener(this));
        mReplyArea.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        mLikeView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        mReplyView.setReplyListener(new LiveReplyView.ReplyListener() {
            @Override
            public void onReply(String content) {
                // Replies typed before the socket exists are not sent anywhere.
                if (mSocket != null) {
                    mSocket.comment(content);
                }
            }

            @Override
            public void onHide() {
                // Restores the menu height that showCommentView set to 0, then moves the comment
                // and like areas back above the menu.
                mMenuView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                onKeyboardHide();
            }
        });
        mReplyArea.setOnClickListener(this);
        mLikeView.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnLike.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnAttention.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Filled only by the avatar/name case, which picks the dialog type from the role.
        LivePersonalOperateDialog.LiveOperateType type;
        switch (v.getId()) {
            case R.id.ibtn_live_comment: // 评论
                showCommentView(null);
                break;
            case R.id.ibtn_live_like: // 顶LIKE
                // Login is checked before the mute flag, so a logged-out user is sent to login
                // rather than being told they are muted.
                if (LiveBroadcastUtils.checkLogin((Activity) getContext())) {
                    if (isSilentMe) {
                        UIHelper.ToastMessage(getContext(), "您已经被主播禁言！");
                        break;
                    }
                    like();
                }
                break;
            case R.id.ibtn_live_more: // 更多
                // Position 0 toggles voice, 1 flash, 2 camera flip and 3 beauty face, and nothing
                // happens unless a streaming listener is registered. Voice passes the negation of
                // the stored close-voice flag, while flash and beauty pass their stored flags
                // unchanged.
                if (window == null) {
                    window = new LiveBroadcastMoreMenuWindow((Activity) getContext()).create();
                    window.setListener(new LiveBroadcastMoreMenuWindow.OnMenuClickListener() {
                        @Override
                        public void onClick(int position) {
                            if (mStreamingListener != null) {
                                switch (position) {
                                    case 0:
                                        mStreamingListener.onVoiceStateChanged(!LiveSettingsKeeper.getInstance().isCloseVoice());
                                        break;
                                    case 1:
                                        mStreamingListener.onFlashStateChanged(LiveSettingsKeeper.getInstance().isFlash());
                                        break;
                                    case 2:
                                        mStreamingListener.onCameraFlip();
                                        break;
                                    case 3:
                                        mStreamingListener.onBeautyFaceStateChanged(LiveSettingsKeeper.getInstance().isBeautyFace());
                                        break;
                                }
                            }
                        }
                    });
                }
                window.showAtLocation(v, Gravity.NO_GRAVITY, 10);
                break;
            case R.id.ibtn_live_share: // 分享
                // Sharing needs a login and loaded room info. The share details come from
                // mData.share_info, and the socket is told about the share only from the onShare
                // callback.
                if (LiveBroadcastUtils.checkLogin((Activity) getContext()) && mData != null) {
                    UmengShareUtil.ShareCollectMode collectMode = UmengShareUtil.ShareCollectMode.NONE;
                    UmengShareUtil.ShareCopyMode copyMode = UmengShareUtil.ShareCopyMode.FIVE_ADD_ONE_MODE;
                    UmengShareUtil.ShareRoleMode mineMode = UmengShareUtil.ShareRoleMode.NONE;
                    LiveEndEntity.ShareInfo shareInfo = mData.share_info;
                    UmengShareUtil.shareCustom(
                            ((Activity) getContext()),
                            shareInfo.share_title,
                            shareInfo.share_circle,
                            shareInfo.share_content,
                            shareInfo.share_url,
                            shareInfo.share_img,
                            0,
                            mineMode, collectMode,
                            copyMode,
                            null,
                            UmengShareUtil.ShareMoveMode.NONE,
                            new UmengShareUtil.ShareActionListener() {
                                @Override
                                public void onShare() {
                                    super.onShare();
                                    share();
                                }
                            }
                    );
                }
                break;
            case R.id.rl_reply_container:    // 回复
            // Tapping the empty reply area or the like area closes the reply box.
            case R.id.dv_live_like:    // 顶
                mReplyView.hide();
                break;
            case R.id.ibtn_live_close: // 关闭
                // The keyboard is hidden first so it does not linger over the exit dialog or the
                // next screen. The anchor gets an exit dialog with the current viewer count and
                // live id, while a viewer just leaves.
                SoftInputUtils.hideKeyboard((Activity) getContext());
                if (mRole == LiveRole.ANCHOR) {
                    // 主播主动关闭直播，显示退出对话框
                    UIHelper.showLiveExitDialog(
                            (Activity) getContext(),
                            getViewerCount(),
                            mLiveId
                    );
                } else {
                    ((Activity) getContext()).finish();
                }
                break;
            case R.id.iv_live_anchor_avatar: // 主播详情
            case R.id.tv_live_anchor_name:
                // Picks the dialog type from the role: anchor looking at anchor, or viewer looking
                // at anchor, and null for any other role. The anchor's info is passed both as the
                // shown member and as the second member argument.
                switch (mRole) {
                    case ANCHOR:
                        type = LivePersonalOperateDialog.LiveOperateType.ANCHOR_2_ANCHOR;
                        break;
                    case VIEWER:
                        type = LivePersonalOperateDialog.LiveOperateType.VIEWER_2_ANCHOR;
                        break;
                    default:
                        type = null;
                        break;
                }
                LiveBroadcastUtils.showPersonalOperateDialog(
                        getContext(),
                        mLiveId,
                        mAnchorInfo,
                        mAnchorInfo,
                        type,
                        mOperateAction
                );
                break;
            case R.id.tv_live_anchor_attention: // 关注
                // Needs a login and loaded anchor info. The uid is worked out by UrlParse from the
                // numeric uid and the home URL, and isAttention tells the request whether to
                // follow or unfollow.
                if (LiveBroadcastUtils.checkLogin((Activity) getContext()) && mAnchorInfo != null) {
                    LiveBroadcastUtils.requestAttentionUrl(
                            getContext(),
                            isAttention,
                            UrlParse.getUidFromHomeUrl(Integer.valueOf(mAnchorInfo.uid), mAnchorInfo.home_url),
                            mAnchorInfo.home_url,
                            new LiveBroadcastUtils.LiveAttentionListener() {
                                @Override
                                public void onAttentionSuccess(int uid) {
                                    // Flips the local flag and then lets OperateAction apply it to
                                    // the button and the socket.
                                    isAttention = !isAttention;
                                    if (mOperateAction != null) {
                                        mOperateAction.onAttention(isAttention, uid);
                                    }
                                }
                            }
                    );
                }
                break;
        }
    }

    LiveInfoEntity.LiveInfoItemEntity getLiveInfo() {
        return mData;
    }

    boolean isRequestAttentionOk() {
        return isRequestAttentionOk;
    }

    boolean isAttention() {
        return isAttention;
    }

    /**
     * Returns 0 when anchor info is missing or the uid fails RegexUtils.isPositiveInteger, so the
     * parse only runs on strings that passed that check.
     */
    int getAnchorUid() {
        return mAnchorInfo == null || !RegexUtils.isPositiveInteger(mAnchorInfo.uid) ? 0 : Integer.valueOf(mAnchorInfo.uid);
    }

    String getAnchorHomeUrl() {
        return mAnchorInfo == null ? null : mAnchorInfo.home_url;
    }

    /**
     * 设置闪光灯状态
     */

    public void setFlashStatus(boolean disable, boolean openStatus) {
        // Before the first More tap there is no window, so this call does nothing.
        if (window != null) {
            window.setFlashStatus(disable, openStatus);
        }
    }

    /**
     * Turns results from the dialog and the follow button into UI updates and socket messages.
     */
    private class OperateAction implements LiveOperateListener {

        @Override
        public void onAttention(boolean isAttention, int uid) {
            // The follow flag is stored for any uid, but the button text and the socket notice
            // only change when the uid is the anchor's.
            LiveBroadcastAttachMaskView.this.isAttention = isAttention;
            if (uid == Integer.valueOf(mAnchorInfo.uid)) {
                if (btnAttention != null) {
                    btnAttention.setText(isAttention ? "取消" : "关注");
                }
                // Only a new follow is announced on the socket; an unfollow is not.
                if (isAttention && mSocket != null) {
                    mSocket.attention();
                }
            }
        }

        @Override
        public void onSilent(boolean isSilent, int uid) {
            // Mutes or unmutes the given uid by socket message, and does nothing while no socket
            // exists.
            if (mSocket != null) {
                if (isSilent) {
                    mSocket.silent(uid);
                } else {
                    mSocket.undoSilent(uid);
                }
            }
        }

        @Override
        public void onAt(String username) {
            // Cancels a still-pending insertion, so quick repeated @ picks post only the last
            // username, 100 ms later.
            if (mAtInsertRunnable != null) {
                FishApplication.removeCallbacks(mAtInsertRunnable);
                mAtInsertRunnable = null;
            }
            mAtInsertRunnable = new AtInsertRunnable(username);
            FishApplication.postDelayed(mAtInsertRunnable, 100);
        }
    }

    private class AtInsertRunnable implements Runnable {

        private String username;

        public AtInsertRunnable(String username) {
            this.username = username;
        }

        @Override
        public void run() {
            // Opens the reply box prefilled with the name and a trailing space, for example
            // username x gives "@x ".
            showCommentView("@" + username + " ");
        }
    }

    private void showCommentView(String content) {
        mMenuView.getLayoutParams().height = 0;
        mReplyView.show(content);
        onKeyboardShow();
    }

    private void share() {
        if (mSocket != null) {
            mSocket.share();
        }
    }

    private void like() {
        if (mSocket != null) {
            mSocket.like();
        }
        // 弹出点赞动画
        showLikeAnimation();
    }

    private void showLikeAnimation() {
        // Math.random() is in [0,1), so multiplying by 26 and truncating gives 0..25. DivergeView
        // passes that index back to Provider to fetch the bitmap.
        int index = (int) (Math.random() * LIKE_SOURCE_COUNT);
        mLikeView.startDiverges(index);
    }

    /**
     * RelativeLayout keeps one anchor per rule, so addRule(ABOVE, ...) replaces the menu anchor
     * set by onKeyboardHide. setLayoutParams then triggers a new layout.
     */
    private void onKeyboardShow() {
        // 改变评论区底部
        RelativeLayout.LayoutParams commentParams = (RelativeLayout.LayoutParams) mCommentView.getLayoutParams();
        commentParams.addRule(RelativeLayout.ABOVE, mReplyView.getId());
        mCommentView.setLayoutParams(commentParams);
        // 改变顶区底部
        RelativeLayout.LayoutParams likeParams = (RelativeLayout.LayoutParams) mLikeView.getLayoutParams();
        likeParams.addRule(RelativeLayout.ABOVE, mReplyView.getId());
        mLikeView.setLayoutParams(likeParams);
    }

    /**
     * Undoes onKeyboardShow by anchoring the comment and like areas above the menu again,
     * replacing the reply-box anchor.
     */
    private void onKeyboardHide() {
        // 改变评论区底部
        RelativeLayout.LayoutParams commentParams = (RelativeLayout.LayoutParams) mCommentView.getLayoutParams();
        commentParams.addRule(RelativeLayout.ABOVE, mMenuView.getId());
        mCommentView.setLayoutParams(commentParams);
        // 改变顶区底部
        RelativeLayout.LayoutParams likeParams = (RelativeLayout.LayoutParams) mLikeView.getLayoutParams();
        likeParams.addRule(RelativeLayout.ABOVE, mMenuView.getId());
        mLikeView.setLayoutParams(likeParams);
    }

    /**
     * Passes keyboard changes from the host to the reply box, if it was inflated.
     */
    public void onKeyboardStateChange(KeyboardState state) {
        if (mReplyView != null) {
            mReplyView.onKeyboardStateChange(state);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor preview. Otherwise it sets up the vertical comment list,
        // the horizontal viewer row with a transparent 3dp divider, the like bitmaps and a fresh
        // message list and adapter.
        if (!isInEditMode()) {
            mCommentView.setLayoutManager(new LinearLayoutManager(getContext()));
            mViewerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mViewerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext())
                    .color(getResources().getColor(R.color.transparent))
                    .size(DensityUtil.dip2px(getContext(), 3))
                    .build());
            initLikeSource();
            mMessages = new LinkedList<>();
            mCommentAdapter = new LiveMessageAdapter(mMessages);
            mCommentAdapter.addDelegate(new LiveMessageAdapter.LiveMessageDelegate());
            mCommentView.setAdapter(mCommentAdapter);
        }
    }

    /**
     * Must be called after inflation, because it edits the button views directly. mRole also
     * decides the close, avatar and network-dialog behaviour. Viewers get the comment and like
     * buttons pushed to the edges with 20dp margins and no More button. Anchors get centred
     * comment and More buttons with no margins, and no like or follow buttons.
     */
    public void setRole(LiveRole role) {
        mRole = role;
        int margin = DensityUtil.dip2px(getContext(), 20);
        LinearLayout.LayoutParams commentParams = (LinearLayout.LayoutParams) btnComment.getLayoutParams();
        switch (mRole) {
            case VIEWER: // 观众
                btnComment.setScaleType(ImageView.ScaleType.FIT_START);
                commentParams.leftMargin = margin;
                btnLike.setScaleType(ImageView.ScaleType.FIT_END);
                LinearLayout.LayoutParams likeParams = (LinearLayout.LayoutParams) btnLike.getLayoutParams();
                likeParams.rightMargin = margin;
                btnMore.setVisibility(GONE);
                tvName.setText("主播");
                break;
            case ANCHOR: // 主播
                btnComment.setScaleType(ImageView.ScaleType.CENTER);
                commentParams.leftMargin = 0;
                btnMore.setScaleType(ImageView.ScaleType.CENTER);
                LinearLayout.LayoutParams moreParams = (LinearLayout.LayoutParams) btnMore.getLayoutParams();
                moreParams.rightMargin = 0;
                btnLike.setVisibility(GONE);
                btnAttention.setVisibility(GONE);
                tvName.setText("直播中");
                break;
        }
        // Checks the network on every role change, so the warning dialog appears as soon as the
        // room is set up.
        checkNetworkState();
    }

    private void checkNetworkState() {
        // Only mobile data and no network lead to a dialog; any other state shows nothing.
        NetworkReceiver.NetworkState state = NetworkReceiver.getNetworkState(getContext());
        switch (state) {
            case GPRS: // 流量网络
                handleGPRS();
                break;
            case NONE:
                handleNoNetwork();
                break;
        }
    }

    /**
     * 处理流量网络
     */

    public void handleGPRS() {
        // "Continue" just closes the dialog. "Cancel" ends a viewer's activity, or asks the
        // anchor's host to show the live end page, which requires the context to be an
        // SWCameraStreamingActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("在移动网络环境下会影响视频质量，并产生手机流量，建议使用wifi网络");
        builder.setPositiveButton("继续", null);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (mRole) {
                    case VIEWER:
                        ((Activity) getContext()).finish();
                        break;
                    case ANCHOR:
                        ((SWCameraStreamingActivity) getContext()).showLiveEndPage();
                        break;
                }
            }
        });
        builder.create().show();
    }

    private void handleNoNetwork() {
        // "Yes" opens the system network settings, and "No" just closes the dialog without leaving
        // the room.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("没有网络连接，是否去设置开启WIFI？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SystemUtils.openNetworkSettings(getContext());
            }
        });
        builder.setNegativeButton("否", null);
        builder.create().show();
    }

    public int getLiveId() {
        return mLiveId;
    }

    /**
     * Stores the id and requests room info with no callback, so the default JsonLiveCallback opens
     * the socket once the info arrives.
     */
    public void startSocket(int liveId) {
        mLiveId = liveId;
        request(mLiveId, null);
    }

    /**
     * Reopens the existing socket connection, while reconnectSocket starts a new websocket for
     * mLiveId. Both do nothing before the first successful room-info response.
     */
    public void reopenSocket() {
        if (mSocket != null) {
            mSocket.open();
        }
    }

    public void reconnectSocket() {
        if (mSocket != null) {
            Logger.d("reconnectSocket-LiveId:" + mLiveId);
            mSocket.startWebSocket(mLiveId);
        }
    }

    /**
     * Sets up the shared BaseEncryptInfo with the live.live_info method and the liveid parameter,
     * clearing earlier parameters first, then sends a GET tagged with the context. If a callback
     * is passed, the caller gets the result and no socket is created here.
     */
    public void request(final int liveId, JsonCallback<LiveInfoEntity> callback) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(getContext());
        encryptInfo.setCallback("live.live_info");
        encryptInfo.resetParams();
        encryptInfo.putParam("liveid", liveId);
        if (callback != null) {
            OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(getContext())
                    .execute(callback);
        } else {
            OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(getContext())
                    .execute(new JsonLiveCallback(liveId));
        }
    }

    /**
     * Default handler for room info. It keeps the liveId captured at request time and uses it to
     * start the socket.
     */
    private class JsonLiveCallback extends JsonCallback<LiveInfoEntity> {

        private int liveId;

        public JsonLiveCallback(int liveId) {
            this.liveId = liveId;
        }

        @Override
        public void onSuccess(LiveInfoEntity result, Call call, Response response) {
            // A detached context, a non-OK error code or missing data leaves every field untouched
            // and opens no socket.
            if (getContext() == null || result == null || result.errCode != BaseEntity.RESULT_OK || result.data == null) {
                return;
            }
            mData = result.data;
            mAnchorInfo = mData.livemaker;
            // Only a viewer inside LiveBroadcastPlayActivity gets the room thumbnail as its
            // loading cover.
            if (mRole == LiveRole.VIEWER && getContext() instanceof LiveBroadcastPlayActivity) {
                ((LiveBroadcastPlayActivity) getContext()).setLoadingCover(mData.thumb);
            }
            // Follow state is fetched alongside the socket setup. Until it returns, isAttention
            // stays false and isRequestAttentionOk stays false.
            LiveBroadcastUtils.requestMemberInfoUrl(
                    getContext(),
                    mAnchorInfo,
                    new LiveBroadcastUtils.LiveMemberInfoListener() {
                        @Override
                        public void onMemberInfoResult(PersonalEntity entity) {
                            if (entity == null || entity.data == null || entity.data.info == null) {
                                return;
                            }
                            isAttention = entity.data.info.is_attention == 1;
                            isRequestAttentionOk = true;
                            if (btnAttention != null) {
                                btnAttention.setText(isAttention ? "取消" : "关注");
                            }
                        }
                    }
            );
            // The avatar is loaded before the socket is built, so it shows even if the socket is
            // slow to connect.
            bind();
            // The socket is built from the websocket value in the response. Its message listener
            // only updates the viewer counter.
            mSocket = new LiveWebSocket(getContext(), result.data.websocket);
            mSocket.setListener(new LiveWebSocket.OnLiveActionListener() {
                @Override
                public void onMessage(LiveSocketEntity message) {
                    // Room messages carry the viewer count in hits, as LiveV2InfoProxy reads it.
                    mViewerCount = message.hits;
                    tvCount.setText(String.valueOf(mViewerCount));
                }
            });
            mSocket.startWebSocket(liveId);
        }
    }

    /**
     * Defaults the decode size to a 30dp square once, then loads the anchor avatar as a circle. It
     * does nothing when anchor info is missing.
     */
    private void bind() {
        if (mAnchorInfo != null) {
            if (mTargetWidth <= 0) {
                mTargetHeight = mTargetWidth = DensityUtil.dip2px(getContext(), 30);
            }
            Fresco.loadAsCircle(ivAvatar, mAnchorInfo.avatar, mTargetWidth, mTargetHeight);
        }
    }

    /**
     * Places the follow button to the right of whichever text is longer by character count: the
     * viewer label or the anchor name. For example, 1200 viewers gives "1200观众", 6 characters,
     * which beats a 4-character name, so the button goes right of the viewer label.
     */
    private void adjustAttentionBtn() {
        if (mAnchorInfo == null || TextUtils.isEmpty(mAnchorInfo.username)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnAttention.getLayoutParams();
        String viewer = mViewerCount + "观众";
        if (viewer.length() > mAnchorInfo.username.length()) {
            params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_live_anchor_viewer);
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_live_anchor_name);
        }
    }

    /**
     * A left slide brings the overlay back, and a right slide hides it.
     */
    void slideLeft() {
        showMask();
    }

    void slideRight() {
        hideMask();
    }

    private void showMask() {
        // mAnchorStatusView's visibility serves as the overlay's state, and the call is ignored
        // while another transition is running.
        if (mAnchorStatusView.getVisibility() == VISIBLE || isAnimating) {
            return;
        }
        isAnimating = true;
        // Three animations run at once: a slide from the top for the anchor bar and viewer row, a
        // slide from the bottom for the menu, and a fade for comments and likes. All use the same
        // listener.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
        animation.setAnimationListener(showListener);
        mAnchorStatusView.startAnimation(animation);
        mViewerView.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
        animation.setAnimationListener(showListener);
        mMenuView.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        animation.setAnimationListener(showListener);
        mCommentView.startAnimation(animation);
        mLikeView.startAnimation(animation);
    }

    private void hideMask() {
        // Mirrors showMask, checking for GONE and using the slide-out and fade-out animations with
        // hideListener.
        if (mAnchorStatusView.getVisibility() == GONE || isAnimating) {
            return;
        }
        isAnimating = true;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
        animation.setAnimationListener(hideListener);
        mAnchorStatusView.startAnimation(animation);
        mViewerView.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out);
        animation.setAnimationListener(hideListener);
        mMenuView.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        animation.setAnimationListener(hideListener);
        mCommentView.startAnimation(animation);
        mLikeView.startAnimation(animation);
    }

    private Animation.AnimationListener showListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs once for each of the three animations, and each run sets the same final
            // visibilities and clears isAnimating.
            mAnchorStatusView.setVisibility(VISIBLE);
            mViewerView.setVisibility(VISIBLE);
            mMenuView.setVisibility(VISIBLE);
            mCommentView.setVisibility(VISIBLE);
            mLikeView.setVisibility(VISIBLE);
            isAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mAnchorStatusView.setVisibility(GONE);
            mViewerView.setVisibility(GONE);
            // The menu is made INVISIBLE instead of GONE, so it keeps its layout space for the
            // comment and like areas anchored above it.
            mMenuView.setVisibility(INVISIBLE);
            mCommentView.setVisibility(GONE);
            mLikeView.setVisibility(GONE);
            isAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Last hits value from the socket, or 0 before any message. The exit dialog reads it.
     */
    public int getViewerCount() {
        return mViewerCount;
    }

    private void initLikeSource() {
        // Old bitmaps are released first, so attaching again does not keep a second set alive.
        releaseLikeSource();
        mLikeSource = new ArrayList<>();
        int id;
        Resources resources = getContext().getResources();
        String prefix = "ic_like_";
        String packageName = SystemUtils.getApkPackageName();
        // Drawables are named from 1, so list index 0 holds ic_like_1 and index 25 holds
        // ic_like_26. LIKE_SOURCE_COUNT must equal the number of ic_like_N drawables, and each
        // must be a bitmap resource that BitmapFactory can decode.
        for (int i = 0; i < LIKE_SOURCE_COUNT; i++) {
            id = resources.getIdentifier(
                    prefix + (i + 1),
                    "drawable",
                    packageName
            );
            mLikeSource.add(BitmapFactory.decodeResource(getResources(), id));
        }
        // Posted so it runs after layout, when the measured width is known. Likes then float
        // toward the top-centre of the like area.
        mLikeView.post(new Runnable() {
            @Override
            public void run() {
                mLikeView.setEndPoint(new PointF(mLikeView.getMeasuredWidth() / 2, 0));
            }
        });
        mLikeView.setDivergeViewProvider(new Provider());
    }

    /**
     * Supplies the bitmap for the Integer index that showLikeAnimation passes to startDiverges.
     */
    private final class Provider implements DivergeView.DivergeViewProvider {

        @Override
        public Bitmap getBitmap(Object obj) {
            return mLikeSource == null ? null : mLikeSource.get(((Integer) obj));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleanup runs even in edit mode; only the log line is skipped there.
        if (!isInEditMode()) {
            Logger.d("onDetachedFromWindow");
        }
        if (mSocket != null) {
            // Exits the socket and destroys the menu window, then cancels the pending @ insertion
            // and reconnect. The like bitmaps are freed separately, by releaseLikeSource or on the
            // next attach.
            mSocket.exit();
        }
        if (window != null) {
            window.destroy();
        }
        FishApplication.removeCallbacks(mAtInsertRunnable);
        FishApplication.removeCallbacks(mReconnectSocketRunnable);
        // Host references are dropped here, so a listener must be registered again if this view is
        // attached again.
        mStreamingListener = null;
        mSocketHeartBeat = null;
    }

    /**
     * Frees each bitmap through BitmapUtils and removes it while iterating, then nulls the list.
     * After that Provider returns null, and calling this again does nothing.
     */
    public void releaseLikeSource() {
        if (mLikeSource != null) {
            Iterator<Bitmap> source = mLikeSource.iterator();
            while (source.hasNext()) {
                BitmapUtils.release(source.next());
                source.remove();
            }
            mLikeSource.clear();
            mLikeSource = null;
        }
    }

    /**
     * The More menu actions reach the streaming side only through this listener, which is cleared
     * on detach.
     */
    public void registerStreamingListener(LiveStreamingListener listener) {
        mStreamingListener = listener;
    }
}
