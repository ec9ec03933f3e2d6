/*
 * Each constant holds an Integer code from 1 to 4; there is no lookup from code to constant.
 */
package com.branovik.system.msg.server.enums;

/**
 * 接收者类型：1-公司账号 2-手机号码 3-邮箱地址 4-平台用户ID
 */
public enum UsersTypeEnum {
    COMPANY_ACCOUNT(1),
    PHONE(2),
    MAIL(3),
    PLATFORM_USER_ID(4);

    private final Integer code;

    UsersTypeEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
