/*
 * A single provider; getName returns aliyun, while the built-in name() returns ALI_YUN.
 */
package com.branovik.system.msg.server.enums;

/**
 * 短信服务提供商，name 为参数 smsProvider 的值
 */
public enum SmsProviderTypeEnum {
    ALI_YUN("aliyun");

    private final String name;

    SmsProviderTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
