/*
 * Models a house listing page: data holds an ad, pinned tops, a total count, list rows with
 * coloured tags, sort options, filter menus, circle info and a title. Sort entries and filter menu
 * values share IdNameEntity, so both carry a name, an int id and an isChecked flag. Each nested
 * class comment gives its path under data.
 */
package com.sydaria.bean.house;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class HouseListEntity extends BaseEntity {

	public DataEntity data;

	/** 数据实体 */
	public static final class DataEntity implements Serializable {

		/** 1:显示“前往知识典？”广告位 */
		public int if_show_tip;
		public AdEntity ad;
		public List<TopsEntity> tops;
		public int count;
		public List<ListEntity> list;
		/**
		 * Sort options reuse IdNameEntity, the same type that each filter menu uses for its
		 * values.
		 */
		public List<IdNameEntity> sort;
		/** 区域面板的切换标题 */
		public List<FilterMenuEntity> selections;
		public int if_post;
		/** 圈子信息 */
		public QuanEntity quan;
		/** 小区名称 */
		public String title;

	}

	/** 广告 data->ad */
	public static final class AdEntity implements Serializable {
		public String img;
		public String url;
	}

	/** 置顶文章 data->tops[] */
	public static final class TopsEntity implements Serializable {
		public String title;
		public String url;
	}

	/** data->list[] */
	public static final class ListEntity implements Serializable {
		public String content;
		public String src_type;
		public String price;
		public int type;
		/**
		 * Row ids are strings here, unlike the int ids in IdNameEntity.
		 */
		public String id;
		public String unit;
		public String img;
		public String title;
		public List<TagsEntity> tags;
	}

	/** data->list[]->tags[] */
	public static final class TagsEntity implements Serializable {
		public String color;
		public String name;
	}

	/** data->selections[] */
	public static final class FilterMenuEntity implements Serializable {
		public String name;
		public List<IdNameEntity> value;
		/**
		 * Each menu pairs a name and a key with its own list of IdNameEntity choices.
		 */
		public String key;
	}

	/** IdName Entity */
	public static final class IdNameEntity implements Serializable {
		public String name;
		public int id;
		/**
		 * A selection flag kept beside each choice's id and name. It is false until something sets
		 * it.
		 */
		public boolean isChecked;
	}

	/** data->quan */
	public static final class QuanEntity implements Serializable {
		public String descrip;
		public int ifshowtag;
		public String quan_type;
		public int tabstatus;
		public String qname;
		public int styleid;
		public int iftcheck;
		public int near_sort;
		public int iftrequire;
		public int is_father;
		public int ifjoin;
		public int qid;
		public int mnum;
		public String icon;
		/**
		 * Each type pairs a name with a callback string and a tip.
		 */
		public List<TypesEntity> types;
	}

	/** data->quan->types[] */
	public static final class TypesEntity implements Serializable {
		public String name;
		public String callback;
		public String tip;
	}

}
