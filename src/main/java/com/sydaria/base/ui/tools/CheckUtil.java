/*
 * Null-and-empty checks, one overload per kind of container: each gives true only for a non-null
 * value with at least one element or character.
 */
package com.sydaria.base.ui.tools;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * Whether a value holds something: not null and not empty.
 */
public class CheckUtil {

    public static boolean isValidate(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isValidate(String str) {
        // A string of only spaces passes, since TextUtils.isEmpty checks only for null and length
        // zero.
        return !TextUtils.isEmpty(str);
    }

    public static boolean isValidate(Object[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isValidate(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
