/*
 * getStatus returns a boxed Integer; BaseHandler records each successful send with ON.
 */
package com.branovik.system.msg.server.enums;

/**
 * 状态：模板、应用 1-启用 0-禁用；发送记录 1-发送成功 0-发送失败
 */
public enum StatusEnum {
    ON(1),
    OFF(0);

    private final Integer status;

    StatusEnum(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }
}
