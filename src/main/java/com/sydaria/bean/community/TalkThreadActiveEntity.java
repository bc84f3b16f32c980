/*
 * Carries a count and a list of active users, each with an id, name, avatar, an int attention flag
 * and a signature.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class TalkThreadActiveEntity extends BaseEntity {

    public Data data;

    public class Data implements Serializable {
        public int count;
        /**
         * Unlike several lists in these beans, list has no initial value and stays null until
         * assigned.
         */
        public List<ActiveUserEntity> list;
    }

    public class ActiveUserEntity {
        public int uid;
        public String username;
        public String avatar;
        public int is_attention;
        public String signature;
    }
}
