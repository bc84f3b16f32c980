/*
 * Selects whether a visible badge draws a plain dot or a number.
 */
package com.cyvario.library.mas;

/**
 * 消息的显示模式
 */
public enum MessageDisplayMode {

    DOT, NUM
}
