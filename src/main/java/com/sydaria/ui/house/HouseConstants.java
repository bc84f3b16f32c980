/*
 * Holds fixed values the house screens share. The src_type strings identify each kind of house
 * post, the qid numbers identify the circles for the rent, sale and wanted lists, and the mode
 * numbers 1 to 5 pick a list page. Each constant is a compile-time constant, so using classes get
 * its value inlined.
 */
package com.sydaria.ui.house;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HouseConstants {

    /**
     * 品牌公寓帖子类型
     */
    public static final String SRC_TYPE_BRAND_APARTMENT = "apartment";
    /**
     * 求租帖子类型
     */
    public static final String SRC_TYPE_BEG_RENT = "behire";
    /**
     * 求购帖子类型
     */
    public static final String SRC_TYPE_BEG_SELL = "buy2";
    /**
     * 房屋出租帖子类型
     */
    public static final String SRC_TYPE_RENT = "hire";
    /**
     * 房屋出售帖子类型
     */
    public static final String SRC_TYPE_SELL = "sell2";

    /**
     * 房屋求租圈子qid
     */
    public static final int QID_HOUSE_BEG_RENT = 187;
    /**
     * 房屋求购圈子qid
     */
    public static final int QID_HOUSE_BEG_SECOND_HAND = 188;
    /**
     * 房屋出租圈子qid
     */
    public static final int QID_HOUSE_RENT = 185;
    /**
     * 房屋二手房圈子qid
     */
    public static final int QID_HOUSE_SECOND_HAND = 186;

    /**
     * 房屋出租列表页
     */
    public static final int MODE_RENT = 1;
    /**
     * 房屋出售列表页
     */
    public static final int MODE_SELL = 2;
    /**
     * 求租列表页
     */
    public static final int MODE_BEG_RENT = 3;
    /**
     * 求购列表页
     */
    public static final int MODE_BEG_SELL = 4;
    /**
     * 品牌公寓列表页
     */
    public static final int MODE_BRAND_APARTMENT = 5;

    /**
     * The four marker annotations have SOURCE retention, so they exist only in source and cannot
     * be read by reflection at run time. None of them declares members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HouseMapType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HouseDetailSrcType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BegType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HouseDetailType {
    }
}
