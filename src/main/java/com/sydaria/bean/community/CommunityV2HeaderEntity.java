/*
 * Models the community header: data holds banners, join_quans circles, a RecommendEntity category
 * block and a count.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.RecommendEntity;

import java.io.Serializable;
import java.util.List;

public class CommunityV2HeaderEntity extends BaseEntity {

    public DataEntity data;
    public static class DataEntity implements Serializable{

        public List<BannerEntity> banner;
        public List<JoinQuansEntity> join_quans;
        public RecommendEntity recommend_cate;
        public int count;
    }

    public static final class BannerEntity implements Serializable {
        public String thumb;
        public String url;
        public String title;
    }

    /**
     * Unlike AllCircle.SecondCircle, this keeps mnum as an int and quan_type as a String, so
     * values cannot be copied between the two without converting them.
     */
    public static class JoinQuansEntity implements Serializable {

        public String tnum;
        public String icon;
        public String qname;
        public int mnum;

        public int ifjoin;
        public int is_father;
        public int iftcheck;
        public int ifshowtag;
        public int qid;

        /**
         * iconRes is 0 until something sets it.
         */
        public int iconRes;//我的圈子默认为空处理

        public String day_tnum;
        public String default_message;
        public String default_subject;
        public String descrip;
        public int iftrequire;
        public String quan_type;
    }
}
