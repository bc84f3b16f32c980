/*
 * Holds one shop: id, name, tag, coordinates as doubles, address and phone;
 * DetailEntity.ShopEntity lists these.
 */
package com.sydaria.bean.card;

import java.io.Serializable;

public class ShopInfo implements Serializable {

	private static final long serialVersionUID = -3919661836900914933L;

	public int id;

	public String name;

	public String tag;

	public double lat;

	public double lng;

	public String address;

	public String tel;
}
