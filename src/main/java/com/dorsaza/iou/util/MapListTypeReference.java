/*
 * Fixes the generic type List<Map<String,Object>> for JsonUtil2's fastjson parsing.
 */
package com.dorsaza.iou.util;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.TypeReference;

final class MapListTypeReference extends TypeReference<List<Map<String,Object>>> {}
