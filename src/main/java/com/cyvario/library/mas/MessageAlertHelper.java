/*
 * Keeps a static map from message type to count and starts every badge refresh. show stores a
 * count and then notifies that type's views and each ancestor's views in turn. hasMessage works
 * out a type's count by summing its leaf descendants. clearMessage resets a leaf to zero, and
 * release empties both the map and the dispatcher.
 */
package com.cyvario.library.mas;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>消息提示帮手类：注册，通知。</p>
 * <p>
 * 对消息的个数进行管理：注册和通知消息。
 */
public class MessageAlertHelper {

    //记录通知消息的个数
    private static final Map<MessageTypeInterface, Integer> mMessageCount = new HashMap<>();

    /**
     * 隐藏
     */
    private static void hide(MessageTypeInterface type) {
        // Hiding is storing a count of 0, which notifyMessageAlert renders as invisible.
        show(type, 0);
    }

    /**
     * 显示：num为0时隐藏
     */
    public static void show(MessageTypeInterface type, int msgNum) {
        if (type == null) return;
        synchronized (mMessageCount) {
            // Counts are meant to be stored for leaf types, since hasMessage ignores map entries
            // for types that have children.
            mMessageCount.put(type, msgNum);
            onReceiveMessage(type);
        }
    }

    /**
     * 接受通知的消息，递归通知消息，并且传递消息
     */
    private static void onReceiveMessage(MessageTypeInterface type) {
        // Walks up the parent chain, so if leaf A under parent P changes, the views for A and then
        // for P are refreshed and P can show its new total.
        if (type != null) {
            MessageAlertDispatcher.getInstance().notifyView(type);
            MessageTypeInterface parentType = type.getParentType();
            if (parentType != null) {
                onReceiveMessage(parentType);
            }
        }
    }

    /**
     * 是否存在消息
     */
    static int hasMessage(MessageTypeInterface type) {
        int num = 0;
        if (type == null) {
            return num;
        }
        // Example: if P has children A with 3 and B with no entry, the result is 3 + 0 = 3.
        MessageTypeInterface[] types = type.getChildTypes();
        if (types == null || types.length == 0) {
            if (mMessageCount.size() == 0) {
                return num;
            }
            if (!mMessageCount.containsKey(type)) {
                return num;
            }
            // A leaf returns its stored count as is, so a negative value is passed on and the
            // badge hides because the count is not above 0.
            return mMessageCount.get(type);
        }
        for (MessageTypeInterface t : types) {
            int count = hasMessage(t);
            num = num + count;
        }
        return num;
    }

    /**
     * 清除消息：只清除没有子消息的消息
     */
    public static void clearMessage(MessageTypeInterface type) {
        if (type == null) return;
        MessageTypeInterface[] types = type.getChildTypes();
        // Types with children are skipped, since their count is always derived from their
        // children.
        if (types != null && types.length > 0) {
            return;
        }
        if (mMessageCount.size() == 0) {
            return;
        }
        if (!mMessageCount.containsKey(type)) {
            return;
        }
        // hide already notifies this type and its ancestors, and this line notifies this type's
        // views once more.
        hide(type);
        MessageAlertDispatcher.getInstance().notifyView(type);
    }

    /**
     * 释放掉
     */
    public static void release() {
        synchronized (mMessageCount) {
            mMessageCount.clear();
        }
        // Also drops every registered view, so later notifications reach only views attached after
        // this call.
        MessageAlertDispatcher.getInstance().destroy();
    }
}
