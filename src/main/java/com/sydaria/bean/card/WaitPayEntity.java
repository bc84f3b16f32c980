/*
 * Holds the codes shown while an order waits for payment: a number code and a bar code, each with
 * a title, plus a Postone block naming the payment channel and the user's binding details.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

public class WaitPayEntity extends BaseEntity{
	private static final long serialVersionUID = -5190231789565701904L;
	
	public WaitPay data;
	
	public class WaitPay implements Serializable{

		private static final long serialVersionUID = 1L;

		public Numcode numcode;

		public BarCode barcode;

		public Postone postone;
	}
	
	/**
	 * Numcode, BarCode, Postone and Channel declare no serialVersionUID, so any field change
	 * alters the one Java computes.
	 */
	public class Numcode implements Serializable {
		
		public String title;
		
		public String code;
	}
	
	public class BarCode implements Serializable {
		
		public String title;
		
		public String code;
		
		public String url;
	}
	
	public class Postone implements Serializable {
		
		public int mode;

		public int channel_id;
		
		public String channel_name;
		
		public Channel channel_info;
		
		public String channel_msg;
	}
	
	public class Channel implements Serializable {
		
		public String bind_user_id;
		
		public int is_bind_pos;
		
		public int is_verify;
		
		public String mobile;
	}
}
