/*
 * Carries like data: the like count as a string, the list of liker entries and int collect and
 * like flags.
 */
package com.sydaria.bean.detail;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ZanEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 3595267425485450180L;

    public Data data;

    public static class Data implements Serializable {
        /**
         * zan_num is a String, so numeric use needs parsing first.
         */
        public String zan_num; // : "1005",
        public List<String> zan_user; // : [],
        public int iscoll;
        public int iszan; //是否收藏/点赞 0未收藏 1已收藏

    }

}
