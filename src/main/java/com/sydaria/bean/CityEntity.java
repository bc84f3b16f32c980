package com.sydaria.bean;

import java.util.List;

/**
 * city.getlist: the cities the app serves.
 */
public class CityEntity extends BaseEntity {

    public Data data;

    public static class Data {
        public List<City> list;
        public int posttip;
    }
}
