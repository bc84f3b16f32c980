/*
 * Records a logged-in user's name and mobile, with one row per uid, which is the primary key.
 */
package com.sydaria.sqlite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户登录记录model
 */
@DatabaseTable(tableName = "t_user_history")
public class UserHistory implements Serializable {

    private static final long serialVersionUID = 5877681834566831308L;

    @DatabaseField(columnName = "uid", id = true)
    public int uid;

    @DatabaseField(columnName = "user_name")
    public String username;

    @DatabaseField(columnName = "mobile")
    public String mobile;

}
