/*
 * Groups hobby tags: data lists HobbyTag groups, each with an icon, title and a list of Tag
 * entries carrying type, name, id and an int selected flag.
 */
package com.sydaria.bean.home;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HobbyTagEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	public Data data;
	
	public class Data implements Serializable{
		private static final long serialVersionUID = 1L;
		public List<HobbyTag> list = new ArrayList<HobbyTag>();
	}
	
	public class HobbyTag implements Serializable{
		private static final long serialVersionUID = -1679553545397839460L;
		public String icon;
		public String title;
		public List<Tag> tags = new ArrayList<Tag>();
	}
	
	/**
	 * Tag is static, so it can be created without an enclosing HobbyTagEntity, unlike the inner
	 * Data and HobbyTag classes.
	 */
	public static class Tag implements Serializable{
		private static final long serialVersionUID = -1679553545397839460L;
		public String type;
		public String name;
		public String tagid;
		public int selected;
	}
	
}
