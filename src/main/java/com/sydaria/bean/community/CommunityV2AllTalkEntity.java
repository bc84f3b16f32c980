/*
 * Carries a list of talk entries, each with a join count, title, image, hits and link. Here count
 * is a String, not an int, so callers must parse it before using it as a number.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CommunityV2AllTalkEntity extends BaseEntity{

    public DataEntity data;

    public static class DataEntity implements Serializable{

        public String count;
        public List<ListEntity> list;

    }

    public static class ListEntity implements Serializable{

        public int joins;
        public String tpid;
        public String title;
        public String img;
        public String hits;
        public String url;

    }
}
