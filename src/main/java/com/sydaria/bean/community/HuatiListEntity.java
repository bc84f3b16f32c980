/*
 * Wraps a count and a list of plain strings under data. The list starts empty, and HuatiListData
 * is an inner class built through a HuatiListEntity.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HuatiListEntity extends BaseEntity {

    public class HuatiListData implements Serializable {

        private static final long serialVersionUID = 1L;

        public int count;
        public List<String> list = new ArrayList<>();

    }

    private static final long serialVersionUID = 1L;
    public HuatiListData data;
}
