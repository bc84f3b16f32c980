/*
 * Holds the followed-users feed: an error code and message, then data with the unread notice
 * count, a total count and Threads entries, each with author, counts, time, link, title, flag and
 * a photo list. Unlike most beans here it does not extend BaseEntity and declares errCode and
 * errMessage itself.
 */
package com.sydaria.bean.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyAttentionEntity  implements Serializable{
    private static final long serialVersionUID = 1L;
    
    public int errCode;
    public String errMessage;
    public Data data;
    
    public class Data  implements Serializable{
        private static final long serialVersionUID = 1L;
        
        public int newnum;// 未读通知数
        public int count;
        public List<Threads> list ;
        
    }
    
    public class Threads  implements Serializable{
        private static final long serialVersionUID = 1L;
        
        public int uid;// 用户ID
        public String uname;// 用户名称
        public String avatar;// 用户头像
        public int reply_count;// 回复数
        public int scan_count;// 浏览数
        public String time;// 日期时间
        public String url;// 详情URL
        public String title;// 标题
        public String flag;// flag：城市活动
        public List<Photo> pic_list;
        
    }
    
    public class Photo  implements Serializable{
        private static final long serialVersionUID = 1L;
        
        public String url;//图片url
        
        /**
         * Photo sizes are boxed Integers bound through SerializedName, so a missing size stays
         * null.
         */
        @SerializedName("pic_width")
        public Integer picWidth;
        
        @SerializedName("pic_height")
        public Integer picHeight;
    }
}
