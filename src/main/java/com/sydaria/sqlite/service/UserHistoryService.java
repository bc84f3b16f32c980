/*
 * Stores UserHistory rows through an ORMLite DAO held by one lazily created shared instance. Saves
 * match rows by the entity's id, while the single-row lookup searches the uid column and returns
 * only the first match the database yields. queryAllUserHistory returns every row unfiltered.
 */
package com.sydaria.sqlite.service;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.sydaria.base.tools.Log;
import com.sydaria.sqlite.DBHelper;
import com.sydaria.sqlite.DBManager;
import com.sydaria.sqlite.model.UserHistory;

import java.sql.SQLException;
import java.util.List;

/**
 * 描述: History数据库交互中心类
 */
public class UserHistoryService {

    private RuntimeExceptionDao<UserHistory, Integer> mDao;
    /**
     * 单例History数据库帮助类对象
     */
    public static UserHistoryService mService;
    static final Object sInstanceSync = new Object();

    /**
     * 实始化History数据交互操作类
     *
     * @param mContext
     */
    private UserHistoryService(Context mContext) {
        if (mDao == null) {
            DBHelper helper = DBManager.getHelper(mContext);
            mDao = helper.getRuntimeExceptionDao(UserHistory.class);
        }
    }

    /**
     * 实例化History数据操作类
     *
     * @param mContext
     * @return
     */
    public static UserHistoryService getInstance(Context mContext) {
        // The context passed after the first call is not used.
        synchronized (sInstanceSync) {
            if (mService == null) {
                mService = new UserHistoryService(mContext);
            }
        }
        return mService;
    }

    /**
     * 保存用户历史
     *
     * @param mHistory
     */
    public void saveHistoryUser(UserHistory mHistory) {
        if (mHistory != null) {
            // Null is ignored; otherwise the row with the same id is updated, or a new one is
            // inserted.
            mDao.createOrUpdate(mHistory);
        }
    }

    /**
     * 根据uid查询
     *
     * @return
     */
    public UserHistory queryUserHistoryByUid(int id) {
        // This is replaced by queryForFirst's result, which is null when nothing
        // matches. It stays null when the query throws.
        UserHistory info = null;
        try {
            QueryBuilder<UserHistory, Integer> qb = mDao.queryBuilder();
            // The int is compared against the uid column, not against the primary key the DAO is
            // typed on.
            qb.where().eq("uid", id);
            info = qb.queryForFirst();

        } catch (SQLException e) {
            // Any SQLException from building or running the query is logged at info level and
            // becomes a null result.
            Log.i("queryUserHistoryById()--" + "数据库无相关信息。");
        }
        return info;
    }

    /**
     * 查询所有
     *
     * @return
     */
    public List<UserHistory> queryAllUserHistory() {
        return mDao.queryForAll();
    }
}
