package com.branovik.base.util;

import cn.hutool.core.util.ObjectUtil;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Stand-in for the maker's emptiness check: null, an empty string, collection, map, array or
 * JSON container is empty.
 */
public class BeanUtils {

    public static boolean isEmpty(Object obj) {
        return obj instanceof JsonNode node ? node.isEmpty() : ObjectUtil.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
