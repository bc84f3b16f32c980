/*
 * Holds a list of strategy entries, each with a link, image, title and subtitle.
 */
package com.sydaria.bean.home;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StrategyEntity extends BaseEntity{
    private static final long serialVersionUID = 1L;
    
    public StrategyData data;
    
    public class StrategyData implements Serializable{
        private static final long serialVersionUID = 1L;
        
        /**
         * count is a boxed Integer and is null when unset, so unboxing it without a check throws;
         * list starts empty.
         */
        public Integer count; 
        public List<StrategyItem> list = new ArrayList<StrategyItem>();
        
    }
    
    public class StrategyItem implements Serializable{
        private static final long serialVersionUID = 1L;
        
        public String url;
        
        //图片
        public String img;
        ///标题
        public String title;
        public String subtitle;
    }
}
