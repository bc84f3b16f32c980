/*
 * Holds a face-to-face payment screen: title, price, item id, message and balance strings, plus a
 * coupon block and a block of brand shops. Its CouponEntity and Coupon repeat BuyCouponEntity's
 * shape in separate classes.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class FacePayEntity extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 5877681834566831308L;
    public Data data;

    public class Data implements Serializable {
        private static final long serialVersionUID = -4824137520331721979L;
        public CouponEntity coupon;
        public String title;
        public String price;
        public String item_id;
        public String msg;
        public String balance;
        public BrandShopEntity shop;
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

    public class BrandShopEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * This count is a String, unlike the coupon block's int count, so it needs parsing before
         * numeric use.
         */
        public String count;
        public List<BrandShop> data;
    }

    public class BrandShop implements Serializable {
        private static final long serialVersionUID = 1L;
        public int id;
        public String name;
    }
}
