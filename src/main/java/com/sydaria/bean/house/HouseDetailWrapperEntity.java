/*
 * Models a house post detail: data holds the post text, the author, broker contact, circle and
 * permission info, icon and table rows, share fields and the reply list. Each reply implements
 * DetailCommentItemInterface by returning its own fields, so replies can be shown by code written
 * against that interface. HouseDetailReplyWrapperEntity carries a single reply on its own.
 */
package com.sydaria.bean.house;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.detail.DetailEntity;
import com.sydaria.ui.community.fishcircle.DetailCommentItemInterface;

import java.io.Serializable;
import java.util.List;

public class HouseDetailWrapperEntity extends BaseEntity {

	public HouseDetailEntity data;

	public static final class HouseDetailEntity implements Serializable {

		public String title;
		public String content;
		public String author;
		public String avatar;
		public String postdate;
		/** 1:帖子被屏蔽 */
		public int ifcheck;
		public int page;
		/** >0 有页面 */
		public int count;
		public String broker_name;
		public String broker_mobile;
		public int is_broker;
		public int ifbbs;
		public int qid;
		/* 被关注啦 */
		public int is_attention;
		/* 被收藏啦 */
		public int is_collected;
		/** 圈子名称 */
		public String qname;
		/**
		 * Reuses the permission type from DetailEntity, so both detail models share one permission
		 * shape.
		 */
		public DetailEntity.SystemPermission permission;
		public List<HouseDetailIconEntity> icons;

		/* 新加的表格 */
		public List<HouseDetailTableEntity> table;
		/**
		 * Rows here use the same reply type that HouseDetailReplyWrapperEntity carries alone.
		 */
		public List<HouseDetailReplyEntity> list;
		public int authorid;
		public String home_url;
		/** 楼主bbs uid */
		public int bbsuid;
		public List<String> imgs;
		// "level": "LV.2 (极冰鱼)",
		public String level;
		public String username;
		public int isban;
		public int hits;
		public String share_circle;// 是否拥有圈子字段（null为没有，有则为值）
		public String share_title;// 分享的标题
		public String share_content;// 分享的内容
		public String share_img;// 分享的图片
		public String share_url;// 跳转URL

	}

	public static final class HouseDetailIconEntity implements Serializable {
		public String icon;
		/**
		 * An icon can hold its own icons list, so one entry can group further icons.
		 */
		public List<HouseDetailIconEntity> icons;
		public String title;
	}

	/** 表格 */
	public static final class HouseDetailTableEntity implements Serializable {
		public String value;
		public String title;
	}

	/** 房产进入回复间接口实体 */
	public static final class HouseDetailReplyWrapperEntity extends BaseEntity {
		public HouseDetailReplyEntity data;
	}

	/** 回复楼主的直接口 */
	public static final class HouseDetailReplyEntity implements DetailCommentItemInterface, Serializable {

		public String postdate;
		public String avatar;
		public String author;
		public int id;
		public String content;
		public String level;

		public int isauthor;
		public int authorid;
		public String home_url;

		@Override
		public String getAvatar() {
			return avatar;
		}

		@Override
		public String getAuthor() {
			return author;
		}

		@Override
		public String getLevel() {
			return level;
		}

		@Override
		public String getPostDate() {
			return postdate;
		}

		/**
		 * Only the value 1 counts as the author. A value of 0, any other number or an unset field
		 * gives false.
		 */
		@Override
		public boolean isAuthor() {
			return isauthor == 1;
		}

		@Override
		public String getContent() {
			return content;
		}

		@Override
		public int getAuthorId() {
			return authorid;
		}

		@Override
		public String getHomeUrl() {
			return home_url;
		}

	}

}
