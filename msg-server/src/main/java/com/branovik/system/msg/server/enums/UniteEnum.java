/*
 * Constant names differ from their keys: FlyBook has key flybook and WeChatWork has key
 * wechatwork.
 */
package com.branovik.system.msg.server.enums;

/**
 * 外部平台，key 为用户中心里用户在该平台的账号标识
 */
public enum UniteEnum {
    DingTalk("dingtalk"),
    WeChatWork("wechatwork"),
    FlyBook("flybook");

    private final String key;

    UniteEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
