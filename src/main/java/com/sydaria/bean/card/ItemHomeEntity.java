/*
 * Holds the main item listing response: HomeInfo bundles the selected filter keys, a date strip,
 * two item lists wrapped with counts (data and wzk), a recommend block, a second flat list, a
 * title and filter menus. Filter menus nest recursively through ConditionOption.sub. Only item_id
 * is renamed, to itemId; every other field is read under its own key.
 */
package com.sydaria.bean.card;

import com.google.gson.annotations.SerializedName;
import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemHomeEntity extends BaseEntity {
    private static final long serialVersionUID = 6806570618801761969L;

    public HomeInfo data;

    /**
     * 大首页
     */
    public class HomeInfo implements Serializable {
        private static final long serialVersionUID = 1026342061529564190L;

        public String select_key;

        public String select_sub_key;

        /**
         * Date here is the inner class below, not java.util.Date, and its week, day and date are
         * all strings.
         */
        public List<Date> date;

        public ItemEntity data;//主数据

        public ItemEntity wzk;//无着款项目列表

        public RecommendEntity recommend;

        /**
         * This count is separate from data.count and wzk.count, and nothing here keeps any of them
         * in step with list sizes.
         */
        public int count;

        public List<ShopServiceItemInfo> list;//次数据

        public String title;

        public List<ItemConditionEntity> menu;
    }


    public class Date implements Serializable {

        private static final long serialVersionUID = 1L;

        public String week;

        public String day;

        public String date;
    }

    public class ItemConditionEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        public String name;

        public String label;

        /**
         * The initializer gives an instance built by its constructor an empty list instead of
         * null; the nested sub list has no such default.
         */
        public List<ConditionOption> option = new ArrayList<ConditionOption>();
    }

    public class ConditionOption implements Serializable {

        private static final long serialVersionUID = 5695050363247074847L;

        public String name;

        public String total;

        public String key;

        /**
         * sub holds child options of the same type, so a menu can nest to any depth; code walking
         * it has to stop where sub is null or empty.
         */
        public List<ConditionOption> sub;
    }

    public class ItemEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        public int count;

        public List<ShopServiceItemInfo> data;
    }

    public class RecommendEntity implements Serializable {
        private static final long serialVersionUID = 8836748695308308176L;

        public int count;

        public List<ShopServiceItemInfo> data;
    }

    public class ShopServiceItemInfo implements Serializable {
        private static final long serialVersionUID = -4800375845229964261L;

        public String title;

        public String img;

        @SerializedName("item_id")
        public String itemId;

        public String distance;

        public String tag;

        public String brand_name;

        public String date;

        public String price;

        public String location;

        public int use_time;

        public String item_type;

        public String category;
    }

    public class TagEntity implements Serializable {
        private static final long serialVersionUID = 8836748695308308176L;

        public int count;

        public List<Tag> data;
    }

    public class Tag implements Serializable {

        private static final long serialVersionUID = 1L;
        public String name;
    }
}
