/*
 * Static pass-throughs to SLF4J's MDC, the per-thread values that log patterns can print.
 */
package com.branovik.system.msg.server.util;

import org.slf4j.MDC;

/**
 * MDC 工具类
 */
public class MdcUtils {

    private MdcUtils() {
    }

    public static String get(String key) {
        return MDC.get(key);
    }

    public static void put(String key, String value) {
        MDC.put(key, value);
    }

    /**
     * Removes every key on this thread, including keys set elsewhere.
     */
    public static void clear() {
        MDC.clear();
    }
}
