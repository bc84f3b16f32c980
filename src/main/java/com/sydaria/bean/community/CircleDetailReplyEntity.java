/*
 * Carries a single reply as a CircleDetailEntity.Detail in data.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

public class CircleDetailReplyEntity extends BaseEntity{

    public CircleDetailEntity.Detail data;

}
