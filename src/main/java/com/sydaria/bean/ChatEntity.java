/*
 * Response model for a conversation: data holds the other user and the message list. User and Msg
 * are static nested classes, so they can be created on their own, while Data is an inner class
 * tied to an enclosing ChatEntity.
 */
package com.sydaria.bean;

import java.io.Serializable;
import java.util.List;

public class ChatEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = -7775370078698103604L;
	public Data data;

	public class Data implements Serializable {
		private static final long serialVersionUID = 6192693823014283602L;
		public User user;
		public List<Msg> list;
	}

	public static final class User implements Serializable{
		private static final long serialVersionUID = 8435262894686762338L;
		/**
		 * Int flag, unlike the String uid.
		 */
		public int is_inblacklist;
		public String uid;
		public String username;
		public String avatar;
		public String home_url;
		public String signature;
		public int is_attention;//是否关注
	}

	public static class Msg implements Serializable {
		private static final long serialVersionUID = -8490638399545837111L;
		public String action;
		public int id;
		public String lastpost;
		public String content;
		public String hasatt;
		public int type;
		public int state; //1 已读 0未读
		/**
		 * Starts at 0 whenever a Msg is built through its constructor.
		 */
		public int sendState = 0;
		/**
		 * Set by list code rather than by the message content itself.
		 */
		public int position;//列表上次点击的位置
	}
}
