package com.sydaria.bean.mine;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MyServiceWrapperEntity extends BaseEntity {

    /**
     * Unlike sibling wrappers, the list sits directly here, not under data.
     */
    public List<MyServiceEntity> list;


    public static final class MyServiceEntity implements Serializable {
        /** a post: its title and summary; a reply: its text (html) under content */
        public String title;
        public String content;
        public String img;
    }
}
