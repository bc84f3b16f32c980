/*
 * One community list row with a title, an int id, a price and its unit as separate strings, and
 * content text.
 */
package com.sydaria.bean.house;

import java.io.Serializable;

/**
 * 小区列表数据实体
 */
public class HouseItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public int id;
	public String price;
	public String unit;
	public String content;
}
