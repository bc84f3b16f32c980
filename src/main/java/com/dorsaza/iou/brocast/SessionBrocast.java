package com.dorsaza.iou.brocast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.common.SdkConfig;

/**
 * SessionBrocast类：会话广播接收器，用于处理SDK相关的自定义广播
 *
 * 主要功能：
 * 1. 接收会话相关的广播
 * 2. 监听SDK关闭事件
 *
 * 广播特性：
 * - 自定义广播动作：com.dorsaza.cfp.closeSdk
 */
public class SessionBrocast extends BroadcastReceiver {


    // 定义需要处理的广播动作 - 用于SDK关闭通知
    public static final String ACTION_CLOSE_SDK = "com.dorsaza.cfp.closeSdk";

    /**
     * 广播接收回调方法
     *
     * 主要处理逻辑：
     * 1. 根据调试模式输出相关日志
     * 2. 验证接收到的广播动作
     * 3. 对SDK关闭动作执行退出处理
     *
     * @param context 广播接收上下文
     * @param intent 包含广播信息的Intent对象
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 调试信息输出,根据配置决定是否输出接收到的广播动作
        if (SdkConfig.debugMode == 1) {
            Log.d("sam", "action:" + intent.getAction());
        }

        // 处理SDK关闭广播 - 检查广播动作是否为com.ums.cfp.closeSdk
        if (intent.getAction().equals(ACTION_CLOSE_SDK)) {
            Log.d("sam", "im killed");
            // 通知应用管理器退出
            AppManager2.getInstance().exitApp();
        }

    }
}
