/*
 * Runs the anchor's live push screen: it builds a Qiniu CameraStreamingManager from a stream JSON,
 * taken from the intent or from LiveV2InfoProxy, and drives it from mask view controls, network
 * broadcasts and the manager's own state callbacks. Most requests become messages on a main-looper
 * Handler, deduplicated with hasMessages, and most camera calls then run on short-lived threads
 * that read the shared flags mIsNeedFB, mIsNeedMute and mIsNeedLight. The StreamingMode field, set
 * by four mode setters, decides whether start and hide-overlay messages take effect. A disconnect
 * re-queries the live status and either finishes or queues a restart, and each GL frame is routed
 * through an FBO.
 */
package com.sydaria.ui.liveV2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.CameraStreamingManager;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.sydaria.R;
import com.sydaria.app.NetworkReceiver;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.live.LiveV2InfoEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.live.CameraPreviewFrameView;
import com.sydaria.ui.live.LivePermissionDialog;
import com.sydaria.ui.live.LiveRole;
import com.sydaria.ui.live.LiveSettingsKeeper;
import com.sydaria.ui.live.LiveStreamingListener;
import com.sydaria.ui.live.gles.FBO;
import com.sydaria.utils.BitmapUtils;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FastBlur;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛直播推流页面
 */
public class LiveV2StreamingActivity extends BaseFishActivity implements CameraStreamingManager.StreamingStateListener,
        SurfaceTextureCallback, StreamStatusCallback, LiveStreamingListener, CameraPreviewFrameView.Listener,
        CameraStreamingManager.StreamingSessionListener {

    /**
     * Message codes for mHandler; each code matches one case in handleMessage, and senders check
     * hasMessages first so at most one of each code is queued.
     */
    protected static final int MSG_START_STREAMING = 0;
    protected static final int MSG_STOP_STREAMING = 1;
    private static final int BEAUTUFY_FACE = 2;
    private static final int MSG_SWITCHCAMERA = 3;
    private static final int MSG_MUTE = 4;
    private static final int MSG_TURNLIGHT = 5;
    private static final int MSG_SHOW_NETWORK_EXCEPTION = 6;
    private static final int MSG_HIDE_NETWORK_EXCEPTION = 7;
    private static final int MSG_INVALID_STREAMING_URL = 8;
    private static final int MSG_PAUSE_STREAMING = 9;
    private static final int MSG_RESUME_STREAMING = 10;

    /**
     * Intent extra keys written by start() and read in initComponents and initData.
     */
    private static final String RTMP_POST_KEY = "key_intent_start_live";
    private static final String RTMP_LIVE_ID = "key_intent_live_id";
    LiveV2InfoEntity.LiveV2InfoDetailEntity entity;
    @BindView(R.id.afl_streaming)
    AspectFrameLayout afl;
    @BindView(R.id.cpfv_streaming)
    CameraPreviewFrameView glSurfaceView;
    @BindView(R.id.iv_live_status_exception_bg)
    ImageView ivBg;
    @BindView(R.id.fl_live_network_exception)
    FrameLayout flLiveNetworkException;
    @BindView(R.id.tv_live_status_exception)
    TextView tvException;
    @BindView(R.id.view_live_mask_view)
    LiveV2AttachMaskView maskView;
    /**
     * Runs on the main looper. Camera operations for start, camera switch, mute, light and beauty
     * are moved onto new threads. Pause and resume are called directly on the main thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_STREAMING:
                    // Start is ignored before the anchor presses start (INIT) and while paused.
                    // Network and reconnect paths can therefore queue MSG_START_STREAMING at any
                    // time without starting a stream the anchor has not begun.
                    if (mStreamingMode != StreamingMode.INIT && mStreamingMode != StreamingMode.PAUSE) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCameraStreamingManager != null) {
                                    mCameraStreamingManager.startStreaming();
                                }
                            }
                        }).start();
                    }
                    break;

                case MSG_STOP_STREAMING:
                    break;
                case MSG_SWITCHCAMERA:
                    // switcherCamera posts its mask view updates back with runOnUiThread because
                    // it runs on this worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            switcherCamera();
                        }
                    }).start();
                    break;
                case MSG_MUTE:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCameraStreamingManager != null) {
                                // The flag is read when the thread runs, not when the message is
                                // sent. A toggle made while a message is already queued is
                                // therefore still applied.
                                mCameraStreamingManager.mute(mIsNeedMute);
                            }
                        }

                    }).start();
                    break;
                case MSG_TURNLIGHT:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCameraStreamingManager == null) {
                                return;
                            }
                            if (mIsNeedLight) {
                                mCameraStreamingManager.turnLightOn();
                            } else {
                                mCameraStreamingManager.turnLightOff();
                            }
                        }
                    }).start();
                    break;
                case MSG_SHOW_NETWORK_EXCEPTION:
                    updateNetworkView(View.VISIBLE);
                    break;

                case MSG_HIDE_NETWORK_EXCEPTION:
                    // Keeps the prepare or pause overlay visible even when the manager reports
                    // PREPARING or CONNECTING.
                    if (mStreamingMode != StreamingMode.INIT && mStreamingMode != StreamingMode.PAUSE) {
                        updateNetworkView(View.GONE);
                    }
                    break;

                case MSG_INVALID_STREAMING_URL:
                    UIHelper.ToastMessage(LiveV2StreamingActivity.this, "直播地址不存在~");
                    // The toast is shown first and then the screen closes, so an invalid push
                    // address ends the session.
                    finish();
                    break;
                case BEAUTUFY_FACE:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCameraStreamingManager == null) {
                                return;
                            }
                            mCameraStreamingManager.setVideoFilterType(mIsNeedFB
                                    ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY
                                    : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                        }
                    }).start();
                    break;
                case MSG_PAUSE_STREAMING:
                    if (mCameraStreamingManager != null) {
                        mCameraStreamingManager.pause();
                    }
                    break;
                case MSG_RESUME_STREAMING:
                    if (mCameraStreamingManager != null) {
                        mCameraStreamingManager.resume();
                    }
                    break;
            }
        }
    };
    /**
     * Index into the device cameras, starting at 0 and advanced modulo the camera count by
     * switcherCamera.
     */
    private int mCurrentCamFacingIndex;
    private JSONObject mJSONObject;
    // 美颜
    private boolean mIsNeedFB = true;
    // 静音
    private boolean mIsNeedMute = false;
    // 闪光灯
    private boolean mIsNeedLight = false;

    private CameraStreamingManager mCameraStreamingManager;
    /**
     * Stream description in JSON, parsed in initStreaming into the profile's Stream.
     */
    private String streamJsonStrFromServer;
    private StreamingProfile mProfile;

    private FBO mFBO = new FBO();
    private SelectPaySuccessPopupWindow window;

    private int mLiveId;

    /**
     * Launches the screen. liveId falls back to 0 in initComponents if the extra is missing, and a
     * null or empty startPostKey makes initData use the JSON held by LiveV2InfoProxy.
     */
    public static void start(Context context, String startPostKey, int liveId, LiveV2InfoEntity.LiveV2InfoDetailEntity entity, String webSocketKey) {
        Intent starter = new Intent(context, LiveV2StreamingActivity.class);
        starter.putExtra(RTMP_POST_KEY, startPostKey);
        starter.putExtra(RTMP_LIVE_ID, liveId);
        starter.putExtra("key_intent_live_entity", entity);
        // 用于主播重新接入socket用
        starter.putExtra("key_intent_live_web_socket", webSocketKey);
        context.startActivity(starter);
    }

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_camera_streaming_v2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs ahead of
        // super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so network changes are handled for the
        // whole life of the activity.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.network.change");
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setSwipeBackEnable(false);
        mLiveId = getIntent().getIntExtra(RTMP_LIVE_ID, 0);
        entity = (LiveV2InfoEntity.LiveV2InfoDetailEntity) getIntent().getSerializableExtra("key_intent_live_entity");
        maskView.setRole(LiveRole.ANCHOR);
        glSurfaceView.setListener(this);
        maskView.initAnchorStreamingMode();

        // The cover comes from the proxy's cached entity, not from the intent entity, and no cover
        // is shown when the proxy has none.
        LiveV2InfoEntity.LiveV2InfoDetailEntity infoDetailEntity = LiveV2InfoProxy.getInstance().getData();
        if (infoDetailEntity != null) {
            String cover = infoDetailEntity.thumb;
            setLoadingCover(cover);
        }

        // Puts the screen in INIT so streaming waits for onLiveController(false); mStreamingMode
        // stays null until this runs.
        setPrepareMode();

        if (entity != null) {
            maskView.setData(entity);
        }
    }

    /**
     * Loads the cover bitmap, blurs it into the exception background, and only then releases the
     * loaded bitmap. An empty URL or a failed load leaves the background unchanged.
     */
    void setLoadingCover(String cover) {
        if (!TextUtils.isEmpty(cover)) {
            Bitmap secondImg = Fresco.getBitmap(cover, LiveV2StreamingActivity.this);
            if (secondImg != null) {
                ivBg.setImageBitmap(FastBlur.blurBitmap(secondImg, mContext));
                BitmapUtils.release(secondImg);
            }
        }
    }

    /**
     * Each mode setter updates mStreamingMode together with the overlay and comment view, so the
     * UI and the mode gate in mHandler stay in step.
     */
    private void setPrepareMode() {
        mStreamingMode = StreamingMode.INIT;
        flLiveNetworkException.setVisibility(View.VISIBLE);
        tvException.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_live_anchor_exception, 0, 0);
        tvException.setText("点击开始按钮，开启直播");
        maskView.setCommentViewVis(false);
    }

    private void setExceptionMode() {
        mStreamingMode = StreamingMode.EXCEPTION;
        flLiveNetworkException.setVisibility(View.VISIBLE);
        tvException.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_live_network, 0, 0);
        tvException.setText("网络缓慢？连接失败掉线？\\n稍等片刻 马上回来！");
        maskView.setCommentViewVis(false);
    }

    /**
     * The only mode that hides the overlay and shows comments.
     */
    private void setStreamingMode() {
        mStreamingMode = StreamingMode.STREAMING;
        flLiveNetworkException.setVisibility(View.GONE);
        maskView.setCommentViewVis(true);
    }

    private void setPauseMode() {
        mStreamingMode = StreamingMode.PAUSE;
        flLiveNetworkException.setVisibility(View.VISIBLE);
        tvException.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_live_anchor_exception, 0, 0);
        tvException.setText("直播已暂停...");
        maskView.setCommentViewVis(false);
    }

    @Override
    protected void initData() {
        setTheme(R.style.FishAppTheme_Full_Overlay);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        maskView.registerStreamingListener(this);

        // The intent value wins, and the proxy copy is used only when the extra is null or empty.
        streamJsonStrFromServer = getIntent().getStringExtra(RTMP_POST_KEY);
        if (TextUtils.isEmpty(streamJsonStrFromServer)) {
            // 从本地获取
            streamJsonStrFromServer = LiveV2InfoProxy.getInstance().getJsonStr();
        }

        initStreaming();
    }

    private void initStreaming() {
        // The products work out to 96 * 1024 = 98304, 1024 * 1000 = 1024000 and 3 * 16 = 48.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(30, 1024 * 1000, 3 * 16);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        try {
            // If the JSON fails to parse, the catch only prints the trace and
            // mCameraStreamingManager stays null, so the null checks in the handler and in the
            // lifecycle methods skip all camera work.
            mJSONObject = new JSONObject(streamJsonStrFromServer);
            StreamingProfile.Stream stream = new StreamingProfile.Stream(mJSONObject);
            mProfile = new StreamingProfile();
            mProfile.setStream(stream)
                    .setVideoQuality(22)
                    .setAudioQuality(11)
                    .setEncodingSizeLevel(1)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                    .setAVProfile(avProfile)
                    .setDnsManager(getMyDnsManager())
                    .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                    .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000L));

            CameraStreamingSetting setting = new CameraStreamingSetting();
            // The manager starts on the back camera, while mCurrentCamFacingIndex starts at 0.
            setting.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
                    .setContinuousFocusModeEnabled(true)
                    .setBuiltInFaceBeautyEnabled(true)
                    .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.8f))
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);

            mCameraStreamingManager = new CameraStreamingManager(this, afl, glSurfaceView,
                    CameraStreamingManager.EncodingType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
            // prepare must come before the filter, logging and listener calls below, which
            // configure the prepared manager.
            mCameraStreamingManager.prepare(setting, mProfile);
            //开启美颜功能，若不希望使用七牛美颜功能，可关闭开关，选择其他美颜库
            mCameraStreamingManager.setVideoFilterType(mIsNeedFB
                    ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY
                    : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);

            mCameraStreamingManager.setNativeLoggingEnabled(false);
            mCameraStreamingManager.setStreamingStateListener(this);
            mCameraStreamingManager.setSurfaceTextureCallback(this);

            mCameraStreamingManager.setStreamStatusCallback(this);
            mCameraStreamingManager.setStreamingSessionListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the third facing, then front, then back, taking the first one the device reports.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacing() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    private void switcherCamera() {
        // Cycles through the cameras; with 2 cameras the index goes 0, 1, 0. The result is matched
        // against the facing enum ordinals to pick back, front or the third facing.
        mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
        CameraStreamingSetting.CAMERA_FACING_ID facingId;
        if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            mCameraStreamingManager.switchCamera(facingId);
            if (maskView != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        maskView.setFlashStatus(false, false);// 后置恢复初始化
                    }
                });
            }
        } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            mCameraStreamingManager.switchCamera(facingId);
            // Switching to front forces the light off and clears the flag, so a later
            // MSG_TURNLIGHT does not turn it back on.
            mIsNeedLight = false;
            mCameraStreamingManager.turnLightOff();
            if (maskView != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        maskView.setFlashStatus(true, false);// 前置要默认关闭，不显示颜色
                    }
                });
            }
        } else {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            mCameraStreamingManager.switchCamera(facingId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager follows the activity lifecycle, resuming here and pausing in onPause; it is
        // released only in onDestroy.
        if (mCameraStreamingManager != null) {
            mCameraStreamingManager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraStreamingManager != null) {
            mCameraStreamingManager.pause();
        }
    }

    @Override
    public void onStateChanged(final int state, Object extra) {
        switch (state) {
            case 0:
                Logger.d("PREPARING");
                if (!mHandler.hasMessages(MSG_HIDE_NETWORK_EXCEPTION)) {
                    mHandler.sendEmptyMessage(MSG_HIDE_NETWORK_EXCEPTION);
                }
                break;
            case 1:
                Logger.d("READY");
                // READY queues a start, which the handler still ignores in INIT or PAUSE.
                if (!mHandler.hasMessages(MSG_START_STREAMING)) {
                    mHandler.sendEmptyMessage(MSG_START_STREAMING);
                }
                break;
            case 2:
                Logger.d("CONNECTING");
                if (!mHandler.hasMessages(MSG_HIDE_NETWORK_EXCEPTION)) {
                    mHandler.sendEmptyMessage(MSG_HIDE_NETWORK_EXCEPTION);
                }
                break;
            case 3:
                Logger.d("STREAMING");
                break;
            case 4:
                Logger.d("SHUTDOWN");
                break;
            case 5:
                Logger.d("IOERROR");
                break;
            case 6:
                Logger.d("NETBLOCKING");
                break;
            case 10:
                Logger.d("SENDING_BUFFER_EMPTY");
                break;
            case 11:
                Logger.d("SENDING_BUFFER_FULL");
                break;
            case 14:
                Logger.d("DISCONNECTED");
                // 自动重连控制
                LiveV2InfoProxy.getInstance().request(this, new LiveV2InfoProxy.OnRequestLiveInfoListener() {
                    @Override
                    public void onSuccess(LiveV2InfoEntity.LiveV2InfoDetailEntity entity) {
                        // Skips the result when the screen is closing or the entity is null.
                        if (isFinishing() || entity == null)
                            return;
                        switch (entity.status) {
                            case LiveV2InfoEntity.LIVE_V2_LIVE_OVER:
                                showLiveEndPage();
                                break;
                            case LiveV2InfoEntity.LIVE_V2_ON_LIVING:
                                reconnection();
                                break;
                        }

                    }

                    @Override
                    public void onError(@Nullable Exception e) {
                        super.onError(e);
                        if (isFinishing() || e == null)
                            return;
                        String error = e.getMessage();
                        if (!TextUtils.isEmpty(error)) {
                            Logger.e(error);
                            // Only a host resolution failure shows the network overlay. Other
                            // errors are just logged.
                            if (error.contains("Unable to resolve host")) {//网络异常
                                updateNetworkView(View.VISIBLE);
                            }
                        }
                    }
                });
                break;
            case 16:
                Logger.d("AUDIO_RECORDING_FAIL");
                break;
            case 17:
                Logger.d("OPEN_CAMERA_FAIL");
                // A camera open failure shows the permission check dialog.
                LivePermissionDialog.checkPermission(this, new LivePermissionDialog.OnPermissionListener() {
                    @Override
                    public void onGranted() {
                    }
                });
                break;
            case 19:
                if (!mHandler.hasMessages(MSG_INVALID_STREAMING_URL)) {
                    mHandler.sendEmptyMessage(MSG_INVALID_STREAMING_URL);
                }
                break;
        }
    }

    /**
     * Reuses the start message, so a reconnect obeys the same INIT and PAUSE gate as a normal
     * start.
     */
    private void reconnection() {
        if (!mHandler.hasMessages(MSG_START_STREAMING)) {
            mHandler.sendEmptyMessage(MSG_START_STREAMING);
        }
    }

    public void showLiveEndPage() {
        finish();
    }

    @Override
    public boolean onStateHandled(int state, Object extra) {
        return false;
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onVoiceStateChanged(boolean isOpen) {
        // Stored before the message is queued, so the worker thread sees the newest value.
        mIsNeedMute = isOpen;
        if (!mHandler.hasMessages(MSG_MUTE)) {
            mHandler.sendEmptyMessage(MSG_MUTE);
        }
    }

    @Override
    public void onFlashStateChanged(boolean isOpen) {
        mIsNeedLight = isOpen;
        if (!mHandler.hasMessages(MSG_TURNLIGHT)) {
            mHandler.sendEmptyMessage(MSG_TURNLIGHT);
        }
    }

    @Override
    public void onCameraFlip() {
        if (!mHandler.hasMessages(MSG_SWITCHCAMERA)) {
            mHandler.sendEmptyMessage(MSG_SWITCHCAMERA);
        }
    }

    @Override
    public void onBeautyFaceStateChanged(boolean isOpen) {
        mIsNeedFB = isOpen;
        if (!mHandler.hasMessages(BEAUTUFY_FACE)) {
            mHandler.sendEmptyMessage(BEAUTUFY_FACE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the proxy's streaming flag, stops network updates, resets the stored mute
        // setting, then destroys the manager if it was created.
        super.onDestroy();
        LiveV2InfoProxy.getInstance().setGoStreaming(false);
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
        // 重置静音设置
        LiveSettingsKeeper.getInstance().setCloseVoice(false);
        if (mCameraStreamingManager != null) {
            mCameraStreamingManager.destroy();
        }
    }


    /**
     * Guarded because the receiver and request callbacks can arrive when the view is not bound.
     */
    private void updateNetworkView(final int visible) {
        if (flLiveNetworkException != null) {
            flLiveNetworkException.setVisibility(visible);
        }
    }

    /**
     * Reads the NetworkState from the "data" extra. Missing extras or a null state are ignored.
     * WIFI and GPRS hide the overlay, queue a start and reconnect the socket. NONE only shows the
     * overlay.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.network.change".equals(intent.getAction())) {
                Bundle data = intent.getExtras();
                NetworkReceiver.NetworkState state = null;
                if (data != null) {
                    state = (NetworkReceiver.NetworkState) data.getSerializable("data");
                }
                if (state != null) {
                    switch (state) {
                        case WIFI: {
                            updateNetworkView(View.GONE);
                            // Queued regardless of mode, since the handler itself drops the start
                            // in INIT or PAUSE.
                            if (!mHandler.hasMessages(MSG_START_STREAMING)) {
                                mHandler.sendEmptyMessage(MSG_START_STREAMING);
                            }
                            // 重新连接socket
                            reconnectSocket();
                        }
                        break;
                        case GPRS: {
                            updateNetworkView(View.GONE);
                            if (!mHandler.hasMessages(MSG_START_STREAMING)) {
                                mHandler.sendEmptyMessage(MSG_START_STREAMING);
                            }
                            // 重新连接socket
                            reconnectSocket();

                            if (maskView != null) {
                                // Only the mobile-data case also notifies the mask view.
                                maskView.handleGPRS();
                            }
                        }
                        break;
                        case NONE:
                            updateNetworkView(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    };

    // 重新连接socket
    private void reconnectSocket() {
        LiveV2InfoProxy.getInstance().reconnectSocket();
    }

    // 重新打开socket
    private void reopenSocket() {
        LiveV2InfoProxy.getInstance().reopenSocket();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so share flows started from this screen can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onZoomValueChanged(float factor) {
        return false;
    }

    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        // When audio recording fails, the manager switches to video-only software encoding and
        // restarts. Returning true tells the manager the failure is handled.
        mCameraStreamingManager.updateEncodingType(CameraStreamingManager.EncodingType.SW_VIDEO_CODEC);
        mCameraStreamingManager.startStreaming();
        return true;
    }

    @Override
    public boolean onRestartStreamingHandled(int code) {
        // Reports whether the restart call succeeded back to the manager.
        return mCameraStreamingManager.startStreaming();
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        Camera.Size size = null;
        if (list != null) {
            for (Camera.Size s : list) {
                if (s.height >= 480) {
                    size = s;
                    break;
                }
            }
        }
        return size;
    }

    @Override
    public void onSurfaceCreated() {
        // The FBO is set up, resized and released with the preview surface, and used for every
        // frame in between.
        mFBO.initialize(this);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        mFBO.updateSurfaceSize(width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
        mFBO.release();
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
        // The texture id returned by the FBO replaces the incoming one and is handed back to the
        // manager as the frame to use.
        texId = mFBO.drawFrame(texId, texWidth, texHeight);
        return texId;
    }

    @Override
    protected void onLogoutOtherWhere() {
        super.onLogoutOtherWhere();
        finish();
    }

    @Override
    protected void onLogin() {
        super.onLogin();
        // After a login the proxy socket is reopened rather than reconnected.
        reopenSocket();
    }

    @Override
    protected void onRelogin(boolean isReloginSuccess) {
        super.onRelogin(isReloginSuccess);
        if (isReloginSuccess) {
            // The window field is assigned before any click can arrive, so the listener can
            // dismiss it. The first button closes the screen, and the second restarts streaming.
            window = new SelectPaySuccessPopupWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    switch (v.getId()) {
                        case R.id.pop_know_btn:
                            finish();
                            showLiveEndPage();
                            break;
                        case R.id.pop_jump_btn:
                            mCameraStreamingManager.startStreaming();
                            break;
                    }
                }
            });
            window.showAtLocation(SystemUtils.getRootView(this), Gravity.CENTER, 0, 0);
            window.setTitle("", "欢迎回来，继续直播吗？", "取消", "确定");
            window.hideTitle();
        } else {
            // A failed relogin closes the screen.
            finish();
        }
    }

    @Override
    protected boolean onShowLogoutDialog() {
        if (mCameraStreamingManager != null) {
            // Streaming stops before the base class shows its logout dialog.
            mCameraStreamingManager.stopStreaming();
        }
        return super.onShowLogoutDialog();
    }

    /**
     * Builds a DnsManager that tries three resolvers in this order: DnspodFree, the system default
     * resolver, and a resolver for a fixed address.
     */
    private static DnsManager getMyDnsManager() {
        IResolver r0 = new DnspodFree();
        IResolver r1 = AndroidDnsServer.defaultResolver();
        IResolver r2 = null;
        try {
            r2 = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{r0, r1, r2});
    }


    @Override
    public void onBackPressed() {
        // Does not call super, so back does not close the activity here. Control is handed to
        // LiveV2InfoProxy with the live id instead. onBack and onZoom route through here too.
        LiveV2InfoProxy.start2Dispatch(this, mLiveId);
    }

    @Override
    public void onZoom(boolean isFourData) {
        onBackPressed();
    }

    @Override
    public void onLiveController(boolean isActivePause) {
        if (isActivePause) {
            switch (mStreamingMode) {
                case STREAMING:
                    if (!mHandler.hasMessages(MSG_PAUSE_STREAMING)) {
                        mHandler.sendEmptyMessage(MSG_PAUSE_STREAMING);
                    }
                    setPauseMode();
                    break;
                case INIT:
                case EXCEPTION:
                case PAUSE:

                    break;
            }
        } else {
            switch (mStreamingMode) {
                case INIT:
                    // sendEmptyMessage only queues, so setStreamingMode below runs first and
                    // handleMessage then sees STREAMING. Without that order the start would be
                    // dropped by the INIT check.
                    if (!mHandler.hasMessages(MSG_START_STREAMING)) {
                        mHandler.sendEmptyMessage(MSG_START_STREAMING);
                    }
                    setStreamingMode();
                    break;
                case PAUSE:
                    if (!mHandler.hasMessages(MSG_RESUME_STREAMING)) {
                        mHandler.sendEmptyMessage(MSG_RESUME_STREAMING);
                    }
                    setStreamingMode();
                    break;
                case EXCEPTION:
                case STREAMING:

                    break;
            }
        }
    }

    @Override
    public void onHideBackBtn() {

    }

    /**
     * Screen states gating mHandler: INIT before the anchor starts, STREAMING, PAUSE after an
     * active pause, and EXCEPTION for the network-lost overlay.
     */
    private enum StreamingMode {
        INIT,
        STREAMING,
        PAUSE,
        EXCEPTION,
    }

    /**
     * Null until setPrepareMode runs from initComponents.
     */
    private StreamingMode mStreamingMode;
}
