/*
 * Defines ListItem, the shared post entry used by the circle, home, follow and publish responses,
 * with author, content, image, live, talk and share fields. Equality and hashing hinge on tid, so
 * sets and maps treat two ListItem objects with the same positive tid as one post. Nested Attachs,
 * ZanUser and PostList hold attachment sizes, like users and post_list entries.
 */
package com.sydaria.bean.community;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonTheme implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final class ListItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public String author;
        public int authorid;
        public String avatar;
        public String content;
        public String descrip;
        public String description;
        public String flag;
        public String flagcolor;
        public String from;
        public String hits;
        /**
         * These lists start empty, so a ListItem with no images, thumbnails, post_list entries or
         * attachments gives empty lists rather than null unless null is assigned.
         */
        public List<String> imgs = new ArrayList<>();
        public List<String> thumb = new ArrayList<>();
        public List<PostList> post_list = new ArrayList<>();
        public List<Attachs> attachs = new ArrayList<>();
        public String imgnum;
        public String level;
        public int mnum;
        public String pos;
        public String postdate;
        public int qid;
        public String qname;
        public int replies;
        public int tid;
        public String title;
        public String tnum;
        public int zans;
        public String url;
        public int iszan;
        public int ishot;

        public String live_type;
        public String icon;
        public int live_typeid;
        public int liveid;
        public int isalive;


        public int showType;

        public String tsid;
        public String talk_title;
        public int talkid;

        public String typename;

        public String err_message;

        public String home_url;
        public List<String> img = new ArrayList<>();

        public int if_verified;

        public int if_ask;

        public String share_circle;
        public String share_url;

        @Override
        public int hashCode() {
            // A positive tid hashes as the tid itself, e.g. tid 100 gives 100.
            // A tid of zero or less falls back to the object's own hash, matching equals.
            if (tid <= 0) {
                return super.hashCode();
            } else {
                return tid;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            if (!(obj instanceof ListItem)) {
                return false;
            }
            // hashCode depends on tid, so tid must not change while the item sits in a hash-based
            // set or map; otherwise lookups miss it.
            ListItem o = (ListItem) obj;
            return this.tid > 0 && this.tid == o.tid;
        }


        public static final class Attachs implements Serializable {
            private static final long serialVersionUID = -1679553545397839460L;
            public String pic;
            public int size_h;
            public int size_w;
        }

        public static final class ZanUser implements Serializable {
            public String avatar;
            public String home_url;
            public String username;
        }

        public class PostList implements Serializable {

            private static final long serialVersionUID = -1679553545397839460L;
            public String content;
            public String author;
            public int authorid;
            public String home_url;

        }
    }

}
