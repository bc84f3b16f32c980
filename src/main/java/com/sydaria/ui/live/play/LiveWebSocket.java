/*
 * Runs the live-room socket session. startWebSocket connects a WebSocketClient, and on connect an
 * encrypted "open" frame carrying the room id is sent. Each socket event is then wrapped in a
 * Message with an Object[] payload. handleMessage runs it on the constructing thread's Looper when
 * that thread had one, and directly on the socket callback thread otherwise. It parses text into a
 * LiveSocketEntity, forwards frames that carry an action to OnLiveActionListener and toasts server
 * messages. For errCode 1018 it opens the profile screen once. Outgoing commands are small
 * action/msg JSON strings that are dropped unless connected. exit and destroy drop the client,
 * context and listener.
 */
package com.sydaria.ui.live.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.base.tools.JsonUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.live.LiveSocketEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.ui.user.FirstPublishActivity;
import com.sydaria.utils.json.JsonHelper;
import com.sydaria.utils.socket.WebSocketClient;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LiveWebSocket {
    private int mLiveId;
    private Context mContext;
    private String mSocketUrl;
    private WebSocketClient mClient;
    private Handler mHandler;
    private OnLiveActionListener mListener;
    /**
     * Static, so every instance shares it. It becomes true when the profile screen is launched and
     * stays true until someone calls setIsCompleteInfoing(false), which blocks repeat launches in
     * any room.
     */
    private static boolean isCompleteUserInfoing;

    public LiveWebSocket(Context context, String socketUrl) {
        mContext = context;
        mSocketUrl = socketUrl;

        // Without a Looper there is no Handler, and every event is handled synchronously on
        // whatever thread the socket client calls back on.
        if (Looper.myLooper() != null) {
            mHandler = new ResponderHandler(this);
        }
    }

    /**
     * With a Handler, the message is dropped if the calling thread has been interrupted. Without
     * one, it is handled immediately.
     */
    private void sendMessage(Message msg) {
        if (mHandler == null) {
            handleMessage(msg);
        } else if (!Thread.currentThread().isInterrupted()) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Both branches produce the same what/obj pair, so handleMessage does not care which path
     * built the message.
     */
    private Message obtainMessage(int responseMessageId, Object responseMessageData) {
        Message msg = null;
        if (mHandler != null) {
            msg = mHandler.obtainMessage(responseMessageId, responseMessageData);
        } else {
            msg = Message.obtain();
            if (msg != null) {
                msg.what = responseMessageId;
                msg.obj = responseMessageData;
            }
        }
        return msg;
    }

    /**
     * With no listener every event is ignored, including the toasts and the errCode 1018 handling
     * below. So after destroy, messages still queued do nothing.
     */
    private void handleMessage(Message message) {
        if (mListener == null) {
            return;
        }
        switch (message.what) {
            case OPEN_SUCCESS:
                mListener.onOpen();
                break;
            case ERROR:
                // Payload layout by event: ERROR holds {exception}, RECEIVE_MESSAGE holds {text},
                // CLOSE holds {code, reason}. OPEN_SUCCESS has no payload.
                Object[] objs = (Object[]) message.obj;
                if (objs != null && objs.length >= 1) {
                    mListener.onError((Exception) objs[0]);
                } else {
                    Logger.e("ERROR didn't got enough params");
                }
                break;
            case RECEIVE_MESSAGE:
                objs = (Object[]) message.obj;
                if (objs != null && objs.length >= 1) {
                    LiveSocketEntity socketEntity;
                    // If parsing yields null, nothing else happens for this frame.
                    socketEntity = JsonHelper.fromJson((String) objs[0], LiveSocketEntity.class);

                    if (socketEntity != null && socketEntity.errCode == 0) {
                        // A successful frame with no action is only a notice and is shown as a
                        // toast, not forwarded.
                        if (TextUtils.isEmpty(socketEntity.action)) {
                            UIHelper.ToastMessage(mContext, socketEntity.message);
                        } else {
                            mListener.onMessage(socketEntity);
                        }
                    } else if (socketEntity != null) {
                        UIHelper.ToastMessage(mContext, socketEntity.message);

                        // 处理直播内业务逻辑
                        switch (socketEntity.errCode) {
                            case 1018: // 用户资料不全

                                if (!isCompleteUserInfoing) {
                                    // 防止用户重复点击
                                    setIsCompleteInfoing(true);
                                    // This assumes the context is an Activity. The result comes
                                    // back to that Activity with request code
                                    // LIVE_V2_COMPLETE_USER_INFO.
                                    Activity activity = (Activity) mContext;

                                    // 前往完善用户信息
                                    Intent intent = new Intent(activity, FirstPublishActivity.class);
                                    activity.startActivityForResult(intent, FishKey.LIVE_V2_COMPLETE_USER_INFO);
                                }
                                break;
                        }
                    }
                } else {
                    Logger.e("RECEIVE_MESSAGE didn't got enough params");
                }
                break;
            case CLOSE:
                objs = (Object[]) message.obj;
                if (objs != null && objs.length >= 2) {
                    // The first element was boxed from the int code in onDisconnect, so the cast
                    // unboxes it back.
                    mListener.onClose((int) objs[0], (String) objs[1]);
                } else {
                    Logger.e("CLOSE didn't got enough params");
                }
                break;
        }
    }

    public void startWebSocket(int liveId) {
        List<BasicNameValuePair> extraHeaders = Arrays.asList(
                new BasicNameValuePair("Cookie", "session=abcd")
        );

        // A client is built only once per instance. Later calls only call connect again on the
        // same client, and the liveId argument is then ignored.
        if (mClient == null) {
            Logger.d("WebSocket:" + mSocketUrl);
            Logger.d("liveId:" + liveId);
            mLiveId = liveId;
            // A one-element array lets the anonymous listener refer to the client it belongs to,
            // which exists only after the constructor returns; it is filled just below.
            final WebSocketClient[] client = new WebSocketClient[1];
            mClient = new WebSocketClient(URI.create(mSocketUrl), new WebSocketClient.Listener() {
                @Override
                public void onConnect() {
                    Logger.d("Connected!");
                    // If destroy cleared mClient or a different client has replaced it, this
                    // connection is stale. It is closed, and nothing is reported.
                    if (mClient != client[0]) {
                        client[0].disconnect();
                        return;
                    }
                    // The open frame is sent before OPEN_SUCCESS is queued, so anything the
                    // listener sends from onOpen follows it.
                    open();

                    sendMessage(obtainMessage(OPEN_SUCCESS, null));
                }

                @Override
                public void onMessage(String message) {
                    Logger.d(String.format("Got string message! %s", message));
                    sendMessage(obtainMessage(RECEIVE_MESSAGE, new Object[]{message}));
                }

                @Override
                public void onMessage(byte[] data) {
                    // Bytes are decoded with the platform default charset and then treated exactly
                    // like a text frame.
                    String message = new String(data);
                    Logger.d(String.format("Got binary message! %s", message));

                    sendMessage(obtainMessage(RECEIVE_MESSAGE, new Object[]{message}));
                }

                @Override
                public void onDisconnect(int code, String reason) {
                    Logger.d(String.format("Disconnected! Code: %d Reason: %s", code, reason));

                    sendMessage(obtainMessage(CLOSE, new Object[]{code, reason}));
                }

                @Override
                public void onError(Exception error) {
                    Logger.e("Error:" + error.getMessage());

                    sendMessage(obtainMessage(ERROR, new Object[]{error}));
                }
            }, null);
            client[0] = mClient;
        }

        mClient.connect();
    }

    /**
     * This is false after destroy because the client reference has been cleared.
     */
    boolean isConnected() {
        return mClient != null && mClient.isConnected();
    }

    /**
     * This uses mLiveId stored by startWebSocket, so it is meaningful only after that call. The
     * shared BaseEncryptInfo is reset first so the key encodes only liveid.
     */
    public void open() {
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
        baseEncryptInfo.setCallback("");
        baseEncryptInfo.resetParams(); // 防止本地存在其它参数
        baseEncryptInfo.putParam("liveid", mLiveId);

        String mKey = baseEncryptInfo.encryptCode();

        mClient.send(SocketJsonHolder.getOpenJson(mKey));
    }

    /**
     * Like every command below, this does nothing, without any error, when there is no connected
     * client.
     */
    public void replies(int page) {
        if (mClient != null && mClient.isConnected()) {
            mClient.send(SocketJsonHolder.getRepliesJson(page));
        }
    }

    public void undoSilent(int uid) {
        if (mClient != null && mClient.isConnected()) {
            mClient.send(SocketJsonHolder.getUndoSilentJson(uid));
        }
    }

    public void silent(int uid) {
        if (mClient != null && mClient.isConnected()) {
            mClient.send(SocketJsonHolder.getSilentJson(uid));
        }
    }

    public void share() {
        if (mClient != null && mClient.isConnected()) {
            mClient.send(SocketJsonHolder.getShareJson());
        }
    }

    public void attention() {
        if (mClient != null && mClient.isConnected()) {
            mClient.send(SocketJsonHolder.getAttentionJson());
        }
    }

    public void comment(String charted) {
        if (mClient != null && mClient.isConnected()) {
            mClient.send(SocketJsonHolder.getCommentJson(charted));
        }
    }

    /**
     * This disconnects and then releases everything through destroy, after which the instance
     * sends and reports nothing more.
     */
    public void exit() {
        onExitSuccess();
    }

    private void onExitSuccess() {
        if (mClient != null && mClient.isConnected()) {
            mClient.disconnect();
        }

        destroy();
    }

    public void like() {
        if (mClient != null && mClient.isConnected()) {
            mClient.send(SocketJsonHolder.getLikeJson());
        }
    }

    /**
     * Clearing mClient means a later startWebSocket builds a fresh client. If the old client
     * connects afterwards, its onConnect sees the mismatch and disconnects it.
     */
    public void destroy() {
        mListener = null;
        mContext = null;
        mClient = null;
    }

    public static void setIsCompleteInfoing(boolean ing) {
        LiveWebSocket.isCompleteUserInfoing = ing;
    }

    public void setListener(OnLiveActionListener listener) {
        mListener = listener;
    }

    /**
     * Message codes that carry socket events to handleMessage; each payload layout is described
     * there.
     */
    private static final int OPEN_SUCCESS = 1;
    private static final int RECEIVE_MESSAGE = 2;
    private static final int CLOSE = 3;
    private static final int ERROR = 4;

    /**
     * Only onMessage is required; the other callbacks default to doing nothing.
     */
    public abstract static class OnLiveActionListener {
        public void onOpen() {
        }

        public void onClose(int responseCode, String description) {
        }

        public abstract void onMessage(LiveSocketEntity message);

        public void onError(Exception exception) {
        }
    }

    /**
     * Forwards each Message to its LiveWebSocket on the Looper thread the handler was created on.
     */
    private static class ResponderHandler extends Handler {
        private final LiveWebSocket mResponder;

        ResponderHandler(LiveWebSocket service) {
            mResponder = service;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mResponder != null) {
                mResponder.handleMessage(msg);
            }
        }
    }

    /**
     * Serialized as an object with action and msg fields. Commands without an argument leave msg
     * null, and numeric arguments are sent as strings, so silent(42) sends action "ban" with msg
     * "42".
     */
    private static final class SocketJsonHolder {
        public String action;
        public String msg;

        static String getOpenJson(String mKey) {
            SocketJsonHolder s = new SocketJsonHolder();
            s.action = "open";
            s.msg = mKey;
            return toJson(s);
        }

        static String getUndoSilentJson(int uid) {
            SocketJsonHolder s = new SocketJsonHolder();
            s.action = "unban";
            s.msg = String.valueOf(uid);
            return toJson(s);
        }

        static String getSilentJson(int uid) {
            SocketJsonHolder s = new SocketJsonHolder();
            s.action = "ban";
            s.msg = String.valueOf(uid);
            return toJson(s);
        }

        static String getShareJson() {
            SocketJsonHolder s = new SocketJsonHolder();
            s.action = "share";
            return toJson(s);
        }

        static String getAttentionJson() {
            SocketJsonHolder s = new SocketJsonHolder();
            s.action = "attention";
            return toJson(s);
        }

        static String getCommentJson(String charted) {
            SocketJsonHolder s = new SocketJsonHolder();
            s.action = "message";
            s.msg = charted;
            return toJson(s);
        }

        static String getExitJson() {
            SocketJsonHolder s = new SocketJsonHolder();
            s.action = "close";
            return toJson(s);
        }

        static String getLikeJson() {
            SocketJsonHolder s = new SocketJsonHolder();
            s.action = "zan";
            return toJson(s);
        }

        static String getRepliesJson(int page) {
            SocketJsonHolder s = new SocketJsonHolder();
            s.action = "replies";
            s.msg = String.valueOf(page);
            return toJson(s);
        }

        private static String toJson(SocketJsonHolder s) {
            return JsonUtil.toJson(s);
        }
    }
}
