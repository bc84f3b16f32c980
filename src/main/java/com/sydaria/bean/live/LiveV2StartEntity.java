/*
 * Holds a version-two live's start-page info in data. Its inner class is static and, unlike most
 * nested types here, does not implement Serializable.
 */
package com.sydaria.bean.live;

import com.sydaria.bean.BaseEntity;

import java.util.List;

public class LiveV2StartEntity extends BaseEntity {
	public LiveV2StartInfoEntity data;

	public static final class LiveV2StartInfoEntity {
		public int liveid; //长鱼id
		public String title; //第一行的标题
		public String author;
		public String avatar;
		public String home_url; //点击头像跳转的空间链接
		public List<String> imgs; //首页banner图
		public String stime; //直播时间
		public int isnotify; //是否关注
		public String postdate;
		public int hits;
		public int typeid;
	}
}
