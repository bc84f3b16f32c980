/*
 * Response model whose data is a single CircleEntity.Quan, beside the inherited error fields.
 */
package com.sydaria.bean;

import com.sydaria.bean.community.CircleEntity;

public class CircleQuanEntity extends BaseEntity {
    public CircleEntity.Quan data;

}
