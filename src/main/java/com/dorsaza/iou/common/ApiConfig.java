/*
 * Keeps the SDK's server base URL and 25 endpoint URLs, each formed as baseUrl plus "/" and a
 * number from 1001 to 1025. The endpoint fields are null until initEndpointUrls runs. They do not
 * follow later changes to baseUrl, so it must be called again after any switch. Before building
 * them, it checks the sydaria.server system property: when present, it swaps the scheme, host and
 * port of baseUrl while keeping the path, and may replace SdkConfig.publicKey from a second
 * property.
 */
package com.dorsaza.iou.common;

/**
 * ApiConfig类：API接口配置中心，管理所有API端点URL和基础配置
 *
 * 主要功能：
 * 1. 统一管理系统内所有API的端点URL
 * 2. 提供URL初始化方法，基于baseUrl构建所有端点
 *
 * 使用示例：
 * ApiConfig.initEndpointUrls();  // 初始化所有接口端点
 * String url = ApiConfig.endpointUrl1001;  // 获取特定接口Url
 */
public class ApiConfig {


    // ==================== 环境配置常量 ====================
    public static final String testBaseUrl = "http://203.0.113.1:8088/cfp-sdk-api";
    /**
     * Initial value of baseUrl; its path part "/cfp-sdk-api" is the piece kept when the server
     * property rewrites the base.
     */
    public static final String prodBaseUrl = "http://203.0.113.2:7088/cfp-sdk-api";

    // ==================== 接口端点（1001-1025） ====================

    public static String endpointUrl1001;
    public static String endpointUrl1002;
    public static String endpointUrl1003;
    public static String endpointUrl1004;
    public static String endpointUrl1005;
    public static String endpointUrl1006;
    public static String endpointUrl1007;
    public static String endpointUrl1008;
    public static String endpointUrl1009;
    public static String endpointUrl1010;
    public static String endpointUrl1011;
    public static String endpointUrl1012;
    public static String endpointUrl1013;
    public static String endpointUrl1014;
    public static String endpointUrl1015;
    public static String endpointUrl1016;
    public static String endpointUrl1017;
    public static String endpointUrl1018;
    public static String endpointUrl1019;
    public static String endpointUrl1020;
    public static String endpointUrl1021;
    public static String endpointUrl1022;
    public static String endpointUrl1023;
    public static String endpointUrl1024;
    public static String endpointUrl1025;

    // 当前使用的基础URL
    public static String baseUrl = prodBaseUrl;

    /**
     * 初始化所有API端点地址
     *
     * 基于baseUrl构建所有API端点URL，切换baseUrl后需重新调用。
     * 此方法可以重复调用。
     */
    public static void initEndpointUrls() {
        // The settings "sydaria.server" and "sydaria.iou.publicKey" (set by the tests and the start
        // command) point the fixed server, same path, and its key at a stand-in on this machine.
        String server = System.getProperty("sydaria.server");
        // When the property is absent, baseUrl and the key are left untouched and only the plain
        // concatenation below runs.
        if (server != null) {
            // Takes the path from the first '/' after "://" and puts the property value in front
            // of it. With baseUrl at its default and a property holding scheme, host and port S,
            // the result is S + "/cfp-sdk-api". A repeat call re-reads the path from the rewritten
            // value and gives the same result.
            baseUrl = server + baseUrl.substring(baseUrl.indexOf('/', baseUrl.indexOf("://") + 3));
            // The second argument keeps the current key when only the server property is set.
            SdkConfig.publicKey = System.getProperty("sydaria.iou.publicKey", SdkConfig.publicKey);
        }
        // Runs after the override so every endpoint uses the final baseUrl.
        endpointUrl1001 = baseUrl + "/1001";
        endpointUrl1002 = baseUrl + "/1002";
        endpointUrl1003 = baseUrl + "/1003";
        endpointUrl1004 = baseUrl + "/1004";
        endpointUrl1005 = baseUrl + "/1005";
        endpointUrl1006 = baseUrl + "/1006";
        endpointUrl1007 = baseUrl + "/1007";
        endpointUrl1008 = baseUrl + "/1008";
        endpointUrl1009 = baseUrl + "/1009";
        endpointUrl1010 = baseUrl + "/1010";
        endpointUrl1011 = baseUrl + "/1011";
        endpointUrl1012 = baseUrl + "/1012";
        endpointUrl1013 = baseUrl + "/1013";
        endpointUrl1014 = baseUrl + "/1014";
        endpointUrl1015 = baseUrl + "/1015";
        endpointUrl1016 = baseUrl + "/1016";
        endpointUrl1017 = baseUrl + "/1017";
        endpointUrl1018 = baseUrl + "/1018";
        endpointUrl1019 = baseUrl + "/1019";
        endpointUrl1020 = baseUrl + "/1020";
        endpointUrl1021 = baseUrl + "/1021";
        endpointUrl1022 = baseUrl + "/1022";
        endpointUrl1023 = baseUrl + "/1023";
        endpointUrl1024 = baseUrl + "/1024";
        endpointUrl1025 = baseUrl + "/1025";
    }


}
