/*
 * Holds a user's list of posts in data. Each static ListItem carries text, counts, author fields
 * and images, both as CircleDetailEntity.Image attachments and as plain strings in imgs.
 */
package com.sydaria.bean.mine;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.CircleDetailEntity;

import java.io.Serializable;
import java.util.List;

public class MyFishCircleEntity extends BaseEntity {
    public Data data;

    public static final class ListItem implements Serializable {
        public String postdate;
        public String content;
        public int replies;
        public int authorid;
        public String pos;
        /**
         * Reuses CircleDetailEntity.Image, so changes to that class change this list's shape.
         */
        public List<CircleDetailEntity.Image> attachs;
        public int imgnum;
        public int zans;
        public String avatar;
        public String url;
        public int tid;
        public String author;
        public String lastpost;
        public String level;
        public String home_url;
        public int if_verified;
        public List<String> imgs;
        public int ifcheck;
        public int iszan;
    }

    public static final class Data implements Serializable {
        /**
         * Never initialised here, so it stays null until assigned.
         */
        public List<ListItem> list;
    }
}
