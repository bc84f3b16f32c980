/*
 * Holds the message main page in data: a list of ad entries and a list of message rows. All three
 * nested types are static and Serializable, and MessageMainEntity also carries a MessageType from
 * the UI package.
 */
package com.sydaria.bean.message;

import com.sydaria.bean.BaseEntity;
import com.sydaria.ui.message.MessageType;

import java.io.Serializable;
import java.util.List;

public class MessageMainWrapperEntity extends BaseEntity {

    public MessageMainData data;

    public static final class MessageMainData implements Serializable {
        public List<MessageMainADEntity> list; //包含3个位置广告的数据
        public List<MessageMainEntity> pms; //除广告以外的消息相关数据
    }


    public static final class MessageMainEntity implements Serializable {
        public String title;
        public int icon; //icon图资源
        public String descrip; //简化消息
        public int num; //消息数量
        public String lasttime; //最近一条消息时间
        /**
         * Ties this data class to com.sydaria.ui.message.MessageType, so a change to that type
         * affects how these rows are serialized.
         */
        public MessageType msgType; //消息类型
        public int type; //选项


        public String empty; //空消息提示


    }


    public static final class MessageMainADEntity implements Serializable {
        public String flag;
        public String title;
        public String url;
        public String img;
        public String stime;
        public String etime;
        /**
         * These are int here, while MessageHomeEntity.ListItem holds the same-named fields as
         * String, so values do not pass between the two without conversion.
         */
        public int join_num;
        public int is_show_num;


    }


}
