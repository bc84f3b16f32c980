/*
 * Models a user's profile result. The data payload bundles a count, an Info block describing the
 * user and a list of CommonTheme.ListItem entries. Info holds identity, contact and counter
 * fields, a DetailEntity permission object, tags and several int flags. Data, Info and Tags are
 * inner classes, so each instance belongs to an enclosing PersonalEntity.
 */
package com.sydaria.bean.personal;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.bean.detail.DetailEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 5877681834566831308L;

    public PersonalEntity.Data data;

    public class Data implements Serializable {

        private static final long serialVersionUID = -4824137520331721979L;
        public int count;
        public PersonalEntity.Info info;
        /**
         * This is the same element type that SearchTopicEntity's data list uses, so one item class
         * serves both results.
         */
        public List<CommonTheme.ListItem> list = new ArrayList<>();
    }

    public class Info implements Serializable {

        private static final long serialVersionUID = -1679553545397839460L;
        public int uid;
        public int bbsuid;
        public String username;
        public String avatar;
        public String lastact;
        public String signature;
        public String attentions;
        public String fans;
        public String level;
        public int isban;
        public int sex;
        public String birthday;
        public String mobile;
        public String address;
        /**
         * The permission type is borrowed from DetailEntity rather than declared here, so changes
         * to it affect both results.
         */
        public DetailEntity.SystemPermission permission;
        public String quans_num;
        public int is_show_att_banner;  //是否显示关注话题提醒横幅
        public int is_attention;  //是否关注
        public List<Tags> tags = new ArrayList<>();  //标签
        public int is_need_username;  //是否需要绑定用户名
        public int is_need_mobile;  //是否需要绑定手机号码
    }

    public class Tags implements Serializable {

        private static final long serialVersionUID = 1L;
        public int tagid;
        public String name;
        public int type;
    }
}
