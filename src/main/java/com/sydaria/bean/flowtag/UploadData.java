/*
 * Holds the TagId list to upload; the getter and setter read and write the same public field.
 */
package com.sydaria.bean.flowtag;

import java.io.Serializable;
import java.util.List;

public class UploadData implements Serializable {
    private static final long serialVersionUID = 3196681045791394583L;
    public List<TagId> list;

    public List<TagId> getList() {
        return list;
    }

    public void setList(List<TagId> list) {
        this.list = list;
    }
}
