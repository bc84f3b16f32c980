/*
 * Wraps a single ReplyItem in data, the same shape ReplyDetailEntity uses.
 */
package com.sydaria.bean.detail;

import com.sydaria.bean.BaseEntity;

public class ReplyStatusEntity extends BaseEntity{
    
    private static final long serialVersionUID = -6292948127271246988L;
    
    public ReplyItem data;

}
