package com.sydaria.bean.flowtag;

import java.io.Serializable;
import java.util.List;

/**
 * One uploaded tag choice: the tag id, whether it is selected, and its selected sub tags.
 */
public class TagId implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public int is_select;
    public List<TagId> sub;

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public void setSub(List<TagId> sub) {
        this.sub = sub;
    }
}
