/*
 * Response model for the home menu: data groups category and icon lists of
 * HotTodayEntity.MenuIcon, collection types from HomeChannelEntity and tui entries of
 * HotTodayEntity.SplashData.
 */
package com.sydaria.bean;

import com.sydaria.bean.home.HomeChannelEntity;
import com.sydaria.bean.home.HotTodayEntity;

import java.io.Serializable;
import java.util.List;

public class HomeMenuWrapperEntity extends BaseEntity {

    public HomeMenuEntity data;

    public static final class HomeMenuEntity implements Serializable {

        public List<HotTodayEntity.MenuIcon> cates;
        public List<HomeChannelEntity.HomeChannelTypeEntity> coll_types;
        public List<HotTodayEntity.MenuIcon> icons;
        public List<HotTodayEntity.SplashData> tui;
    }

}
