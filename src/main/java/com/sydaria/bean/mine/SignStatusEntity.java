/*
 * Holds the sign-in status reply in one non-static inner Data class that mixes int and String
 * fields for credits, links, an image and raffle entries.
 */
package com.sydaria.bean.mine;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

public class SignStatusEntity extends BaseEntity implements Serializable{
	
	private static final long serialVersionUID = 5877681834566831308L;
	
	public Data data;
	
	public class Data implements Serializable{
		
		private static final long serialVersionUID = -8730184441076332730L;		
		public int status;
		/**
		 * The credit and count fields are Strings, so arithmetic on them needs parsing first.
		 */
		public String signcredit;
		public String credit;
		public String signnum;
		public String tipscreditnum;
		public String shop_url;
		public String rule_url;
		public String shareimg;
		public int iconid;
		public String img;
		public String money_index;
		public String money_notice;
		public int money_raffle;
		public String raffle_url;
		public String raffle_title;
		
	}

}
