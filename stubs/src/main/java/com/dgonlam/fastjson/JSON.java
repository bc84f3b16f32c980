/*
 * Stand-in for the renamed fastjson facade (com.dgonlam.fastjson): hands each call on to the
 * served com.alibaba fastjson.
 */
package com.dgonlam.fastjson;

import java.util.List;

public class JSON {

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(text, clazz);
    }

    public static <T> T parseObject(String text, TypeReference<T> type) {
        return com.alibaba.fastjson.JSON.parseObject(text, type.getType());
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseArray(text, clazz);
    }
}
