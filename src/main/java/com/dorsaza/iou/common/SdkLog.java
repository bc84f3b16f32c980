package com.dorsaza.iou.common;

import android.util.Log;

import com.dorsaza.iou.base.AppManager2;

/**
 * SdkLog类：SDK统一日志输出工具类
 *
 * 主要功能：
 * 1. 集中式日志输出管理
 * 2. 仅在调试模式且日志显示开关开启时输出日志
 *
 * 设计特点：
 * - 使用 Android Log.d 输出
 * - 日志内容统一以"msg:"为前缀
 */
public class SdkLog {

    /**
     * 带标签的日志输出方法
     *
     * 输出规则：
     * 1. 仅在调试模式(debugMode==1)且日志显示开关开启时输出
     * 2. 使用给定标签，内容格式为"msg:" + msg
     *
     * @param tag 日志标签
     * @param msg 要输出的日志消息内容
     */
    public static void logWithTag(String tag, String msg) {
        // 检查调试模式和日志显示开关
        if (SdkConfig.debugMode == 1 && AppManager2.getInstance().getParamInfo().isShowLog()) {
            Log.d(tag, "msg:" + msg);
        }
    }

    /**
     * 默认日志输出方法
     *
     * 输出规则：
     * 1. 仅在调试模式(debugMode==1)且日志显示开关开启时输出
     * 2. 使用默认标签"sam"
     *
     * @param msg 要输出的日志消息内容
     */
    public static void logDebug(String msg) {
        // 检查调试模式和日志显示开关
        if (SdkConfig.debugMode == 1 && AppManager2.getInstance().getParamInfo().isShowLog()) {
            Log.d("sam", "msg:" + msg);
        }
    }
}
