/*
 * A message type in a tree: children supply counts, and the parent receives refreshes.
 */
package com.cyvario.library.mas;

public interface MessageTypeInterface {

    /**
     * 子消息
     */
    MessageTypeInterface[] getChildTypes();

    /**
     * 父消息
     */
    MessageTypeInterface getParentType();

    /**
     * 消息的显示模式
     */
    MessageDisplayMode getMessageDisplayMode();
}
