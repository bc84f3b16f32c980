/*
 * Wraps an UploadData in data, reachable either directly or through its getter and setter, which
 * touch the same field.
 */
package com.sydaria.bean.flowtag;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

public class UploadFlowTagEntity extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public UploadData data;

    public UploadData getData() {
        return data;
    }

    public void setData(UploadData data) {
        this.data = data;
    }
}
