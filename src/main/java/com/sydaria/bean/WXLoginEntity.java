/*
 * Response model with unionid, openid, head image URL and nickname at top level.
 */
package com.sydaria.bean;

public class WXLoginEntity extends BaseEntity {
	public String unionid;
	public String openid;
	public String headimgurl;
	public String nickname;
}
