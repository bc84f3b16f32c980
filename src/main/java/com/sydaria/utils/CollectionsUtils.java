/*
 * Removes duplicates in place by equals, keeping first occurrences in order, and returns the same
 * list.
 */
package com.sydaria.utils;

import java.util.LinkedHashSet;
import java.util.List;

public class CollectionsUtils {
    public static <T> List<T> removeDuplicate(List<T> list) {
        LinkedHashSet h = new LinkedHashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }
}
