/*
 * City record stored through ORMLite in the t_city table and also read from JSON through Gson. id
 * is generated by the database, while cityId comes from the JSON key cityid, so the two numbers
 * are independent.
 */
package com.sydaria.bean;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 城市信息
 */
@DatabaseTable(tableName = "t_city")
public class City implements Serializable {

    private static final long serialVersionUID = -6067418154325161559L;

    @DatabaseField(generatedId = true, columnName = "id")
    public int id;

    @SerializedName("cityid")
    @DatabaseField(columnName = "city_id")
    public int cityId;

    @SerializedName("name")
    @DatabaseField(columnName = "city_name")
    public String cityName;

    /**
     * Same name for the JSON key and the database column.
     */
    @SerializedName("if_live")
    @DatabaseField(columnName = "if_live")
    public int if_live;
}
