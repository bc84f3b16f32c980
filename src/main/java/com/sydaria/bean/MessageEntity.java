/*
 * Response model for a message overview: data carries a count and a list of Item rows, each with
 * an unread count, the other party's id, name and avatar, a system flag, the latest content and
 * lastpost.
 */
package com.sydaria.bean;

import java.io.Serializable;
import java.util.List;

public class MessageEntity extends BaseEntity implements Serializable{

    private static final long serialVersionUID = -3222668616240047019L;
    public Data data;

    public class Data implements Serializable{

        private static final long serialVersionUID = -2881062744438452481L;
        public int count;
        public List<Item> list;
    }

    /**
     * Inner class, so an Item can only be built with an enclosing MessageEntity.
     */
    public class Item implements Serializable{
        private static final long serialVersionUID = 2284406681974007252L;
        public int unread_count;
        public String uid;
        public String username;
        public String avatar;
        public int is_sys;//1:系统, 0:用户
        public String content;
        public String lastpost;

    }

}
