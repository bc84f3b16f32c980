/*
 * Holds a menu list under data, with each entry pairing a name and an int id. The menu list starts
 * empty, and both nested classes are inner classes that need an enclosing LifeMenuEntity.
 */
package com.sydaria.bean.life;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同乡生活菜单连接数据实体
 */
public class LifeMenuEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	public LifeData data;
	
	/**
	 * 菜单数据实体
	 */
	public class LifeData implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<MenuItem> menu = new ArrayList<MenuItem>();
	}
	
	/**
	 * 菜单连接实体
	 */
	public class MenuItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public int id;
	}
	
}
