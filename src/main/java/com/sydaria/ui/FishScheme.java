/*
 * Handles a tap on a push notification without showing a screen of its own. It clears the pending
 * alert for the message type and records a "q_message_push" analytics event with the stored city
 * name and raw type. It then hands any link extra to UrlParse, reports flagged notifications
 * through ApiCounter, and finishes at once.
 */
package com.sydaria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.cyvario.library.mas.MessageAlertHelper;
import com.sydaria.app.PushMessageReceiver;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.message.MessageType;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiPushStrategy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息推送打开url
 */
public class FishScheme extends AppCompatActivity {
    private String receiveUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type extra gives -1, which is still converted and logged; the alert is cleared
        // only when the converted value maps to a MessageType.
        int pushType = getIntent().getIntExtra("extra.notification.msg.type", -1);
        MessageType messageType = MessageType.getTypeByValue(PushMessageReceiver.getLocalMsgType(pushType));
        if (messageType != null) {
            MessageAlertHelper.clearMessage(messageType);
        }
        Map<String, String> map = new HashMap<>();
        map.put("cityname", FishTool.getCityName(this));
        map.put("msgType", String.valueOf(pushType));
        MobclickAgent.onEvent(this, "q_message_push", map);
        receiveUrl = getIntent().getStringExtra("extra.notification.with.link");
        // Only a non-empty link is parsed; with none, the activity just records the event and
        // closes.
        if (!TextUtils.isEmpty(receiveUrl)) {
            UrlParse.parseUrl(receiveUrl, this);
        }
        Intent i = getIntent();
        if (i != null) {
            boolean isFromPush = i.getBooleanExtra("is_notification", false);
            if (isFromPush) {
                int type = i.getIntExtra("notification_type", 0);
                int id = i.getIntExtra("notification_id", 0);
                ApiCounter.perform(this, new ApiPushStrategy(type, id));
            }
        }
        setIntent(null);
        finish();
    }


}
