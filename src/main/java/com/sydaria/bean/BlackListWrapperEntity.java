/*
 * Response model for a user list, wrapped as count plus data.list. Each BlackListEntity carries
 * the user's two ids, name, profile link, avatar, follow flag, signature and level.
 */
package com.sydaria.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Item Wrapper
 *
 */
public class BlackListWrapperEntity extends BaseEntity {

	public int count;
	public BlackListArrEntity data;

	public static final class BlackListArrEntity implements Serializable {

		public List<BlackListEntity> list;
	}

	public static final class BlackListEntity implements Serializable {

		public String uid;
		public String bbsuid;
		public String username;
		public String home_url;
		public String avatar;
		public int is_attention;
		public String signature;
		public String level;
	}

}
