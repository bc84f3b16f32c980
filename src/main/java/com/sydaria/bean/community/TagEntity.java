/*
 * Wraps a list of CircleTag entries, each with a tagid, a name and an int ifchecked. Data and
 * CircleTag are static nested classes, so they can be created without a TagEntity, and the list
 * starts empty rather than null.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagEntity extends BaseEntity {

    public static class CircleTag implements Serializable {

        private static final long serialVersionUID = -1679553545397839460L;

        public String tagid;
        public String name;
        public int ifchecked;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;
        public List<CircleTag> list = new ArrayList<>();
    }

	private static final long serialVersionUID = 1L;
	public Data data;
}
