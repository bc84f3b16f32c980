/*
 * Describes a tree of selectable tags: data lists top-level TagInfo nodes, each with a color, id,
 * name, selection flag and sub, a list of child nodes of the same type, so the tree can nest to
 * any depth.
 */
package com.sydaria.bean.flowtag;

import com.google.gson.annotations.SerializedName;
import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class FlowTagEntity extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;


    public Data data;

    public class Data implements Serializable {

        private static final long serialVersionUID = 3196681045791394583L;
        public List<TagInfo> list;
    }

    public class TagInfo implements Serializable {
        private static final long serialVersionUID = 6970443316027239925L;

        public String color;//":"#ff6666";
        public int id; //":"32;
        public String name; //":"基本信息";
        /**
         * isSelect is a String bound to the JSON key is_select, so compare it with "1" rather than
         * as a number.
         */
        @SerializedName("is_select")
        public String isSelect;//": "1";//1 已选中  0 未选中
        public List<TagInfo> sub;
    }
}
