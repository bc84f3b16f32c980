/*
 * Plays a live stream for a viewer and manages what happens when the stream stops or fails.
 * initComponents reads the stream URL, live id and optional cover from the Intent, starts the
 * overlay's socket and configures the player. The player's prepared, completion and error
 * listeners switch between the loading view, the network-exception view and playback. A completion
 * triggers a heartbeat-driven status request whose callback restarts the stream, shows a silent
 * dialog or opens an end page. A network-change broadcast restarts the stream and socket, and
 * onDestroy removes every posted runnable and releases the player.
 */
package com.sydaria.ui.live.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sydaria.R;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.app.NetworkReceiver;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.widget.jumpingbeans.JumpingBeans;
import com.sydaria.bean.live.LiveInfoEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.live.AnchorSilentDialog;
import com.sydaria.ui.live.EndLiveActivity;
import com.sydaria.ui.live.LiveHeartBeat;
import com.sydaria.ui.live.LiveRole;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FastBlur;
import com.sydaria.utils.Fresco;
import com.sydaria.widget.dialog.TipDialog;
import com.sydaria.widget.kb.KeyboardChangeListener;
import com.sydaria.widget.kb.KeyboardRelativeLayout;
import com.sydaria.widget.kb.KeyboardState;
import com.umeng.socialize.UMShareAPI;

import okhttp3.Call;
import okhttp3.Response;

public class LiveBroadcastPlayActivity extends BaseFishActivity implements LiveBroadcastPlayListener {

    public static final int TEST_LIVE_ID = 70;
    public static final String TEST_RTMP = "rtmp://live.hkstv.hk.lxdns.com/live/hks";
    private static final String RTMP = "rtmp";
    private static final String LIVE_ID = "LIVE_ID";
    private static final String COVER = "COVER";

    @BindView(R.id.ptv_live_play)
    PLVideoTextureView mVideoView;
    @BindView(R.id.fl_live_loading)
    FrameLayout flLoading;
    @BindView(R.id.iv_live_loading)
    ImageView ivLiveLoading;
    @BindView(R.id.tv_live_loading)
    TextView tvLoading;
    @BindView(R.id.maskview)
    LiveBroadcastAttachMaskView mMaskView;
    @BindView(R.id.fl_live_network_exception)
    FrameLayout flLiveNetworkException;

    private int mLiveId;
    private String rtmp;

    private boolean isCoverLoaded;

    private LiveHeartBeat mLiveBroadcastBeat = new LiveHeartBeat("LiveBroadcast");

    /**
     * 直播异常退出页面
     **/
    private LiveEndRunnable mExceptionRunnable = new LiveEndRunnable(EndLiveActivity.EndPageType.VIEWER_EXCEPTION);

    /**
     * 直播退出页面
     **/
    private LiveEndRunnable mEndRunnable = new LiveEndRunnable(EndLiveActivity.EndPageType.VIEWER_END);

    /**
     * 加关注转为粉丝的提示
     **/
    private Runnable mAttentionPromptRunnable;

    /**
     * Passes a null cover, so setLoadingCover skips the blurred background and the loading image
     * keeps its layout default.
     */
    public static void start(Context context, String rtmp, int liveId) {
        start(context, rtmp, liveId, null);
    }

    public static void start(Context context, String rtmp, int liveId, String cover) {
        Intent intent = new Intent(context, LiveBroadcastPlayActivity.class);
        intent.putExtra(RTMP, rtmp);
        intent.putExtra(LIVE_ID, liveId);
        intent.putExtra(COVER, cover);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set before super.onCreate so it is already on the window when
        // the base class sets up the content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy; the receiver handles only
        // this action.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.network.change");
    }

    @Override
    public String getTopTitle() {
        return "直播中";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_live_play;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setSwipeBackEnable(false);
        // A missing extra gives live id 0, which is then passed to the socket and status requests
        // as is.
        mLiveId = getIntent().getIntExtra(LIVE_ID, 0);
        String cover = getIntent().getStringExtra(COVER);
        setLoadingCover(cover);

        mMaskView.startSocket(mLiveId);
        mMaskView.setRole(LiveRole.VIEWER);

        // 加载动画
        new JumpingBeans.Builder().appendJumpingDots(tvLoading).build();
        // 初始化播放器
        rtmp = getIntent().getStringExtra(RTMP);
        Logger.d("RTMP-URL:" + rtmp);
        initVideoView();

        KeyboardRelativeLayout relativeLayout = (KeyboardRelativeLayout) findViewById(R.id.krl_live_play);
        relativeLayout.setOnKeyboardStateListener(new KeyboardChangeListener() {
            @Override
            public void onKeyboardStateChange(KeyboardState state) {
                mMaskView.onKeyboardStateChange(state);
            }
        });
    }

    /**
     * Only blurs a bitmap that Fresco.getBitmap returns as non-null. When it returns null,
     * isCoverLoaded stays false, so a later call with the same URL can retry.
     */
    void setLoadingCover(String coverUrl) {
        if (!isCoverLoaded && !TextUtils.isEmpty(coverUrl)) {
            Bitmap avatarBmp = Fresco.getBitmap(coverUrl, this);
            if (avatarBmp != null) {
                isCoverLoaded = true;
                ivLiveLoading.setImageBitmap(FastBlur.blurBitmap(avatarBmp, mContext));
            }
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Configures software decoding, 10 s prepare and frame timeouts (10 * 1000 ms), live-streaming
     * mode and a 2 to 4 s buffer. Playback then starts by itself once the player has prepared.
     */
    private void initVideoView() {
        AVOptions options = new AVOptions();
        // 软解
        options.setInteger(AVOptions.KEY_MEDIACODEC, 0);
        // 10s超时
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);
        // 直播模式
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 1);
        // 开启延时优化，大多数场景适用
        options.setInteger(AVOptions.KEY_DELAY_OPTIMIZATION, 1);
        // 缓存时长
        options.setInteger(AVOptions.KEY_CACHE_BUFFER_DURATION, 2 * 1000);
        options.setInteger(AVOptions.KEY_MAX_CACHE_BUFFER_DURATION, 4 * 1000);
        // 开启自动启播
        options.setInteger(AVOptions.KEY_START_ON_PREPARED, 1);
        mVideoView.setAVOptions(options);

        mVideoView.setDisplayAspectRatio(2);
        mVideoView.setVideoPath(rtmp);
        mVideoView.setOnCompletionListener(onCompletionListener);
        mVideoView.setOnErrorListener(onErrorListener);
        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer preparedPLMediaPlayer) {
                Logger.e("onPrepared");
                // onDestroy sets the heartbeat field to null, so a late prepared callback skips
                // it.
                if (mLiveBroadcastBeat != null) {
                    mLiveBroadcastBeat.success();
                }
                hideLiveLoadingView();
                updateExceptionView(View.GONE);

                // 用户没有关注主播，给出加关注提示
                if (mMaskView != null && !mMaskView.isAttention() && mAttentionPromptRunnable == null) {
                    mAttentionPromptRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Following is checked again here because the viewer may have followed
                            // during the 180000 ms (3 * 60 * 1000) delay. isFinishing stops a
                            // dialog from appearing over a closing page.
                            if (!isFinishing() && mMaskView != null && !mMaskView.isAttention()) {
                                TipDialog dialog = new TipDialog(LiveBroadcastPlayActivity.this);
                                dialog.setTip("加关注，第一时间看我直播。");
                                dialog.show();
                            }
                            FishApplication.removeCallbacks(this);
                        }
                    };
                    FishApplication.postDelayed(mAttentionPromptRunnable, 3 * 60 * 1000L);
                }
            }
        });
    }

    /**
     * A completed live stream is treated as a possible stop: the heartbeat decides whether to run
     * requestLiveStatusRunnable.
     */
    private PLMediaPlayer.OnCompletionListener onCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            Logger.e("onCompletion");
            requestIfNeed2ReconnectionOrNot();
        }
    };

    private PLMediaPlayer.OnErrorListener onErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
            // When the activity is finishing the switch is skipped and true is returned. Within
            // the switch, only the unauthorized, connection-refused and -2 cases keep true; every
            // other code shows the loading view and returns false.
            boolean isNeedReconnect = true;
            if (!isFinishing()) {
                switch (i) {
                    case PLMediaPlayer.ERROR_CODE_UNAUTHORIZED:
                        Logger.e("Unauthorized Error !");
                        showAnchorSilent();
                        break;
                    case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                        Logger.e("Connection refused !");
                        showLiveEndExceptionPage();
                        break;
                    case PLMediaPlayer.ERROR_CODE_EMPTY_PLAYLIST:
                        Logger.e("Empty playlist !");
                        showLiveLoadingView();
                        isNeedReconnect = false;
                        break;
                    case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                        Logger.e("404 resource not found !");
                        showLiveLoadingView();
                        isNeedReconnect = false;
                        break;
                    case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                        Logger.e("Connection timeout !");
                        showLiveLoadingView();
                        isNeedReconnect = false;
                        break;
                    case PLMediaPlayer.ERROR_CODE_PREPARE_TIMEOUT:
                        Logger.e("Prepare timeout !");
                        showLiveLoadingView();
                        isNeedReconnect = false;
                        break;
                    case PLMediaPlayer.ERROR_CODE_READ_FRAME_TIMEOUT:
                        Logger.e("Read frame timeout !");
                        showLiveLoadingView();
                        isNeedReconnect = false;
                        break;
                    // The numeric codes -5 and -2 are matched as literals; their meaning here
                    // comes only from the log text in each case.
                    case -5:
                        Logger.e("Network IO Error !");
                        showLiveLoadingView();
                        isNeedReconnect = false;
                        break;
                    case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                        Logger.e("Stream disconnected !");
                        showLiveLoadingView();
                        isNeedReconnect = false;
                        break;
                    case -2:
                        Logger.e("Invalid URL !");
                        UIHelper.ToastMessage(LiveBroadcastPlayActivity.this, "直播不存在~");
                        finish();
                        break;
                    default:
                        Logger.e("unknown error !");
                        showLiveLoadingView();
                        isNeedReconnect = false;
                        break;
                }
            }
            return isNeedReconnect;
        }
    };

    /**
     * Dismissing the dialog ends the activity, so the viewer cannot stay on a silenced stream.
     */
    private void showAnchorSilent() {
        AnchorSilentDialog dialog = new AnchorSilentDialog(this, LiveRole.VIEWER);
        dialog.setListener(new TipDialog.OnTipDismissListener() {
            @Override
            public void onTipDismiss() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * The null check covers the period after the view bindings are cleared. Visibility is only
     * changed when it differs from the current value.
     */
    private void updateExceptionView(int visibility) {
        if (flLiveNetworkException != null && flLiveNetworkException.getVisibility() != visibility) {
            flLiveNetworkException.setVisibility(visibility);
        }
    }

    private void showLiveLoadingView() {
        if (flLoading != null && flLoading.getVisibility() != View.VISIBLE) {
            flLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hideLiveLoadingView() {
        if (flLoading != null && flLoading.getVisibility() != View.GONE) {
            flLoading.setVisibility(View.GONE);
        }
    }

    /**
     * The heartbeat receives the status runnable and decides when to run it. After onDestroy the
     * field is null and nothing is requested.
     */
    private void requestIfNeed2ReconnectionOrNot() {
        if (mLiveBroadcastBeat != null) {
            mLiveBroadcastBeat.reconnection(requestLiveStatusRunnable);
        }
    }

    /**
     * This is also removed in onDestroy, since the heartbeat may still have it pending.
     */
    private Runnable requestLiveStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMaskView != null) {
                mMaskView.request(mLiveId, new RequestLiveStatusCallback());
            }
        }
    };

    private void showLiveEndExceptionPage() {
        mExceptionRunnable.run();
    }

    private void showLiveEndPage() {
        mEndRunnable.run();
    }

    /**
     * The stream is restarted by setting the same path again and calling start. An empty URL
     * leaves the player untouched.
     */
    private void reconnection() {
        if (mVideoView != null) {
            if (!TextUtils.isEmpty(rtmp)) {
                mVideoView.setVideoPath(rtmp);
                mVideoView.start();
            }
        }
    }

    private void reconnectSocket() {
        if (mMaskView != null) {
            mMaskView.reconnectSocket();
        }
    }

    private void reopenSocket() {
        if (mMaskView != null) {
            mMaskView.reopenSocket();
        }
    }

    /**
     * 播放直播状态回调
     */
    @Override
    public void onPlayPause() {
    }

    /**
     * 播放直播状态回调
     */
    @Override
    public void onPlayStart() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: the stream is paused in the background and started again on
        // return.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);

        // Each pending end-page, prompt and status runnable is removed so none of them runs
        // against a destroyed activity.
        FishApplication.removeCallbacks(mExceptionRunnable);
        FishApplication.removeCallbacks(mEndRunnable);
        FishApplication.removeCallbacks(mAttentionPromptRunnable);
        FishApplication.removeCallbacks(requestLiveStatusRunnable);

        if (mMaskView != null) {
            mMaskView.releaseLikeSource();
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }

        // Clearing the heartbeat turns later completion and prepared callbacks into no-ops for it.
        mLiveBroadcastBeat = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens the exit confirmation with the current viewer count instead
        // of closing the page directly.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            UIHelper.showLiveExitDialog(this, mMaskView.getViewerCount(), 0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share library so its share flows can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The end page only opens once the overlay has live info, an anchor uid above 0 and a finished
     * follow-status request. Until then the runnable re-posts itself every 1000 ms.
     */
    private class LiveEndRunnable implements Runnable {
        private EndLiveActivity.EndPageType type;

        public LiveEndRunnable(EndLiveActivity.EndPageType type) {
            this.type = type;
        }

        @Override
        public void run() {
            if (mMaskView == null) {
                FishApplication.removeCallbacks(this);
                return;
            }
            LiveInfoEntity.LiveInfoItemEntity info = mMaskView.getLiveInfo();
            int anchorUid = mMaskView.getAnchorUid();
            boolean isRequestAttentionOk = mMaskView.isRequestAttentionOk();
            // The runnable removes itself before deciding, so at most one copy stays queued when
            // it re-posts below.
            FishApplication.removeCallbacks(this);
            if (info != null && anchorUid > 0 && isRequestAttentionOk) {
                boolean isAttention = mMaskView.isAttention();
                EndLiveActivity.start(LiveBroadcastPlayActivity.this, mLiveId, type, info, isAttention,
                        anchorUid, mMaskView.getAnchorHomeUrl());
                LiveBroadcastPlayActivity.this.finish();
            } else {
                FishApplication.postDelayed(this, 1000L);
            }
        }
    }

    private class RequestLiveStatusCallback extends JsonCallback<LiveInfoEntity> {
        @Override
        public void onSuccess(LiveInfoEntity liveEntity, Call call, @Nullable Response response) {
            // Status results that arrive after the activity starts finishing are ignored. A null
            // entity, null data or an unlisted status does nothing.
            if (!isFinishing()) {
                if (liveEntity != null && liveEntity.data != null) {
                    Logger.d("live status:" + liveEntity.data.status);
                    switch (liveEntity.data.status) {
                        case LiveInfoEntity.LIVE_ANCHOR_SILENT:
                            showAnchorSilent();
                            break;
                        case LiveInfoEntity.LIVING:
                            // 直播中
                            reconnection();
                            break;
                        case LiveInfoEntity.LIVE_INTERRUPT:
                        case LiveInfoEntity.LIVE_CLOSE:
                            // 直播异常退出
                            showLiveEndExceptionPage();
                            break;
                        case LiveInfoEntity.LIVE_END:
                            // 正常退出
                            showLiveEndPage();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            if (!isFinishing()) {
                if (e != null) {
                    String errorMessage = e.getMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Logger.e(errorMessage);
                        // Only a host-resolution failure shows the network-exception view; other
                        // errors are just logged.
                        if (errorMessage.contains("Unable to resolve host")) {
                            updateExceptionView(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onLogoutOtherWhere() {
        super.onLogoutOtherWhere();
        finish();
    }

    @Override
    protected void onLogin() {
        super.onLogin();
        reopenSocket();
    }

    @Override
    protected void onRelogin(boolean isReloginSuccess) {
        super.onRelogin(isReloginSuccess);
        // A successful relogin keeps the page open; a failed one closes it.
        if (!isReloginSuccess) {
            finish();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras or a state is ignored. WIFI and GPRS restart both the
            // stream and the socket, and GPRS also hands off to the overlay's handleGPRS.
            if ("action.network.change".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                NetworkReceiver.NetworkState state = null;
                if (bundle != null) {
                    state = (NetworkReceiver.NetworkState) bundle.getSerializable("data");
                }
                if (state == null) {
                    return;
                }
                switch (state) {
                    case WIFI:
                        updateExceptionView(View.GONE);
                        reconnection();
                        reconnectSocket();
                        break;
                    case GPRS:
                        updateExceptionView(View.GONE);
                        reconnection();
                        reconnectSocket();
                        if (mMaskView != null) {
                            mMaskView.handleGPRS();
                        }
                        break;
                    case NONE:
                        // With no network the loading view is hidden so the exception view shows
                        // on its own.
                        hideLiveLoadingView();
                        updateExceptionView(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
