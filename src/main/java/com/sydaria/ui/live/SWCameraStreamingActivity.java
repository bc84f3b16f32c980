/*
 * Pushes a live camera stream with software video and audio encoding, while the overlay view runs
 * the room socket and the anchor's controls. initData parses the stream JSON from the intent,
 * builds the encoding profile and camera setting, and prepares the manager. onResume and onPause
 * then resume and pause the manager. SDK state callbacks, overlay toggles and network broadcasts
 * all post message codes to mHandler, which starts streaming or applies a toggle from the flag
 * written just before the send. When the SDK reports a disconnect, the server's live status
 * decides between reconnecting and leaving for the end page, and each preview texture passes
 * through mFBO on the GL thread.
 */
package com.sydaria.ui.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.NetworkReceiver;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.live.LiveInfoEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.live.gles.FBO;
import com.sydaria.ui.live.play.LiveBroadcastAttachMaskView;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.SystemUtils;
import com.sydaria.widget.dialog.TipDialog;
import com.sydaria.widget.kb.KeyboardChangeListener;
import com.sydaria.widget.kb.KeyboardRelativeLayout;
import com.sydaria.widget.kb.KeyboardState;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
    sw 软编
*/
public class SWCameraStreamingActivity extends BaseFishActivity implements CameraStreamingManager.StreamingStateListener,
        SurfaceTextureCallback, StreamStatusCallback, LiveStreamingListener, CameraPreviewFrameView.Listener,
        CameraStreamingManager.StreamingSessionListener {

    /**
     * Message codes for mHandler, all distinct from 0 to 8. Each sender checks hasMessages with
     * the same code, so a burst of identical requests becomes one pending message.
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
    private CameraStreamingManager mCameraStreamingManager;
    private StreamingProfile mProfile;
    private JSONObject mJSONObject;
    /**
     * Starts true, so the beauty filter is already applied when the manager is prepared in
     * initData. The three toggle flags are written on the main thread by overlay callbacks and
     * read later by worker threads that mHandler starts.
     */
    private boolean mIsNeedFB = true;
    private boolean mIsNeedMute = false;
    private boolean mIsNeedLight = false;
    /**
     * Holds the ordinal of the current facing id rather than the enum itself, so SwitcherCamera
     * can step it with modulo arithmetic over the camera count.
     */
    private int mCurrentCamFacingIndex;
    /**
     * Touched only from the SurfaceTextureCallback methods, which run on the GL thread.
     */
    private FBO mFBO = new FBO();
    @BindView(R.id.cameraPreview_afl)
    AspectFrameLayout afl;
    @BindView(R.id.cameraPreview_surfaceView)
    CameraPreviewFrameView glSurfaceView;
    @BindView(R.id.maskview)
    LiveBroadcastAttachMaskView maskView;
    @BindView(R.id.fl_live_network_exception)
    FrameLayout flLiveNetworkException;
    /**
     * Live room id from the intent, 0 when the extra is absent. It is used to open the socket, to
     * ask the server for the live status, and to open the end page.
     */
    private int mLiveId;
    private SelectPaySuccessPopupWindow window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, which is why
        // this runs ahead of super.onCreate.
        if (Build.VERSION.SDK_INT >= 11) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        // The receiver reacts to network changes by showing or hiding the banner and requesting a
        // stream restart. onDestroy unregisters it.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.network.change");


    }

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_camera_streaming;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setSwipeBackEnable(false);
        mLiveId = getIntent().getIntExtra("key_intent_live_id", 0);
        // Opens the overlay's socket for this live room. reconnectSocket and reopenSocket later
        // reuse that socket after a network change or a login.
        maskView.startSocket(mLiveId);
        maskView.setRole(LiveRole.ANCHOR);

        KeyboardRelativeLayout layout = (KeyboardRelativeLayout) findViewById(R.id.content);
        layout.setOnKeyboardStateListener(new KeyboardChangeListener() {
            @Override
            public void onKeyboardStateChange(KeyboardState state) {
                maskView.onKeyboardStateChange(state);
            }
        });
        // Routes taps and zoom gestures on the preview to onSingleTapUp and onZoomValueChanged.
        // Both return false.
        glSurfaceView.setListener(this);
    }


    @Override
    protected void initData() {
        setTheme(R.style.FishAppTheme_Full_Overlay);//去掉顶部的框,标题栏和状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);  //设置显示比例
        // Overlay control events come back through the LiveStreamingListener methods below: voice,
        // flash, camera flip and beauty.
        maskView.registerStreamingListener(this);   //注册推流结果监听
        String streamJsonStrFromServer = getIntent().getStringExtra("key_intent_start_live");

        // Audio uses a 44100 Hz sample rate and a bitrate of 96 * 1024 = 98304 bps. The video
        // profile below asks for 30 fps at 1000 * 1024 = 1,024,000 bps.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);

        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(30, 1000 * 1024, 3 * 16);

        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);

        // On malformed JSON none of the setup below runs, mProfile and mCameraStreamingManager
        // stay null, the stack trace is printed and the activity finishes.
        try {
            mJSONObject = new JSONObject(streamJsonStrFromServer);

            // The push stream is built from the whole JSON object that the server returned, not
            // from a single field of it.
            StreamingProfile.Stream stream = new StreamingProfile.Stream(mJSONObject);

            mProfile = new StreamingProfile();
            // The chained setters configure one profile object, which prepare then receives
            // together with the camera setting. The DNS manager comes from getMyDnsManager.
            mProfile.setVideoQuality(22)
                    .setAudioQuality(11).setEncodingSizeLevel(1)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY).setAVProfile(avProfile)
                    .setDnsManager(getMyDnsManager()).setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                    .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000))
                    .setStream(stream);

            CameraStreamingSetting.CAMERA_FACING_ID cameraFacingId = chooseCameraFacingId();

            // Storing the ordinal lets SwitcherCamera compare its cycling index directly against
            // each facing's ordinal.
            mCurrentCamFacingIndex = cameraFacingId.ordinal();

            CameraStreamingSetting setting = new CameraStreamingSetting();
            // The facing's ordinal is passed as the camera id. Built-in beauty is enabled here,
            // while the filter type set after prepare decides whether the beauty filter is
            // actually applied.
            setting.setCameraId(cameraFacingId.ordinal()).setContinuousFocusModeEnabled(true)
                    .setBuiltInFaceBeautyEnabled(true)
                    .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.8f))
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);

            // Software codecs for both video and audio. onRecordAudioFailedHandled later
            // downgrades the encoding to software video only.
            mCameraStreamingManager = new CameraStreamingManager(this, afl, glSurfaceView,
                    CameraStreamingManager.EncodingType.SW_VIDEO_WITH_SW_AUDIO_CODEC); // sw codec

            mCameraStreamingManager.prepare(setting, mProfile);

            mCameraStreamingManager.setVideoFilterType(mIsNeedFB?
                    CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE
                    .VIDEO_FILTER_NONE);

            mCameraStreamingManager.setNativeLoggingEnabled(false);

            // With the listeners in place, state changes reach onStateChanged, whose READY case
            // posts MSG_START_STREAMING. Streaming therefore starts from the SDK state and not
            // from this method.
            mCameraStreamingManager.setStreamingStateListener(this);
            mCameraStreamingManager.setSurfaceTextureCallback(this);
            mCameraStreamingManager.setStreamStatusCallback(this);
            mCameraStreamingManager.setStreamingSessionListener(this);

        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }


    /**
     * Prefers the third facing, then the front. The back facing is returned as a fallback without
     * checking whether it exists.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    /**
     * Runs on the main thread from mHandler. It moves to the next camera index and maps it to a
     * facing id, updating the overlay's flash status to match before switching.
     */
    private void SwitcherCamera() {
        // With three cameras the index cycles 0, 1, 2, 0. With two cameras it alternates between 0
        // and 1.
        mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
        CameraStreamingSetting.CAMERA_FACING_ID facingId;
        if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            if (maskView != null) {
                maskView.setFlashStatus(false, false);
            }
        } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            // The flag is cleared together with the light, so that a MSG_TURNLIGHT still waiting
            // in the queue turns the light off instead of back on.
            mIsNeedLight = false;
            mCameraStreamingManager.turnLightOff();
            if (maskView != null) {
                maskView.setFlashStatus(true, false);
            }
        } else {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }

        mCameraStreamingManager.switchCamera(facingId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is null when the stream JSON failed to parse, because finish has already
        // been requested in that case.
        if (mCameraStreamingManager != null)
            mCameraStreamingManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraStreamingManager != null)
            mCameraStreamingManager.pause();
    }

    /**
     * This handler runs on the main looper. Except for the camera switch, which runs here so that
     * switches are serialized, each SDK call is started on a fresh thread so that camera and
     * encoder work stays off the main thread. The hasMessages checks at the senders
     * only merge messages that are still pending. They do not stop two worker threads from running
     * at once.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_STREAMING:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Guards against setup having failed. Repeated start requests can come
                            // from READY, from network broadcasts and from reconnection.
                            if (mCameraStreamingManager != null)
                                mCameraStreamingManager.startStreaming();
                        }
                    }).start();
                    break;

                case MSG_STOP_STREAMING:
                    break;
                case BEAUTUFY_FACE:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is read when the thread runs, not when the message was
                            // sent, so the newest value wins even if several toggles were merged
                            // into one message.
                            mCameraStreamingManager.setVideoFilterType(mIsNeedFB? CameraStreamingSetting.VIDEO_FILTER_TYPE
                                    .VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE
                                    .VIDEO_FILTER_NONE);
                        }
                    }).start();
                    break;
                case MSG_SWITCHCAMERA:
                    SwitcherCamera();
                    break;
                case MSG_MUTE:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mCameraStreamingManager.mute(mIsNeedMute);
                        }
                    }).start();
                    break;

                case MSG_TURNLIGHT:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // mIsNeedLight was set by onFlashStateChanged, or cleared by
                            // SwitcherCamera when it switched to the front camera.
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
                    updateNetworkView(View.GONE);
                    break;
                case MSG_INVALID_STREAMING_URL:
                    // Posted from state 19 of onStateChanged. It tells the anchor the stream
                    // address does not exist, then closes the activity.
                    UIHelper.ToastMessage(SWCameraStreamingActivity.this, "直播地址不存在~");
                    finish();
                    break;
            }

        }
    };

    /**
     * Called when the server still reports the room as live after a disconnect. It takes the same
     * merged path as the READY state.
     */
    private void reconnection() {
        if (!mHandler.hasMessages(MSG_START_STREAMING)) {
            mHandler.sendEmptyMessage(MSG_START_STREAMING);
        }
    }

    /**
     * The end page is started from this activity right after finish. It receives the live id and
     * the anchor end-page type.
     */
    public void showLiveEndPage() {
        finish();
        EndLiveActivity.start(this, mLiveId, EndLiveActivity.EndPageType.ANCHOR_END, null, false, 0, null);
    }

    /**
     * Every branch logs its state label. Branches that touch the UI or the SDK either post a
     * message to mHandler or call the overlay, so the work runs on the main thread and repeated
     * reports are merged while one is pending.
     */
    @Override
    public void onStateChanged(int state, Object extra) {
        switch (state) {
            case 0:
                Logger.d("PREPARING");
                if (!mHandler.hasMessages(MSG_HIDE_NETWORK_EXCEPTION)) {
                    mHandler.sendEmptyMessage(MSG_HIDE_NETWORK_EXCEPTION);
                }
                break;
            case 1:
                Logger.d("READY");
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
            case 14:
                Logger.d("DISCONNECTED");
                if (maskView != null) {
                    // On DISCONNECTED the server is asked for the live status.
                    // RequestLiveStatusCallback then decides between reconnecting and ending the
                    // live.
                    maskView.request(mLiveId, new RequestLiveStatusCallback());
                }
            case 6:
                Logger.d("NETBLOCKING");
                break;
            case 10:
                Logger.d("SENDING_BUFFER_EMPTY");
                break;
            case 11:
                Logger.d("SENDING_BUFFER_FULL");
                break;
            case 17:
                Logger.d("OPEN_CAMERA_FAIL");
                // Opening the camera failed, so the permission dialog is shown. Its granted
                // callback is empty, so granting does nothing further here.
                LivePermissionDialog.checkPermission(this, new LivePermissionDialog.OnPermissionListener() {
                    @Override
                    public void onGranted() {
                    }
                });
                break;
            case 16:
                Logger.d("AUDIO_RECORDING_FAIL");
                break;
            case 19:
                // 推流地址无效
                if (!mHandler.hasMessages(MSG_INVALID_STREAMING_URL)) {
                    mHandler.sendEmptyMessage(MSG_INVALID_STREAMING_URL);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onStateHandled(int state, Object extra) {

        // Reports every state as not handled by this activity.
        return false;
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {

    }

    /**
     * *************************回调参数返回设置*****************************
     */

    @Override
    public void onVoiceStateChanged(boolean isOpen) {
        // The flag is stored before the check. If a MSG_MUTE is already pending, no new message is
        // sent, but the pending one reads this newest value.
        mIsNeedMute = isOpen;
        if (!mHandler.hasMessages(MSG_MUTE)) {
            mHandler.sendEmptyMessage(MSG_MUTE);
        }
    }

    @Override
    public void onFlashStateChanged(boolean isOpen) {
        // Same merge rule as mute: only the latest flash state is applied when the message runs.
        mIsNeedLight = isOpen;
        if (!mHandler.hasMessages(MSG_TURNLIGHT)) {
            mHandler.sendEmptyMessage(MSG_TURNLIGHT);
        }
    }

    @Override
    public void onCameraFlip() {
        // No flag is passed. Each message that is actually handled advances the camera by one step
        // in SwitcherCamera.
        if (!mHandler.hasMessages(MSG_SWITCHCAMERA)) {
            mHandler.sendEmptyMessage(MSG_SWITCHCAMERA);
        }
    }

    @Override
    public void onBeautyFaceStateChanged(boolean isOpen) {
        // Stores the latest beauty state for the BEAUTUFY_FACE worker thread.
        mIsNeedFB = isOpen;
        if (!mHandler.hasMessages(BEAUTUFY_FACE)) {
            mHandler.sendEmptyMessage(BEAUTUFY_FACE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
        // Resets the saved close-voice setting, so the mute state does not carry over into the
        // next live.
        LiveSettingsKeeper.getInstance().setCloseVoice(false);
        if (maskView != null) {
            maskView.releaseLikeSource();
        }
        if (mCameraStreamingManager != null)
            mCameraStreamingManager.destroy();
    }


    /**
     * Null-checks the bound view, since messages can still arrive on the main looper while the
     * activity is being torn down.
     */
    private void updateNetworkView(int visibility) {
        if (flLiveNetworkException != null) {
            flLiveNetworkException.setVisibility(visibility);
        }
    }

    /**
     * Reacts only to the app's network-change action and only when the bundle carries a state.
     * WIFI and GPRS hide the banner, request a merged stream restart and reconnect the socket,
     * GPRS also tells the overlay, and NONE shows the banner.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.network.change".equals(action)) {
                Bundle bundle = intent.getExtras();
                NetworkReceiver.NetworkState state = null;
                if (bundle != null) {
                    // The state is stored under the key "data" as a Serializable. A missing bundle
                    // or key leaves it null, and then nothing happens.
                    state = (NetworkReceiver.NetworkState) bundle.getSerializable("data");
                }
                if (state != null) {
                    switch (state) {
                        case WIFI:
                            updateNetworkView(View.GONE);
                            if (!mHandler.hasMessages(MSG_START_STREAMING)) {
                                mHandler.sendEmptyMessage(MSG_START_STREAMING);
                            }
                            reconnectSocket();
                            break;
                        case GPRS:
                            updateNetworkView(View.GONE);
                            if (!mHandler.hasMessages(MSG_START_STREAMING)) {
                                mHandler.sendEmptyMessage(MSG_START_STREAMING);
                            }
                            reconnectSocket();
                            if (maskView != null) {
                                maskView.handleGPRS();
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

    private void reconnectSocket() {
        if (maskView != null) {
            maskView.reconnectSocket();
        }
    }

    private void reopenSocket() {
        if (maskView != null) {
            maskView.reopenSocket();
        }
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onZoom(boolean isFullScreen) {

    }

    @Override
    public void onLiveController(boolean isPaused) {

    }

    @Override
    public void onHideBackBtn() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so that its share flows can complete.
        UMShareAPI.get(SWCameraStreamingActivity.this).onActivityResult(requestCode, resultCode, data);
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
        // Called when audio recording fails. Encoding switches to software video only and
        // streaming restarts, so the live goes on without sound, and returning true reports the
        // failure as handled.
        mCameraStreamingManager.updateEncodingType(CameraStreamingManager.EncodingType.SW_VIDEO_CODEC);
        mCameraStreamingManager.startStreaming();
        return true;
    }

    @Override
    public boolean onRestartStreamingHandled(int code) {
        // The result of the restart attempt is returned as whether the restart was handled.
        return mCameraStreamingManager.startStreaming();
    }

    /**
     * Returns the first size in list order whose height is at least 480, or null for a null list
     * or when none qualifies. For example, [320x240, 640x480, 1280x720] yields 640x480.
     */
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

    /**
     * mFBO goes through initialize, then updateSurfaceSize, then drawFrame for each frame, then
     * release, all on the GL thread.
     */
    @Override
    public void onSurfaceCreated() {
        // 默认在 GLThread 中调用
        mFBO.initialize(this);
    }

    /**
     * Passes the new surface size on to mFBO.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        // 默认在 GLThread 中调用
        mFBO.updateSurfaceSize(width, height);
    }

    /**
     * Releases mFBO's GL resources when the surface goes away. onSurfaceCreated initializes it
     * again.
     */
    @Override
    public void onSurfaceDestroyed() {
        // 默认在 GLThread 中调用
        mFBO.release();
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
        // 默认在 GLThread 中调用
        int newTexId = mFBO.drawFrame(texId, texWidth, texHeight);
        // The texture id that mFBO returns is handed back to the SDK in place of the camera
        // texture id.
        return newTexId;
    }

    /**
     * Closes the stream page when the account is logged out from another device.
     */
    @Override
    protected void onLogoutOtherWhere() {
        super.onLogoutOtherWhere();
        finish();
    }

    @Override
    protected void onLogin() {
        super.onLogin();
        // After a login the overlay's socket is opened again so that room messages resume.
        reopenSocket();
    }

    /**
     * After a successful relogin a popup asks whether to go on with the live: one button ends it
     * and opens the end page, the other restarts streaming. A failed relogin closes the activity.
     */
    @Override
    protected void onRelogin(boolean isReloginSuccess) {
        super.onRelogin(isReloginSuccess);
        if (isReloginSuccess) {
            window = new SelectPaySuccessPopupWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before either action runs, whichever button was
                    // clicked.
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
            finish();
        }
    }

    @Override
    protected boolean onShowLogoutDialog() {
        // Streaming is stopped before the base class shows its logout dialog, and the base class
        // result is passed back unchanged.
        mCameraStreamingManager.stopStreaming();
        return super.onShowLogoutDialog();
    }

    /**
     * Builds a DNS manager from three resolvers, passed in this order: a public DNS service, the
     * device's default resolver, and a resolver for one fixed address.
     */
    private static DnsManager getMyDnsManager() {

        IResolver r0 = new DnspodFree();   //备用dns
        IResolver r1 = AndroidDnsServer.defaultResolver();  //设备默认dns
        IResolver r2 = null;
        try {
            r2 = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{r0, r1, r2});
    }

    /**
     * Handles the live status request sent on DISCONNECTED. The result is ignored once the
     * activity is finishing or when the entity or its data is null.
     */
    private class RequestLiveStatusCallback extends JsonCallback<LiveInfoEntity> {
        @Override
        public void onSuccess(LiveInfoEntity liveInfoEntity, Call call, @Nullable Response response) {
            if (!isFinishing() && liveInfoEntity != null && liveInfoEntity.data != null) {
                // LIVING reconnects. LIVE_END, LIVE_CLOSE and LIVE_INTERRUPT all open the end
                // page. LIVE_ANCHOR_SILENT shows a dialog that closes the activity when it is
                // dismissed.
                switch (liveInfoEntity.data.status) {
                    case LiveInfoEntity.LIVING:
                        reconnection();
                        break;
                    case LiveInfoEntity.LIVE_END:
                        showLiveEndPage();
                        break;
                    case LiveInfoEntity.LIVE_CLOSE:
                        showLiveEndPage();
                        break;
                    case LiveInfoEntity.LIVE_INTERRUPT:
                        showLiveEndPage();
                        break;
                    case LiveInfoEntity.LIVE_ANCHOR_SILENT:
                        AnchorSilentDialog dialog = new AnchorSilentDialog(SWCameraStreamingActivity.this, LiveRole.ANCHOR);
                        dialog.setListener(new TipDialog.OnTipDismissListener() {
                            @Override
                            public void onTipDismiss() {
                                finish();
                            }
                        });
                        dialog.show();
                        break;
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // Logs a non-empty error message, and shows the network banner when the host name
            // could not be resolved.
            if (!isFinishing() && e != null) {
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    Logger.e(message);
                    if (message.contains("Unable to resolve host")) {
                        updateNetworkView(View.VISIBLE);
                    }
                }
            }
        }
    }
}
