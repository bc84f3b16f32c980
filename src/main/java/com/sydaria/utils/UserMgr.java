/*
 * Holds the signed-in user's state in one shared instance so screens read the same values: the
 * stored user model, the last account answer, and plain token, mobile and city id strings. Nothing
 * is written to storage here. The values last only while the process runs, the refresh methods
 * replace them, and the remove methods clear the two objects.
 */
package com.sydaria.utils;

import com.sydaria.bean.UserInfoEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.sqlite.model.UserModel;

/**
 * The logged-in account held in memory: the stored model, its token and mobile, the city and the
 * last account answer.
 */
public class UserMgr {
    private static UserMgr instance;

    private UserModel userModel;
    private UserInfoEntity userInfoEntity;
    /**
     * The strings start as "" rather than null, so they can be used before any login, though the
     * refresh methods accept null.
     */
    private String token = "";
    private String mobile = "";
    private String cityId = "";

    /**
     * Synchronized so two threads calling first at once cannot create two instances. The getters
     * and setters themselves take no lock.
     */
    public static synchronized UserMgr getInstance() {
        if (instance == null) instance = new UserMgr();
        return instance;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void refreshUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * Clears only the model. The token, mobile and city id keep their values until they are
     * refreshed separately.
     */
    public void removeUserModel() {
        userModel = null;
    }

    /** Copies uid, avatar, mobile and name of the profile answer into the held model. */
    public void refreshBaseInfo(UserIndexEntity entity) {
        // Does nothing until refreshUserModel has set a model, or when the answer or its data is
        // missing. The model is changed in place, so every holder of the same reference sees the
        // new uid, avatar, mobile and name.
        if (userModel != null && entity != null && entity.data != null) {
            userModel.setUid(entity.data.uid);
            userModel.setAvatar(entity.data.avatar);
            userModel.setMobile(entity.data.mobile);
            userModel.setUserName(entity.data.username);
        }
    }

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public void refreshUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }

    public void removeUserInfoEntity() {
        userInfoEntity = null;
    }

    public String getToken() {
        return token;
    }

    public void refreshToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void refreshMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCityId() {
        return cityId;
    }

    public void refreshCityId(String cityId) {
        this.cityId = cityId;
    }
}
