/*
 * Keeps one WebSocket connection to a URI through OkHttp and forwards its events to a Listener on
 * OkHttp's threads. connect opens the socket with the extra headers, disconnect closes it, and
 * send writes text. mSocket marks a socket that is open or still connecting, and mConnected turns
 * true only once the handshake has finished. Both close and failure clear this state through
 * closed, so connect can be called again afterwards.
 */
package com.sydaria.utils.socket;

import org.apache.http.message.BasicNameValuePair;

import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * 直播间的WebSocket客户端（基于OkHttp的WebSocket）。回调在socket线程执行。
 */
public class WebSocketClient {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    /**
     * One client is shared by every instance and built lazily on the first connect.
     */
    private static OkHttpClient sClient;

    private final URI mURI;
    private final Listener mListener;
    private final List<BasicNameValuePair> mExtraHeaders;
    private volatile WebSocket mSocket;
    private volatile boolean mConnected;

    public WebSocketClient(URI uri, Listener listener, List<BasicNameValuePair> extraHeaders) {
        mURI = uri;
        mListener = listener;
        mExtraHeaders = extraHeaders;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            // A read timeout of 0 disables it, since a socket may sit idle. A ping every 30 s
            // keeps the link alive.
            sClient = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS)
                    .pingInterval(30, TimeUnit.SECONDS).build();
        }
        return sClient;
    }

    /**
     * 已连接或正在连接时不重复连接
     */
    public synchronized void connect() {
        if (mSocket != null) {
            return;
        }
        String url = mURI.toString().replaceFirst("^ws:", "http:").replaceFirst("^wss:", "https:");
        Request.Builder builder = new Request.Builder().url(url);
        if (mExtraHeaders != null) {
            for (BasicNameValuePair header : mExtraHeaders) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        // mSocket is set before connect returns, so a second connect while the handshake runs is
        // ignored.
        mSocket = client().newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mConnected = true;
                mListener.onConnect();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                mListener.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                mListener.onMessage(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the peer's close frame with the same code so that onClosed follows.
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // State is cleared before the listener runs, so isConnected is already false in
                // onDisconnect and onError, and the listener can call connect again.
                closed(webSocket);
                mListener.onDisconnect(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                closed(webSocket);
                mListener.onError(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        });
    }

    private synchronized void closed(WebSocket webSocket) {
        // Only events from the current socket clear the state. A late callback from an older
        // socket after a reconnect leaves the new one alone.
        if (mSocket == webSocket) {
            mSocket = null;
            mConnected = false;
        }
    }

    public void disconnect() {
        WebSocket socket = mSocket;
        if (socket != null) {
            // Clearing first means the onClosed that may follow finds mSocket changed and leaves
            // it alone. The listener's onDisconnect can still be called.
            closed(socket);
            socket.close(1000, "close");
        }
    }

    public void send(String message) {
        WebSocket socket = mSocket;
        // With no socket the message is dropped without notice.
        if (socket != null) {
            socket.send(message);
        }
    }

    public boolean isConnected() {
        return mConnected;
    }
}
