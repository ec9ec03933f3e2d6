/*
 * Each constant pairs two strings, and there is no lookup method, so callers match on getCode or
 * getMsgType themselves.
 */
package com.branovik.system.msg.server.enums;

/**
 * 消息类型：code 为模板的 messageType，msgType 为渠道接口的消息类型
 */
public enum MessageTypeEnum {
    TEXT("1", "text"),
    WECHAT_TEXT_CARD("5-5", "textcard");

    private final String code;
    private final String msgType;

    MessageTypeEnum(String code, String msgType) {
        this.code = code;
        this.msgType = msgType;
    }

    public String getCode() {
        return code;
    }

    public String getMsgType() {
        return msgType;
    }
}
