package com.sydaria.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /** digits only, not starting with 0 */
    public static boolean isPositiveInteger(String str) {
        return str != null && Pattern.matches("[1-9]\\d*", str);
    }

    /** digits only */
    public static boolean isNumeric(String str) {
        return str != null && Pattern.matches("\\d+", str);
    }

    /** an optional minus and digits */
    public static boolean isInteger(String str) {
        return str != null && Pattern.matches("-?\\d+", str);
    }

    /** the text without spaces, tabs and line breaks */
    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }
}
