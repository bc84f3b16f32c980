/*
 * Wraps a list of CommonTheme.ListItem posts in data.list. The list is null until assigned.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CircleHomeTalkEntity extends BaseEntity {
    public CircleHomeTalkData data;

    public class CircleHomeTalkData implements Serializable {
        public List<CommonTheme.ListItem> list;
    }
}
