/*
 * Runs the viewer side of a live broadcast. It inflates a header holding a PLVideoTextureView
 * player and a LiveV2AttachMaskView into the base activity's view stub, and tunes the player for
 * low-latency live playback. The stream starts at once only on Wi‑Fi; on mobile data a paused
 * overlay asks before playing. Lifecycle methods, the mask view's play-listener callbacks, the
 * network-change receiver and the collapse/expand animation all share the flags isLivePaused,
 * hasSetVideoPath, resumeOnReturn and isClosed. Header heights measured after first layout drive
 * both orientation changes and the animated collapse of the tab area. initComponents relies on the
 * views that inflateHeader assigns.
 */
package com.sydaria.ui.liveV2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.app.NetworkReceiver;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.NetUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.widget.jumpingbeans.JumpingBeans;
import com.sydaria.bean.live.LiveV2InfoEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.ui.live.LiveHeartBeat;
import com.sydaria.ui.live.LiveRole;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FastBlur;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;

/**
 *  观众端-直播ui入口
 */
public class LiveV2PlayActivity extends LiveV2InfoBaseActivity implements LiveV2PlayListener {

    public static final String TEST_RTMP = "rtmp://live.hkstv.hk.lxdns.com/live/hks";

    /**
     * Assigned in inflateHeader; pauseVideo, playVideo, reconnection and onDestroy null-check it
     * before use.
     */
    protected PLVideoTextureView mVideoView;

    protected LiveV2AttachMaskView mMaskView; //遮罩

    protected RelativeLayout rlMaskRoot;

    /**
     * Header layout-params height, read once after the first layout in initComponents and written
     * back as-is on return to portrait.
     */
    private int mOrcHeight;

    private TextView tvException;
    private FrameLayout flLoading;

    private FrameLayout flLiveNetworkException;


    /**
     * Set to null in onDestroy, so every use null-checks it to let late player callbacks pass
     * harmlessly.
     */
    private LiveHeartBeat mLiveBroadcastBeat = new LiveHeartBeat("LiveBroadcast"); //连接心跳与重连

    /**
     * Starts true, so nothing counts as playing until a path is set and playback is unpaused;
     * requestLiveStatusRunnable does nothing while it is true.
     */
    private boolean isLivePaused = true; // 用户控制

    /**
     * Captured in onPause before pauseVideo forces isLivePaused to true; onResume restarts
     * playback only if this is true.
     */
    private boolean resumeOnReturn = true; // 离开前是否在播放

    private ImageButton btnBackException;

    private ImageView ivException;

    private String rtmp;
    /**
     * Set only after a bitmap was actually obtained, so a failed attempt leaves later calls free
     * to retry.
     */
    private boolean isCoverLoaded;

    /**
     * Flipped on each accepted click of the up/down button; true means the video header is
     * collapsed.
     */
    private boolean isClosed; // 视频关闭或打开

    private TextView tvLoading;


    /**
     * Becomes true the first time setVideoPath is requested, either in initVideoView on Wi‑Fi or
     * on the first unpause in onLiveController. It decides whether unpausing just resumes or does
     * a full connection.
     */
    private boolean hasSetVideoPath; // 设置视频播放源
    private ImageView ivLiveLoading;


    /**
     * Passes no extras; the screen reads everything from the LiveV2InfoProxy singleton.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LiveV2PlayActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNormalStyle(true);
        super.onCreate(savedInstanceState);

        // Paired with the unregister call in onDestroy.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.network.change");
    }


    @Override
    protected void initComponents() {
        // Runs the base setup first, which fills in the header views that inflateHeader assigned
        // and that are used below.
        super.initComponents();
        setSwipeBackEnable(false);
        // The proxy must already hold data here, because data.thumb and data.url are read without
        // a null check.
        LiveV2InfoEntity.LiveV2InfoDetailEntity data = LiveV2InfoProxy.getInstance().getData();

        setLoadingCover(data.thumb);

        mMaskView.setRole(LiveRole.VIEWER);
        // Registers this activity so the mask view can reach the LiveV2PlayListener callbacks
        // below.
        mMaskView.registerPlayListener(this);

        // loading 三个点
        new JumpingBeans.Builder().appendJumpingDots(tvLoading).build();

        rtmp = data.url;

        Logger.d("RTMP-URL:" + rtmp);

        // Must follow the rtmp assignment, because on Wi‑Fi initVideoView passes rtmp to
        // setVideoPath straight away.
        initVideoView();

        // The listener removes itself, so the height is read only once, after the first layout
        // pass.
        rlMaskRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlMaskRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mOrcHeight = rlMaskRoot.getLayoutParams().height;
            }
        });

        // The up/down button appears only once the live has begun; before that the header stays
        // small, as set in inflateHeader.
        if (!LiveV2InfoProxy.getInstance().isNotBegin()) {
            ibtnUp.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The tab container's params are changed in place and reapplied at the end, for both
        // orientations.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flTab.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            // In landscape the header fills the screen, the reply box is hidden, and the mask view
            // shows the bullet-screen and comment views.
            rlMaskRoot.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            setReplyVisible(false);

            mMaskView.setBulletScreenBtnVis(true);
            mMaskView.setCommentViewVis(true);

            // Pushes the tab down by SystemUtils.getScreenWidth(), placing it beyond the
            // full-height header.
            params.topMargin = SystemUtils.getScreenWidth();

            mMaskView.setHorizontalVerticalChange(true);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            // Back in portrait, the header height captured after the first layout is restored.
            rlMaskRoot.getLayoutParams().height = mOrcHeight;

            setReplyVisible(true);

            mMaskView.setBulletScreenBtnVis(false);
            mMaskView.setCommentViewVis(false);

            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // orcContainerHeight comes from the layout listener in inflateHeader, so the tab again
            // sits just under the expanded header.
            params.topMargin = orcContainerHeight;

            mMaskView.setHorizontalVerticalChange(false);

        }

        // Reapplying the params triggers a relayout with the new margin.
        flTab.setLayoutParams(params);

        if (mMaskView != null) {
            mMaskView.onConfigurationChanged(newConfig);
        }

    }


    /**
     * Returns early once a cover has been shown or when the URL is empty. If Fresco has no bitmap
     * yet, it returns without setting isCoverLoaded, so a later call can retry. The cover is
     * blurred before it is shown behind the loading view.
     */
    void setLoadingCover(String coverUrl) {
        if (isCoverLoaded || TextUtils.isEmpty(coverUrl)) return;

        Bitmap avatarBmp = Fresco.getBitmap(coverUrl, this);
        if (avatarBmp == null) return;

        isCoverLoaded = true;
        ivLiveLoading.setImageBitmap(FastBlur.blurBitmap(avatarBmp, mContext));
    }


    /**
     * Options must be set before any setVideoPath call, so this runs before the path is chosen
     * below.
     */
    private void initVideoView() {
        AVOptions options = new AVOptions();
        // 1 -> hw codec enable, 0 -> disable [recommended]
        options.setInteger(AVOptions.KEY_MEDIACODEC, 0);
        // the unit of timeout is ms
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        // Reading an audio/video frame also times out after 10 s.
        options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);
        // Marks the source as a live stream and turns on delay optimisation.
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 1);
        options.setInteger(AVOptions.KEY_DELAY_OPTIMIZATION, 1);

        // 默认的缓存大小，单位是 ms
        options.setInteger(AVOptions.KEY_CACHE_BUFFER_DURATION, 2000);
        // 最大的缓存大小，单位是 ms
        options.setInteger(AVOptions.KEY_MAX_CACHE_BUFFER_DURATION, 4000);
        // 是否开启准备好后自动播放
        options.setInteger(AVOptions.KEY_START_ON_PREPARED, 1); // 调用setVideoPath后立即调用start播放

        // Applies the options so they govern the stream opened just below.
        mVideoView.setAVOptions(options);

        // Fills the parent view with the video.
        mVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);

        // On Wi‑Fi the stream opens at once and isLivePaused is cleared. On mobile data, once the
        // live has begun, the tap-to-play overlay is shown instead. Before the live begins nothing
        // happens, and hasSetVideoPath stays false, so onLiveController later makes the first
        // connection.
        if (isWifi()) {
            hasSetVideoPath = true;
            isLivePaused = false;
            mVideoView.setVideoPath(rtmp);

        } else {
            if (!LiveV2InfoProxy.getInstance().isNotBegin()) {
                setNotWifiAndPauseMode();
            }
        }

        mVideoView.setOnCompletionListener(onCompletionListener);
        mVideoView.setOnErrorListener(onErrorListener);
        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                Logger.e("onPrepared");
                // Empty hook here; subclasses can override it to react once the stream is
                // prepared.
                handleProgress(plMediaPlayer);

                // Tells the heartbeat that the connection succeeded; it is null after onDestroy.
                if (mLiveBroadcastBeat != null) mLiveBroadcastBeat.success();
                
                hideLiveLoadingView();

                // Prepared means playback works, so the loading cover and any exception overlay
                // are removed.
                updateExceptionView(View.GONE);
            }
        });

        mVideoView.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int i) {
                Logger.e("onBufferingUpdate:" + i);
            }
        });
        mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                Logger.e("onInfo");
                // Returns false after only logging the info event.
                return false;
            }
        });
        mVideoView.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
                Logger.e("onSeekComplete");
            }
        });
        mVideoView.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
                Logger.e("onVideoSizeChanged");
            }
        });
    }

    /**
     * No-op by default; called from onPrepared with the prepared player.
     */
    protected void handleProgress(PLMediaPlayer plMediaPlayer) {
    }


    private boolean isWifi() {
        return NetUtil.isWifi(this);
    }

    private void showAnchorSilent() {

    }

    /**
     * setNetworkExceptionMode always makes the overlay visible and loads the network-trouble
     * content, dropping any tap-to-play listener. The requested visibility is then applied. So
     * GONE hides the overlay, while VISIBLE leaves it showing the network message.
     */
    private void updateExceptionView(int visibility) {
        setNetworkExceptionMode();
        if (flLiveNetworkException != null && flLiveNetworkException.getVisibility() != visibility ) {
            flLiveNetworkException.setVisibility(visibility);
        }

    }

    /**
     * 显示loading
     */
    private void showLiveLoadingView() {
        // Only touches the view when its visibility actually changes; the hide/show helpers below
        // follow the same pattern.
        if (flLoading != null && flLoading.getVisibility() != View.VISIBLE) {
            flLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭loading
     */
    protected void hideLiveLoadingView() {
        if (flLoading != null && flLoading.getVisibility() != View.GONE) {
            flLoading.setVisibility(View.GONE);
        }
    }


    protected void hideLoadingTextView() {
        if (tvLoading != null && tvLoading.getVisibility() != View.GONE) {
            tvLoading.setVisibility(View.GONE);
        }
    }


    private void showLoadingTextView() {
        if (tvLoading != null && tvLoading.getVisibility() != View.VISIBLE) {
            tvLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands requestLiveStatusRunnable to the heartbeat, which decides how to retry. It is skipped
     * after onDestroy.
     */
    private void requestIfNeed2ReconnectionOrNot() {
        if (mLiveBroadcastBeat != null) mLiveBroadcastBeat.reconnection(requestLiveStatusRunnable);
    }

    private void showLiveEndExceptionPage() {
        // TODO: 直播结束 注意
    }

    private void showLiveEndPage() {

    }

    /**
     * Reopens the stored URL and starts playback. It needs a player and a non-empty URL, and it
     * leaves the state flags to its callers.
     */
    private void reconnection() {//断开后重连
        if (mVideoView != null && !TextUtils.isEmpty(rtmp)) {
            mVideoView.setVideoPath(rtmp);
            mVideoView.start();
        }
    }


    @OnClick(R.id.ibtn_live_up_down)
    public void onVideoUpDownClick() {
        // Clicks during an animation are ignored so isClosed and the tab margin cannot drift
        // apart.
        if (isAnimating) return;
        isClosed = !isClosed;

        mMaskView.setCollsepandMode(isClosed);
        // Collapsing pauses playback, tells the mask view it is paused, then shrinks the tab
        // margin toward the top bar height.
        if (isClosed) { // 收起

            if (hasSetVideoPath) {
                ivException.setVisibility(View.GONE);
            }

            hideLoadingTextView();
            // While living, a collapsed player shows the tap-to-play overlay. Reopening on mobile
            // data therefore needs an explicit confirm, whereas animateShow resumes by itself on
            // Wi‑Fi.
            if (LiveV2InfoProxy.getInstance().isLiving()) {
                setNotWifiAndPauseMode();
            }

            pauseVideo();

            // notify mask view
            mMaskView.setPlayStatus(true);

            animateHide();

        } else {
            // Expanding restores the exception image only when no stream was ever opened.
            if (!hasSetVideoPath) {
                ivException.setVisibility(View.VISIBLE);
            }
            animateShow();
        }


    }


    private PLMediaPlayer.OnCompletionListener onCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            Logger.e("onCompletion");
            // 只管上一次请求的结果.. 请求下一次
            {
                // Ends of the stream before the live begins are ignored; otherwise the heartbeat
                // schedules a status request that decides whether to reconnect.
                boolean notBegin = LiveV2InfoProxy.getInstance().isNotBegin();
                if (!notBegin) requestIfNeed2ReconnectionOrNot();
            }

        }
    };

    private PLMediaPlayer.OnErrorListener onErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {

            boolean isNeedReconnect = true;

            // Once finishing, the error is reported as handled and nothing else runs.
            if (LiveV2PlayActivity.this.isFinishing()) return true;

            switch (errorCode) {
                // An invalid address closes the screen after a toast.
                case PLMediaPlayer.ERROR_CODE_INVALID_URI:
                    Logger.e("Invalid URL !");
                    UIHelper.ToastMessage(LiveV2PlayActivity.this, "直播不存在~");
                    finish();
                    break;
                // Most codes show the loading view and clear the flag. Only invalid URI,
                // connection refused and unauthorized keep it true. For example, a stream
                // disconnect shows loading and returns false, while connection refused returns
                // true.
                case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                    Logger.e("404 resource not found !");
                    showLiveLoadingView();
                    isNeedReconnect = false;
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                    Logger.e("Connection refused !");
                    showLiveEndExceptionPage();
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                    Logger.e("Connection timeout !");
                    showLiveLoadingView();
                    isNeedReconnect = false;
                    break;
                case PLMediaPlayer.ERROR_CODE_EMPTY_PLAYLIST:
                    Logger.e("Empty playlist !");
                    showLiveLoadingView();
                    isNeedReconnect = false;
                    break;
                case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                    Logger.e("Stream disconnected !");
                    showLiveLoadingView();
                    isNeedReconnect = false;
                    break;
                case PLMediaPlayer.ERROR_CODE_IO_ERROR:
                    Logger.e("Network IO Error !");
                    showLiveLoadingView();
                    isNeedReconnect = false;
                    break;
                case PLMediaPlayer.ERROR_CODE_UNAUTHORIZED:
                    Logger.e("Unauthorized Error !");
                    showAnchorSilent();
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
                default:
                    Logger.e("unknown error !");
                    showLiveLoadingView();
                    isNeedReconnect = false;
                    break;
            }
            // The flag chosen above is handed back to the player as this callback's return value.
            return isNeedReconnect;
        }
    };


    @Override
    public void onLiveController(boolean isPaused) {
        // Pausing always goes through pauseVideo. Unpausing resumes if a path was set; otherwise
        // it marks the path set and unpaused first, then opens the stream.
        if (isPaused) {
            pauseVideo();

        } else {
            if (hasSetVideoPath) {
                playVideo();

            } else {
                hasSetVideoPath = true;
                isLivePaused = false;
                reconnection();
            }

        }
    }

    @Override
    public void onZoom(boolean isFullScreen) {
        if (isFullScreen) {
            // Hides the status bar and locks landscape for fullscreen viewing.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏状态
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // Window.setFlags changes only the bits in the mask, here just FLAG_FULLSCREEN, so the
            // net effect is that fullscreen is cleared.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN); // 非全屏状态
            // Unlocks orientation again. onBackPressed treats a requested LANDSCAPE as forced
            // fullscreen, so this value matters there.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The order matters: the playing state is read before pauseVideo forces isLivePaused to
        // true.
        resumeOnReturn = !isLivePaused;
        pauseVideo();
    }

    protected void pauseVideo() {
        // The flag is set even when there is no player, so requestLiveStatusRunnable stops issuing
        // requests.
        isLivePaused = true;
        if (mVideoView != null) mVideoView.pause();
    }

    protected void playVideo() {
        // Clears the pause flag before start, for the same reason as pauseVideo.
        isLivePaused = false;
        if (mVideoView != null) mVideoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status 0 gets no playback, only hidden loading text and menu. Any other status resumes
        // the player if it was playing when the screen was left.
        if ((LiveV2InfoProxy.getInstance().getData().status == LiveV2InfoEntity.LIVE_V2_NOT_BEGIN)) {
            tvLoading.setVisibility(View.GONE);
            mMaskView.hideMenuView();
        } else if (resumeOnReturn) {
            playVideo();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver, drops any pending status request from FishApplication, and
        // stops the player. The heartbeat is nulled so callbacks that arrive late skip it.
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);

        FishApplication.removeCallbacks(requestLiveStatusRunnable);

        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        mLiveBroadcastBeat = null;
    }


    /**
     * Reuses the exception overlay as a transparent tap-to-play prompt. Tapping the text opens a
     * mobile-data confirm dialog; "停止" only dismisses it. "继续" hides the overlay, marks the mask
     * view playing and calls onLiveController(false), which resumes or makes the first connection.
     */
    private void setNotWifiAndPauseMode() {
        flLiveNetworkException.setVisibility(View.VISIBLE);
        flLiveNetworkException.setBackgroundColor(getResources().getColor(R.color.transparent));
        ivException.setImageResource(R.drawable.bg_live_v2_header);
        tvException.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.live_play, 0, 0);
        tvException.setText("");
        tvException.setCompoundDrawablePadding(0);
        tvException.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击继续播放
                AlertDialog.Builder builder = new AlertDialog.Builder(LiveV2PlayActivity.this);
                builder.setTitle("提示");
                builder.setMessage("在移动网络环境下会影响直播视频质量，\n并产生手机流量，确定继续？");
                builder.setNegativeButton("停止", null);
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (LiveV2InfoProxy.getInstance().isLiving()) {
                            // The loading text is shown only when the live is running, since
                            // otherwise no stream is expected yet.
                            showLoadingTextView();
                        }
                        flLiveNetworkException.setVisibility(View.GONE);
                        mMaskView.setPlayStatus(false);
                        onLiveController(false);
                    }
                });
                builder.create().show();
            }
        });

        // 返回
        btnBackException.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Switches the overlay to a dimmed network-trouble message. The null listener keeps taps on
     * the text from opening the play dialog.
     */
    private void setNetworkExceptionMode() {
        flLiveNetworkException.setVisibility(View.VISIBLE);
        flLiveNetworkException.setBackgroundColor(getResources().getColor(R.color.black_80_percent));
        // Resource 0 clears the background image.
        ivException.setImageResource(0);
        tvException.setText("网络缓慢？连接失败掉线？\n稍等片刻 马上回来！");
        tvException.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_live_network, 0, 0);
        tvException.setCompoundDrawablePadding(DensityUtil.dip2px(this, 10));
        tvException.setOnClickListener(null);
    }


    @Override
    protected void inflateHeader(ViewStub viewStub) {
        // Inflates the header layout into the base activity's stub and assigns every view field
        // that later setup uses.
        viewStub.setLayoutResource(R.layout.activity_live_play_v2);
        View inflate = viewStub.inflate();
        rlMaskRoot = (RelativeLayout) inflate.findViewById(R.id.rl_live_play);
        mMaskView = (LiveV2AttachMaskView) inflate.findViewById(R.id.view_live_mask_view);

        // Before the live begins, the header is fixed at 100 dp and the comment view is hidden.
        if (LiveV2InfoProxy.getInstance().isNotBegin()) {
            rlMaskRoot.getLayoutParams().height = DensityUtil.dip2px(this, 100);
            mMaskView.setCommentViewVis(false);
        }

        btnBackException = (ImageButton) inflate.findViewById(R.id.ibtn_live_status_exception_back);
        btnBackException.setVisibility(View.VISIBLE);
        ivException = (ImageView) inflate.findViewById(R.id.iv_live_status_exception_bg);
        tvException = (TextView) inflate.findViewById(R.id.tv_live_status_exception);
        mVideoView = (PLVideoTextureView) inflate.findViewById(R.id.ptv_live_play);
        flLoading = (FrameLayout) inflate.findViewById(R.id.fl_live_loading);
        ivLiveLoading = (ImageView) inflate.findViewById(R.id.iv_live_loading);
        tvLoading = (TextView) inflate.findViewById(R.id.tv_live_loading);
        flLiveNetworkException = (FrameLayout) inflate.findViewById(R.id.fl_live_network_exception);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flTab.getLayoutParams();
        // Initially the tab is placed below the header; the layout listener below then re-anchors
        // it to the top with a margin.
        params.addRule(RelativeLayout.BELOW, inflate.getId());

        // Runs once, after the first layout, and records the heights. orcTopHeight is the mask's
        // top bar and orcContainerHeight is the whole header; they are the two ends of the
        // collapse animation. With a 600 px header and a 120 px bar, expanding moves the margin
        // 120→600 and collapsing moves it 600→120.
        mMaskView.rlTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMaskView.rlTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                orcTopHeight = mMaskView.rlTop.getHeight();
                orcContainerHeight = rlMaskRoot.getHeight();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flTab.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.topMargin = orcContainerHeight;
            }
        });

    }




    @Override
    protected void bindData(LiveV2InfoEntity.LiveV2InfoDetailEntity mLiveV2DetailEntity) {
        // The base class binds first; the mask view gets the entity only when it is non-null.
        super.bindData(mLiveV2DetailEntity);

        if (mLiveV2DetailEntity != null) {
            mMaskView.setData(mLiveV2DetailEntity);
        }

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.network.change".equals(intent.getAction())) {
                //获取当前网络的状态
                Bundle data = intent.getExtras();
                // A missing extras bundle or "data" entry leaves the status null, and the
                // broadcast is then ignored.
                NetworkReceiver.NetworkState status = null;
                if (data != null) {
                    status = (NetworkReceiver.NetworkState) data.getSerializable("data");
                }

                if (null != status) {
                    switch (status) {
                        case WIFI:
                            // On Wi‑Fi the overlay is hidden, the stream is reopened and the base
                            // socket reconnects.
                            updateExceptionView(View.GONE);
                            reconnection();
                            reconnectSocket();
                            break;
                        case GPRS:
                            // On mobile data, a viewer who was already playing keeps playing.
                            // Otherwise, once the live has begun, the confirm-to-play overlay
                            // appears; the socket reconnects either way.
                            if (hasSetVideoPath && !isLivePaused) {
                                updateExceptionView(View.GONE);
                                reconnection();
                            } else if (!LiveV2InfoProxy.getInstance().isNotBegin()) {
                                setNotWifiAndPauseMode();
                            }
                            reconnectSocket();
                            if (mMaskView != null) {
                                mMaskView.handleGPRS();
                            }
                            break;
                        case NONE:
                            // With no network, the loading view is replaced by the network-trouble
                            // overlay.
                            hideLiveLoadingView();
                            updateExceptionView(View.VISIBLE);
                            break;
                    }
                }

            }
        }
    };

    private Runnable requestLiveStatusRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped while paused, so a paused or backgrounded viewer makes no status requests.
            if (isLivePaused) {
                return;
            }

            LiveV2InfoProxy.getInstance().request(LiveV2PlayActivity.this, new LiveV2InfoProxy.OnRequestLiveInfoListener() {
                @Override
                public void onSuccess(LiveV2InfoEntity.LiveV2InfoDetailEntity data) {
                    // A result that arrives after the screen started finishing is dropped.
                    if (!LiveV2PlayActivity.this.isFinishing()) {
                        if (data != null) {
                            Logger.d("live status:" + data.status);
                            // LIVE_V2_ON_LIVING reopens the stream and LIVE_V2_LIVE_OVER goes to
                            // the end page; other statuses are only logged.
                            switch (data.status) {
                                case LiveV2InfoEntity.LIVE_V2_ON_LIVING:
                                    reconnection();
                                    break;
                                case LiveV2InfoEntity.LIVE_V2_LIVE_OVER:
                                    showLiveEndPage();
                                    break;
                            }
                        }
                    }
                }

                @Override
                public void onError(@Nullable Exception e) {
                    super.onError(e);
                    if (!LiveV2PlayActivity.this.isFinishing()) {
                        if (e != null) {
                            String message = e.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                Logger.e(message);
                                // Only a host-resolution failure shows the network overlay; other
                                // errors are just logged.
                                if (message.contains("Unable to resolve host")) {
                                    updateExceptionView(View.VISIBLE);
                                }
                            }

                        }
                    }
                }
            });
        }
    };

    @Override
    public void onBack() {
        // The mask view's back action uses the same path as the hardware back key.
        onBackPressed();
    }


    @Override
    public void onBackPressed() {

        // In forced fullscreen landscape, back leaves fullscreen instead of closing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Leaves fullscreen and syncs the mask view's zoom button, without closing the screen.
            onZoom(false);
            mMaskView.setZoomState(false);
            return;

        } else {

            LiveV2InfoEntity.LiveV2InfoDetailEntity data = LiveV2InfoProxy.getInstance().getData();
            // While living with isauthor equal to 1, back opens an exit dialog with the viewer
            // count instead of closing.
            if (data != null && data.status == LiveV2InfoEntity.LIVE_V2_ON_LIVING && data.isauthor == 1) {
                UIHelper.showLiveExitDialog(this, LiveV2InfoProxy.getInstance().getViewerCount(), 0);
                return;
            }

            super.onBackPressed();
        }

    }

    /**
     * Shared guard for both animations and the up/down click handler; it is cleared only in
     * onAnimationEnd.
     */
    private boolean isAnimating;

    /**
     * Measured once in inflateHeader's layout listener; both are zero until that first layout has
     * run.
     */
    private int orcTopHeight;
    private int orcContainerHeight;



    /**
     * Animates the tab's top margin from the top bar height to the full header height over 300 ms.
     * At the end it swaps the icon and, on Wi‑Fi only, resumes playback and hides the overlay.
     */
    private void animateShow() {
        if (!isAnimating) {
            isAnimating = true;

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flTab.getLayoutParams();

            ValueAnimator anim = ValueAnimator.ofInt(
                    orcTopHeight,
                    orcContainerHeight);
            anim.setDuration(300);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is the tab's top margin in pixels; the params are
                    // reapplied every frame.
                    int currentWidth = (int) animation.getAnimatedValue();
                    params.topMargin = currentWidth;
                    flTab.setLayoutParams(params);
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimating = false;

                    ibtnUp.setImageResource(R.drawable.ic_live_up);

                    // On mobile data, the tap-to-play overlay set while collapsing stays, so the
                    // viewer must confirm.
                    if (isWifi()) {
                        playVideo();
                        mMaskView.setPlayStatus(false);

                        showLoadingTextView();
                        flLiveNetworkException.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // While expanding, the top bar turns transparent with a white title, because
                    // it sits over the video.
                    mMaskView.rlTop.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mMaskView.setTitleTextColor(R.color.white);
                }
            });
            anim.start();


        }
    }

    /**
     * Reverse of animateShow: the margin goes from full header height down to the top bar height
     * over 300 ms.
     */
    private void animateHide() {
        if (!isAnimating) {
            isAnimating = true;

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flTab.getLayoutParams();

            ValueAnimator anim = ValueAnimator.ofInt(
                    orcContainerHeight,
                    orcTopHeight);
            anim.setDuration(300);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentWidth = (int) animation.getAnimatedValue();
                    params.topMargin = currentWidth;
                    flTab.setLayoutParams(params);
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimating = false;

                    ibtnUp.setImageResource(R.drawable.ic_live_down);
                    // With no stream opened, the exception image is hidden once collapsed.
                    if (!hasSetVideoPath) {
                        ivException.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // While collapsing, the top bar gets the title background and colour, since no
                    // video is behind it any more.
                    mMaskView.rlTop.setBackgroundColor(getResources().getColor(R.color.titlebg_color));
                    mMaskView.setTitleTextColor(R.color.title_color);
                }
            });
            anim.start();
        }


    }

}
