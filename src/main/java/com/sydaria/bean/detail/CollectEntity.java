/*
 * Holds an item's like (iszan) and collect (iscoll) state as two int flags inside data; both read
 * 0 until set.
 */
package com.sydaria.bean.detail;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

public class CollectEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 3595267425485450180L;

    public Data data;

    public class Data implements Serializable {
        public int iszan;
        public int iscoll;
    }

}
