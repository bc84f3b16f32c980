/*
 * Process-wide observer list that links badge views to count changes. Views add and remove
 * themselves, and notifyView calls notifyMessageAlert on each registered view whose type matches.
 * The list is guarded by its own lock, and the singleton is created lazily.
 */
package com.cyvario.library.mas;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>消息提示转发器：收集view，接收并分发通知。</p>
 * <p>
 * 通知某一界面提示。
 */
class MessageAlertDispatcher {

    /**
     * volatile makes the double-checked creation in getInstance see a fully built instance.
     */
    private volatile static MessageAlertDispatcher INSTANCE = null;

    /**
     * A view appears at most once, because register checks contains before adding.
     */
    private final List<MessageAlertInterface> mObservers = new LinkedList<>();

    private MessageAlertDispatcher() {

    }

    static MessageAlertDispatcher getInstance() {
        if (INSTANCE == null) {
            synchronized (MessageAlertDispatcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MessageAlertDispatcher();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 释放掉
     */
    void destroy() {
        // After destroy, getInstance builds a fresh, empty dispatcher, so views that are still
        // attached receive nothing until they are attached again.
        if (INSTANCE != null) {
            synchronized (MessageAlertDispatcher.class) {
                if (mObservers != null) {
                    mObservers.clear();
                }
                INSTANCE = null;
            }
        }
    }

    void register(MessageAlertInterface observer) {
        if (observer == null) return;
        synchronized (mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    void unregister(MessageAlertInterface observer) {
        if (observer == null) return;
        synchronized (mObservers) {
            if (mObservers.contains(observer)) {
                mObservers.remove(observer);
            }
        }
    }

    void notifyView(MessageTypeInterface type) {
        synchronized (mObservers) {
            for (MessageAlertInterface message : mObservers) {
                // Types are compared by reference, so a view is notified only when it holds the
                // same type object that was passed in.
                if (message.getMessageType() == type) {
                    message.notifyMessageAlert();
                }
            }
        }
    }
}
