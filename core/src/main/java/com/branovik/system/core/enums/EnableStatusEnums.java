/*
 * Two enabled states, each with an integer key and a display label, plus a reverse lookup from key
 * to constant.
 */
package com.branovik.system.core.enums;

/**
 * 启用状态，key 为存储的值
 */
public enum EnableStatusEnums {

    ENABLE(1, "启用"),
    DISABLE(0, "禁用");

    private final Integer key;
    private final String label;

    EnableStatusEnums(Integer key, String label) {
        this.key = key;
        this.label = label;
    }

    public Integer getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    /**
     * null for an unknown or null key
     */
    public static EnableStatusEnums getByKey(Integer key) {
        for (EnableStatusEnums en : values()) {
            // en.key is never null, so calling equals on it simply returns false for a null
            // argument.
            if (en.key.equals(key)) {
                return en;
            }
        }
        return null;
    }
}
