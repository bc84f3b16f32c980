/*
 * Delivers typed events from any thread to registered listeners on the main thread. A single
 * lazily created instance holds the listener list. post wraps each listener, type and data into a
 * Message for a Handler bound to the main Looper, and its handleMessage calls onReceive.
 * Registering and posting lock the list, so one post sees a consistent set of listeners.
 */
package com.sydaria.utils.dispatcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

/**
 * Forwards data from announcers to registered observers on the main thread.
 * Thread-safe singleton pattern
 */
public final class Dispatcher {

    /**
     * volatile lets the double-checked locking in getDefault publish a fully built instance.
     */
    private static volatile Dispatcher mDispatcher;

    private final List<OnDispatcherListener> mObservers = new LinkedList<OnDispatcherListener>();

    private MainHandler mMainHandler = new MainHandler();

    private Dispatcher() {
    }

    public static Dispatcher getDefault() {
        if (mDispatcher == null) {
            synchronized (Dispatcher.class) {
                if (mDispatcher == null) {
                    mDispatcher = new Dispatcher();
                }
            }
        }

        return mDispatcher;
    }

    /**
     * After release, the next getDefault creates a fresh instance with no listeners; messages
     * already queued still reach their listeners.
     */
    public static void release() {
        if (mDispatcher == null) {
            return;
        }

        synchronized (Dispatcher.class) {
            mDispatcher.mObservers.clear();
            mDispatcher = null;
        }
    }

    /**
     * Registers an observer once.
     *
     * @param observer  observer to register
     */
    public void register(final OnDispatcherListener observer) {
        if (observer == null) {
            return;
        }

        synchronized (mObservers) {
            // contains compares with equals, so registering the same listener twice keeps one
            // entry, and it gets one message per post.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void unregister(OnDispatcherListener observer) {
        if (observer == null) {
            return;
        }

        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    public void removeAll() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    public void post(DispatcherDataType type) {
        post(type, null);
    }

    public void post(DispatcherDataType type, Object data) {
        synchronized (mObservers) {
            // Sends one message per listener, captured at post time. A listener unregistered after
            // post still gets its queued message, and one added later does not. With no listeners
            // nothing is sent.
            for (OnDispatcherListener observer : mObservers) {
                final Message msg = new Message();
                msg.obj = new Data(observer, type, data);
                mMainHandler.sendMessage(msg);
            }
        }
    }

    /**
     * get count
     * @return  count
     */
    public int getCount() {
        return (mObservers == null) ? 0 : mObservers.size();
    }

    /**
     * Observers pass data
     */
    private class Data {
        private OnDispatcherListener mListener;
        private DispatcherDataType mType;
        private Object mData;

        Data(OnDispatcherListener l, DispatcherDataType t, Object d) {
            mListener = l;
            mType = t;
            mData = d;
        }
    }

    private class MainHandler extends Handler {

        MainHandler() {
            // Binding to the main Looper makes onReceive run on the UI thread, whatever thread
            // called post.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Data data = (Data) msg.obj;
            data.mListener.onReceive(data.mType, data.mData);
        }
    }
}
