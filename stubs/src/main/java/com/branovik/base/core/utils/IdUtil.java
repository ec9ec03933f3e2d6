package com.branovik.base.core.utils;

/**
 * Stand-in for the maker's id generator (snowflake ids as strings).
 */
public class IdUtil {

    private IdUtil() {
    }

    public static String nextId() {
        return cn.hutool.core.util.IdUtil.getSnowflakeNextIdStr();
    }
}
