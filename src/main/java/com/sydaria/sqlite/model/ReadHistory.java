/*
 * Stores one read-history row per thread, keyed by the string tid in t_read_history.
 */
package com.sydaria.sqlite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户阅读历史
 */
@DatabaseTable(tableName = "t_read_history")
public class ReadHistory implements Serializable {

    private static final long serialVersionUID = 5877681834566831308L;

    @DatabaseField(id = true)
    public String tid;

    public ReadHistory(String tid) {
        this.tid = tid;
    }

    /**
     * ORMLite uses the no-argument constructor to build objects for the rows it reads.
     */
    public ReadHistory() {
        super();
    }

    @Override
    public boolean equals(Object o) {

        // Matching ignores case, so "AB" and "ab" count as the same thread.
        ReadHistory s = (ReadHistory) o;
        return s.tid.equalsIgnoreCase(this.tid);
    }

}
