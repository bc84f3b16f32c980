/*
 * Wraps a count and a list of AllCircle.SecondCircle entries under data. The list is null until
 * set, and Data is an inner class.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class RecommendCircleEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        public int count;
        public List<AllCircle.SecondCircle> list;
    }
    public Data data;
}
