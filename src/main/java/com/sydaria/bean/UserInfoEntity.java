/*
 * Response model for a user profile: data holds ids, a token, personal details, counters, flags
 * and a nested Bind record for a linked account. Data and Bind are inner classes, so each needs an
 * enclosing UserInfoEntity to be created.
 */
package com.sydaria.bean;

import java.io.Serializable;

public class UserInfoEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 5877681834566831308L;
    public Data data;

    public class Data implements Serializable {

        private static final long serialVersionUID = -4824137520331721979L;
        public int uid;
        public int bbsuid;
        public String token;
        public String username;
        public int sex;
        public int mark;

        public String birthday;
        public String gptype;
        /**
         * Kept as a String, so any arithmetic needs parsing first.
         */
        public String money;
        public int newpms;
        public String avatar;
        public String after_post_thread_msg;
        public String pre_post_thread_msg;
        public int if_upload;
        public int attentions; // 关注个数
        public int fans; // 粉丝个数
        public String signature;
        /**
         * Linked account's openid, unionid, icon and nickname; may be absent when the response has
         * no such entry.
         */
        public Bind bind;
        public String mobile;//手机号
        public int if_task;//是否显示任务中心
        public int post_thread_check_mobile;//返回1需要验证手机号
        public int posttip;//升级计分 0不需要更新
    }

    public class Bind implements Serializable {
        private static final long serialVersionUID = -6067418154325161559L;
        public String openid;
        public String unionid;
        public String wxicon;
        public String wxnickname;
    }
}
