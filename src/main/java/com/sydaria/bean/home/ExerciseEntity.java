/*
 * Holds a list of activity entries, each with a show-count flag, join count, status flag, start
 * and end times, link, image and title.
 */
package com.sydaria.bean.home;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExerciseEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    
    public ExerciseData data;
    
    public class ExerciseData implements Serializable{
        private static final long serialVersionUID = 1L;
        
        /**
         * count is a boxed Integer, so it is null when never set, and unboxing it then throws a
         * NullPointerException.
         */
        public Integer count; 
        public List<ExerciseItem> list = new ArrayList<ExerciseItem>();
    }
    
    public class ExerciseItem implements Serializable{
        private static final long serialVersionUID = 1L;
        
        // 是否显示参与人数
        public int is_show_num;// 1:显示,0:不显示
        public String join_num;// 参加人数
        //是否参与
        public String flag;//成功参与,报名等状态
        public String stime;
        public String etime;
        public String url;
        //图片
        public String img;
        ///标题
        public String title;
    }
}
