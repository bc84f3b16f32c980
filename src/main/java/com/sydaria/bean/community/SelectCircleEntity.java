/*
 * Carries two Quans lists, join_quans and tui_quans, under data. Both stay null until assigned.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class SelectCircleEntity extends BaseEntity {

    public class QuanList implements Serializable {
        public List<Quans> join_quans;
        public List<Quans> tui_quans;
    }

    private static final long serialVersionUID = 1L;
    public QuanList data;
}
