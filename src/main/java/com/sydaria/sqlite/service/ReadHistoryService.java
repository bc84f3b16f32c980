/*
 * Thin wrapper over an ORMLite DAO for ReadHistory rows, shared through one lazily created
 * instance. Saving inserts or updates by the entity's id and ignores null, and reading returns
 * every row with no filter or order.
 */
package com.sydaria.sqlite.service;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.sydaria.sqlite.DBHelper;
import com.sydaria.sqlite.DBManager;
import com.sydaria.sqlite.model.ReadHistory;

import java.util.List;

/**
 * 描述: ReadHistory数据库交互中心类
 */
public class ReadHistoryService {

    private RuntimeExceptionDao<ReadHistory, Integer> mDao;
    /**
     * 单例ReadHistory数据库帮助类对象
     */
    public static ReadHistoryService mService;
    static final Object sInstanceSync = new Object();

    /**
     * 实始化ReadHistory数据交互操作类
     *
     * @param mContext
     */
    private ReadHistoryService(Context mContext) {
        if (mDao == null) {
            DBHelper helper = DBManager.getHelper(mContext);
            mDao = helper.getRuntimeExceptionDao(ReadHistory.class);
        }
    }

    /**
     * 实例化ReadHistory数据操作类
     *
     * @param mContext
     * @return
     */
    public static ReadHistoryService getInstance(Context mContext) {
        // The context matters only on the first call, when it is used to fetch the database helper
        // and the DAO.
        synchronized (sInstanceSync) {
            if (mService == null) {
                mService = new ReadHistoryService(mContext);
            }
        }
        return mService;
    }

    /**
     * 保存对象
     *
     * @param mHistory
     */
    public void saveHistoryUser(ReadHistory mHistory) {
        if (mHistory != null) {
            // createOrUpdate updates when a row with this id exists and inserts otherwise, so rows
            // are never removed here.
            mDao.createOrUpdate(mHistory);
        }
    }

    /**
     * 查询所有
     *
     * @return
     */
    public List<ReadHistory> queryAllThreadHistory() {
        return mDao.queryForAll();
    }

}
