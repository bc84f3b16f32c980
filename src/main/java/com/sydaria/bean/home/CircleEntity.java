/*
 * Models a circle home page: data carries the weekly post count, the count of posts with images,
 * the circle's QuanInfo with its menu entries, and lists of regular and pinned posts (CircleItem).
 * data is created eagerly and its two lists start empty, so a fresh entity can be read without
 * null checks at those levels. CircleItem defines its own equals and hashCode, which hash-based
 * collections use.
 */
package com.sydaria.bean.home;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public Data data = new Data();

    public class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        public int count;// 圈子下本周发帖数
        public int ifimg;// 有图片的帖子数
        /**
         * quan has no initial value and is null until set, unlike the two lists below.
         */
        public QuanInfo quan;

        public List<CircleItem> list = new ArrayList<CircleItem>();
        public List<CircleItem> top = new ArrayList<CircleItem>();

    }

    public class QuanInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int qid;
        public int styleid;
        public String qname;
        public String icon;
        public String descrip;
        public int ifsign;
        public String post_msg;
        public int ifjoin;
        public int ifbbs; //标示123等于1有备案信息 （不等于1则说明无备案信息）
        public int  post_status;//发帖状态：2:发布帖子,  3:车导哦
        public String  knowledge_url;
        public String  enroll_url;
        public List<Menu> menu; //下标2为知识库 下标3为车导
    }

    public class Menu implements Serializable {
        private static final long serialVersionUID = 1L;
        public int rid;
        public String title;
    }


    public class CircleItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public String avatar;
        public String uname;
        public String url;
        public int tid;
        public String title;
        public String time;
        public String descrip;
        public int reply_count;
        public int scan_count;
        public String pic;
        public int ishot;
        public int pic_width;
        public int pic_height;
        public int ifzan;//0 未点,1已点;
        public int digest;
        public int pic_count;//u图片数量
        public int hasphoto;// 是否有图片，如有图片可为列表按钮标记为有图
        public List<PhotoInfo> pic_list;

        @Override
        public int hashCode() {
            // The hash comes from tid alone: tid 10 gives 10 * 3 + 17 * 31 = 30 + 527 = 557.
            return tid * 3 + 17 * 31;
        }

        @Override
        public boolean equals(Object o) {
            // Equality compares url alone, not tid; two items whose url are both null count as
            // equal, and any object that is not a CircleItem, including null, gives false.
            if (o instanceof CircleItem) {
                CircleItem other = (CircleItem) o;
                return this.url == null ? other.url == null : this.url.equals(other.url);
            }
            return false;
        }
    }

    public class PhotoInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String url;
    }
}
