/*
 * Event kinds passed through Dispatcher.post and handed to each listener's onReceive to tell
 * events apart.
 */
package com.sydaria.utils.dispatcher;

/**
 * Observer type
 */
public enum DispatcherDataType {
    ATTENTION_STATE_CHANGED,
    ATTENTION_PLATE_CHANGED,
    CHANGED_CITY,
    LIKE,
    COMMENT,
    AVATAR_CHANGED,
    USER_INFO_CHANGED,
    MESSAGE_PUSH,
    HOME_REFRESH_COMPLETE,  // 首页刷新完成
    COMMUNITY_EXPAND        // Community expand
}
