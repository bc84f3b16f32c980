/*
 * Holds a version-two live's detail in data. LiveV2InfoDetailEntity extends LiveItem with counts,
 * share fields and a list of article entries. wrapEntity turns a ReplyItem into one of those
 * entries, so replies and posts share one list type.
 */
package com.sydaria.bean.live;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.detail.ReplyItem;

import java.io.Serializable;
import java.util.List;

public class LiveV2InfoEntity extends BaseEntity {
	public static final int LIVE_V2_NOT_BEGIN = 0; //未开始
	public static final int LIVE_V2_ON_LIVING = 1; //直播中
	public static final int LIVE_V2_LIVE_OVER = -1; //直播已经结束
	public LiveV2InfoDetailEntity data;
	/**
	 * Inherits every LiveItem field, so any change to LiveItem also changes this detail shape.
	 */
	public static final class LiveV2InfoDetailEntity extends LiveItem {
		public int count; // 回复数
		public List<LiveV2ArticleListEntity> list;
		public int isreporter; //是否被授权成为记者了
		public int isadmin; // 1 后台用户，为我的消息 发起长鱼用户
		public int zans; //点赞数
		public String websocket; //目前已经废弃 不用
		public int is_zan; // 是否点过赞
		public String reporter; //授权的记者id列表 逗号分隔
		public String descrip; //描述
		public String thread_url; //长鱼详情h5地址
		public String share_title;
		public String share_content;
		public String share_url;
		public String share_circle;
		public int tid; //文章id
		public int replies; //回复人数
	}

	public static final class LiveV2ArticleListEntity implements Serializable {
		public int pid;
		public String postdate; //时间
		public String content;
		public String avatar;
		public String author;
		public String home_url;
		public int authorid;
		public List<ReplyItem.Attch> attchs;
		public String image;
		/**
		 * Copies content, avatar, authorid, author, home_url, pid and postdate from a ReplyItem,
		 * and leaves attchs and image null. A null argument still returns a new entity with zero
		 * ids and null strings, never null.
		 */
		public static LiveV2ArticleListEntity wrapEntity(ReplyItem status){
			LiveV2ArticleListEntity entity = new LiveV2ArticleListEntity();
			if(status!=null){
				entity.content = status.content;
				entity.avatar = status.avatar;
				entity.authorid = status.authorid;
				entity.author = status.author;
				entity.home_url = status.home_url;
				entity.pid = status.pid;
				entity.postdate = status.postdate;
			}
			return entity;
		}
	}
}
