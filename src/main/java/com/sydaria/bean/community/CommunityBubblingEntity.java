/*
 * Wraps a hot RecommendEntity, an int count and a list of CommunityV2TalkDetailEntity.ListEntity
 * posts under data. None of these fields starts with a value.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.RecommendEntity;

import java.io.Serializable;
import java.util.List;

public class CommunityBubblingEntity extends BaseEntity{

    public DataEntity data;

    public static final class DataEntity implements Serializable {

        public RecommendEntity hot;
        public int count;
        public List<CommunityV2TalkDetailEntity.ListEntity> list;

    }
}
