/*
 * Models the home topic feed: data combines slides (SplashData), icons, a menu, update, unread and
 * time counters, a count with the post list (HotItem), and extra categories. HotItem defines
 * equality by its tsid, so items sharing a tsid collapse in hash sets and match in list lookups,
 * while items without a tsid match only themselves. SplashData and HotItem are static and can be
 * created on their own; HotTodayData, MenuIcon and HotItemImg are inner classes.
 */
package com.sydaria.bean.home;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.HomeMenuWrapperEntity;
import com.sydaria.bean.RecommendEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页话题（话题广场）
 * 
 * 
 */
public class HotTodayEntity extends BaseEntity {

    public HotTodayData data;

    public class HotTodayData implements Serializable {
        private static final long serialVersionUID = 1L;

        // 幻灯片返回
        public List<SplashData> tui;
        // 推荐页返回 可为空
        public List<MenuIcon> icons;
        /**
         * icon数据菜單
         */
        public HomeMenuWrapperEntity.HomeMenuEntity menu;
        public int update_num; // 更新数量
        public int noread_num; // 未读数量
        public long lasttime; // 上次更新时间
        public long readtime; // 收藏夹的阅读时间

        public int count;
        public List<HotItem> list;
        // 更多分类
        public List<MenuIcon> cates;

    }

    public static class SplashData implements Serializable {
        public String title;
        public String thumb;
        public String url;
        public int tid;
    }

    public class MenuIcon implements Serializable {

        public String cityid; // 城市id
        public String pos; // 位置
        public String descrip;
        public int typeid;
        public int status; // 状态
        public int sort;

        public String updatetime;
        // icon
        public String title;
        public String url;
        public String icon;
        // 以下icon栏目添加/移除属性
        public int id;
        public int index;
    }

    public static class HotItem implements Serializable {
        private static final long serialVersionUID = 1L;
        public String hits; // : "1",
        public String uname; // : "测试人员",
        public String home_url;
        public String uid;
        public String flag; // : "城市活动",
        public int qid; // : 34,
        public String qname; // : 能活动",
        public String title; // : "火安排上啊成都市政府",
        public String time; // : "08月01日",
        public String flagcolor; // : "#484a38",
        public String qurl;
        public String url;
        public List<RecommendEntity> list;
        public String subject; // : 火安排上啊成都市政府",
        public String description;
        public String avatar;
        public int fcircle;// 来自豆圈
        public String hit_reply;// 回复数与文字相连
        public String tsid;
        /**
         * imgs starts empty, while list has no initial value and is null until set.
         */
        public List<HotItemImg> imgs = new ArrayList<>();

        /**
         * Gson binds the JSON key show_type to showType through SerializedName.
         */
        @SerializedName("show_type")
        public int showType;//show_type为0：发贴；show_type为1：队圈的评论；show_type为2：评论的图片（没标题）

        @Override
        public int hashCode() {
            // The hash follows tsid alone, matching equals. An empty or null tsid falls back to
            // Object's identity hash.
            return TextUtils.isEmpty(tsid) ? super.hashCode() : tsid.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            // && binds tighter than ||, so after the identity check all three conditions must
            // hold: o is a HotItem, this tsid is non-empty, and it equals o's tsid. Example: two
            // distinct items with tsid "t1" are equal; two distinct items with a null tsid are
            // not.
            return this == o || o instanceof HotItem && !TextUtils.isEmpty(tsid) && tsid.equals(((HotItem) o).tsid);
        }
    }

    public class HotItemImg implements Serializable {
        private static final long serialVersionUID = -1679553545397839460L;

        public String pic;

        /**
         * Here the sizes are primitive ints, unlike the Integer sizes in DetailEntity.HotItemImg,
         * so a missing size reads as 0.
         */
        @SerializedName("pic_width")
        public int picWidth;//: 399,

        @SerializedName("pic_height")
        public int picHeight;//: 399

    }
}
