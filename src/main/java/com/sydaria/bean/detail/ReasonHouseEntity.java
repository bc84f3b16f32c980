/*
 * Holds the feedback strings offered as dislike reasons; Data is static and its feedback list
 * stays null until set.
 */
package com.sydaria.bean.detail;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 不喜欢该房源 - 理由
 */
public class ReasonHouseEntity extends BaseEntity {

    public Data data;

    public static final class Data implements Serializable {
        public List<String> feedback;
    }
}
