/*
 * Holds order request fields as strings, among them out_trade_no, total_fee, channel_id, mode,
 * time_expire and notify_url; unlike its neighbours it doesn't extend BaseEntity.
 */
package com.sydaria.bean.card;

import java.io.Serializable;

public class ThirdOrderEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String out_trade_no;

	public String subject;

	public String channel_id;

	public String body;

	public String total_fee;

	public String mode;

	public String extra;

	public String notify_url;

	public String pay_type;

	public String time_expire;

	public String it_b_pay;

}
