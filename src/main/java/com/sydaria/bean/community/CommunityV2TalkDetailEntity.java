/*
 * Models a topic detail page: data holds a TopicEntity, a list of ListEntity posts with
 * attachments, and a count.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CommunityV2TalkDetailEntity extends BaseEntity {

    public DataEntity data;

    public static class DataEntity implements Serializable {

        public TopicEntity topic;
        public List<ListEntity> list;
        public String count;

    }

    /**
     * Most counters and ids here, such as tid, authorid, replies and zans, are Strings and need
     * parsing before numeric use. iszan, if_verified and imgnum are ints.
     */
    public static class ListEntity implements Serializable {

        public String tid;
        public String content;
        public String author;
        public String authorid;
        public String postdate;
        public String lastpost;
        public String replies;
        public String zans;
        public String pos;
        public String level;
        public String avatar;
        public int iszan;
        public List<String> imgs;
        public String home_url;
        public String ifcheck;
        public String url;
        public int if_verified;
        public int imgnum;

        /**
         * The lists have no starting value and stay null until set.
         */
        public List<AttachEntity> attachs;
    }

    public static class TopicEntity implements Serializable {

        public String tpid;
        public String title;
        public String description;
        public int joins;
    }

    public static class AttachEntity implements Serializable {
        public String pic;
        public int size_w;
        public int size_h;
    }
}
