/*
 * Response model holding data.shops, each Shop with coordinates, name, area, address and distance,
 * all kept as Strings, so numeric use needs parsing first.
 */
package com.sydaria.bean;

import java.io.Serializable;
import java.util.List;

public class WhiteBarShopEntity extends BaseEntity {

    public Data data;

    public static final class Data implements Serializable {

        public List<Shop> shops;
    }

    public static final class Shop implements Serializable {

        public String lat;
        public String lng;
        public String shop_name;
        public String area;
        public String shop_address;
        public String distance;
    }
}
