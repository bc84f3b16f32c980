/*
 * Holds a coupon-purchase response: data gives the item's title, price, contact mobile and
 * purchase cap, plus a coupon block whose count sits beside its list of coupons.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class BuyCouponEntity extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 5877681834566831308L;
    public Data data;

    public class Data implements Serializable {
        private static final long serialVersionUID = -4824137520331721979L;
        public CouponEntity coupon;
        public String title;
        public String sell_price;
        public String mobile;
        /**
         * max_num is an int and reads 0 when unset, while sell_price stays a string that must be
         * parsed before any arithmetic.
         */
        public int max_num;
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
}
