/*
 * Keeps drafts for the signed-in user in an ORMLite table, behind one lazily created shared
 * instance. Every save stamps the draft with the current user's uid from UserUtil, and countDraft
 * and queryAllDrafts filter on that same uid column, so each user sees only their own drafts.
 * Deleting works by primary key and does not check the user.
 */
package com.sydaria.sqlite.service;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.sydaria.app.FishApplication;
import com.sydaria.sqlite.DBHelper;
import com.sydaria.sqlite.DBManager;
import com.sydaria.sqlite.model.DraftModel;
import com.sydaria.utils.UserUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述: 草稿数据库交互中心类
 */
public class DraftsService {

    private RuntimeExceptionDao<DraftModel, Integer> mDao;
    /**
     * 草稿数据库帮助类对象
     */
    public static DraftsService mService;
    static final Object sInstanceSync = new Object();

    /**
     * 实始化草稿数据交互操作类
     *
     * @param mContext
     */
    private DraftsService(Context mContext) {
        if (mDao == null) {
            DBHelper helper = DBManager.getHelper(mContext);
            mDao = helper.getRuntimeExceptionDao(DraftModel.class);
        }
    }

    /**
     * 实例化草稿数据操作类
     *
     * @param mContext
     * @return
     */
    public static DraftsService getInstance(Context mContext) {
        // Only the first caller's context builds the DAO; later calls return the same instance.
        synchronized (sInstanceSync) {
            if (mService == null) {
                mService = new DraftsService(mContext);
            }
        }
        return mService;
    }

    /**
     * 保存草稿对象
     *
     * @param mDraft
     */
    public void saveDraft(DraftModel mDraft) {
        if (mDraft != null) {
            // Any uid already on the draft is overwritten, so drafts are always saved under the
            // current user.
            mDraft.uid = UserUtil.getUserInfo(FishApplication.getApplication()).getUid();
            mDao.createOrUpdate(mDraft);
        }
    }

    /**
     * 删除草稿
     *
     * @param id
     */
    public void deleteDraftById(int id) {
        // Ids of 0 or below are ignored without touching the table.
        if (id > 0) {
            mDao.deleteById(id);
        }
    }

    /**
     * 查询当前用户的草稿数量
     *
     * @return
     */
    public long countDraft() {
        List<DraftModel> list = mDao.queryForEq("uid", UserUtil.getUserInfo(FishApplication.getApplication()).getUid());
        // The count comes from loading every matching row and taking the list size, not from a
        // COUNT query.
        return list != null ? list.size() : 0;
    }

    /**
     * 查询所有草稿，按时间倒序
     *
     * @return
     */
    public List<DraftModel> queryAllDrafts() {
        List<DraftModel> list = mDao.queryForEq("uid", UserUtil.getUserInfo(FishApplication.getApplication()).getUid());
        // Sorts the returned list in place with larger timestamps first, so 100, 300, 200 become
        // 300, 200, 100.
        Collections.sort(list, new Comparator<DraftModel>() {
            @Override
            public int compare(DraftModel d1, DraftModel d2) {
                long timestamp1 = Long.valueOf(d1.timestamp);
                long timestamp2 = Long.valueOf(d2.timestamp);
                if (timestamp1 > timestamp2) {
                    return -1;
                } else if (timestamp1 == timestamp2) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        return list;
    }
}
