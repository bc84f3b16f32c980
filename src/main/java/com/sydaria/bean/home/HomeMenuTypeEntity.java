/*
 * Wraps one menu type result: its status, name, type id, list type, sort key, city id, add time
 * and position, plus the circles that belong to it.
 */
package com.sydaria.bean.home;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class HomeMenuTypeEntity extends BaseEntity {

    public Data data;

    public static final class Result implements Serializable {

        public int status;
        public String name;
        public int typeid;
        public int list_type;
        public int sort;
        public int cityid;
        public String addtime;
        public String pos;

        /**
         * 所属的圈子信息
         * 内容结构和查询系统分组返回的圈子内容结构一致
         */
        public List<com.sydaria.bean.community.CircleEntity.Quan> quans;
    }

    public static final class Data implements Serializable {
        /**
         * result has no initial value and is null until set.
         */
        public Result result;

    }
}
