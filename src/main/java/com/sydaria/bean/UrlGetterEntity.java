/*
 * Response model returning a url with status and rs_code.
 */
package com.sydaria.bean;

public class UrlGetterEntity extends BaseEntity {

	public String url;
	public int status;// 0: user  1: user_group
	public int rs_code;
}
