package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

/**
 * Answer of card.postone.getMobileCode and card.postone.verifyMobileCode: status 0 is success,
 * and a verified mobile comes back with the pay-service user id it is bound to.
 */
public class PostoneMobileCodeEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	public Data data;

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		public int status;
		public String msg;
		public int mobile_user_id;
	}
}
