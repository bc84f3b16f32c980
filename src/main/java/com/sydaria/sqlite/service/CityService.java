/*
 * Stores City rows through an ORMLite DAO taken from DBManager's helper, kept in one shared
 * instance that getInstance creates lazily. saveCity keys records by city name: it looks up an
 * existing row with queryCityByName and reuses that row's id, so saving the same name twice
 * updates one row instead of adding a second. The name lookups catch SQLException and return null
 * or 0, while queryAllCity lets the DAO's runtime exceptions pass to the caller.
 */
package com.sydaria.sqlite.service;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.City;
import com.sydaria.sqlite.DBHelper;
import com.sydaria.sqlite.DBManager;

import java.sql.SQLException;
import java.util.List;

/**
 * 描述: City数据库交互中心类
 */
public class CityService {

    private RuntimeExceptionDao<City, Integer> mDao;
    /**
     * 单例City数据库帮助类对象
     */
    public static CityService mService;
    static final Object sInstanceSync = new Object();

    /**
     * 实始化City数据交互操作类
     *
     * @param mContext
     */
    private CityService(Context mContext) {
        if (mDao == null) {
            DBHelper helper = DBManager.getHelper(mContext);
            mDao = helper.getRuntimeExceptionDao(City.class);
        }
    }

    /**
     * 实例化City数据操作类
     *
     * @param mContext
     * @return
     */
    public static CityService getInstance(Context mContext) {
        // The context is only used on the first call; later calls return the existing instance
        // whatever context they pass.
        synchronized (sInstanceSync) {
            if (mService == null) {
                mService = new CityService(mContext);
            }
        }
        return mService;
    }

    /**
     * 保存对象
     *
     * @param city
     */
    public void saveCity(City city) {
        if (city != null) {
            City findCity = queryCityByName(city.cityName);
            if (findCity != null) {
                // Copying the stored id makes createOrUpdate update that row; with no match, the
                // city's own id decides between insert and update.
                city.id = findCity.id;
            }
            mDao.createOrUpdate(city);
        }
    }

    /**
     * 根据城市名称查询
     *
     * @param name
     * @return
     */
    public City queryCityByName(String name) {
        City info = null;
        try {
            QueryBuilder<City, Integer> qb = mDao.queryBuilder();
            qb.where().eq("city_name", name);
            info = qb.queryForFirst();

        } catch (SQLException e) {
            Log.i("queryCityByName()--" + "数据库无相关信息。");
        }
        return info;
    }

    /**
     * 根据城市名称查询城市id
     *
     * @param name
     * @return
     */
    public int queryCityIdByName(String name) {
        City info = null;
        try {
            QueryBuilder<City, Integer> qb = mDao.queryBuilder();
            qb.where().eq("city_name", name);
            info = qb.queryForFirst();

        } catch (SQLException e) {
            Log.i("queryCityIdByName()--" + "数据库无相关信息。");
        }
        // 0 is returned both when no city has the name and when the query fails, so callers cannot
        // tell the two cases apart.
        return info == null ? 0 : info.cityId;
    }

    /**
     * 查询所有
     *
     * @return
     */
    public List<City> queryAllCity() {
        return mDao.queryForAll();
    }

}
