/*
 * Serializable record for one reply floor, with its author, content, attachments, like and comment
 * counts, ban state, permission rights and nested comment entries reused from
 * ReplyDetailEntity.ListEntity.
 */
package com.sydaria.bean.detail;

import java.io.Serializable;
import java.util.List;

public class ReplyItem implements Serializable {

    private static final long serialVersionUID = 3064995901164960437L;

    public boolean isTop = false;// 是否是置顶数据
    public String err_message;
    public String avatar;
    /**
     * attchs and list have no initial value and are null until set.
     */
    public List<Attch> attchs;// :5,
    public String subject; // :"2楼的回复",
    public String home_url;

    public String content; // : "来源APP 2楼的回复才啊",
    public int pid; // :5,
    public int authorid; // 0,
    public String author; // : "市市付费区管理员",
    public int zans; // :0,
    public int comments;// :0,
    public String postdate; // :"2014-06-23 14:43",
    public int qid; // :2,
    public int floor; // :2,// 在列表中的排序
    public List<ReplyDetailEntity.ListEntity> list;//装饰器评论使用
    public String level; // 级别
    public int isban; // 是否被禁言 0 否  1是
    public DetailEntity.SystemPermission permission;
    public int iszan;// :1,

    /**
     * Attch keeps its sizes as strings, unlike ReplyDetailEntity.Attchs, which uses ints, so parse
     * them before doing arithmetic.
     */
    public static class Attch implements Serializable {
        private static final long serialVersionUID = 6247483136474673655L;
        public String url;
        public String aid;
        public String size_h;
        public String size_w;
    }


}
