/*
 * Models one response shared by the topic square and the circle home page: data carries the topic
 * detail (Talk), the latest and hot post lists, several counts and two member avatar lists. Talk
 * is static and can be built on its own, while CircleHomeData and Member are inner classes tied to
 * an enclosing entity.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题广场 以及 圈子首页
 */
public class TopicHomeEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public CircleHomeData data;

    public static final class Talk implements Serializable {
        private static final long serialVersionUID = -1679553545397839460L;
        public int talkid;
        public int styleid;
        public String qname;
        public int qid;
        public int iscoll;
        public String hits;
        public String mnum;
        public int tnum;
        public String title;
        public String description;
        public String img;
        public String url;
        public String share_circle;
    }

    public class CircleHomeData implements Serializable {
        private static final long serialVersionUID = 1L;

        public int count;//话题下的主题发帖数
        public Talk talk;//话题详情

        /**
         * list and hots start empty, while users and members have no initial value and stay null
         * until set.
         */
        public List<CommonTheme.ListItem> list = new ArrayList<CommonTheme.ListItem>();// 最新动态
        public int mnum;// 参加数
        public int member_count;// 圈子中用户数
        public List<CommonTheme.ListItem> hots = new ArrayList<CommonTheme.ListItem>();// 本期最HOT
        public List<Member> users;//话题参与的后三个用户头像
        public List<Member> members;//用户列表(圈子用户使用)
    }

    public class Member implements Serializable {
        public String avatar;
        public int uid;
    }

}
