/*
 * Holds the shared state of one live room as a process-wide singleton. It fetches the room's
 * detail over HTTP, keeps the last result in mData, and opens a WebSocket whose messages update
 * the viewer count and the silenced flag before being passed to each registered OnSocketListener.
 * start2Dispatch uses the fetched status and isauthor flag to choose which screen to open. The
 * role, status and live-id getters all read mData, so they return defaults until a request has
 * succeeded. Socket errors and closes hand mReconnectSocketRunnable to the heartbeat, and destroy
 * closes the socket, drops the listeners and clears INSTANCE so the next getInstance builds a
 * fresh proxy.
 */
package com.sydaria.ui.liveV2;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.live.LiveSocketEntity;
import com.sydaria.bean.live.LiveV2InfoEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.live.LiveHeartBeat;
import com.sydaria.ui.live.LiveRole;
import com.sydaria.ui.live.play.LiveWebSocket;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LiveV2InfoProxy {

    /**
     * Created lazily by getInstance and reset to null by destroy, so one room's state does not
     * carry past destroy.
     */
    private static LiveV2InfoProxy INSTANCE = null;

    /**
     * Replaced on each successful live_info response and read by the role, status and id getters
     * below.
     */
    private LiveV2InfoEntity.LiveV2InfoDetailEntity mData; // 详情内容
    private LiveWebSocket mSocket; // WebSocket
    private int mViewerCount; // 当前观众人数
    private boolean isSilentMe; // 是否被禁言
    /**
     * Set to null by destroy, which is why each socket callback checks it before asking for a
     * reconnect.
     */
    private LiveHeartBeat mSocketHeartBeat = new LiveHeartBeat("LiveSocket"); // 重连心跳
    private boolean isGoStreaming; // 是否去直播（只有主播）
    /**
     * Stored and returned as given; nothing in this class reads its contents.
     */
    private String json_str;

    // 监听集合
    private List<OnSocketListener> mListeners = new LinkedList<>();

    private LiveV2InfoProxy() {
    }

    /**
     * The outer null check skips the lock once an instance exists, and the inner check stops two
     * threads that both passed the outer one from each creating an instance.
     */
    public static LiveV2InfoProxy getInstance() {
        if (null == INSTANCE) {
            synchronized (LiveV2InfoProxy.class) {
                if (null == INSTANCE) {
                    INSTANCE = new LiveV2InfoProxy();
                }
            }
        }
        return INSTANCE;
    }

    public LiveRole getLiveRole() {
        // Defaults to VIEWER while no detail is loaded. The flags are tested in the order author,
        // reporter, admin, so a user with isauthor=1 and isadmin=1 is ANCHOR.
        LiveRole role = LiveRole.VIEWER;
        LiveV2InfoEntity.LiveV2InfoDetailEntity data = mData;
        if (data == null) {
            // 这里要注意 当 数据尚未获取时 需要给出一个林时的角色：VIEWER(会造成 主播没有下边按钮)
        } else if (data.isauthor == 1) {
            role = LiveRole.ANCHOR;
        } else if (data.isreporter == 1) {
            role = LiveRole.REPORTER; // 证明此直播正在被举报
        } else if (data.isadmin == 1) {
            role = LiveRole.MANAGER;
        }
        return role;
    }

    /**
     * 启动入口
     */
    public static void starter(Context context, int liveId) {
        LiveV2DispatchActivity.start(context, liveId);
    }

    /**
     * 协议Activity负载直播启动方式路由到正确的界面
     */
    protected static void start2Dispatch(final BaseFishActivity activity, int liveId) {
        // A null activity skips the request, so nothing is routed and nothing is finished.
        if (activity != null) {
            LiveV2InfoProxy.getInstance().requestByLiveId(activity, liveId, new OnRequestLiveInfoListener() {
                @Override
                public void onSuccess(LiveV2InfoEntity.LiveV2InfoDetailEntity data) {
                    if (data != null) {
                        // An over room goes to review. A living or not-yet-begun room goes to the
                        // anchor screen when isauthor is 1 and to the play screen otherwise. Any
                        // other status opens no screen, but the dispatch activity is still
                        // finished below.
                        switch (data.status) {
                            case LiveV2InfoEntity.LIVE_V2_LIVE_OVER:
                                LiveV2InfoReviewActivity.start(activity);
                                break;
                            case LiveV2InfoEntity.LIVE_V2_ON_LIVING: // 直播中
                            case LiveV2InfoEntity.LIVE_V2_NOT_BEGIN: // 未开始
                                if (data.isauthor == 1) { // 如果是主播 那么就是 Anchor 界面
                                    LiveV2InfoAnchorActivity.start(activity);
                                } else {
                                    LiveV2PlayActivity.start(activity);
                                }
                                break;
                        }
                    }
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // Zero transition animations let the dispatch screen close with no exit
                    // animation. It is finished only from onSuccess, so after a failed request it
                    // stays open.
                    activity.overridePendingTransition(0, 0);
                    activity.finish();
                }
            });
        }

    }


    /**
     * 请求 LiveInfo
     */
    protected void request(Activity context, OnRequestLiveInfoListener listener) {
        // The id comes from the last loaded detail, so this can only refresh a room that was
        // fetched before. With no detail, getLiveId gives 0, and the request is skipped with an
        // error log.
        int liveId = getLiveId();
        if (liveId <= 0) {
            Logger.e("Request Error! LiveId wrong!");
        } else {
            requestByLiveId(context, liveId, listener);
        }
    }

    /**
     * The JsonLiveCallback both stores the parsed detail in mData and forwards it to the listener.
     * The request is tagged with the activity.
     */
    private void requestByLiveId(Activity context, int liveId, OnRequestLiveInfoListener listener) {
        // 1. 建立请求
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(context);
        encryptInfo.setCallback("live.live_info");
        // The shared encrypt-info object is reused across requests, so its params are reset before
        // this request's liveid and page are added.
        encryptInfo.resetParams();
        encryptInfo.putParam("liveid", liveId);
        encryptInfo.putParam("page", 1); // 初始化评论区域

        // 2. 发送
        OkGo.<LiveV2InfoEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(context)
                .execute(new JsonLiveCallback(context, listener));
    }

    /**
     * 请求 LiveInfo 回调监听
     */
    public static abstract class OnRequestLiveInfoListener {
        // 成功之后的监听回调
        public abstract void onSuccess(LiveV2InfoEntity.LiveV2InfoDetailEntity data);

        // 失败
        public void onError(@Nullable Exception e) {
        }
    }

    // LiveInfo 的Json 回调包装
    private class JsonLiveCallback extends JsonCallback<LiveV2InfoEntity> {
        /**
         * If the activity passed in is null, onSuccess drops every result without storing it or
         * notifying the listener.
         */
        private Context mContext;
        private OnRequestLiveInfoListener mListener;

        public JsonLiveCallback(Activity activity, OnRequestLiveInfoListener listener) {
            mContext = activity;
            mListener = listener;
        }

        @Override
        public void onSuccess(LiveV2InfoEntity result, Call call, Response response) {
            // A null result leaves the previous mData in place. result.data itself is not checked,
            // so a null data is stored and passed on as it is.
            if (mContext == null || result == null) {
                return;
            }
            // mData is written before the listener runs, so listener code that calls getLiveRole
            // or getData already sees the new detail.
            mData = result.data;
            if(mListener != null) {
                mListener.onSuccess(result.data);
            }
        }

        @Override
        public void onError(Call call, okhttp3.Response response, Exception e) {
            // The base callback's error handling runs first, then the listener gets the exception.
            // mData keeps its previous value.
            super.onError(call, response, e);
            if(mListener != null) {
                mListener.onError(e);
            }
        }
    }

    /**
     * ******************** Socket ********************
     */

    /**
     * Socket
     */
    protected void openSocket(Context context, String websocket, int liveId) {
        // The liveId argument is used only for this first start. Later reconnects restart with the
        // id stored in mData.
        mSocket = new LiveWebSocket(context, websocket);
        mSocket.setListener(new LiveWebSocket.OnLiveActionListener() {
            @Override
            public void onMessage(LiveSocketEntity socketEntity) {
                // 获取ViewCount
                if (socketEntity != null) {
                    // Each non-null message overwrites the count with its hits value, so
                    // getViewerCount reports the latest message.
                    mViewerCount = socketEntity.hits;
                    // Recomputed on every message: true only while the latest message carries
                    // the silent error code, and any other message clears it.
                    isSilentMe = (socketEntity.errCode == LiveSocketEntity.ERROR_CODE_SILENT);
                    // Listeners are notified after the count and the silent flag are updated, so
                    // they can read both from the proxy.
                    notifyAllSocket(socketEntity);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Errors and closes both request a reconnect through the heartbeat. After destroy
                // the heartbeat is null, so no reconnect is requested.
                if (mSocketHeartBeat != null) {
                    mSocketHeartBeat.reconnection(mReconnectSocketRunnable);
                }
            }

            @Override
            public void onClose(int code, String reason) {
                super.onClose(code, reason);
                if (mSocketHeartBeat != null) {
                    mSocketHeartBeat.reconnection(mReconnectSocketRunnable);
                }
            }

            @Override
            public void onOpen() {
                super.onOpen();
                // onOpen is the only callback here that reports success to the heartbeat.
                if (mSocketHeartBeat != null) {
                    mSocketHeartBeat.success();
                }
            }
        });
        mSocket.startWebSocket(liveId);
    }

    protected boolean isSilentMe() {
        return isSilentMe;
    }

    /**
     * This command and the ones after it do nothing until openSocket has created mSocket.
     */
    protected void replies(int page) {
        if (mSocket != null) {
            mSocket.replies(page);
        }
    }

    protected void silent(int uid) {
        if (mSocket != null) {
            mSocket.silent(uid);
        }
    }

    protected void unSilent(int uid) {
        // TODO：禁言是否加入 SilentMe 整型
        if (mSocket != null) {
            mSocket.undoSilent(uid);
        }
    }

    protected void comment(String content) {
        if (mSocket != null) {
            mSocket.comment(content);
        }
    }

    /**
     * Calls open on the existing socket, whereas reconnectSocket calls startWebSocket again with
     * the stored live id.
     */
    public void reopenSocket() {
        if (mSocket != null) {
            mSocket.open();
        }
    }

    public void reconnectSocket() {
        // Falls back to live id 0 while no detail is loaded, and the socket is still restarted
        // with that value.
        int liveId = 0;
        if (mData != null) {
            liveId = mData.liveid;
        }
        if (mSocket != null) {
            Logger.d("reconnectSocket-LiveId:" + liveId);
            mSocket.startWebSocket(liveId);
        }
    }

    // 直播重连
    private Runnable mReconnectSocketRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable is kept as one field so that destroy can remove this same instance from
            // FishApplication's pending callbacks.
            reconnectSocket();
        }
    };

    /**
     * Getter Or Setter
     */
    protected LiveV2InfoEntity.LiveV2InfoDetailEntity getData() {
        return mData;
    }

    public int getViewerCount() {
        return mViewerCount;
    }

    protected boolean isLiving() {
        // Reads through getInstance rather than this, so after destroy it looks at a fresh
        // instance that has no data and returns false.
        LiveV2InfoProxy liveV2InfoProxy = LiveV2InfoProxy.getInstance();
        LiveV2InfoEntity.LiveV2InfoDetailEntity data = liveV2InfoProxy.getData();
        if (data != null) {
            return data.status == LiveV2InfoEntity.LIVE_V2_ON_LIVING;
        } else {
            return false;
        }
    }

    /**
     * 进行对于状态的修改，主要是为了解决 预告到直播的变更问题
     */
    protected void setBegin() {
        LiveV2InfoProxy liveV2InfoProxy = LiveV2InfoProxy.getInstance();
        LiveV2InfoEntity.LiveV2InfoDetailEntity data = liveV2InfoProxy.getData();
        // Changes the stored detail in place to living, so isLiving and isNotBegin change without
        // a new request. Before any data is loaded, this does nothing.
        if (data != null) {
            data.status = LiveV2InfoEntity.LIVE_V2_ON_LIVING;
        }
    }

    protected boolean isNotBegin() {
        LiveV2InfoProxy liveV2InfoProxy = LiveV2InfoProxy.getInstance();
        LiveV2InfoEntity.LiveV2InfoDetailEntity data = liveV2InfoProxy.getData();
        if (data != null) {
            return data.status == LiveV2InfoEntity.LIVE_V2_NOT_BEGIN;
        } else {
            return false;
        }
    }

    /**
     * Unlike isLiving and isNotBegin, missing data counts as true here, so an unloaded room is
     * reported as over.
     */
    protected boolean isOver() {
        LiveV2InfoProxy liveV2InfoProxy = LiveV2InfoProxy.getInstance();
        LiveV2InfoEntity.LiveV2InfoDetailEntity data = liveV2InfoProxy.getData();
        if (data != null) {
            return data.status == LiveV2InfoEntity.LIVE_V2_LIVE_OVER;
        } else {
            return true;
        }
    }

    public void setGoStreaming(boolean goStreaming) {
        this.isGoStreaming = goStreaming;
    }

    public boolean isGoStreaming() {
        // Only the anchor can get true. For example, a viewer who called setGoStreaming(true)
        // still gets false, because the stored flag is ignored for other roles.
        return getLiveRole() == LiveRole.ANCHOR
                && isGoStreaming;
    }

    public int getLiveId() {
        // 0 is the no-data value, and request treats it as an invalid id.
        return mData != null ? mData.liveid : 0;
    }

    public void setJsonStr(String json_str) {
        this.json_str = json_str;
    }

    public String getJsonStr() {
        return json_str;
    }

    /**
     * ******************** 其他 ********************
     */
    protected void destroy() {
        // Steps run in this order: exit the socket, cancel any pending reconnect, null the
        // heartbeat so late socket callbacks stop reconnecting, then drop the listeners and the
        // singleton.
        if (mSocket != null) {
            mSocket.exit();
        }
        FishApplication.removeCallbacks(mReconnectSocketRunnable);
        mSocketHeartBeat = null;
        removeAllSocketListener();
        // With mListeners null, add, remove and notify all do nothing, so a kept reference to this
        // instance stops dispatching.
        mListeners = null;
        INSTANCE = null;
    }

    /**
     * ******************** WebSocket Listener ********************
     */

    /**
     * 监听SocketMessage的变化
     */
    protected interface OnSocketListener {
        void onMessage(LiveSocketEntity socketEntity);
    }

    /**
     * 添加Socket监听器
     */
    public void addSocketListener(OnSocketListener listener) {
        if (listener != null && mListeners != null) {
            // Adds, removes and the notify loop all lock the same list, so changes made from other
            // threads are not interleaved with a dispatch.
            synchronized (mListeners) {
                mListeners.add(listener);
            }
        }
    }

    /**
     * 移除Socket监听器
     */
    public void removeSocketListener(OnSocketListener listener) {
        if (listener != null && mListeners != null) {
            synchronized (mListeners) {
                mListeners.remove(listener);
            }
        }
    }

    /**
     * 移除所有Socket监听器
     */
    public void removeAllSocketListener() {
        if (mListeners != null) {
            synchronized (mListeners) {
                mListeners.clear();
            }
        }
    }

    /**
     * 通知所有Socket监听器
     */
    private void notifyAllSocket(LiveSocketEntity socketEntity) {
        // An empty or cleared list skips the lock. Null entries are skipped, and each listener
        // runs on the socket's message thread while the list lock is held.
        if (mListeners != null && mListeners.size() != 0) {
            synchronized (mListeners) {
                for (OnSocketListener listener : mListeners) {
                    if (listener != null) {
                        listener.onMessage(socketEntity);
                    }
                }
            }
        }
    }

}
