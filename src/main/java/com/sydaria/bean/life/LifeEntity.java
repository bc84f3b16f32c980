/*
 * Models the life home page: data holds banners, category and top icons, hot links, life rows, an
 * album header, a separate ItemEntity list, a title and a count. LifeItem rows appear both in life
 * and inside list.data, and IconsItem serves both cates and icons. Every nested class is an inner
 * class, so creating one needs an enclosing LifeEntity instance.
 */
package com.sydaria.bean.life;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同乡生活实体
 */
public class LifeEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	public LifeData data;
	
	/**
	 * 总体数据实体
	 */
	public class LifeData implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * The list fields start empty, so readers can loop over them when nothing is set. list and
		 * album start as null.
		 */
		public List<BannerItem> banner = new ArrayList<BannerItem>();
		public List<IconsItem> cates = new ArrayList<IconsItem>();
		public List<HotItem> hot = new ArrayList<HotItem>();
		public List<LifeItem> life = new ArrayList<LifeItem>();
		/**
		 * Wraps its own data rows and count, apart from the top-level life list and count.
		 */
		public ItemEntity list;
		public ZhuantiTop album;
		public List<IconsItem> icons = new ArrayList<IconsItem>();
		public String title;
		public int count;
	}

	/**
	 * 滚动图实体
	 */
	public class BannerItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String thumb;
		public String url;
	}
	
	/**
	 * 顶部信息实体
	 */
	public class IconsItem implements Serializable {
		private static final long serialVersionUID = 7018805201925712847L;
		public String img;
		public String url;
		public String title;
		public String descrip;
		public String icon;
	}
	
	/**
	 * 热门导航实体
	 */
	public class HotItem implements Serializable {
		private static final long serialVersionUID = -1679553545397839460L;
		public String img;
		public String title;
		public String url;
	}
	
	/**
	 * 同乡生活列表数据实体
	 */
	public class LifeItem implements Serializable {
		private static final long serialVersionUID = -1679553545397839460L;
		public int type;
		public int id;
		public String title;
		public String img;
		public String original;
		public String price;
		public String area;
		public String address;
		public String distance;
		public String label;
		/**
		 * label_color is an int, unlike the string fields around it.
		 */
		public int label_color;
		public String url;
		/**
		 * real_price and real_price_tag are separate strings that sit beside price and original.
		 */
		public String real_price;
		public String real_price_tag;
	}
	
	
	/** 同乡生活，专题实体 */
	public class ZhuantiTop implements Serializable {
		private static final long serialVersionUID = -1679553545397839460L;
		public String img;
		public String desc;
	}
	
	/** list分类实体 */
	public class ItemEntity implements Serializable {
		private static final long serialVersionUID = -1679553545397839460L;
		public List<LifeItem> data;
		public int count;
	}
}
