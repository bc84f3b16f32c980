/*
 * Response model for a banner slot that keeps the inherited error fields; data carries the image,
 * link, tracking URLs, display timing, city and upgrade fields in one flat record.
 */
package com.sydaria.bean;

import java.io.Serializable;

public class BannerEntity extends BaseEntity implements Serializable{

	public Data data;
	public class Data implements Serializable {
		public String pic;
		public String url;
		public String click_url;//点击请求
		public String count_url;//展示请求
		public String download_url;
		public String md5;
		public int show_time;//运营位展示时间
		public int interval;//间隔天数
		public int if_live;
		public long end_time;
		public String cityid;
		//升级
		public int update_level;
		public int posttip;
		public int version_code;
		public String update_info;
	}
}
