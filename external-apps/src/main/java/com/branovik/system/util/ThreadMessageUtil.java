/*
 * Collects messages per thread in insertion order and logs each at warn; a repeated key replaces
 * its earlier message and keeps its position.
 */
package com.branovik.system.util;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 同步过程中逐条记录的错误信息（当前线程），键如 "编码[名称]"
 */
public class ThreadMessageUtil {

    private static final Logger logger = LoggerFactory.getLogger(ThreadMessageUtil.class);

    private static final ThreadLocal<Map<String, String>> MAP_MSG = ThreadLocal.withInitial(LinkedHashMap::new);

    public static void addMapMsg(String key, String msg) {
        logger.warn("{}: {}", key, msg);
        MAP_MSG.get().put(key, msg);
    }

    public static Map<String, String> getMapMsg() {
        // Returns the live map, so callers see and change the thread's entries.
        return MAP_MSG.get();
    }
}
