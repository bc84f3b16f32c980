/*
 * ORMLite row of table t_user_info holding an account's fields. It is Serializable, so the whole
 * object can travel as an Intent or Bundle extra.
 */
package com.sydaria.sqlite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The logged-in account as stored on the device.
 */
@DatabaseTable(tableName = "t_user_info")
public class UserModel implements Serializable {

    /**
     * Fixed so that serialized copies still read back after fields are added. Changing it makes
     * older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -3062618465123574563L;

    /**
     * Local row key that ORMLite assigns on insert. It is kept apart from uid, which is stored
     * exactly as set.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "uid")
    private int uid;

    @DatabaseField(columnName = "user_name")
    private String userName;

    @DatabaseField(columnName = "avatar")
    private String avatar;

    /**
     * Stored as a plain string column like the other fields. Nothing in this class checks or
     * transforms it.
     */
    @DatabaseField(columnName = "token")
    private String token;

    @DatabaseField(columnName = "mobile")
    private String mobile;

    /** WeChat binding: "nick,icon,openid,unionid" */
    @DatabaseField(columnName = "bind")
    private String bind;

    /**
     * Stored as given; no code in this class reads or interprets it.
     */
    @DatabaseField(columnName = "gptype")
    private String gptype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBind() {
        return bind;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public String getGptype() {
        return gptype;
    }

    public void setGptype(String gptype) {
        this.gptype = gptype;
    }
}
