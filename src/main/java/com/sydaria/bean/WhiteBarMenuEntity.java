/*
 * Response model for filter menus: data.menu holds lists of categories, nearest options and areas.
 * Category and Area each nest their own type through sub_cate and sub_area, forming trees, while
 * Nearest is a flat id and name pair.
 */
package com.sydaria.bean;

import java.io.Serializable;
import java.util.List;

public class WhiteBarMenuEntity extends BaseEntity {

    public Data data;

    public static final class Data implements Serializable {

        public Menu menu;

    }

    public static final class Menu implements Serializable {

        public List<Category> category;
        public List<Nearest> nearest;
        public List<Area> area;
    }

    public static final class Category implements Serializable {

        public int id;
        public String name;
        public List<Category> sub_cate;
    }

    public static final class Nearest implements Serializable {

        public int id;
        public String name;
    }

    public static final class Area implements Serializable {

        public int id;
        public String name;
        public List<Area> sub_area;
    }
}
