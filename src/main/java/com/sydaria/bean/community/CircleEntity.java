/*
 * Models one circle page. data bundles the circle itself as an AllCircle.SecondCircle, pinned Top
 * links, TalkItem entries, a page of CommonTheme.ListItem posts and a total count. The file also
 * declares Quan, Admin, Top and Types, and AllCircle.SecondCircle uses Admin and Types for its
 * admins and types lists. CircleData, Admin, Top and Types are inner classes, so their instances
 * exist only through a CircleEntity object and keep a reference to it.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.InterestTopicEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public CircleData data;

    public class CircleData implements Serializable {

        private static final long serialVersionUID = 1L;
        public AllCircle.SecondCircle quan;
        /**
         * tops, talks and list start empty, so a CircleData with no posts gives empty lists
         * instead of null unless null is assigned.
         */
        public List<Top> tops = new ArrayList<>();
        public List<TalkItem> talks = new ArrayList<>();
        public List<CommonTheme.ListItem> list = new ArrayList<>();
        public int count;

    }

    /**
     * Quan is static and nests itself through children, which forms a tree. Unlike SecondCircle,
     * it keeps mnum, tnum and day_tnum as ints.
     */
    public static class Quan implements Serializable {

        private static final long serialVersionUID = -1679553545397839460L;
        public String descrip;
        public String icon;
        public List<InterestTopicEntity.TopicItem> tags;
        public int ifjoin;
        public int mnum;
        public int qid;
        public String qname;
        public int tnum;
        public List<Admin> admins;
        public String alert_url;
        public String alert_message;
        public int ifalert;

        public int ifbbs;
        public int iftrequire;
        public int ifshowtag;
        public int iftcheck;

        public int is_father;
        public int styleid;
        public int tabstatus;

        public int near_sort;
        public int day_tnum;

        public List<Quan> children = new ArrayList<>();
        public List<Top> links = new ArrayList<>();
        public String url;
    }

    public class Admin implements Serializable {

        private static final long serialVersionUID = -1679553545397839460L;

        public String avatar;
        public String bbsuid;
        public String uid;
    }

    public class Top implements Serializable {

        private static final long serialVersionUID = -1679553545397839460L;
        public String url;
        public String title;
        public String tid;
    }

    public class Types implements Serializable {

        private static final long serialVersionUID = -1679553545397839460L;
        public String name;
        public String callback;
        public int qid;
    }
}
