/*
 * Keeps the logged-in user's record consistent across three stores: the in-memory model held by
 * UserMgr, the database rows managed by UserService, and the mobile and token values kept through
 * FishTool. Reads try memory first and fall back to the database row found by the stored token.
 * Writes and deletes update the database, memory and FishTool in turn. The token stored through
 * FishTool ties the stores together, so getUserInfo, updateAvatar, updateName and the token-less
 * delUserInfo find nothing without it. Server responses in UserInfoEntity form are mapped into a
 * UserModel and also written to a login history.
 */
package com.sydaria.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.bean.UserInfoEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.sqlite.model.UserHistory;
import com.sydaria.sqlite.model.UserModel;
import com.sydaria.sqlite.service.UserHistoryService;
import com.sydaria.sqlite.service.UserService;

/**
 * 用户信息相关的工具类
 */
public class UserUtil {

    /**
     * 获取用户信息
     *
     * @return User实例
     */
    public static UserModel getUserInfo(Context context) {
        // The database is queried only when nothing is cached, and whatever that query returns is
        // handed to refreshUserModel.
        UserModel user = UserMgr.getInstance().getUserModel();
        if (user == null) {
            String token = FishTool.getToken(context);
            if (!TextUtils.isEmpty(token)) {
                user = UserService.getInstance(context).getUserInfo(token, 1);
                UserMgr.getInstance().refreshUserModel(user);
            }
        }
        // Callers always get a non-null model. With no login it is a blank UserModel, so test its
        // token or uid rather than null.
        if (user == null) user = new UserModel();
        return user;
    }

    /**
     * 保存用户信息
     *
     * @see UserModel
     */
    public static void saveUserInfo(UserModel user, Context context) {
        // A model without a token is dropped entirely, because the token is the key that every
        // later lookup uses.
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            UserService.getInstance(context).saveUserInfo(user, 2);
            UserMgr.getInstance().refreshUserModel(user);
            UserMgr.getInstance().refreshMobile(user.getMobile());
            UserMgr.getInstance().refreshToken(user.getToken());
            BaseEncryptInfo.getInstance(context);//先初始化在保存
            // FishTool is written after the database and memory, so a token read through getToken
            // already has a matching row and cached model.
            FishTool.saveMobile(context, user.getMobile());
            FishTool.saveToken(context, user.getToken());
        }
    }


    /**
     * 保存用户信息
     *
     * @see UserInfoEntity
     */
    public static void saveUserInfo(UserInfoEntity userEntity, Context context) {
        if (userEntity != null && userEntity.data != null) {
            UserModel user = new UserModel();
            user.setUid(userEntity.data.uid);
            user.setUserName(userEntity.data.username);
            user.setAvatar(userEntity.data.avatar);
            user.setToken(userEntity.data.token);
            user.setMobile(userEntity.data.mobile);
            user.setGptype(userEntity.data.gptype);
            // The binding is stored as one comma-joined string of nickname, icon, openid and
            // unionid, in that order, and only when a nickname is present. For example, the values
            // A, B, C and D give "A,B,C,D". A null field is appended as the text "null".
            if (userEntity.data.bind != null && !TextUtils.isEmpty(userEntity.data.bind.wxnickname)) {
                StringBuilder sb = new StringBuilder();
                sb.append(userEntity.data.bind.wxnickname);
                sb.append(",");
                sb.append(userEntity.data.bind.wxicon);
                sb.append(",");
                sb.append(userEntity.data.bind.openid);
                sb.append(",");
                sb.append(userEntity.data.bind.unionid);
                user.setBind(sb.toString());
            }
            // The history is saved even when the UserModel overload skips the save for lack of a
            // token.
            saveUserInfo(user, context);
            saveHistoryUser(userEntity, context);
        }
    }


    /**
     * 更新用户信息
     */
    public static void saveUserInfo(UserIndexEntity userIndexEntity, Context context) {
        if (userIndexEntity != null && userIndexEntity.data != null) {
            UserService userService = UserService.getInstance(context);
            // Updates the row keyed by the currently stored token, so it needs an active login.
            // Unlike the other overloads, it leaves the stored token unchanged.
            userService.updateBaseInfo(FishTool.getToken(context), userIndexEntity);
            UserMgr.getInstance().refreshBaseInfo(userIndexEntity);
            FishTool.saveMobile(context, userIndexEntity.data.mobile);
        }
    }

    /**
     * 保存用户历史记录
     *
     * @param userEntity  用户实体
     * @param mContext    上下文
     * @see UserInfoEntity
     */
    public static void saveHistoryUser(UserInfoEntity userEntity, Context mContext) {
        if (userEntity != null && userEntity.data != null) {
            UserHistory history = new UserHistory();
            history.uid = userEntity.data.uid;
            history.username = userEntity.data.username;
            history.mobile = userEntity.data.mobile;
            UserHistoryService.getInstance(mContext).saveHistoryUser(history);
        }
    }

    /**
     * 删除用户信息
     */
    public static void delUserInfo(Context context) {
        // When no token is stored, the overload below does nothing.
        String token = FishTool.getToken(context);
        delUserInfo(token, context);
    }

    /**
     * 根据Token删除用户信息
     */
    public static void delUserInfo(String token, Context context) {
        if (!TextUtils.isEmpty(token)) {
            UserService userService = UserService.getInstance(context);
            userService.delUserInfo(token);
            // Memory and FishTool are reset to empty strings rather than null, which the isEmpty
            // checks in this class treat as logged out.
            UserMgr.getInstance().removeUserModel();
            UserMgr.getInstance().refreshMobile("");
            UserMgr.getInstance().refreshToken("");
            FishTool.saveMobile(context, "");
            FishTool.saveToken(context, "");
            BaseEncryptInfo.clear();//清除缓存
        }
    }

    /**
     * 根据用户ID删除用户信息
     */
    public static void delUserInfo(int uid, Context context) {
        // Removes only the database row and leaves memory and the stored token as they are. Ids of
        // zero or below are ignored.
        if (uid > 0) {
            UserService userService = UserService.getInstance(context);
            userService.delUserInfo(uid);
        }
    }

    /**
     * Uses the no-argument delete, which leaves the cached model and the stored token untouched.
     */
    public static void delAllUserInfo(Context context) {
        UserService userService = UserService.getInstance(context);
        userService.delUserInfo();
    }

    /**
     * 更新用户头像
     */
    public static void updateAvatar(String avatarUrl, Context context) {
        String token = FishTool.getToken(context);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(avatarUrl)) {
            UserService userService = UserService.getInstance(context);
            userService.updateAvatar(token, avatarUrl);
            // The database is updated before the cached model is changed. With no model in memory
            // yet, getUserInfo later reads the updated row.
            UserModel user = UserMgr.getInstance().getUserModel();
            if (user != null) {
                user.setAvatar(avatarUrl);
                UserMgr.getInstance().refreshUserModel(user);
            }
        }
    }

    /**
     * 更新用户姓名
     */
    public static void updateName(String userName, Context context) {
        String token = FishTool.getToken(context);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userName)) {
            UserService userService = UserService.getInstance(context);
            userService.updateName(token, userName);
            // Follows the same order as updateAvatar: the database row first, then the cached
            // model if one exists.
            UserModel user = UserMgr.getInstance().getUserModel();
            if (user != null) {
                user.setUserName(userName);
                UserMgr.getInstance().refreshUserModel(user);
            }
        }
    }

    /**
     * 生成卡券User Json字符串
     *
     * @return String
     */
    public static String toCardUser(Context context) {
        String userJson = "";
        UserModel user = getUserInfo(context);
        if (user != null) {
            int uid = user.getUid();
            String token = user.getToken();
            String username = user.getUserName();
            // Produces {"errCode":0,"data":{"uid":..,"token":"..","username":".."}} from the model
            // returned by getUserInfo. The token and username are inserted as plain text between
            // quotes.
            userJson = "{\"errCode\":0,\"data\":{\"uid\":" + uid + ",\"token\":\"" + token + "\",\"username\":\"" + username + "\"}}";
        }
        return userJson;
    }

}
