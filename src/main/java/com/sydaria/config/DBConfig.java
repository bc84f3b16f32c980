/*
 * Passes one fixed database name, version 1 and the array of classes to map into Gear.initialize,
 * so the whole database setup happens in a single call.
 */
package com.sydaria.config;

import android.content.Context;

import com.cyvario.orm.Gear;
import com.sydaria.bean.house.HouseVillageEntity;

/**
 * 类描述：数据库配置类
 */
public class DBConfig {
    /**
     * 数据库名字
     */
    private static final String DB_NAME = "fish_v5.db";

    /**
     * 数据库版本号
     */
    private static final int DB_VERSION = 1;

    /**
     * 需要进行ORM的类
     */
    private static final Class[] CLASSES = {
            HouseVillageEntity.HouseVillageItemEntity.class
    };

    public static void init(Context context) {
        Gear.initialize(context, DB_NAME, DB_VERSION, CLASSES);
    }

}
