/*
 * Holds a card home screen response: one picture string plus a list of modules, each with image,
 * name, description and link strings.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CardHomeEntity extends BaseEntity {
	private static final long serialVersionUID = 6806570618801761969L;

	public HomeInfo data;

	public class HomeInfo implements Serializable {
		private static final long serialVersionUID = 1026342061529564190L;

		public String card_pic;

		/**
		 * data has no initializer, so it stays null until filled; check it before iterating.
		 */
		public List<ModuleItem> data;
	}

	public class ModuleItem implements Serializable {
		private static final long serialVersionUID = -4800375845229964261L;

		public String img;

		public String name;

		public String desc;

		public String url;
	}
}
