/*
 * Converts between Java objects and JSON text with fastjson, plus small bridges to org.json types.
 * The parse methods swallow exceptions: fromJson then returns null, and the list methods return an
 * empty list. toObjectList reuses fromJson for each element.
 */
package com.dorsaza.iou.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.fastjson.JSON;

public class JsonUtil2 {

	/**
	 * java对象转json
	 * 
	 * @param object
	 * @return
	 */
	public static String toJson(Object object) {
		return JSON.toJSONString(object);
	}

	/**
	 * json转java对象
	 * 
	 * @param json
	 * @param clasz
	 * @return
	 */
	public static <T> T fromJson(String json, Class<T> clasz) {
		T obj = null;
		try {
			obj = JSON.parseObject(json, clasz);
		} catch (Exception e) {
		}
		return obj;
	}

	/**
	 * json转java列表数组
	 * 
	 * @param json
	 * @param clz
	 * @return
	 */
	public static <T> List<T> fromJsonArray(String json, Class<T> clz) {

		List<T> objList = new ArrayList<T>();
		try {
			// On success fastjson's list replaces the empty one; on failure the empty list is
			// returned.
			objList = JSON.parseArray(json, clz);
		} catch (Exception e) {
		}
		return objList;
	}

	/**
	 * json转java列表<map>数组
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> fromJsonToMapList(String json) {
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		try {
			// MapListTypeReference carries the full generic type, so each element comes back as a
			// Map.
			resultList = JSON.parseObject(json, new MapListTypeReference());
		} catch (Exception e) {
		}
		return resultList;
	}

	/**
	 * JSONArray转java对象列表
	 *
	 * @param jsonArray
	 * @param clz
	 * @return
	 */
	public static <T> List<T> toObjectList(JSONArray jsonArray, Class<T> clz) {
		List<T> objList = new ArrayList<T>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is parsed on its own, and an element fromJson cannot parse is added
				// as null. An error reading the array stops the loop and returns what was
				// gathered.
				String json = jsonArray.getString(i);
				T obj = fromJson(json, clz);
				objList.add(obj);
			}
		} catch (Exception e) {
		}
		return objList;
	}
	
	/**
	 * map转JsonObject
	 *
	 * @param map
	 * @return
	 */
	public static JSONObject toJsonObject(Map<String,String> map) {
		JSONObject jb= new JSONObject();
		try {
			Set<String> keySet = map.keySet();
			for (String key : keySet) {
				jb.put(key, map.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jb;
	}


}
