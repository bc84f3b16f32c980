/*
 * Carries the reply with the push switches as int flags. Data is an inner, non-static class, so
 * each Data instance holds a reference to an outer entity.
 */
package com.sydaria.bean.mine;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

/**
 * Push switches of msg.get_push_status: 1 on, 0 off.
 */
public class PushStatusEntity extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	public Data data;

	public class Data implements Serializable{

		private static final long serialVersionUID = 1L;

		public int newreply;
		public int newpm;
		public int newfans;
		public int newreward;
		public int newzan;
		public int exempt;
	}

}
