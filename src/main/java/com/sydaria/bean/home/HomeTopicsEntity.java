/*
 * Holds one home-page topic: its post count, title, read and participation counts as strings,
 * image, description, share fields and a list of HotTodayEntity.HotItem posts.
 */
package com.sydaria.bean.home;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页-话题内容
 */
public final class HomeTopicsEntity extends BaseEntity {

    public HomeTopicsData data;

    /**
     * HomeTopicsImage keeps primitive int sizes, so an absent size reads as 0 rather than null.
     */
    public final class HomeTopicsImage implements Serializable {
        public String pic; //图片地址
        public int pic_height;//pic_height;
        public int pic_width;//: 399}
    }

    public final class HomeTopicsData implements Serializable {
        private static final long serialVersionUID = 1L;
        public int count; //话题下主题帖(主题帖即为1楼)数
        public String title; //": "话题广场改版",
        public String readcount; //: "8043",
        public String partcount;//存在服务器BUG，使用的时候要把%和str分开<!-- 去掉 5 -->;
        public String img; //: "",
        public String descrip; //": "介绍全文"
        public String share_url;
        public String share_content;
        public String share_title;
        public String share_img;
        public String share_circle;
        /**
         * list has no initial value and is null until set.
         */
        public List<HotTodayEntity.HotItem> list;
    }
}
