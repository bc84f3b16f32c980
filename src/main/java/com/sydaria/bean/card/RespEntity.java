package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

/**
 * Generic card response. Each callback fills only its own fields: card.order.getCodeInfo gives
 * status, price, need_pay_price and msg; card.item.collect gives is_collect; card.order.comment
 * gives msg.
 */
public class RespEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	public Data data;

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		public int status;
		public String msg;
		public String price;
		public String need_pay_price;
		public boolean is_collect;
	}
}
