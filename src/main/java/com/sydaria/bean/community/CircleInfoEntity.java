/*
 * Models circle info: data carries one Quan with its admins, a page of CircleUser.ListItem members
 * and a count.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.CircleUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleInfoEntity extends BaseEntity {

    /**
     * CircleData and Quan are inner classes, so each needs a CircleInfoEntity to be created. Their
     * lists start empty rather than null.
     */
    public class CircleData implements Serializable {

        private static final long serialVersionUID = 1L;
        public Quan quan;
        public List<CircleUser.ListItem> list = new ArrayList<>();
        public int count;

    }

    public class Quan implements Serializable {

        private static final long serialVersionUID = -1679553545397839460L;
        public int ifjoin;
        public int mnum;
        public int qid;
        public String qname;
        public String descrip;
        public String icon;
        public int tnum;
        public List<CircleUser.ListItem> admins = new ArrayList<>();
        public int styleid;
    }

	private static final long serialVersionUID = 1L;
	public CircleData data;
}
