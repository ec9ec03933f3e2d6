package com.branovik.base.util;

import java.util.List;

/**
 * Stand-in for the maker's string helper.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String join(List<String> list, String separator) {
        return String.join(separator, list);
    }
}
