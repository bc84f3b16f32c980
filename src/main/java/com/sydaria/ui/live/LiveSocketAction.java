/*
 * String action values for live room events, one constant per event such as entering, commenting,
 * liking, following or muting. Callers compare against the values, which differ from the constant
 * names; for example, LIKE is "zan" and SILENT is "ban".
 */
package com.sydaria.ui.live;

public class LiveSocketAction {
    /* 进入房间 */
    public static final String ENTER = "open";
    /* 评论 */
    public static final String COMMENT = "message";
    /* 回复 */
    public static final String REPLIES = "replies";
    /* 点赞 */
    public static final String LIKE = "zan";
    /* 离开房间 */
    public static final String EXIT = "close";
    /* 分享房间 */
    public static final String SHARE = "share";
    /* 关注 */
    public static final String ATTENTION = "attention";
    /* 取消关注 */
    public static final String ATTENTION_CANCEL = "attention_cancel";
    /* 禁言 */
    public static final String SILENT = "ban";
    /* 取消禁言 */
    public static final String UNDO_SILENT = "unban";
}
