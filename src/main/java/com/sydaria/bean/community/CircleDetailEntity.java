/*
 * Models a post detail response: data.info holds one Detail and data.list holds more. Each Detail
 * carries author data, images, like users and share texts. Detail's DetailCommentItemInterface
 * getters read the public fields straight through, so code written against that interface can show
 * these items.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.detail.DetailEntity;
import com.sydaria.ui.community.fishcircle.DetailCommentItemInterface;

import java.io.Serializable;
import java.util.List;

public class CircleDetailEntity extends BaseEntity {

    public Data data;

    public static final class Data implements Serializable {
        public Detail info;
        public List<Detail> list;
    }

    /**
     * With no explicit serialVersionUID, Java derives one from the class's members. Adding or
     * removing a field therefore changes it, and previously serialized copies stop loading.
     */
    public static final class Detail implements Serializable, DetailCommentItemInterface {
        public String author;
        public int authorid;
        public String avatar;
        public String content;
        public String home_url;
        public List<Image> imgs;
        public int is_attention;
        public int isauthor;
        public String level;
        public int pid;
        public String postdate;
        public int replies;
        public int zans;
        public int isban;

        //首页社区链接
        public String share_circle;
        //正文内容
        public String share_content;
        //分享图片
        public String share_img;
        //分享标题
        public String share_title;
        //分享网址
        public String share_url;

        public DetailEntity.SystemPermission permission;
        public List<CommonTheme.ListItem.ZanUser> zan_user;

        public int iszan;

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public String getAuthor() {
            return author;
        }

        @Override
        public String getLevel() {
            return level;
        }

        @Override
        public String getPostDate() {
            return postdate;
        }

        @Override
        public boolean isAuthor() {
            // Only an isauthor of exactly 1 counts as the author; 0, 2 or any other value gives
            // false.
            return isauthor == 1 ? true : false;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public int getAuthorId() {
            return authorid;
        }

        @Override
        public String getHomeUrl() {
            return home_url;
        }
    }

    public static final class Image implements Serializable {
        public String pic;
        public int size_w;
        public int size_h;
    }
}
