package com.sydaria.utils;

/**
 * The name some screens use for TimeUtils.
 */
public class MyTimeUtils extends TimeUtils {
}
