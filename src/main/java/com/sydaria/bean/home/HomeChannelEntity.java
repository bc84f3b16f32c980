/*
 * Holds home-page channel settings: data carries the channel list shown on the home page and the
 * system category list, both built from HomeChannelTypeEntity entries that record id, sort key,
 * name, status, position, URL and list type.
 */
package com.sydaria.bean.home;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页栏目管理数据
 * 
 * 
 */

public class HomeChannelEntity extends BaseEntity {
    // {
    // "errCode":0,
    // "errMessage":"success",
    // "data":{}
    // }
    public HomeChannelItemEntity data;

    public static final class HomeChannelItemEntity implements Serializable {

        public List<HomeChannelTypeEntity> types;//首页栏目
        public List<HomeChannelTypeEntity> coll_types;//系统分类
    }

    public static class HomeChannelTypeEntity implements Serializable {
        public int typeid; //: 1,原ID
        public int sort;// : 1,排序依据
        public String name; //:"活动",
        public String addtime; //: "0",
        public String updatetime; //: "0",
        public int status; //:1, 状态/权限(1允许删除,0不允许删除)
        public String pos; //: "23", 类型控制2系统默认3本地
        public String url;
        public String settings; //: "",
        public int list_type;//: 1, //类型(1HTML、2原生)

        public int source; //来源 1系统,3本地
        public int cityid;


        /**
         * Only status 1 makes a channel editable; 0 and any other value, including the default 0
         * of an unset field, return false.
         */
        public boolean canEdit() {
            return status == 1;
        }

    }
}
