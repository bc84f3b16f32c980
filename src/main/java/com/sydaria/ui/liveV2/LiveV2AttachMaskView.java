/*
 * Overlay drawn over a live stream or its replay: a top bar and a bottom menu that slide in and
 * out on tap, buttons that toggle voice, flash, camera, beauty, comments, zoom and pause, and a
 * seek row for replays. Clicks change local or LiveSettingsKeeper state and are forwarded to the
 * registered LiveStreamingListener and LiveV2PlayListener. Between attach and detach it listens to
 * LiveV2InfoProxy and appends chat messages to a comment list. onFinishInflate must bind the
 * views, onAttachedToWindow must build the list and AudioManager, and setMediaPlayer must be
 * called before replay progress or seeking is used.
 */
package com.sydaria.ui.liveV2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.sydaria.R;
import com.sydaria.app.NetworkReceiver;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.live.LiveSocketEntity;
import com.sydaria.bean.live.LiveV2InfoEntity;
import com.sydaria.ui.live.LiveRole;
import com.sydaria.ui.live.LiveSettingsKeeper;
import com.sydaria.ui.live.LiveStreamingListener;
import com.sydaria.ui.live.play.LiveMessageAdapter;
import com.sydaria.utils.SystemUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class LiveV2AttachMaskView extends RelativeLayout implements View.OnClickListener,
        LiveV2InfoProxy.OnSocketListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Delay before an instant seek is sent; each new drag step cancels the pending one, so only
     * the last position reached within 200 ms reaches the player.
     */
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;
    /**
     * Message code for the handler loop that refreshes the seek bar and time labels once per
     * second of playback.
     */
    private static final int SHOW_PROGRESS = 2;
    private ImageButton btnBack;
    /**
     * 美颜
     */
    private TextView btnBeauty;
    /**
     * 弹幕
     */
    private TextView btnBulletScreen;
    /**
     * 闪光灯
     */
    private TextView btnFlash;
    /**
     * 前后摄像头切换
     */
    private TextView btnFlip;
    /**
     * 控制视频播放
     */
    private TextView btnPlayController;
    /**
     * 声音
     */
    private TextView btnVoice;
    /**
     * 视频横竖屏变化
     */
    private TextView btnZoom;
    /**
     * True while a show or hide slide is running; showMask, hideMask and the tap handler ignore
     * requests until an animation listener clears it.
     */
    private boolean isAnimating;
    /**
     * 弹幕内容区域是否折叠
     */
    private boolean isCollsepandMode;
    /**
     * 视频是全屏还是非全屏
     */
    private boolean isFullScreen;
    /**
     * 弹幕是否打开
     */
    private boolean isBulletScreenOpen = true;
    /**
     * 前后摄像头切换
     */
    private boolean isDuoCamera = true;
    /**
     * 回放视频是否暂停
     */
    private boolean isVideoPaused;
    /**
     * Album回放seekbar拖动
     */
    private boolean mDragging;
    /**
     * Duration in ms saved by the last setProgress; seek positions are computed from it, so before
     * the first refresh it is 0 and any drag maps to position 0.
     */
    private long mDuration;
    /**
     * When true, dragging seeks continuously (debounced) with the music stream muted; when false,
     * the player seeks once on release.
     */
    private boolean mInstantSeeking = true;
    /**
     * Kept so the next progress event can remove the seek that is still pending.
     */
    private Runnable mLastSeekBarRunnable;
    private LiveStreamingListener mStreamingListener;
    private int mTargetHeight;
    private int mTargetWidth;
    /**
     * Album回放机制
     */
    private IMediaController.MediaPlayerControl mPlayer;
    private RecyclerView mCommentView;
    private LiveMessageAdapter mCommentAdapter;
    /**
     * Created on each attach and handed to the adapter as its backing list, so adding here plus
     * notifyItemInserted keeps both in step.
     */
    private List<LiveSocketEntity> mMessages;
    private RelativeLayout rlSeek;
    private SeekBar seekBar;
    protected RelativeLayout rlTop;
    private LiveV2PlayListener mPlayListener;
    private LiveRole mRole;
    private TextView tvCount;
    private TextView tvCurrentPlayTime;
    private TextView tvTitle;
    private TextView tvTotalPlayTime;

    /**
     * 播放的菜单容器
     */
    private LinearLayout mMenuView;
    /**
     * Obtained on attach; used to mute and unmute the music stream around a seek-bar drag.
     */
    private AudioManager mAM;
    /**
     * Acts on every touch event it receives, not only taps. It returns false and does nothing
     * while comments are collapsed, an animation runs, or the live has not begun; otherwise it
     * toggles the mask, and the isAnimating flag set by that toggle makes later events of the same
     * gesture fall through.
     */
    private OnTouchListener toucher = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = true;
            if (isCollsepandMode || isAnimating || LiveV2InfoProxy.getInstance().isNotBegin()) {
                consumed = false;
            } else {
                // A visible menu means the mask is shown, so the touch hides it; otherwise it
                // shows it.
                if (mMenuView.getVisibility() == View.VISIBLE) {
                    if (mStreamingListener != null) {
                        mStreamingListener.onHideBackBtn();
                    }
                    hideMask();
                } else {
                    showMask();
                }
            }
            return consumed;
        }
    };

    @SuppressLint({
            "HandlerLeak"
    })
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            long pos = 0;
            switch (msg.what) {
                case LiveV2AttachMaskView.SHOW_PROGRESS:
                    pos = setProgress();
                    if (!mDragging) {
                        msg = obtainMessage(LiveV2AttachMaskView.SHOW_PROGRESS);
                        // Aligns ticks to whole seconds of playback: at 12,345 ms the delay is
                        // 1000 - 345 = 655 ms, so the next refresh lands near 13,000 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                default:
            }
        }
    };

    /**
     * 点击显示top的动画
     */
    private Animation.AnimationListener showListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            rlTop.setVisibility(View.VISIBLE);
            mMenuView.setVisibility(View.VISIBLE);
            isAnimating = false;
        }

        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * 点击隐藏top的动画
     */
    private Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            rlTop.setVisibility(View.INVISIBLE);
            mMenuView.setVisibility(View.INVISIBLE);
            isAnimating = false;
        }

        public void onAnimationRepeat(Animation animation) {
        }
    };

    public LiveV2AttachMaskView(Context context) {
        super(context);
    }

    public LiveV2AttachMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveV2AttachMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 相关View的初始化
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.rlTop = (RelativeLayout) findViewById(R.id.rl_live_mask_top);
        this.mMenuView = (LinearLayout) findViewById(R.id.ll_live_mask_bottom);
        this.tvCount = (TextView) findViewById(R.id.tv_live_mask_count);
        this.tvTitle = (TextView) findViewById(R.id.tv_live_mask_title);
        this.btnBack = (ImageButton) findViewById(R.id.ibtn_live_mask_back);
        this.mCommentView = (RecyclerView) findViewById(R.id.rv_live_mask_comment);
        this.btnVoice = (TextView) findViewById(R.id.btn_live_mask_voice);
        this.btnVoice.setActivated(true);
        this.btnFlash = (TextView) findViewById(R.id.btn_live_mask_flash);
        this.btnFlip = (TextView) findViewById(R.id.btn_live_mask_flip);
        this.btnBeauty = (TextView) findViewById(R.id.btn_live_mask_beauty);
        this.btnBeauty.setActivated(true);
        this.btnBulletScreen = (TextView) findViewById(R.id.btn_live_mask_bullet_screen);
        this.btnBulletScreen.setActivated(true);
        this.btnPlayController = (TextView) findViewById(R.id.btn_live_mask_controller);
        this.btnPlayController.setActivated(true);
        this.btnZoom = (TextView) findViewById(R.id.btn_live_mask_zoom);
        this.btnZoom.setActivated(true);
        this.rlSeek = (RelativeLayout) findViewById(R.id.rl_live_mask_seek);
        this.seekBar = (SeekBar) findViewById(R.id.sb_live_mask_seek);
        this.seekBar.setOnSeekBarChangeListener(this);
        // Progress is per mille of the duration: onProgressChanged and setProgress convert with
        // duration * progress / 1000.
        this.seekBar.setMax(1000);
        this.tvCurrentPlayTime = (TextView) findViewById(R.id.tv_live_mask_current_play_time);
        this.tvTotalPlayTime = (TextView) findViewById(R.id.tv_live_mask_total_play_time);
        this.btnBack.setOnClickListener(this);
        this.btnPlayController.setOnClickListener(this);
        this.btnVoice.setOnClickListener(this);
        this.btnFlash.setOnClickListener(this);
        this.btnFlip.setOnClickListener(this);
        this.btnBeauty.setOnClickListener(this);
        this.btnBulletScreen.setOnClickListener(this);
        this.btnZoom.setOnClickListener(this);
        setOnTouchListener(this.toucher);
        this.mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 设置弹幕内容是否折叠
     */
    protected void setCollsepandMode(boolean isCollsepandMode) {
        this.isCollsepandMode = isCollsepandMode;
    }

    /**
     * Skipped in edit mode. The socket listener added here is removed in onDetachedFromWindow. The
     * message list and adapter are rebuilt on every attach, so comments from an earlier attachment
     * are not kept.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            LiveV2InfoProxy.getInstance().addSocketListener(this);
            this.mCommentView.setLayoutManager(new LinearLayoutManager(getContext()));
            this.mMessages = new LinkedList<>();
            this.mCommentAdapter = new LiveMessageAdapter(this.mMessages);
            this.mCommentAdapter.addDelegate(new LiveMessageAdapter.LiveMessageDelegate());
            this.mCommentView.setAdapter(this.mCommentAdapter);
            this.mAM = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Voice, flash, flip and beauty change nothing unless a streaming listener is registered.
     * Back, zoom and pause notify whichever of the two listeners are present.
     */
    public void onClick(View v) {
        boolean turnOn = true;
        switch (v.getId()) {
            case R.id.ibtn_live_mask_back:
                if (this.mPlayListener != null) {
                    this.mPlayListener.onBack();
                }
                if (this.mStreamingListener != null) {
                    this.mStreamingListener.onBack();
                    return;
                }
                return;
            case R.id.btn_live_mask_voice:
                if (this.mStreamingListener != null) {
                    boolean isCloseVoice;
                    // Flips the persisted voice setting; the button is activated while voice is
                    // on, the inverse of isCloseVoice.
                    if (LiveSettingsKeeper.getInstance().isCloseVoice()) {
                        isCloseVoice = false;
                    } else {
                        isCloseVoice = true;
                    }
                    LiveSettingsKeeper.getInstance().setCloseVoice(isCloseVoice);
                    this.btnVoice.setActivated(!isCloseVoice);
                    this.mStreamingListener.onVoiceStateChanged(isCloseVoice);
                    return;
                }
                return;
            case R.id.btn_live_mask_flash:
                if (this.mStreamingListener != null) {
                    boolean isFlash;
                    // Flash turns on only when isDuoCamera is true and it is currently off; any
                    // other click turns it off. Starting from off: one click turns it on, a second
                    // turns it off, and after a camera flip has set isDuoCamera false every click
                    // yields off.
                    if (this.isDuoCamera && !LiveSettingsKeeper.getInstance().isFlash()) {
                        isFlash = true;
                    } else {
                        isFlash = false;
                    }
                    LiveSettingsKeeper.getInstance().keepFlash(isFlash);
                    this.btnFlash.setActivated(isFlash);
                    this.mStreamingListener.onFlashStateChanged(isFlash);
                    return;
                }
                return;
            case R.id.btn_live_mask_flip:
                if (this.mStreamingListener != null) {
                    this.mStreamingListener.onCameraFlip();
                    // Each flip toggles isDuoCamera, which starts true; the flash state is not
                    // touched here.
                    if (this.isDuoCamera) {
                        turnOn = false;
                    }
                    this.isDuoCamera = turnOn;
                    return;
                }
                return;
            case R.id.btn_live_mask_beauty:
                if (this.mStreamingListener != null) {
                    boolean isBeauty;
                    if (LiveSettingsKeeper.getInstance().isBeautyFace()) {
                        isBeauty = false;
                    } else {
                        isBeauty = true;
                    }
                    LiveSettingsKeeper.getInstance().keepBeautyFace(isBeauty);
                    this.btnBeauty.setActivated(isBeauty);
                    this.mStreamingListener.onBeautyFaceStateChanged(isBeauty);
                    return;
                }
                return;
            case R.id.btn_live_mask_bullet_screen:
                // Bullet-screen state is kept only in this view, not persisted; comment visibility
                // is recomputed, so comments still stay hidden outside landscape.
                if (this.isBulletScreenOpen) {
                    turnOn = false;
                }
                this.isBulletScreenOpen = turnOn;
                this.btnBulletScreen.setActivated(this.isBulletScreenOpen);
                setCommentViewVis(this.isBulletScreenOpen);
                return;
            case R.id.btn_live_mask_zoom:
                // The zoom button is activated while not full screen; listeners receive the new
                // full-screen value.
                this.isFullScreen = !this.isFullScreen;
                if (this.isFullScreen) {
                    turnOn = false;
                }
                this.btnZoom.setActivated(turnOn);
                if (this.mPlayListener != null) {
                    this.mPlayListener.onZoom(this.isFullScreen);
                }
                if (this.mStreamingListener != null) {
                    this.mStreamingListener.onZoom(this.isFullScreen);
                    return;
                }
                return;
            case R.id.btn_live_mask_controller:
                // The controller button is activated while playing; listeners receive the new
                // paused value.
                this.isVideoPaused = !this.isVideoPaused;
                if (this.isVideoPaused) {
                    turnOn = false;
                }
                this.btnPlayController.setActivated(turnOn);
                if (this.mPlayListener != null) {
                    this.mPlayListener.onLiveController(this.isVideoPaused);
                }
                if (this.mStreamingListener != null) {
                    this.mStreamingListener.onLiveController(this.isVideoPaused);
                    return;
                }
                return;
            default:
        }
    }

    /**
     * 主播直播状态
     */
    protected void initAnchorStreamingMode() {
        setPlayControllerVis(true);
        setBulletScreenBtnVis(true);
        setHorizontalVerticalChange(true);
        setPlayStatus(true);
        setCommentViewVis(false);
    }

    /**
     * 回放模式
     */
    protected void setReviewMode() {
        this.btnVoice.setVisibility(View.GONE);
        this.btnFlash.setVisibility(View.GONE);
        this.btnFlip.setVisibility(View.GONE);
        this.btnBeauty.setVisibility(View.GONE);
        this.btnBulletScreen.setVisibility(View.GONE);
        this.rlSeek.setVisibility(View.VISIBLE);
    }

    /**
     * 横竖屏切换处理
     */
    protected void setHorizontalVerticalChange(boolean isHorizontal) {
        if (isHorizontal) {
            this.mCommentView.getLayoutParams().width = SystemUtils.getScreenHeight() / 2;
        } else {
            this.mCommentView.getLayoutParams().width = SystemUtils.getScreenWidth() / 2;
        }
    }

    /**
     * 保证在直播的情况下，且播放状态时是显示弹幕按钮
     */
    protected void setBulletScreenBtnVis(boolean vis) {
        this.btnBulletScreen.setVisibility((!LiveV2InfoProxy.getInstance().isLiving() || !vis) ? View.GONE : View.VISIBLE);
    }

    /**
     * 注意主播也能显示弹幕消息
     */
    protected void setCommentViewVis(boolean vis) {
        boolean isLandscape;
        // Comments show only in landscape, with bullet screen open and vis true, and never for a
        // paused anchor.
        if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        this.mCommentView.setVisibility((mRole == LiveRole.ANCHOR && isVideoPaused) || !vis || !isBulletScreenOpen || !isLandscape ? View.GONE : View.VISIBLE);
    }

    /**
     * The argument is a color resource id, resolved through the view's resources.
     */
    protected void setTitleTextColor(@ColorRes int blackColor) {
        this.tvTitle.setTextColor(getResources().getColor(blackColor));
    }

    /**
     * Besides syncing the button, this slides the mask in, unless an animation is already running.
     */
    protected void setPlayStatus(boolean isPaused) {
        this.isVideoPaused = isPaused;
        this.btnPlayController.setActivated(!isPaused);
        showMask();
    }

    /**
     * 非未开播是才显示播放按钮
     */
    protected void setPlayControllerVis(boolean vis) {
        this.btnPlayController.setVisibility(!LiveV2InfoProxy.getInstance().isNotBegin() && vis ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 是否是全屏状态
     */
    protected void setZoomState(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        this.btnZoom.setActivated(!isFullScreen);
    }

    /**
     * Only updates the button; LiveSettingsKeeper is left unchanged, and a disabled flash always
     * shows off.
     */
    protected void setFlashStatus(boolean disable, boolean flashStatus) {
        this.btnFlash.setActivated(!disable && flashStatus);
    }

    /**
     * Null data leaves the labels as they are; hits are shown as a plain number.
     */
    protected void setData(LiveV2InfoEntity.LiveV2InfoDetailEntity data) {
        if (data != null) {
            this.tvTitle.setText(data.title);
            this.tvCount.setText(String.valueOf(data.hits));
        }
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turning to portrait re-shows the mask if the menu is not visible.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && this.mMenuView.getVisibility() != View.VISIBLE) {
            showMask();
        }
    }

    /**
     * The role must not be null, since switching on a null enum throws NullPointerException. The
     * anchor sees all four stream controls; the other three roles keep voice and flash INVISIBLE
     * and drop flip and beauty with GONE. The network check that follows may open a dialog.
     */
    public void setRole(LiveRole role) {
        this.mRole = role;
        switch (this.mRole) {
            case ANCHOR:
                this.btnVoice.setVisibility(View.VISIBLE);
                this.btnFlash.setVisibility(View.VISIBLE);
                this.btnFlip.setVisibility(View.VISIBLE);
                this.btnBeauty.setVisibility(View.VISIBLE);
                break;
            case VIEWER:
                this.btnVoice.setVisibility(View.INVISIBLE);
                this.btnFlash.setVisibility(View.INVISIBLE);
                this.btnFlip.setVisibility(View.GONE);
                this.btnBeauty.setVisibility(View.GONE);
                break;
            case MANAGER:
                this.btnVoice.setVisibility(View.INVISIBLE);
                this.btnFlash.setVisibility(View.INVISIBLE);
                this.btnFlip.setVisibility(View.GONE);
                this.btnBeauty.setVisibility(View.GONE);
                break;
            case REPORTER:
                this.btnVoice.setVisibility(View.INVISIBLE);
                this.btnFlash.setVisibility(View.INVISIBLE);
                this.btnFlip.setVisibility(View.GONE);
                this.btnBeauty.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        checkNetworkState();
    }

    /**
     * Only a missing connection opens a dialog here; the mobile-network warning is the separate
     * public handleGPRS.
     */
    private void checkNetworkState() {
        switch (NetworkReceiver.getNetworkState(getContext())) {
            case NONE:
                handleNoNetwork();
                return;
            default:
                return;
        }
    }

    /**
     * "Continue" just dismisses the dialog. "Cancel" ends the session by role: the anchor's
     * context is cast to LiveV2StreamingActivity to show the end page, other roles finish their
     * Activity. setRole must have run first, since a null role throws in the switch.
     */
    public void handleGPRS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("在移动网络环境下会影响视频质量，并产生手机流量，建议使用wifi网络");
        builder.setPositiveButton("继续", null);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (mRole) {
                    case ANCHOR:
                        ((LiveV2StreamingActivity) LiveV2AttachMaskView.this.getContext()).showLiveEndPage();
                        return;
                    case VIEWER:
                    case MANAGER:
                    case REPORTER:
                        ((Activity) LiveV2AttachMaskView.this.getContext()).finish();
                        return;
                    default:
                        return;
                }
            }
        });
        builder.create().show();
    }

    /**
     * "Yes" opens the system network settings and "No" dismisses; the state is not checked again
     * afterwards.
     */
    private void handleNoNetwork() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("没有网络连接，是否去设置开启WIFI？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SystemUtils.openNetworkSettings(getContext());
            }
        });
        builder.setNegativeButton("否", null);
        builder.create().show();
    }

    /**
     * Both views end VISIBLE through showListener, which also undoes an earlier hideMenuView.
     */
    private void showMask() {
        if (!this.isAnimating) {
            this.isAnimating = true;
            Animation animUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
            animUp.setAnimationListener(this.showListener);
            this.rlTop.startAnimation(animUp);
            Animation animDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
            animDown.setAnimationListener(this.showListener);
            this.mMenuView.startAnimation(animDown);
        }
    }

    /**
     * The isAnimating guard keeps a hide from starting over a running show; hideListener leaves
     * both views INVISIBLE and clears the flag.
     */
    private void hideMask() {
        if (!this.isAnimating) {
            this.isAnimating = true;
            Animation animUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
            animUp.setAnimationListener(this.hideListener);
            this.rlTop.startAnimation(animUp);
            Animation animTop = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out);
            animTop.setAnimationListener(this.hideListener);
            this.mMenuView.startAnimation(animTop);
        }
    }

    /**
     * Stops the progress loop and drops the streaming listener, so it must be registered again
     * after a re-attach; the play listener is kept.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            Logger.d("onDetachedFromWindow");
            LiveV2InfoProxy.getInstance().removeSocketListener(this);
        }
        this.mHandler.removeMessages(SHOW_PROGRESS);
        this.mStreamingListener = null;
    }

    public void registerStreamingListener(LiveStreamingListener l) {
        this.mStreamingListener = l;
    }

    public void registerPlayListener(LiveV2PlayListener l) {
        this.mPlayListener = l;
    }

    /**
     * GONE frees the menu's space; a later showMask makes it visible again.
     */
    protected void hideMenuView() {
        this.mMenuView.setVisibility(View.GONE);
    }

    protected void showMenuView() {
        this.mMenuView.setVisibility(View.VISIBLE);
    }

    /**
     * Only entries with action "message" are shown. Each one is appended, the adapter is told of a
     * single insert at the last index, and the list scrolls there; for the third message that
     * index is 2.
     */
    public void onMessage(LiveSocketEntity e) {
        if ("message".equals(e.action)) {
            this.mMessages.add(e);
            int size = this.mMessages.size();
            this.mCommentAdapter.notifyItemInserted(size - 1);
            this.mCommentView.smoothScrollToPosition(size - 1);
        }
    }

    /**
     * Only user drags act. The time label updates at once, while an instant seek waits for the
     * debounce.
     */
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (fromuser) {
            // Maps per mille to ms: duration 600,000 and progress 250 give 150,000 ms, shown as
            // 02:30.
            final long newPosition = (this.mDuration * ((long) progress)) / 1000;
            String time = generateTime(newPosition);
            if (this.mInstantSeeking) {
                this.mHandler.removeCallbacks(this.mLastSeekBarRunnable);
                this.mLastSeekBarRunnable = new Runnable() {
                    public void run() {
                        mPlayer.seekTo(newPosition);
                    }
                };
                this.mHandler.postDelayed(this.mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
            }
            if (this.tvCurrentPlayTime != null) {
                this.tvCurrentPlayTime.setText(time);
            }
        }
    }

    /**
     * Stopping the loop keeps refreshes from moving the thumb under the finger.
     */
    public void onStartTrackingTouch(SeekBar bar) {
        this.mDragging = true;
        this.mHandler.removeMessages(SHOW_PROGRESS);
        if (this.mInstantSeeking) {
            // The music stream is muted during an instant-seeking drag so the intermediate seeks
            // are not heard. onStopTrackingTouch unmutes it in both modes.
            this.mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    /**
     * A non-instant seek happens once, from the final thumb position. Unmuting runs in both modes,
     * and the refresh loop resumes one second later.
     */
    public void onStopTrackingTouch(SeekBar bar) {
        if (!this.mInstantSeeking) {
            this.mPlayer.seekTo((this.mDuration * ((long) bar.getProgress())) / 1000);
        }
        this.mHandler.removeMessages(SHOW_PROGRESS);
        this.mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
        this.mDragging = false;
        this.mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
    }

    /**
     * Returns the position in ms, or 0 with nothing updated while no player is set or a drag is in
     * progress. With position 90,000 and duration 360,000 the bar is set to 250. A duration of 0
     * leaves the bar where it is. The buffer percentage times 10 gives per mille: 45 % becomes
     * 450.
     */
    private long setProgress() {
        long position = 0;
        if (this.mPlayer != null && !this.mDragging) {
            position = this.mPlayer.getCurrentPosition();
            long duration = this.mPlayer.getDuration();
            if (this.seekBar != null) {
                if (duration > 0) {
                    this.seekBar.setProgress((int) ((1000 * position) / duration));
                }
                this.seekBar.setSecondaryProgress(this.mPlayer.getBufferPercentage() * 10);
            }
            this.mDuration = duration;
            setTime(this.mDuration, position);
        }
        return position;
    }

    private void setTime(long duration, long position) {
        if (this.tvTotalPlayTime != null) {
            this.tvTotalPlayTime.setText(generateTime(duration));
        }
        if (this.tvCurrentPlayTime != null) {
            this.tvCurrentPlayTime.setText(generateTime(position));
        }
    }

    /**
     * Shows the given times at once, then starts the loop right away, and the loop replaces them
     * with the player's own values.
     */
    protected void beginPlayProgress(long duration, long position) {
        setTime(duration, position);
        this.mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * Formats ms as mm:ss, or hh:mm:ss from one hour up; minutes wrap at 60 and hours do not. For
     * example, 125,000 gives 02:05 and 3,725,000 gives 01:02:05. Locale.US keeps the digits ASCII.
     */
    private static String generateTime(long position) {
        int seconds = (int) (position / 1000);
        int minutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds % 60)}).toString() : String.format(Locale.US, "%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds % 60)}).toString();
    }

    /**
     * Defaults to true; false switches to a single seek on release.
     */
    protected void setInstantSeeking(boolean seekWhenDragging) {
        this.mInstantSeeking = seekWhenDragging;
    }

    /**
     * Both the refresh loop and the seek paths read this player.
     */
    protected void setMediaPlayer(IMediaController.MediaPlayerControl mediaPlayer) {
        this.mPlayer = mediaPlayer;
    }
}
