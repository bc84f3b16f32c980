/*
 * Returns the published post as one CommonTheme.ListItem in data.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

/**
 * 发布状态实体
 */

public class PublishStatusEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;
    public CommonTheme.ListItem data;

}
