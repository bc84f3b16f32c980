/*
 * Holds the most recent ThreadHistory entry in an ORMLite table, shared through one lazily created
 * instance. Saving clears the whole table with a raw delete before writing, so after a save the
 * table holds just the new row. Lookups go by primary key or return everything.
 */
package com.sydaria.sqlite.service;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.sydaria.sqlite.DBHelper;
import com.sydaria.sqlite.DBManager;
import com.sydaria.sqlite.model.ThreadHistory;

import java.util.List;

/**
 * 描述: ThreadHistory数据库交互中心类
 */
public class ThreadHistoryService {

    private RuntimeExceptionDao<ThreadHistory, Integer> mDao;
    /**
     * 单例ThreadHistory数据库帮助类对象
     */
    public static ThreadHistoryService mService;
    static final Object sInstanceSync = new Object();

    /**
     * 实始化ThreadHistory数据交互操作类
     *
     * @param mContext
     */
    private ThreadHistoryService(Context mContext) {
        if (mDao == null) {
            DBHelper helper = DBManager.getHelper(mContext);
            mDao = helper.getRuntimeExceptionDao(ThreadHistory.class);
        }
    }

    /**
     * 实例化ThreadHistory数据操作类
     *
     * @param mContext
     * @return
     */
    public static ThreadHistoryService getInstance(Context mContext) {
        // Later calls ignore the context argument.
        synchronized (sInstanceSync) {
            if (mService == null) {
                mService = new ThreadHistoryService(mContext);
            }
        }
        return mService;
    }

    /**
     * 保存对象，只保留最新的一条
     *
     * @param mHistory
     */
    public void saveHistoryUser(ThreadHistory mHistory) {
        if (mHistory != null) {
            // Deleting first keeps the table to one row; if createOrUpdate then fails, the
            // previous entry is already gone.
            deleteHistory();
            mDao.createOrUpdate(mHistory);
        }
    }

    /**
     * 删除
     */
    public void deleteHistory() {
        String del_record = "delete from t_thread_history";
        mDao.executeRawNoArgs(del_record);
    }

    /**
     * 根据tid查询
     *
     * @param tid
     * @return
     */
    public ThreadHistory queryByTid(int tid) {
        // queryForId matches the value against the entity's id column and returns null when no row
        // has it.
        return mDao.queryForId(tid);
    }

    /**
     * 查询所有
     *
     * @return
     */
    public List<ThreadHistory> queryAllThreadHistory() {
        return mDao.queryForAll();
    }

}
