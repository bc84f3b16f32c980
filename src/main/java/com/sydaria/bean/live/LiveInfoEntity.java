/*
 * Holds live room info in data and can turn it into the end-of-live shape. LiveInfoItemEntity
 * reuses LiveEndEntity.ShareInfo for its share fields and LiveSocketEntity.LiveMember for
 * livemaker, and change2EndEntity copies its counters, thumbnail and share text into a new
 * LiveEndEntity.
 */
package com.sydaria.bean.live;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

public class LiveInfoEntity extends BaseEntity{
	public static final int LIVING = 0;
	public static final int LIVE_END = 1;
	public static final int LIVE_CLOSE = -1;
	public static final int LIVE_INTERRUPT = -2;
	public static final int LIVE_ANCHOR_SILENT = -3;
	public LiveInfoItemEntity data;
	public static final class LiveInfoItemEntity implements Serializable{
		public String thumb;
		public String url;
		public int liveid;
		public int status; //0直播中 1结束
		public String websocket;
		public int mnum;
		public int zans;
		public LiveSocketEntity.LiveMember livemaker;
		public LiveEndEntity.ShareInfo share_info;

		/**
		 * Builds a fresh LiveEndEntity on each call. It always creates a new ShareInfo and fills
		 * title, image, url and content only when share_info is non-null, so a null share_info
		 * gives a ShareInfo whose fields are all null rather than a null share_info. It copies
		 * mnum, thumb and zans, and leaves msg unset.
		 */
		public LiveEndEntity change2EndEntity(){
			LiveEndEntity endEntity = new LiveEndEntity();
			LiveEndEntity.LiveEnd dat = new LiveEndEntity.LiveEnd();
			LiveEndEntity.ShareInfo info = new LiveEndEntity.ShareInfo();
			if(this.share_info!=null){
				info.share_title = this.share_info.share_title;
				info.share_img = this.share_info.share_img;
				info.share_url = this.share_info.share_url;
				info.share_content = this.share_info.share_content;
			}
			dat.share_info = info;
			dat.mnum = mnum;
			dat.thumb = thumb;
			dat.zans = zans;
			endEntity.data = dat;
			return endEntity;
		}
	}
}
