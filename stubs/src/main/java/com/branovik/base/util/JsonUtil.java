package com.branovik.base.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the maker's older JSON helper (external-apps only): the newer
 * com.branovik.base.core.utils.JsonUtil (getMapper, toJsonNode) with its older members.
 */
public class JsonUtil extends com.branovik.base.core.utils.JsonUtil {

    public static String toJson(Object object) throws IOException {
        return getMapper().writeValueAsString(object);
    }

    /**
     * The text of a field; null when the node or the field is missing or null.
     */
    public static String getString(JsonNode node, String field) {
        JsonNode value = node == null ? null : node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    public static ArrayNode listToArrayNode(List<?> list) {
        return getMapper().valueToTree(list);
    }
}
