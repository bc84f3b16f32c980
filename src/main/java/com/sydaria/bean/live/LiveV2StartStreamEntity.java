/*
 * Holds the stream-start reply: data carries only a status code and json_str, in a static inner
 * class that is not Serializable.
 */
package com.sydaria.bean.live;

import com.sydaria.bean.BaseEntity;

public class LiveV2StartStreamEntity extends BaseEntity {
	public LiveV2StartStreamInfoEntity data;

	public static final class LiveV2StartStreamInfoEntity {
		public int status; //状态 2未开始 1正在转播 0转播结束
		public String json_str; //限制密钥
	}
}
