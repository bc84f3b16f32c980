/*
 * Holds a user's home info in one static Serializable Data class: identity, counters, flags and
 * links. It has no logic, and flags such as is_need_username and is_need_mobile are plain ints
 * compared by value.
 */
package com.sydaria.bean.mine;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

public class UserIndexEntity extends BaseEntity implements Serializable{
	
	private static final long serialVersionUID = 5877681834566831308L;
	
	public Data data;
	
	public static final class Data implements Serializable{
		
		private static final long serialVersionUID = -1679553545397839460L;		
		public int uid;
		public String username;

		public String avatar;
		public int sex;
		public String signature;
		public String level;
		public String address;
		/**
		 * attentions is an int count here, while LiveSocketEntity.LiveMember holds a field of the
		 * same name as a String.
		 */
		public int attentions;
		public int fans;
		public int is_livemaker;
		public String liveroom_url;
		public int newpms;
		public int tnum;
		public int cnum;
		public String mobile;
		public String birthday;
        public int is_need_username ; //是否需要用户输入用户名的标记 0 否 1 是
        public int is_need_mobile;//是否需要用户输入手机号的标记 0 否 1 是
		/**
		 * money is an int while money_index is a String, so the two are not interchangeable.
		 */
		public int money;
		public String money_index;
		public int level_num;
		public String after_post_thread_msg;
		public int post_thread_check_mobile;
        public String pre_post_thread_msg;
        public String shop_url;
		public int is_bind_wechat; //是否绑定了微信openId
		public String wechat_username; //微信昵称信息
		public String b_qrcode; //百名计划二维码信息
	}
}
