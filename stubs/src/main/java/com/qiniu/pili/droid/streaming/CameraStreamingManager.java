/* Stand-in for Qiniu PLDroidCameraStreaming 1.x (not served by a registry): the streaming manager.
 * The camera, the GL preview and the encoders are devices and stay plain: resume() reports the camera
 * ready and no frames are drawn. The stream state is real: startStreaming() resolves the publish
 * host (through the profile's happy-dns DnsManager for host names) and holds a TCP connection to it
 * while streaming (it names the stream in a first line, "publish /path", and the ingest answers
 * "200" when it accepts it); a failed or refused connect reports IOERROR then DISCONNECTED, a bad address
 * INVALID_STREAMING_URL. States are the SDK's ints: 0 PREPARING, 1 READY, 2 CONNECTING,
 * 3 STREAMING, 4 SHUTDOWN, 5 IOERROR, 14 DISCONNECTED, 19 INVALID_STREAMING_URL. */
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.List;

/**
 * Tracks the SDK's call order (prepare, resume, startStreaming, stopStreaming or pause, destroy)
 * with flags and a socket, while the camera, light, mute, filter and encoder calls at most record
 * their arguments; unlike the SDK, nothing is captured or sent while streaming.
 */
public class CameraStreamingManager {

    public enum EncodingType {
        SW_VIDEO_WITH_SW_AUDIO_CODEC, SW_VIDEO_WITH_HW_AUDIO_CODEC, HW_VIDEO_WITH_HW_AUDIO_CODEC,
        SW_VIDEO_CODEC, HW_VIDEO_CODEC, SW_AUDIO_CODEC, HW_AUDIO_CODEC
    }

    public interface StreamingStateListener {
        void onStateChanged(int state, Object extra);

        boolean onStateHandled(int state, Object extra);
    }

    public interface StreamingSessionListener {
        boolean onRecordAudioFailedHandled(int code);

        boolean onRestartStreamingHandled(int code);

        Camera.Size onPreviewSizeSelected(List<Camera.Size> list);
    }

    private static final int PREPARING = 0, READY = 1, CONNECTING = 2, STREAMING = 3, SHUTDOWN = 4,
            IOERROR = 5, DISCONNECTED = 14, INVALID_STREAMING_URL = 19;

    private final Context mContext;
    private EncodingType mEncodingType;
    private CameraStreamingSetting mSetting;
    private StreamingProfile mProfile;
    private StreamingStateListener mStateListener;
    private StreamingSessionListener mSessionListener;
    private StreamStatusCallback mStatusCallback;
    private SurfaceTextureCallback mSurfaceCallback;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE mFilter = CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;
    private boolean mPrepared, mReady, mMuted, mLightOn, mDestroyed;
    private volatile Socket mSocket;
    private volatile int mState = -1;

    public CameraStreamingManager(Context context, AspectFrameLayout frame, GLSurfaceView preview, EncodingType type) {
        mContext = context;
        mEncodingType = type;
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        mSetting = setting;
        mProfile = profile;
        mPrepared = true;
        notifyState(PREPARING);
        return true;
    }

    public synchronized void resume() {
        if (mPrepared && !mDestroyed && !mReady) {
            mReady = true;
            notifyState(READY);
        }
    }

    public synchronized void pause() {
        closeStream();
        mReady = false;
    }

    public synchronized void destroy() {
        closeStream();
        mReady = false;
        mDestroyed = true;
    }

    public synchronized boolean startStreaming() {
        if (!mReady || mSocket != null || mState == CONNECTING) {
            return false;
        }
        final String url = mProfile == null || mProfile.stream == null ? "" : mProfile.stream.publishUrl;
        final URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            notifyState(INVALID_STREAMING_URL);
            return false;
        }
        if (!"rtmp".equals(uri.getScheme()) || uri.getHost() == null) {
            notifyState(INVALID_STREAMING_URL);
            return false;
        }
        notifyState(CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    InetAddress address = resolve(uri.getHost());
                    // No RTMP handshake or media follows, unlike the SDK, which publishes over
                    // RTMP; 1935, the RTMP default port, is used when the URL names no port.
                    socket.connect(new InetSocketAddress(address, uri.getPort() > 0 ? uri.getPort() : 1935), 5000);
                    socket.getOutputStream().write(("publish " + uri.getPath() + "\n").getBytes("UTF-8"));
                    if (!"200".equals(readLine(socket.getInputStream()))) {
                        throw new java.io.IOException("publish refused");
                    }
                    synchronized (CameraStreamingManager.this) {
                        if (!mReady) {
                            socket.close();
                            return;
                        }
                        mSocket = socket;
                    }
                    notifyState(STREAMING);
                } catch (Exception e) {
                    notifyState(IOERROR);
                    notifyState(DISCONNECTED);
                }
            }
        }, "streaming-connect").start();
        return true;
    }

    public synchronized boolean stopStreaming() {
        return closeStream();
    }

    private boolean closeStream() {
        Socket socket = mSocket;
        mSocket = null;
        if (socket == null) {
            return false;
        }
        try {
            socket.close();
        } catch (Exception ignored) {
        }
        notifyState(SHUTDOWN);
        return true;
    }

    private InetAddress resolve(String host) throws Exception {
        if (!DnsManager.validIP(host) && mProfile.dnsManager != null) {
            String[] ips = mProfile.dnsManager.query(host);
            if (ips != null && ips.length > 0) {
                return InetAddress.getByName(ips[0]);
            }
        }
        return InetAddress.getByName(host);
    }

    /** the ingest's one-line answer ("200" when the stream is accepted) */
    static String readLine(java.io.InputStream in) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') sb.append((char) c);
        return sb.toString().trim();
    }

    private void notifyState(int state) {
        mState = state;
        StreamingStateListener listener = mStateListener;
        if (listener != null && !listener.onStateHandled(state, null)) {
            listener.onStateChanged(state, null);
        }
    }

    public boolean isStreaming() {
        return mSocket != null;
    }

    /**
     * Only records the flag, which nothing reads, where the SDK mutes the stream's audio.
     */
    public void mute(boolean mute) {
        mMuted = mute;
    }

    /**
     * Only records the flag, which nothing reads, where the SDK turns on the camera flash.
     */
    public void turnLightOn() {
        mLightOn = true;
    }

    public void turnLightOff() {
        mLightOn = false;
    }

    /**
     * Changes the stored camera id and reports success without touching a camera, unlike the SDK,
     * which switches the live one.
     */
    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        if (mSetting != null) {
            mSetting.setCameraId(id.ordinal());
        }
        return true;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        mFilter = type;
    }

    public void updateEncodingType(EncodingType type) {
        mEncodingType = type;
    }

    public void setNativeLoggingEnabled(boolean enabled) {
    }

    public void setStreamingStateListener(StreamingStateListener listener) {
        mStateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        mSessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        mStatusCallback = callback;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        mSurfaceCallback = callback;
    }
}
