/*
 * Deprecated list of recommendations: data holds a count and Recommand entries, each with a
 * category name, title, image and link. The @Deprecated mark makes the compiler warn wherever this
 * type is used.
 */
package com.sydaria.bean.home;

import com.google.gson.annotations.SerializedName;
import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class RecommandEntity extends BaseEntity {
    private static final long serialVersionUID = -6581609757708793737L;
    public Data data;
    
    public class Data implements Serializable {
        private static final long serialVersionUID = -121852130380264307L;
        public int count;
        public List<Recommand> list;
    }
    
    public class Recommand implements Serializable {
        // "cat_name": "游戏",
        // "title": "游戏联机时屡屡掉线怎么办？成都联通真心微职爆谁最好",
        
        private static final long serialVersionUID = 6055946377339990152L;
        
        /**
         * catName is bound to the JSON key cat_name through Gson's SerializedName.
         */
        @SerializedName("cat_name")
        public String catName;
        public String title;
        public String img;
        public String url;
    }
}
