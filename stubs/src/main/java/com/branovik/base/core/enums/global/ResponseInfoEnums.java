package com.branovik.base.core.enums.global;

/**
 * Stand-in for the maker's response codes; the response wrapper turns one into {state, message}.
 */
public enum ResponseInfoEnums {
    SUCCESS_OPTION(true, "操作成功"),
    FAIL_OPTION(false, "操作失败"),
    DESENSITIZATION(false, "数据脱敏失败");

    private final boolean state;

    private final String message;

    ResponseInfoEnums(boolean state, String message) {
        this.state = state;
        this.message = message;
    }

    public boolean getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
