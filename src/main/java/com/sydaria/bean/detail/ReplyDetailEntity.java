/*
 * Groups reply beans: data holds one ReplyItem, ListEntity describes a single comment with its
 * author, an optional @-mentioned author and the shared SystemPermission, and ReplyResultEntity
 * wraps one ListEntity as a response. Attchs keeps an attachment URL with int sizes.
 */
package com.sydaria.bean.detail;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

public class ReplyDetailEntity extends BaseEntity {

    public ReplyItem data;

    public static class ListEntity implements Serializable{
        public String at_author_url;
        public String at_author;
        public DetailEntity.SystemPermission permission;
        public int authorid;
        public String author_url;
        public String content;
        public String postdate;
        public int id;
        public String avatar;
        public String author;
        public String err_message;
    }

    public static final class ReplyResultEntity extends BaseEntity{
        public ListEntity data;
    }

    public static final class Attchs implements Serializable{
        public String url;
        public int size_h;
        public int size_w;
    }
}
