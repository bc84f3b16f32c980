/*
 * Holds process-wide mutable static state for the SDK: user and session identifiers, merchant and
 * terminal identifiers, preference-store handles with their editors, a debug flag and two key
 * strings. Fields without an initializer start as null or 0 until code elsewhere assigns them.
 * Static initializers run in textual order, so debugMode is already 2 when signingKey and
 * publicKey are chosen, and each takes its second literal; changing debugMode later does not
 * reselect them. SdkLog and SessionBrocast read debugMode to decide whether to log, and
 * ApiConfig.initEndpointUrls may overwrite publicKey from a system property.
 */
package com.dorsaza.iou.common;

import android.content.SharedPreferences;

import com.dorsaza.xutils.SecuredPreferenceStore;

/**
 * SdkConfig类：SDK全局配置类，集中存储应用的配置参数
 *
 * 主要功能：
 * 1. 存放用户、会话、商户和终端相关信息
 * 2. 持有存储组件（SharedPreferences和SecuredPreferenceStore）及其Editor
 * 3. 根据调试模式选择不同的密钥数据
 *
 * 设计特点：
 * - 全是静态成员变量，便于全局访问
 */
public class SdkConfig {

    // ==================== 用户和会话信息 ====================
    public static String userId;
    public static String deviceId;
    /**
     * Stays 0 until assigned; being a primitive it is never null.
     */
    public static long loginTime;
    public static String authToken;
    public static String sessionId;

    // ==================== 商户和终端信息 ====================
    public static String merchantNo;
    public static String terminalNo;
    public static String operatorId;

    // ==================== 存储组件 ====================
    public static SecuredPreferenceStore securePrefStore;      // 安全存储组件实例
    /**
     * Each store and its editor are separate fields, so assigning a store does not set its editor;
     * both stay null until set.
     */
    public static SharedPreferences prefs;  // 标准存储组件实例
    public static SecuredPreferenceStore.Editor secureEditor;
    public static SharedPreferences.Editor prefsEditor;

    // 调试模式标志，值为1时启用调试配置
    public static int debugMode = 2;

    // ==================== 十六进制密钥数据（按调试模式选择） ====================
    public static String signingKey = debugMode == 1 ?
        "00e772a7ba31dc574f7adb3a0b8a05bc7780146fed534b72e2c921ab5e11791608d44212f323a3c233f8721cf8546ade8c4dc8162b79005489ee821b4d3875eb048f762359c077094cc013e1f85fb45068500d1e4b31a060eed42aede6f2872f3f4110adc443be174410618bf4b75e5122ea7e17ed3c1dd5929d3ae84c1c1c1295" :
        "009e1f3460bee3886ec3aaf6ad8530a2a442214dea2211ffe069a9fb6822700abd64be681d0a5aaead41812ce9478b7e1bebdce0f7ded1d9ff46b3bddbda179749d175071c0829fb79959b75b008c83dff86fedad40ebe59c90c358dc5081ac63a1a5b4629bcfc8bb5ef945342a15bdef9a49fe82e53c25df77834baef97f5a89d";


    // ==================== RSA 公钥（按调试模式选择） ====================
    public static String publicKey = debugMode == 1 ?
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhSboGtC/vn1PfbayQ7Xxf9NvFfAm+oK/ZKhKvcKUK310dD7chJewvSeYpfZeH8miRGQWIXoCEtFOfPhgkcxYk/JSKLMHZKSQCskLDbr0+2+DBj6hXq2gNsxH97MTSxT8tzEKlARAGRsFgjn3OEtWLfo6dUcSyeajSEOjuEX2J3QqHyaUdY0InlZ/9gtQHwezGEUaBt7WO2wS30rb78H6gAyTknrbcqY95MNwEEloH030CeV8kqQBBddFE+oCIAUNfh3N60ZpRHVpkbw4QWlpCsTyela8b49K8d3YWHvYOl/IvPA1AJn+PrR9RH508lt+Hh/CEyzQ4Bxr0LB2xqn3BwIDAQAB" :
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0lkJNACuIF39en8M4bZVtaWpVSQ/8SRfTGr5UR8gC3jP/Ah9DFeeCWBzNvtoAivfXGCWjyF9zXIP5IxpIAHdkRAAiH1nU3qI/yrbp6w1WNKqtrXysVKYOQjVGFqs8KPLLPbxJUMEQO+EOENj7SSlvBcKB57uAUtkmEJlhQZMViUWcdJrz/Z1mwG3hYYBFXliO/YYlVZPGO9Wv7DDM6Fd72sqN5fmhzKN88XkXmbnGItHyhxtkvFr4Oq+F0t5mXpQ/akkuyYqXlVZfRbpCZZy4+9XoKM1tg/4fwz4a9RzaHttR1+cKau97saTz1WlMw6BmdBHn2QGinDqK2eYM1hY1wIDAQAB";
}
