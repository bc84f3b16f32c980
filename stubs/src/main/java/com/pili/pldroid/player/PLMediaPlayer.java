/* Stand-in for Qiniu PLDroidPlayer 1.x (not served by a registry): the player engine.
 * The decoder is a device and stays plain (no frames are decoded), but the stream is really opened:
 * http(s) URLs with a GET, rtmp URLs with a TCP connection to host:port (1935 by default) that names the stream in a
 * first line ("play /path") and gets "200", or "404" when nothing is published there. Opening
 * reports prepared, reading the stream to its end reports completion, and failures report the SDK's
 * error codes. Listeners are called on the main thread. */
package com.pili.pldroid.player;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * The SDK player decodes and renders the media, is fed through setDataSource and prepareAsync, and
 * raises video-size, buffering and info events; this stub instead opens the stream in open, keeps
 * a wall-clock position, and stores the info, buffering-update and video-size listeners without
 * ever calling them.
 */
public class PLMediaPlayer {
    public static final int ERROR_CODE_INVALID_URI = -2;
    public static final int ERROR_CODE_404_NOT_FOUND = -875574520;
    public static final int ERROR_CODE_CONNECTION_REFUSED = -111;
    public static final int ERROR_CODE_CONNECTION_TIMEOUT = -110;
    public static final int ERROR_CODE_EMPTY_PLAYLIST = -541478725;
    public static final int ERROR_CODE_STREAM_DISCONNECTED = -11;
    public static final int ERROR_CODE_IO_ERROR = -5;
    public static final int ERROR_CODE_UNAUTHORIZED = -825242872;
    public static final int ERROR_CODE_PREPARE_TIMEOUT = -2001;
    public static final int ERROR_CODE_READ_FRAME_TIMEOUT = -2002;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnBufferingUpdateListener onBuffering;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSize;

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBuffering = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSize = l;
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private AVOptions mOptions = new AVOptions();
    private volatile Thread mWorker;
    private volatile boolean mPlaying;
    private volatile boolean mPrepared;
    private volatile long mPlayedMs;
    private volatile long mPlayingSince;
    private volatile int mBufferPercent;
    private long mLength = -1, mRead;

    public void setAVOptions(AVOptions options) {
        mOptions = options;
    }

    /** Opens the source on a worker thread; a previous source is closed first. */
    public synchronized void open(final String path) {
        close();
        mPlayedMs = 0;
        mRead = 0;
        mLength = -1;
        mBufferPercent = 0;
        mPlaying = mOptions.getInteger(AVOptions.KEY_START_ON_PREPARED, 1) == 1;
        final int timeout = mOptions.getInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10000);
        final Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                play(path, timeout, Thread.currentThread());
            }
        }, "player");
        mWorker = worker;
        worker.start();
    }

    private void play(String path, int timeout, Thread self) {
        InputStream in;
        Object connection;
        try {
            URI uri = new URI(path == null ? "" : path);
            String scheme = uri.getScheme();
            if ("rtmp".equals(scheme) && uri.getHost() != null) {
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), timeout);
                socket.setSoTimeout(mOptions.getInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10000));
                socket.getOutputStream().write(("play " + uri.getPath() + "\n").getBytes("UTF-8"));
                in = socket.getInputStream();
                connection = socket;
                StringBuilder status = new StringBuilder();
                int c;
                while ((c = in.read()) != -1 && c != '\n') status.append((char) c);
                if (!"200".equals(status.toString().trim())) {
                    closeQuietly(socket);
                    fail(ERROR_CODE_404_NOT_FOUND, self);
                    return;
                }
            } else if (("http".equals(scheme) || "https".equals(scheme)) && uri.getHost() != null) {
                HttpURLConnection http = (HttpURLConnection) new URL(path).openConnection();
                http.setConnectTimeout(timeout);
                http.setReadTimeout(mOptions.getInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10000));
                int code = http.getResponseCode();
                if (code == 404) {
                    fail(ERROR_CODE_404_NOT_FOUND, self);
                    return;
                } else if (code == 401 || code == 403) {
                    fail(ERROR_CODE_UNAUTHORIZED, self);
                    return;
                } else if (code >= 400) {
                    fail(ERROR_CODE_IO_ERROR, self);
                    return;
                }
                mLength = http.getContentLength();
                in = http.getInputStream();
                connection = http;
            } else {
                fail(ERROR_CODE_INVALID_URI, self);
                return;
            }
        } catch (java.net.URISyntaxException | java.net.MalformedURLException e) {
            fail(ERROR_CODE_INVALID_URI, self);
            return;
        } catch (ConnectException | UnknownHostException e) {
            fail(ERROR_CODE_CONNECTION_REFUSED, self);
            return;
        } catch (SocketTimeoutException e) {
            fail(ERROR_CODE_CONNECTION_TIMEOUT, self);
            return;
        } catch (IOException e) {
            fail(ERROR_CODE_IO_ERROR, self);
            return;
        }
        mPrepared = true;
        if (mPlaying) {
            mPlayingSince = System.currentTimeMillis();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (onPrepared != null) onPrepared.onPrepared(PLMediaPlayer.this);
            }
        }, self);
        byte[] buffer = new byte[8192];
        try {
            int n;
            while (mWorker == self && (n = in.read(buffer)) != -1) {
                mRead += n;
                if (mLength > 0) {
                    mBufferPercent = (int) (mRead * 100 / mLength);
                }
                while (mWorker == self && !mPlaying) {
                    Thread.sleep(50);
                }
            }
        } catch (SocketTimeoutException e) {
            fail(ERROR_CODE_READ_FRAME_TIMEOUT, self);
            return;
        } catch (IOException e) {
            fail(ERROR_CODE_STREAM_DISCONNECTED, self);
            return;
        } catch (InterruptedException e) {
            return;
        } finally {
            closeQuietly(connection);
        }
        if (mWorker == self) {
            post(new Runnable() {
                @Override
                public void run() {
                    mPlaying = false;
                    if (onCompletion != null) onCompletion.onCompletion(PLMediaPlayer.this);
                }
            }, self);
        }
    }

    private static void closeQuietly(Object connection) {
        try {
            if (connection instanceof Socket) ((Socket) connection).close();
            else if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
        } catch (IOException ignored) {
        }
    }

    private void fail(final int code, Thread self) {
        post(new Runnable() {
            @Override
            public void run() {
                mPlaying = false;
                if (onError != null) onError.onError(PLMediaPlayer.this, code);
            }
        }, self);
    }

    private void post(final Runnable r, final Thread self) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mWorker == self) r.run();
            }
        });
    }

    public synchronized void start() {
        if (!mPlaying) {
            mPlaying = true;
            mPlayingSince = System.currentTimeMillis();
        }
    }

    public synchronized void pause() {
        if (mPlaying) {
            mPlayedMs = getCurrentPosition();
            mPlaying = false;
        }
    }

    public synchronized void close() {
        Thread worker = mWorker;
        mWorker = null;
        mPlaying = false;
        mPrepared = false;
        if (worker != null) worker.interrupt();
    }

    public boolean isPlaying() {
        return mPlaying && mPrepared;
    }

    public long getCurrentPosition() {
        return mPlaying && mPrepared ? mPlayedMs + System.currentTimeMillis() - mPlayingSince : mPlayedMs;
    }

    public long getDuration() {
        // Always 0 in this stub, whereas the SDK gives the length of on-demand media in
        // milliseconds.
        return 0;
    }

    public void seekTo(long pos) {
        // Only the position clock moves here; the stream being read is not repositioned, unlike
        // the SDK, which seeks within the media.
        mPlayedMs = pos;
        mPlayingSince = System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete(PLMediaPlayer.this);
            }
        }, mWorker);
    }

    public int getBufferPercentage() {
        return mBufferPercent;
    }
}
