/*
 * Receives the push SDK's broadcast callbacks and branches on the integer "action" extra. When a
 * payload arrives, it is acknowledged to the SDK and its text is handed to doPushClick. A new
 * client ID is saved, while online-state and tag-setting results are only logged. doPushClick
 * parses the payload as JSON, maps its numeric type to an in-app link on an Intent aimed at
 * FishScheme, and posts a system notification unless the type means logout or the app is in the
 * foreground. isAppRunningForeground also refreshes badges and shows in-app alerts through
 * getLocalMsgType, so the foreground check is also the in-app notice path.
 */
package com.sydaria.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvario.library.mas.MessageAlertHelper;
import com.igexin.sdk.PushManager;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.common.UIHelper;
import com.sydaria.ui.FishScheme;
import com.sydaria.ui.message.ChatActivity;
import com.sydaria.ui.message.MessageType;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;

import org.json.JSONObject;

/** 
 *  继承自BroadcastReceiver类，个推SDK的回调都是通过广播形式的内部回调
 *  GET_MSG_DATA     //针对透传消息的处理
 *  GET_CLIENTID //获取ClientID(CID)
 *  GET_SDKONLINESTATE //获取SDK在线状态
 *  SET_TAG_RESULT //设置标签的反馈
 */
public class PushMessageReceiver extends BroadcastReceiver {
	
	/**
	 * Runs for every broadcast the push SDK delivers; the "action" extra tells which SDK callback
	 * this is, and unknown actions fall through to the empty default.
	 */
	@Override
	public void onReceive(Context mContext, Intent intent) {
		//收到消息，进行数据的解析，进行后续业务处理	其中 bundle = extras 为个推sdk返回的内容 	
		Bundle bundle = intent.getExtras();
		Log.i("PushMessageReceiver：action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:  // 透传（payload）消息到达的回调
			//获取通知内容
			if(bundle != null)
			{
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");
				
				// 获取消息到来的taskid 
				String taskid = bundle.getString("taskid");
				// 获取消息到来的messageid
				String messageid = bundle.getString("messageid");

				// 可选功能
				// 第三方回执调用接口 成功返回true 反之false
				boolean result = PushManager.getInstance().sendFeedbackMessage(mContext, taskid, messageid, 90001);
				Log.d("PushMessageReceiver：GET_MSG_DATA10001---->第三方回执接口调用result : " + (result ? "成功" : "失败"));
				
				// The feedback call above runs before payload is checked, so delivery is reported
				// for every message, including one that carries no data.
				if (payload != null) {
					// The bytes are decoded with the platform default charset, which is UTF-8 on
					// Android.
					String data = new String(payload);
					// doPushClick returns quietly on empty or non-JSON text, so the log line below
					// runs either way.
					doPushClick(mContext, data);	// 处理对应点击动作
					Log.i("PushMessageReceiver：GET_MSG_DATA10001---->receiver payload : " + data);
				}
			}
			break;
		case 10002: // 第三方应用向个推服务器注册成功并返回ClientID
			String cid = bundle.getString("clientid");
			Log.i("PushMessageReceiver：GET_CLIENTID10002---->获取clientid=" + cid);
			// Persists the ID the SDK assigned to this installation through FishTool.saveClientid.
			FishTool.saveClientid(mContext, cid);
			break;
		case 10006:
			//个推第三方消息反馈的回调
			Log.i("PushMessageReceiver：THIRDPART_FEEDBACK10009---->==");
			break;
		case 10007:
			//个推SDK连接状态的回调			
		    boolean onlineState = false;
		    // The online state is only logged; nothing else in this class reads it.
		    onlineState = bundle.getBoolean("onlineState");
			Log.i("PushMessageReceiver：GET_SDKONLINESTATE10007---->onlineState = " + onlineState);
			break;
		case 10009:
			// 获取标签设置状态
			String sn = bundle.getString("sn");
			
			String code = bundle.getString("code");
			String text = "设置标签失败, 未知异常";
			// The SDK reports the result code as a string, which is parsed here to pick a readable
			// message; any code not listed, such as 20007, keeps the default unknown-error text.
			switch (Integer.valueOf(code)) {
			case 0:
				text = "设置标签成功";
				break;
			case 20001:
				text = "设置标签失败, tag数量过大, 最大不能超过200个";
				break;
			case 20002:
				text = "设置标签失败, 频率过快, 两次间隔应大于1s";
				break;
			case 20003:
				text = "设置标签失败, 标签重复";
				break;
			case 20004:
				text = "设置标签失败, 服务未初始化成功";
				break;
			case 20005:
				text = "设置标签失败, 未知异常";
				break;
			case 20006:
				text = "设置标签失败, tag 为空";
				break;
			case 20008:
				text = "还未登陆成功";
				break;
			case 20009:
				text = "该应用已经在黑名单中,请联系售后支持!";
				break;
			case 20010:
				text = "已存 tag 超过限制";
				break;
			default:
				break;
			}
			
			// Both the raw code and the chosen text are only written to the log.
			Log.i("PushMessageReceiver：SET_TAG_RESULT10009---->result sn = " + sn + ", code = " + code);
			Log.i("PushMessageReceiver：SET_TAG_RESULT10009---->result sn = " + text);
			break;
		default:
			break;
		}
	}
	/**
     * 处理点击事件{@link MessageType}
     * @param payload
     */
	private void doPushClick(Context context, String payload) {
        // Nothing is shown for an empty payload.
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        Logger.e("payload data:" + payload);
        JSONObject object = null;
        try {
            object = new JSONObject(payload);
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
        // A parse failure is logged and leaves object null, so a malformed payload produces
        // neither an alert nor a notification.
        if (object == null) {
            return;
        }

        // When the payload has no "type" key, type and notifyId stay 0 and all routing is skipped,
        // yet a notification with id 0 and a bare FishScheme intent is still posted below.
        int type = 0, notifyId = 0;
        Intent resultIntent = new Intent(context, FishScheme.class);
        if (!object.isNull("type")) {// type 标示本地通知的类别
        	String typeStr = object.optString("type");
        	// An empty type string is treated as "0", which lands in the final else branch.
        	if (TextUtils.isEmpty(typeStr)) {
        		typeStr = "0";
			}
        	Log.i("PushMessageReceiver：doPushClick---->type=" + typeStr);
            type = Integer.parseInt(typeStr);
            // 不同的消息类型，进行不同的处理
            if (type == 1){//系统消息
            	// In every branch that calls isAppRunningForeground, a foreground app gets only
            	// the in-app refresh and alert done inside that method, and the method returns
            	// before any system notification.
            	if (isAppRunningForeground(context, type))
					return;
            	
            	resultIntent.putExtra("extra.notification.with.link", "xiaoyuwang://message-notice");
            	resultIntent.putExtra("extra.notification.type", 4);
            	
            } else if (type == 2){//私信
            	// If the chat screen is on top, it is told to reload by broadcast and the method
            	// returns before the in-app alert or the notification.
            	if(SystemUtils.isTopActivity(ChatActivity.class)){//处于私信ChatActivity，同时发送一个刷新列表的Intent
            		BroadcastReceiverHelper.sendBroadcastReceiver(context, "action.refresh.chat.receive");
            		return;
            	} else if (isAppRunningForeground(context, type))
					return;
            	
            	resultIntent.putExtra("extra.notification.with.link", "xiaoyuwang://message-pm");
            	resultIntent.putExtra("extra.notification.type", 4);
            	
            } else if (type == 4){//关注
            	if (isAppRunningForeground(context, type))
					return;
            	
            	resultIntent.putExtra("extra.notification.with.link", "xiaoyuwang://message-fans");
            	resultIntent.putExtra("extra.notification.type", 4);
            	
            } else if (type == 8){//打赏排行榜
            	// Type 8 skips the foreground check, so it always produces a notification and
            	// never an in-app alert.
            	resultIntent.putExtra("extra.notification.with.link", "xiaoyuwang://message-reward");
            	resultIntent.putExtra("extra.notification.type", 4);

            } else if (type == 16){//赞
            	if (isAppRunningForeground(context, type))
					return;
            	
            	resultIntent.putExtra("extra.notification.with.link", "xiaoyuwang://message-like");
            	resultIntent.putExtra("extra.notification.type", 4);

            } else if (type == 32){//评论
            	if (isAppRunningForeground(context, type))
					return;
            	
            	resultIntent.putExtra("extra.notification.with.link", "xiaoyuwang://message-comment");
            	resultIntent.putExtra("extra.notification.type", 4);

            } else if (type == 512){//AT
            	if (isAppRunningForeground(context, type))
					return;
            	
            	resultIntent.putExtra("extra.notification.with.link", "xiaoyuwang://message-at");
            	resultIntent.putExtra("extra.notification.type", 4);

            } else if (type == 4096){//圈子推送
            	if (isAppRunningForeground(context, type))
					return;
            	
            	resultIntent.putExtra("extra.notification.with.link", "xiaoyuwang://message-fish-circle");
            	resultIntent.putExtra("extra.notification.type", 4);

            } else if (type == 2048){//玩嘢推送
            	if (isAppRunningForeground(context, type))
					return;
            	
            	resultIntent.putExtra("extra.notification.with.link", "xiaoyuwang://message-play-tour");
            	resultIntent.putExtra("extra.notification.type", 4);

            } else if (type == 64){//退出
            	
            	// Logout sends its broadcast first, then clears the user and calls
            	// UIHelper.loginOut, and returns without any notification.
            	BroadcastReceiverHelper.sendBroadcastReceiver(context, "action.logout.other.where");
            	FishApplication.getApplication().setUser(null);
    		    UIHelper.loginOut(context, false);   
    		    return;
            	
            } else if (type == 128){//通知
            	// Type 128 takes its target from the payload's "link" field and, unlike the
            	// fixed-link branches that set 4, adds no extra.notification.type.
            	String pagelink = object.optString("link");
            	
    	        resultIntent.putExtra("extra.notification.with.link", pagelink);
            	
            } else {
            	
            	// Any type not matched above is marked with notification type 0 and gets no link.
            	resultIntent.putExtra("extra.notification.type", 0);
				
			}

        	resultIntent.putExtra("is_notification", true);
			resultIntent.putExtra("extra.notification.msg.type", type);
			
       	 	int id = 0;
       	 	// A missing or null "id" leaves id at 0.
       	 	if (object.has("id") && !object.isNull("id"))
       	 		id = object.optInt("id");
       	 	
       	 	resultIntent.putExtra("notification_id", id);
            // notifyId below adds type and id, so messages of different kinds get different
            // notification ids; for example, type 32 with id 7 gives 39, and type 2048 with no id
            // gives 2048.
            resultIntent.putExtra("notification_type",  type);
            
            //每个type的值对应于一个消息类型，故，notifyId应该适当的调整(区分于不同的消息类型)
            notifyId = type + id;
		}
        // Falls back to a fixed default text when "message" is missing or null; the title is
        // always the same fixed string.
        String message = object.isNull("message") ? "小鱼通知" : object.optString("message");
        SystemUtils.showNotification(context, notifyId, message, "小鱼", resultIntent, null);
    }
    	
	/**
	 * 判断是否程序是否处于页面的前端
	 * @param context
	 * @param type
	 * @return
	 */
	private boolean isAppRunningForeground(Context context, final int type){
		// Besides answering the foreground question, this refreshes the Mine tab and, for types
		// getLocalMsgType can map, posts MESSAGE_PUSH to the dispatcher and shows an in-app alert;
		// these happen whether or not the app is in front.
		UIHelper.notifyTabMineRefresh(context);
		
		int localType = getLocalMsgType(type);
		
		MessageType messageType = MessageType.getTypeByValue(localType);
		if (null != messageType) {
			Dispatcher.getDefault().post(DispatcherDataType.MESSAGE_PUSH);
			MessageAlertHelper.show(messageType, 1);
		}
		return SystemUtils.isAppRunningForeground();
	}
    	
	
    /**
     * 获取远程推送的消息类型对应到本地的消息类型
     * @param msgType
     * @return
     */
	public static int getLocalMsgType(int msgType) {
		
		int localType = 0;
		// Converts the remote type codes used in doPushClick to MessageType values; codes 8, 64,
		// 128 and any other unmapped value return 0.
		switch (msgType) {
		case 1:
			localType = MessageType.SYSTEM_ALERT.getTypeValue();
			break;
			
		case 2:
			localType = MessageType.PM.getTypeValue();
			break;
			
		case 4:
			localType = MessageType.FANS.getTypeValue();
			break;
			
		case 16:
			localType = MessageType.LIKE.getTypeValue();
			break;

		case 32:
			localType = MessageType.COMMENT.getTypeValue();
			break;

		case 512:
			localType = MessageType.AT.getTypeValue();
			break;
			
		case 2048:
			localType = MessageType.PLAY_TOUR.getTypeValue();
			break;

		case 4096:
			localType = MessageType.FISH_CIRCLE.getTypeValue();
			break;

		default:
			break;
		}
		return localType;
	}
}
