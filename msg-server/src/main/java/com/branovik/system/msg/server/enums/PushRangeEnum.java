/*
 * Each constant carries an Integer code from 0 to 2 and a display name; getName returns that
 * display name, not the constant's name() such as INNER.
 */
package com.branovik.system.msg.server.enums;

/**
 * 推送范围：0-不限 1-企业内部 2-外部
 */
public enum PushRangeEnum {
    ALL(0, "不限"),
    INNER(1, "企业内部"),
    OUTER(2, "外部");

    private final Integer code;
    private final String name;

    PushRangeEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
