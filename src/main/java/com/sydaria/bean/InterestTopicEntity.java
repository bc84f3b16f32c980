/*
 * Response model for a selectable tag list: data.list holds TopicItem entries with an id, a name
 * and an is_select flag mapped onto isSelect. TopicItem is static, so items can exist alone,
 * unlike the inner TopicData.
 */
package com.sydaria.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InterestTopicEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public TopicData data;

    public class TopicData implements Serializable{

        private static final long serialVersionUID = 1L;

        public List<TopicItem> list = new ArrayList<TopicItem>();
    }

    public static class TopicItem implements Serializable{

        private static final long serialVersionUID = 1L;

        public int tagid;
        public String name;
        @SerializedName("is_select")
        public int isSelect;
    }
}
