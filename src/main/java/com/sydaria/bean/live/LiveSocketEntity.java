/*
 * Describes one socket message for a live room. action names the event, errCode and message carry
 * the result, and replies, member and live carry that event's payload. The nested
 * LiveRepliesEntity, LiveMember and LiveSocketInfo are static and Serializable.
 */
package com.sydaria.bean.live;

import java.io.Serializable;
import java.util.List;

public class LiveSocketEntity implements Serializable{
	/**
	 * A constant for comparing against errCode. Code that checks errCode should use this name
	 * rather than the bare number.
	 */
	public static final int ERROR_CODE_SILENT = 1018;
	public String action;
	public int errCode;
	public String message;
	public String timestamp;
	public int replies_num;
	public int hits; //热度
	//存放list回复信息
	public List<LiveRepliesEntity> replies;
	public LiveMember member; //直播间人员
	public LiveSocketInfo live; //连麦相关数据
	public String key; //签名key
	public static final class LiveRepliesEntity implements Serializable{
		public String author;
		public int authorid;
		public String content;
		public String postdate;
		public String home_url;
		public int isban;
		public String avatar;
	}
	
	/**
	 * LiveInfoItemEntity.livemaker also uses this class, so changing its fields changes that shape
	 * too.
	 */
	public static final class LiveMember implements Serializable{
		public String uid;
		public String username;
		public String avatar;
		public int bbsuid;
		public String level;
		public String home_url; //个人中心地址
		public int isban;
		public int is_livemaker;
		public int liveid;
		public int is_livereporter;
		public String attentions;
		public String joindate;
		public int user_type;//0为新注册不说话，1都可以说话，-2为禁言用户，-3为直播禁言用户
		public int is_guest;//是否游客ID进来的 1是 0否
		public int fans;
		public int fd; //表示已经关注长鱼房
		public int ifbbs;
	}

	public static final class LiveSocketInfo implements Serializable{
		public int liveid;
		public int  type; //1=邀请2=取消邀请3=接受邀请4=拒绝邀请5=结束连麦
		public String reporter_uid; //被邀请连麦用户id
		public String authorid;
		public String cityid;
	}
}
