/*
 * Models a post detail view: data bundles the post itself (Thread), an ad slide, the reply count
 * with normal and pinned reply lists, and recommended posts (Tui). Thread links to tags,
 * attachments, its source circle (From) and a SystemPermission that ReplyItem and
 * ReplyDetailEntity.ListEntity also reuse for delete, ban and move rights. Tui and
 * SystemPermission are static and can be created without an enclosing DetailEntity; Data,
 * HotItemImg, Thread, Ad and From are inner classes.
 */
package com.sydaria.bean.detail;

import com.google.gson.annotations.SerializedName;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.InterestTopicEntity;
import com.sydaria.bean.community.CommonTheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailEntity extends BaseEntity {

    private static final long serialVersionUID = -6292948127271246988L;

    public Data data;

    /**
     * Inner class, so each Data keeps a hidden reference to its enclosing DetailEntity.
     */
    public class Data implements Serializable {
        private static final long serialVersionUID = 3064995901164960437L;

        public Thread thread;
        public Ad ad;
        public int count;
        /**
         * list and top hold ReplyItem entries and have no initial value, so both are null until
         * set.
         */
        public List<ReplyItem> list;
        public List<ReplyItem> top;
        public List<Tui> tuis;
    }

    // 推荐
    public static class Tui implements Serializable {
        private static final long serialVersionUID = -2285925275290309851L;
        public String avatar;
        public String flag;
        public String title;
        public String url;
        public String hit_reply;
        public String time;
        public String uname;
        public String uid;
        public int hits;
        public int bbsuid;
        public String flagcolor;
        /**
         * The JSON key show_type is bound to this camel-case field through Gson's SerializedName;
         * renaming the field keeps the binding, changing the annotation value breaks it.
         */
        @SerializedName("show_type")
        public int showType;//show_type为0：发贴；show_type为1：队圈的评论；show_type为2：评论的图片（没标题）' ;
        public List<HotItemImg> imgs = new ArrayList<>();
    }

    public class HotItemImg implements Serializable {
        private static final long serialVersionUID = -1679553545397839460L;
        public String pic;
        /**
         * picHeight and picWidth are boxed Integers, so a missing size stays null rather than
         * becoming 0.
         */
        @SerializedName("pic_height")
        public Integer picHeight;//:128,
        @SerializedName("pic_width")
        public Integer picWidth;//:128,
    }

    // 帖子
    public class Thread implements Serializable {
        private static final long serialVersionUID = -1241048953726698290L;

        /**
         * tag starts empty, while attchs has no initial value and is null until set.
         */
        public List<InterestTopicEntity.TopicItem> tag = new ArrayList<InterestTopicEntity.TopicItem>();
        public List<CommonTheme.ListItem.Attachs> attchs;// :5,
        public String share_url;
        public String share_content;
        public From from;
        public int tid; // :4,
        public String content; // :"第四带帖子",
        public int iscoll;
        public int iszan;// :1,
        public int issan;
        public int authorid; // :1,
        public String author; // :"市市付费区管理员",
        public int replies; // :0,
        public String subject; // :"第四贴",
        public String avatar;
        public String postdate; // :"2014-06-20 15:59",
        public String qname; // :"体育娱乐",
        public int hits; // :4
        public String home_url;// 跳转至个人中心
        public int talkid;// 话题id
        public String talk_title;//话题title
        public String level; // j级别
        public int isban; // 是否被禁言
        public String share_circle; //圈子信息表加字段，判断是否为藏经阁 为1 则是藏经阁信息 为2则不是
        public int ifbbs; //标示123等于1有备案信息 （不等于1则说明无备案信息）

        /**
         * zan_num and san_num are ints, while the zan_user and san_user lists stay null until set.
         */
        public int zan_num;//赞的人数(点赞服务返回)
        public List<String> zan_user;//赞的用户的头像列表(点赞服务使用)
        public int san_num;//扫的人数(浏览服务返回)
        public List<String> san_user;//扫的用户的头像列表(点赞服务使用)
        public String share_title;//分享标题
        public String share_img;//分享图片
        public int page;
        public SystemPermission permission;//系统权限
        public int bbsuid;//论坛用户Id
        public int is_attention; // <!-- 是否关注                //0,1关注,2互相关注,3自己 -->
        public int is_show_att_banner;//是否显示'关注'栏目(0显示,1显示)
    }
    
    /**
     * 系统权限(删贴,移贴等判断 )
     *
     */
    public static final class SystemPermission implements Serializable {
        public int remove;//删贴1有权限,0无权限
        public int ban;//禁言是否有权限
        public int move;//移帖是否有权限
        public int isadmin;//1是系统管理员,0是普通用户(需要在帖子悬浮头像的圈子信息显示)
    }

    // 幻灯片
    public class Ad implements Serializable {
        public String title;
        public String url;
        public String img;
        public String flag;
    }

    // 来源('来自圈子'列表)
    public class From implements Serializable {
        private static final long serialVersionUID = -2285925275290309851L;

        public String qname;
        public int qid;
    }
}
