/*
 * Manages rows of t_user_info, the local account table, through an ORMLite DAO held by one lazily
 * created shared instance. Reads and writes mostly use raw SQL: getUserInfo finds a row by token
 * or uid, saveUserInfo uses it to choose between insert and update, and the update and delete
 * methods address rows by token, by id or all at once. Callers need a user's token to change
 * fields, since every update statement filters on it.
 */
package com.sydaria.sqlite.service;

import android.content.Context;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.sqlite.DBHelper;
import com.sydaria.sqlite.DBManager;
import com.sydaria.sqlite.model.UserModel;

import java.util.Collections;
import java.util.List;

/**
 * 描述: 用户表交互中心类
 */
public class UserService {

	private RuntimeExceptionDao<UserModel, Integer> mDao;

	/**
	 * 单例用户数据库帮助类对象
	 */
	public static UserService mService;
	static final Object sInstanceSync = new Object();

	/**
	 * 实始化用户数据交互操作类
	 * 
	 * @param mContext
	 */
	private UserService(Context mContext) {
		if (mDao == null) {
			DBHelper helper = DBManager.getHelper(mContext);
			mDao = helper.getRuntimeExceptionDao(UserModel.class);
		}
	}

	/**
	 * 实例化用户数据操作类
	 * 
	 * @param mContext
	 * @return
	 */
	public static UserService getInstance(Context mContext) {
		// Only the first call's context is used to open the database helper.
		synchronized (sInstanceSync) {
			if (mService == null) {
				mService = new UserService(mContext);
			}
		}
		return mService;
	}

	public void saveUserInfo(UserModel data, int flag) {
		// flag decides how the lookup runs: 1 by token, 2 by uid. A found row's id is
		// copied onto data, so the update overwrites that row.
		UserModel info = getUserInfo(flag == 1 ? data.getToken() : String.valueOf(data.getUid()), flag);
		// A missing row and a row with id 0 both count as new. Example: flag 2 with uid 42 finds a
		// row with id 7, so data takes id 7 and that row is updated; with no match, data is
		// inserted.
		int prevID = info == null ? 0 : info.getId();
		String setResult = "";
		if (prevID == 0) {
			mDao.create(data);
			setResult = "新增用户" + data.getUserName();
		} else {
			data.setId(prevID);
			mDao.update(data);
			setResult = "更新用户" + data.getUserName();
		}
		Log.i("--->保存帐号信息==" + setResult);
	}

	/**
	 * 查询用户表信息
	 * 
	 * @param param
	 * @param flag
	 *            1根据token查询数据，2根据uid查询数据
	 * @return
	 */
	public UserModel getUserInfo(String param, int flag) {
		String sql = "";
		String[] args = new String[0];
		if (flag == 1) {
			sql = "select id,uid,user_name,avatar,token,mobile,bind,gptype from t_user_info where token = ?";
			args = new String[] { param };
		} else if (flag == 2) {
			// Integer.valueOf throws NumberFormatException for a non-numeric param, and the
			// exception leaves this method.
			int uid = Integer.valueOf(param);
			sql = "select id,uid,user_name,avatar,token,mobile,bind,gptype from t_user_info where uid = " + uid;
		}

		// Errors from queryRaw are thrown here as runtime exceptions, outside the try below; only
		// failures while reading the first row are logged and turned into null.
		GenericRawResults<UserModel> rawResults = mDao.queryRaw(sql, mDao.getRawRowMapper(), args);
		Log.i("------>getUserInfo==sql==" + sql);
		try {
			UserModel setResult = null;
			if (rawResults != null) {
				setResult = rawResults.getFirstResult();
				if (setResult != null) {
					return setResult;
				}
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}

		return null;
	}

	/**
	 * 删除用户数据,按token
	 * @param param_value
	 */
	public void delUserInfo(String param_value) {
		String sql = "delete from t_user_info where token = ?";
		// Removes every row with this token, so all copies of one account are deleted.
		mDao.executeRaw(sql, param_value);
	}

	/**
	 * 删除用户
	 * @param param_value id
	 */
	public void delUserInfo(int param_value) {
		String sql = "delete from t_user_info where id = " + param_value;
		mDao.executeRawNoArgs(sql);
	}

	/**
	 * 删除所有数据
	 */
	public void delUserInfo() {
		String sql = "delete from t_user_info";
		mDao.executeRawNoArgs(sql);
	}

	/**
	 * 更新头像
	 * 
	 * @param ptoken
	 * @param avatar
	 */
	public void updateAvatar(String ptoken, String avatar) {
		String sql = "UPDATE t_user_info SET avatar=? where token = ?";
		mDao.executeRaw(sql, avatar, ptoken);
	}

	/**
	 * 更新用户名
	 */
	public void updateName(String pToken, String pName) {
		String sql = "UPDATE t_user_info SET user_name=? where token = ?";
		mDao.executeRaw(sql, pName, pToken);
	}

	/**
	 * 更新uid
	 */
	public void updateUid(String pToken, int pUid) {
		// The uid is written into the SQL text, while the token is bound as a parameter.
		String sql = "UPDATE t_user_info SET uid='" + pUid + "' where token = ?";
		mDao.executeRaw(sql, pToken);
	}

	/**
	 * 更新手机号
	 * 
	 * @param value
	 */
	public void updateMobile(String param_token, String value) {
		String sql = "UPDATE t_user_info SET mobile=? where token = ?";
		mDao.executeRaw(sql, value, param_token);
	}

	/**
	 * 更新用户基础信息
	 * 
	 * @param param_token
	 * @param entity
	 */
	public void updateBaseInfo(String param_token, UserIndexEntity entity) {
		// Nothing is written when the entity or its data is null; otherwise four separate UPDATE
		// statements run, each matching rows by token.
		if (entity != null && entity.data != null) {
			updateUid(param_token, entity.data.uid);
			updateAvatar(param_token, entity.data.avatar);
			updateMobile(param_token, entity.data.mobile);
			updateName(param_token, entity.data.username);
		}
	}

	/**
	 * 查询所有
	 * 
	 * @return
	 */
	public List<UserModel> getAllUser() {
		String query = "select * from t_user_info order by id desc";
		// Rows come back with the highest id first; a failure while reading, or null results,
		// yields an empty list rather than null.
		GenericRawResults<UserModel> rawResults = mDao.queryRaw(query, mDao.getRawRowMapper());
		try {
			List<UserModel> setResult = null;
			if (rawResults != null) {
				setResult = rawResults.getResults();
				if (setResult != null) {
					return setResult;
				}
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}

		return Collections.emptyList();
	}

}
