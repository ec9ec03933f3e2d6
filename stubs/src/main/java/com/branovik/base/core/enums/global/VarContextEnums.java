package com.branovik.base.core.enums.global;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's variable contexts: the variables of the current request that forms
 * and rules may name (key), with their display name.
 */
public enum VarContextEnums {
    CURRENT_USER_ID("currentUserId", "当前用户ID"),
    CURRENT_USER_ACCOUNT("currentUserAccount", "当前用户账号"),
    CURRENT_USER_NAME("currentUserName", "当前用户姓名"),
    CURRENT_TENANT_ID("currentTenantId", "当前租户ID"),
    CURRENT_DATE("currentDate", "当前日期"),
    CURRENT_TIME("currentTime", "当前时间");

    private final String key;

    private final String name;

    VarContextEnums(String key, String name) {
        this.key = key;
        this.name = name;
    }

    /**
     * One {key, name} map per variable, in declaration order.
     */
    public static List<Map<String, String>> getMaps() {
        List<Map<String, String>> maps = new ArrayList<>();
        for (VarContextEnums value : values()) {
            Map<String, String> map = new LinkedHashMap<>();
            map.put("key", value.key);
            map.put("name", value.name);
            maps.add(map);
        }
        return maps;
    }
}
