package com.branovik.base.util.string;

/**
 * Stand-in for the maker's string conversions.
 */
public class StringConverter {

    public static Long toLong(String str) {
        return str == null || str.isBlank() ? null : Long.valueOf(str.trim());
    }
}
