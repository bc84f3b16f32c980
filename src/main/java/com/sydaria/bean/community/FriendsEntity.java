/*
 * Wraps a member page: a count plus list and tui_members, both lists of CircleUser.ListItem that
 * start empty. Data is an inner class, so it is created through a FriendsEntity instance.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.CircleUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendsEntity extends BaseEntity {

    public class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        public int count;
        public List<CircleUser.ListItem> list = new ArrayList<>();
        public List<CircleUser.ListItem> tui_members = new ArrayList<>();
    }

    private static final long serialVersionUID = 1L;
    public Data data;
}
