/*
 * Saves where a reader left a thread, keyed by its integer tid: a page, an index and two scroll
 * values.
 */
package com.sydaria.sqlite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 帖子阅读位置
 */
@DatabaseTable(tableName = "t_thread_history")
public class ThreadHistory implements Serializable {

    private static final long serialVersionUID = 5877681834566831308L;

    @DatabaseField(id = true)
    public int tid;

    /**
     * index and curPage both start at 1 for a new object, while the scroll fields start at 0.
     */
    @DatabaseField(columnName = "title_index")
    public int index = 1;

    /**
     * 页码
     */
    @DatabaseField(columnName = "cur_page")
    public int curPage = 1;

    @DatabaseField(columnName = "scroll_pos")
    public int scrollPos;

    @DatabaseField(columnName = "scroll_top")
    public int scrollTop;

}
