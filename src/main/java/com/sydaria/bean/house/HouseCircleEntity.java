/*
 * Models a community list page: data carries a total count, pinned top links, groups of filter
 * conditions, the item rows, the chosen select keys and a circle from AllCircle.
 */
package com.sydaria.bean.house;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.AllCircle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 小区列表实体
 */
public class HouseCircleEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public HouseCircleData data;

	/**
	 * These are inner, non-static classes, so each instance needs an enclosing HouseCircleEntity
	 * to be created. The tops and list fields start as empty lists rather than null.
	 */
	public class HouseCircleData implements Serializable {
		private static final long serialVersionUID = 1L;
		public int count;
		public List<Top> tops = new ArrayList<Top>();
		public List<ItemConditionEntity> selections;
		public List<HouseItemEntity> list = new ArrayList<HouseItemEntity>();
		public String select_key;
		public String select_sub_key;
		public AllCircle.SecondCircle quan;
	}

	public class Top implements Serializable {
		private static final long serialVersionUID = -1679553545397839460L;
		public String title;
		public String url;
	}

	public class ItemConditionEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		/**
		 * Starts empty, so a group with no options can be looped over without a null check.
		 */
		public List<ConditionOption> value = new ArrayList<ConditionOption>();
	}

	public class ConditionOption implements Serializable {
		private static final long serialVersionUID = 5695050363247074847L;
		public String id;
		public String name;
		/**
		 * Options nest through sub to any depth. sub has no initial value and stays null when a
		 * node has no children.
		 */
		public List<ConditionOption> sub;
	}
}
