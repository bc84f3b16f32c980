/*
 * Holds a list of reason strings inside data; the list starts empty, so it can be iterated before
 * any value is assigned.
 */
package com.sydaria.bean.detail;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReasonEntity extends BaseEntity {

    public Data data;

    public class Data implements Serializable {
        public List<String> list = new ArrayList<>();
    }
}
