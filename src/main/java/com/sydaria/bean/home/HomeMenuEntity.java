/*
 * Holds a list of menu items, each a name with an int id; the list starts empty, and both nested
 * classes are inner, tying each instance to an enclosing entity.
 */
package com.sydaria.bean.home;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeMenuEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public LifeData data;


    public class LifeData implements Serializable {

        private static final long serialVersionUID = 1L;
        public List<MenuItem> list = new ArrayList<MenuItem>();

    }

    public class MenuItem implements Serializable {

        private static final long serialVersionUID = 1L;
        public String name;
        public int id;
    }
}
