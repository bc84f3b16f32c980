/*
 * Wraps a count and a page of CommonTheme.ListItem posts. The list starts empty, and
 * CircleHomeData is an inner class created through a FollowHomeEntity.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowHomeEntity extends BaseEntity {

    public class CircleHomeData implements Serializable {

        private static final long serialVersionUID = 1L;
        public int count;
        public List<CommonTheme.ListItem> list = new ArrayList<>();
    }

    private static final long serialVersionUID = 1L;
    public CircleHomeData data;
}
