/*
 * Extends the coupon-purchase response with integer switches for coupons and categories, an image,
 * input fields to collect (post_data) and priced combo options (combo_price). Its CouponEntity and
 * Coupon have the same shape as those in BuyCouponEntity but are separate classes, so values can't
 * be passed between the two without copying.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class BuyCouponV2Entity extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 5877681834566831308L;
    public Data data;

    public class Data implements Serializable {
        private static final long serialVersionUID = -4824137520331721979L;
        public CouponEntity coupon;
        /**
         * if_coupon and if_category are ints, so an unset switch reads as 0.
         */
        public int if_coupon;
        public int if_category;
        public String title;
        public String price;
        public String img;
        public int max_num;
        public List<Post> post_data;
        public List<Menu> combo_price;
    }

    public class CouponEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        public int count;
        public List<Coupon> data;
    }

    public class Coupon implements Serializable {
        private static final long serialVersionUID = 1L;
        public int id;
        public String price;
    }

    /**
     * Each Post describes one input: required and type are int codes, and key, placeholder and
     * value are strings.
     */
    public class Post implements Serializable {
        private static final long serialVersionUID = 1L;
        public int required;
        public int type;
        public String key;
        public String placeholder;
        public String value;
    }

    public class Menu implements Serializable {
        private static final long serialVersionUID = 1L;
        public int id;
        public String name;
        public String price;
    }
}
