/*
 * Models a search result whose data payload pairs a count with CircleItem entries, each giving a
 * qid, qname, icon and descrip. Both nested classes are inner, so each instance belongs to an
 * enclosing SearchCircleEntity.
 */
package com.sydaria.bean.search;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchCircleEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 5877681834566831308L;

    public SearchCircleEntity.SearchCircleData data;

    public class SearchCircleData implements Serializable {

        private static final long serialVersionUID = 1L;
        public int count;
        public List<SearchCircleEntity.CircleItem> list = new ArrayList<>();
    }

    public class CircleItem implements Serializable {

        private static final long serialVersionUID = 1L;
        public int qid;
        public String qname;
        public String icon;
        public String descrip;
    }
}
