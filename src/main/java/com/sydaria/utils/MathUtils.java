package com.sydaria.utils;

import java.math.BigDecimal;
import java.util.Random;

public class MathUtils {

    /** "12.50" gives "12.5", "3.0" gives "3" */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "").replaceAll("[.]$", "");
        }
        return s;
    }

    /** the value with one decimal place */
    public static String getDecimalPlaces(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
    }

    /** a random int from min to max inclusive */
    public static int getRandom(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }

    /** the value kept between 0 and max */
    public static float limitValue(int max, float value) {
        return Math.max(0, Math.min(max, value));
    }
}
