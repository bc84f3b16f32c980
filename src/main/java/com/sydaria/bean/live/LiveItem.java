/*
 * Describes one live entry as a flat Serializable record of public fields. LiveListEntity lists
 * hold it, and LiveV2InfoDetailEntity extends it.
 */
package com.sydaria.bean.live;

import java.io.Serializable;

public class LiveItem implements Serializable {
	/**
	 * A fixed value keeps serialized instances readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	public int liveid;
	public String typeid;
	public String title;
	public int authorid;
	public int status; //预告0,直播1，结束2
	public String thumb;
	public String introduce;
	public String stime;
	public String menbers;
	public int hits;
	public String url;
	public int isnotify;
	public int isauthor;
	public String postdate;
}
